/*
 * Contract for loaders that show an image in an ImageView, either from a full ImageRequest or from
 * a plain URL string.
 */
package com.obraren.callshow.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载抽象类
 */
public interface ImageLoader {

    void displayRequest(ImageView imageView, ImageRequest request, Context context);

    void displayUrl(ImageView imageView, String url, Context context);
}
