// Stand-in for the outside-ads SDK's demo screen opened from the test settings (the SDK is not served): an empty activity.
package com.obraren.outsidesdk.ui.activity;

import android.app.Activity;

public class OutsideDemoActivity extends Activity {
}
