/*
 * Turns an ImageRequest into one Glide load into an ImageView. It skips the load when the view
 * already shows the same path. Otherwise it picks a single image source from the request's options
 * by a fixed order of precedence, and then applies size, animation, cache, placeholder, error and
 * rounding settings. Each load is started with the application context. displayUrl is a shorter
 * path for a plain URL string with no options.
 */
package com.obraren.callshow.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.obraren.callshow.R;

import java.util.Objects;

/**
 * Glide图片加载实现类
 *
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayRequest(ImageView imageView, ImageRequest request, Context context) {
        ImageRequest.ImageOptions options = request.getOptions();
        String path = options.path;
        // The last requested path is stored on the view under a tag key. When the same non-null
        // path is requested again, the call returns before any load, even if other options differ,
        // which saves reloading a list row that shows the same image.
        final Object tag = imageView.getTag(R.id.glideimageloader_path_id);
        if (null != path && Objects.equals(path, tag)){
            return;
        }
        // A request with a null path stores null here, which clears the tag so that a later path
        // request is not skipped.
        imageView.setTag(R.id.glideimageloader_path_id,path);
        if (imageView == null || request == null || context == null) {
            return;
        }

        options = request.getOptions();
        if (options == null) {
            return;
        }

        RequestBuilder<Drawable> requestBuilder;
        // The first set source wins, in this order: resource id, drawable, bitmap, non-empty
        // bytes, path, uri, file. For example, a request with both a resource id and a path loads
        // the resource, while the tag still records the path.
        if (options.resourceId != null) {
            // The application context gives the load an application-wide lifetime instead of the
            // lifetime of an Activity or Fragment.
            requestBuilder = Glide.with(context.getApplicationContext()).load(options.resourceId);
        } else if (options.drawable != null) {
            requestBuilder = Glide.with(context.getApplicationContext()).load(options.drawable);
        } else if (options.bitmap != null) {
            requestBuilder = Glide.with(context.getApplicationContext()).load(options.bitmap);
        } else if (options.bytes != null && options.bytes.length > 0) {
            requestBuilder = Glide.with(context.getApplicationContext()).load(options.bytes);
        } else if (options.path != null) {
            requestBuilder = Glide.with(context.getApplicationContext()).load(options.path);
        } else if (options.uri != null) {
            requestBuilder = Glide.with(context.getApplicationContext()).load(options.uri);
        } else if (options.file != null) {
            requestBuilder = Glide.with(context.getApplicationContext()).load(options.file);
        } else {
            return;
        }

        if (options.size != null) {
            requestBuilder.override(options.size.width, options.size.height);
        }

        // The builder sets animate to true by default, so animations are turned off only when a
        // caller asks for that.
        if (options.animate == false) {
            requestBuilder.dontAnimate();
        }

        if (options.skipMemoryCache) {
            requestBuilder.skipMemoryCache(true);
        }

        if (options.diskCacheEnabled == false) {
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
        }

        // A placeholder resource id takes precedence over a placeholder drawable; the error image
        // follows the same rule below.
        if (options.placeholderResId != null) {
            requestBuilder.placeholder(options.placeholderResId.intValue());
        } else if (options.placeholderDrawable != null) {
            requestBuilder.placeholder(options.placeholderDrawable);
        }

        if (options.errorResId != null) {
            requestBuilder.error(options.errorResId.intValue());
        } else if (options.errorDrawable != null) {
            requestBuilder.error(options.errorDrawable);
        }

        // A radius of 0 means no rounding; any other value applies a RoundedCorners transform with
        // that radius in pixels.
        if (options.roundedCornerRadius != 0) {
            requestBuilder.apply(RequestOptions.bitmapTransform(new RoundedCorners(options.roundedCornerRadius)));
        }
        if (requestBuilder != null) {
            requestBuilder.into(imageView);
        }
    }

    @Override
    public void displayUrl(ImageView imageView, String url, Context context) {
        // A null or empty URL returns without changing the view, so the previous image stays. This
        // path neither reads nor writes the path tag that displayRequest uses.
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }

        Glide.with(context.getApplicationContext()).load(url).into(imageView);
    }
}
