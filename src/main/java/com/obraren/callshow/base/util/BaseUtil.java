package com.obraren.callshow.base.util;

/**
 * Release hook called when the permission-tips dialog is destroyed. The base layer keeps nothing
 * for that dialog, so there is nothing to release.
 */
public class BaseUtil {

    public static void release() {
    }
}
