/*
 * Carries the settings for one image load. Callers fill an ImageOptions through the chained
 * setters of ImageRequestBuilder and call build. The request only wraps that options object, and
 * GlideImageLoader reads its public fields directly. Each source field is independent; when
 * several are set, the loader's order of precedence decides which one is used.
 */
package com.obraren.callshow.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

/**
 * 图片加载请求实体类
 *
 */
public class ImageRequest {

    /**
     * build hands over the builder's own options object without copying it, so setters called on
     * the builder after build also change requests already built.
     */
    private ImageOptions options;

    /**
     * Protected, so code outside this package and its subclasses creates requests through the
     * builder.
     */
    protected ImageRequest(ImageOptions options) {
        this.options = options;
    }

    public ImageOptions getOptions() {
        return options;
    }

    public static class ImageOptions {
        public String path;
        public Uri uri;
        public File file;
        public byte[] bytes;
        public Bitmap bitmap;
        public Drawable drawable;
        /**
         * Boxed so null can mean unset; the placeholder and error resource ids use the same
         * convention.
         */
        public Integer resourceId;

        /**
         * Null means Glide's own target size is used; when set, the width and height are passed to
         * override.
         */
        public ImageSize size;

        public boolean skipMemoryCache;

        public boolean animate;
        public boolean diskCacheEnabled;

        public Integer placeholderResId;
        public Drawable placeholderDrawable;

        public Integer errorResId;
        public Drawable errorDrawable;

        /**
         * 0, the default, means no rounding; the value is a radius in pixels.
         */
        public int roundedCornerRadius;
    }

    /**
     * The fields are package-private and are set only through setSize.
     */
    public static class ImageSize {
        int width;
        int height;
    }

    public static class ImageRequestBuilder {

        private ImageOptions options;

        public ImageRequestBuilder() {
            // animate and diskCacheEnabled start as true; every other option starts as null, false
            // or 0, which the loader treats as unset.
            options = new ImageOptions();

            options.animate = true;
            options.diskCacheEnabled = true;
        }

        public ImageRequestBuilder setResourceId(Integer resourceId) {
            options.resourceId = resourceId;
            return this;
        }

        public ImageRequestBuilder setDrawable(Drawable drawable) {
            options.drawable = drawable;
            return this;
        }

        public ImageRequestBuilder setBitmap(Bitmap bitmap) {
            options.bitmap = bitmap;
            return this;
        }

        /**
         * An empty array is treated as unset by GlideImageLoader.
         */
        public ImageRequestBuilder setBytes(byte[] bytes) {
            options.bytes = bytes;
            return this;
        }

        public ImageRequestBuilder setPath(String path) {
            options.path = path;
            return this;
        }

        public ImageRequestBuilder setUri(Uri uri) {
            options.uri = uri;
            return this;
        }

        public ImageRequestBuilder setFile(File file) {
            options.file = file;
            return this;
        }

        /**
         * Replaces any earlier size with a new ImageSize holding both values.
         */
        public ImageRequestBuilder setSize(int width, int height) {
            ImageSize size = new ImageSize();
            size.width = width;
            size.height = height;
            options.size = size;
            return this;
        }

        public ImageRequestBuilder setSkipMemoryCache(boolean skipMemoryCache) {
            options.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public ImageRequestBuilder setAnimate(boolean animate) {
            options.animate = animate;
            return this;
        }

        public ImageRequestBuilder setDiskCacheEnabled(boolean enabled) {
            options.diskCacheEnabled = enabled;
            return this;
        }

        public ImageRequestBuilder setPlaceholderResId(Integer placeholderResId) {
            options.placeholderResId = placeholderResId;
            return this;
        }

        public ImageRequestBuilder setPlaceholderDrawable(Drawable placeholderDrawable) {
            options.placeholderDrawable = placeholderDrawable;
            return this;
        }

        public ImageRequestBuilder setErrorResId(Integer errorResId) {
            options.errorResId = errorResId;
            return this;
        }

        public ImageRequestBuilder setErrorDrawable(Drawable errorDrawable) {
            options.errorDrawable = errorDrawable;
            return this;
        }

        public ImageRequestBuilder setRoundedCornerRadius(int roundedCornerRadius) {
            options.roundedCornerRadius = roundedCornerRadius;
            return this;
        }

        public ImageRequest build() {
            // Each call wraps the same options object, so two requests built from one builder
            // share their settings.
            return new ImageRequest(options);
        }
    }

}
