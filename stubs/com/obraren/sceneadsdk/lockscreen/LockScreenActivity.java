// Stand-in for the ad SDK's lock-screen page (the ad SDK is not served); the app only compares its class name.
package com.obraren.sceneadsdk.lockscreen;

import android.app.Activity;

public class LockScreenActivity extends Activity {
}
