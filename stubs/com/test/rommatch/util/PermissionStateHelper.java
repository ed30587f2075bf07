// Stand-in for the ROM-permission SDK's cached permission states (not served): the stand-in checks
// every permission live, so there is no cache to refresh.
package com.test.rommatch.util;

public class PermissionStateHelper {

    public static void refresh() {
    }
}
