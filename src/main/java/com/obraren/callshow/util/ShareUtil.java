/*
 * Sends a web link with a title, a description and an optional thumbnail to one platform through
 * Umeng's ShareAction, and reports the outcome to the caller's listener. It does nothing for a
 * null or finishing activity, and only shows a toast when the platform's app isn't installed.
 */
package com.obraren.callshow.util;

import android.app.Activity;
import android.text.TextUtils;

import com.obraren.callshow.base.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a web page (link, title, thumbnail and text) to WeChat or QQ through Umeng.
 */
public class ShareUtil {

    public static void share(Activity activity, UMShareAPI shareAPI, SHARE_MEDIA platform, String url,
                             String title, String imageUrl, String content, UMShareListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!shareAPI.isInstall(activity, platform)) {
            // Any platform other than QQ is reported as WeChat missing.
            ToastUtil.show(platform == SHARE_MEDIA.QQ ? "未安装QQ" : "未安装微信");
            return;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        // A null or empty imageUrl leaves the share without a thumbnail.
        if (!TextUtils.isEmpty(imageUrl)) {
            web.setThumb(new UMImage(activity, imageUrl));
        }
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(listener)
                .share();
    }
}
