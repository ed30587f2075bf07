package com.obraren.callshow;

/**
 * 主模块BuildConfig文件
 *
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.ringtone";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1020;
    public static final String VERSION_NAME = "1.0.2";
    public static final String SDK_VERSION = "980005";
    public static final boolean IS_LOGGING_ENABLED = false;
}
