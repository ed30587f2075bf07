/*
 * Holds custom permission name strings, grouped in the nested PushPermissions class, which is the
 * only member of Permissions. Seven values start with the application package name and one ends
 * with it.
 */
package com.obraren.callshow;

public final class Permissions {

    public final static class PushPermissions {
        public static final String PERMISSION_PUSH_MESSAGE       = "com.example.ringtone.push.permission.MESSAGE";
        public static final String PERMISSION_C2D_MESSAGE        = "com.example.ringtone.permission.C2D_MESSAGE";
        public static final String PERMISSION_MIPUSH_RECEIVE     = "com.example.ringtone.permission.MIPUSH_RECEIVE";
        public static final String PERMISSION_PROCESS_PUSH_MSG   = "com.example.ringtone.permission.PROCESS_PUSH_MSG";
        public static final String PERMISSION_PUSH_PROVIDER      = "com.example.ringtone.permission.PUSH_PROVIDER";
        public static final String PERMISSION_PUSH_WRITE_PROVIDER = "com.example.ringtone.permission.PUSH_WRITE_PROVIDER";
        public static final String PERMISSION_KW_SDK_BROADCAST   = "com.example.ringtone.permission.KW_SDK_BROADCAST";
        /**
         * Unlike the other seven, the package name is the suffix here rather than the prefix.
         */
        public static final String PERMISSION_GETUI_SERVICE      = "getui.permission.GetuiService.com.example.ringtone";
    }
}
