// Stand-in for the ROM-permission SDK's dialog analytics (not served): records nothing.
package com.test.rommatch.util;

public class PermissionTracker {

    public static void trackDialogShow(String pageName, int dialogId) {
    }

    public static void trackDialogClick(String pageName, int dialogId, String click) {
    }
}
