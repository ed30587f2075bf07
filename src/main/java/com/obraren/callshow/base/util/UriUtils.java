package com.obraren.callshow.base.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Media addresses that may be remote URLs, "file:" URIs or plain paths of local files.
 */
public class UriUtils {

    private static File toLocalFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("file:")) {
            String path = Uri.parse(url).getPath();
            return path == null ? null : new File(path);
        }
        if (url.startsWith("/")) {
            return new File(url);
        }
        return null;
    }

    /**
     * The "file:" URI of a local file that exists, or "" for anything else.
     */
    public static String getRealPath(String url) {
        File file = toLocalFile(url);
        return file != null && file.exists() ? file.toURI().toString() : "";
    }

    /**
     * What a player opens: the path of a local file, or the URL itself.
     */
    public static String getPlayablePath(String url) {
        File file = toLocalFile(url);
        return file != null ? file.getAbsolutePath() : url;
    }
}
