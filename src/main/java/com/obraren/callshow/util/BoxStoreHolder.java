package com.obraren.callshow.util;

import android.content.Context;

import com.obraren.callshow.base.bean.MyObjectBox;

import java.io.File;

import io.objectbox.BoxStore;

/**
 * Holds the app's one ObjectBox store, kept in the app's files dir under "objectbox".
 */
public class BoxStoreHolder {

    private static BoxStore boxStore;

    /**
     * Opens the store on the first call; later calls keep the store already open. Called from
     * CallShowApplication before anything uses getBoxStore.
     */
    public static synchronized void init(Context context) {
        if (boxStore == null) {
            boxStore = MyObjectBox.builder()
                    .directory(new File(context.getFilesDir(), "objectbox"))
                    .build();
        }
    }

    /**
     * Null until init has run.
     */
    public static BoxStore getBoxStore() {
        return boxStore;
    }
}
