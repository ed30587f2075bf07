package com.obraren.callshow;

import android.os.Environment;

import com.obraren.callshow.base.CallShowApplication;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's own Application on a device whose shared storage is mounted before the app's process
 * starts (robolectric.properties names it), so no test's app writes its folders outside that storage.
 */
public class TestCallShowApplication extends CallShowApplication {

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
