// Stand-in for the ROM-permission SDK's guide overlay shown over a settings page (not served): the
// stand-in has no guide, the settings page the caller opened is shown alone.
package com.test.rommatch.activity;

import android.content.Context;

public class PermissionGuideActivity {

    public static void startPermissionGuideActivity(int permissionType, Context context) {
    }
}
