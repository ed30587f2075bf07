/*
 * Picks Glide's disk cache location when Glide builds its configuration. The check runs each time
 * applyOptions is called, and the result is logged through the project's error logger.
 */
package com.obraren.callshow.imageloader;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.obraren.callshow.util.DebugLogger;

/**
 * Uses the external disk cache when external storage is mounted, the internal one otherwise.
 */
@GlideModule
public class GlideCacheModule extends AppGlideModule {
    /**
     * Log tag taken from the class name.
     */
    private static final String TAG = GlideCacheModule.class.getSimpleName();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder registry) {
        // Any storage state other than mounted, such as read-only or removed, leads to the
        // internal cache.
        boolean external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        DebugLogger.logError(TAG, "external = " + external);
        if (external) {
            registry.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context));
        } else {
            registry.setDiskCache(new InternalCacheDiskCacheFactory(context));
        }
    }
}
