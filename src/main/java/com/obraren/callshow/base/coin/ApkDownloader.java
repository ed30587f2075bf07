package com.obraren.callshow.base.coin;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Downloads an APK with the system DownloadManager, showing the title in its notification, and
 * opens the system installer on it when the download completes.
 */
public class ApkDownloader {

    private static final String TAG = "ApkDownloader";
    private static ApkDownloader sInstance;

    private final Context mContext;
    private final DownloadManager mDownloadManager;
    /** Downloads started here and not yet finished. */
    private final Set<Long> mDownloadIds = new HashSet<>();

    private final BroadcastReceiver mCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (mDownloadIds.remove(id)) {
                install(id);
            }
        }
    };

    private ApkDownloader(Context context) {
        mContext = context.getApplicationContext();
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mCompleteReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mCompleteReceiver, filter);
        }
    }

    public static synchronized ApkDownloader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ApkDownloader(context);
        }
        return sInstance;
    }

    /**
     * Starts the download of url into the app's external Download folder. jsCallback is the web
     * page's callback name from the JS bridge; the downloader has no page to call, so it only
     * appears in the log.
     */
    public void download(String url, String jsCallback, String notificationTitle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String fileName = URLUtil.guessFileName(url, null, "application/vnd.android.package-archive");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(notificationTitle)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, fileName);
        long id = mDownloadManager.enqueue(request);
        mDownloadIds.add(id);
        Log.i(TAG, "download " + id + " " + url + " callback=" + jsCallback);
    }

    private void install(long id) {
        Uri uri = mDownloadManager.getUriForDownloadedFile(id);
        if (uri == null) {
            Log.e(TAG, "download " + id + " failed");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
