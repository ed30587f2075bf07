/*
 * Loads images into ImageViews with Glide. Public overloads fill in defaults (CornerType.ALL and
 * DiskCacheStrategy.ALL) and build RequestOptions from either resource ids or Drawables. Every
 * load ends in loadIntoView or loadUrlIntoView. Those two only start the request when the context
 * is an Activity that is not destroyed. Any other context, including an application context or
 * null, loads nothing and leaves the view unchanged.
 */
package com.obraren.callshow.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType;

public class GlideImageLoader {

    /**
     * 加载图片
     */
    public static void loadResourceImage(Context context, int imageId, ImageView imageView,
        @DrawableRes int placeholderId) {
        // One resource serves as both placeholder and error image, and centerCrop is the only
        // transformation.
        loadIntoView(context, imageId, buildRequestOptions(placeholderId, placeholderId, false, null, DiskCacheStrategy.ALL), imageView);
    }

    /**
     * 加载图片
     */
    public static void loadPlaceholderImage(Context context, String url, ImageView view,
        @DrawableRes int placeholderId) {
        // A URL load with one resource as both placeholder and error, center-cropped and cached on
        // disk for both source and result.
        loadUrlIntoView(context, url, buildRequestOptions(placeholderId, placeholderId, false, null, DiskCacheStrategy.ALL), view);
    }

    /**
     * 展示圆角的图片
     */
    public static void loadRoundedImage(Context context, String url, ImageView view, int radius, int margin) {
        // One light grey drawable is shared as both the loading and the error placeholder.
        ColorDrawable loading = new ColorDrawable(Color.parseColor("#cfcfcf"));
        loadRoundedImageWithPlaceholder(context, url, view, radius, margin, loading, loading);
    }

    /**
     * 加载占位符
     *
     * @param loadingRes 加载中的占位符
     * @param errorRes   失败后显示的占位符
     */
    public static void loadRoundedImageWithPlaceholder(Context context, String url, ImageView view,
                                                       int radius, int margin,
                                                       Drawable loadingRes, Drawable errorRes) {
        // Rounds all four corners by default.
        loadRoundedImageWithPlaceholder(context, url, view, radius, margin, loadingRes, errorRes, CornerType.ALL);
    }

    public static void loadRoundedImageWithPlaceholder(Context context, String url, ImageView view,
                                                       int radius, int margin,
                                                       Drawable loadingRes, Drawable errorRes, CornerType cornerType) {
        // Uses DiskCacheStrategy.ALL by default.
        loadRoundedImageWithPlaceholder(context, url, view, radius, margin, loadingRes, errorRes, cornerType, DiskCacheStrategy.ALL);
    }

    /**     
     * @param cornerType 需要圆角的位置
     * @param diskCacheStrategy 磁盘缓存策略
     */
    public static void loadRoundedImageWithPlaceholder(Context context, String url, ImageView view,
                                                       int radius, int margin,
                                                       Drawable loadingRes, Drawable errorRes,
                                                       CornerType cornerType,
                                                       DiskCacheStrategy diskCacheStrategy) {
        // radius and margin go to RoundedCornersTransformation, which rounds the corners named by
        // cornerType. The Drawable builder is used because the placeholders here are Drawables,
        // not resource ids.
        RequestOptions requestOptions = buildDrawableRequestOptions(
            loadingRes,
            errorRes,  false,
            new RoundedCornersTransformation(radius, margin, cornerType),
                diskCacheStrategy
        );
        loadUrlIntoView(context, url, requestOptions, view);
    }

    /**
     * 加载裁剪的图片
     * @param loadingRes 加载中的占位符
     * @param errorRes 失败后显示的占位符
     */
    public static void loadCroppedImage(Context context, String url, ImageView view,
                                        int radius, int margin,
                                        @DrawableRes int loadingRes, @DrawableRes int errorRes) {
        // Rounds all four corners by default.
        loadCroppedImage(context, url, view, radius, margin, loadingRes, errorRes, CornerType.ALL);
    }

    /**
     * @param cornerType 需要圆角的位置
     */
    public static void loadCroppedImage(Context context, String url, ImageView view,
                                        int radius, int margin,
                                        @DrawableRes int loadingRes, @DrawableRes int errorRes,
                                        CornerType cornerType) {
        // Uses DiskCacheStrategy.ALL by default.
        loadCroppedImage(context, url, view, radius, margin, loadingRes, errorRes, cornerType, DiskCacheStrategy.ALL);
    }

    /**
     * @param diskCacheStrategy 磁盘缓存策略
     */
    public static void loadCroppedImage(Context context, String url, ImageView view,
                                        int radius, int margin,
                                        @DrawableRes int loadingRes, @DrawableRes int errorRes,
                                        CornerType cornerType,
                                        DiskCacheStrategy diskCacheStrategy) {
        // Same pipeline as the rounded Drawable variant, except that the placeholders are drawable
        // resource ids.
        RequestOptions requestOptions = buildRequestOptions(
                loadingRes, errorRes,
                false,
                new RoundedCornersTransformation(radius, margin, cornerType),
                diskCacheStrategy);
        loadUrlIntoView(context, url, requestOptions, view);
    }

    // region 构建加载配置

    /**
     * @param isCircle 是否是圆形的
     * @param transformation 自定义的转换处理
     * @param diskCacheStrategy 磁盘缓存策略
     */
    private static RequestOptions buildRequestOptions(@DrawableRes int placeholderId, @DrawableRes int errorId,
                                                      boolean isCircle, Transformation<Bitmap> transformation,
                                                      DiskCacheStrategy diskCacheStrategy) {
        RequestOptions requestOptions = new RequestOptions();
        // PREFER_ARGB_8888 decodes with an alpha channel, which keeps the transparent corners that
        // rounding leaves. The disk strategy decides whether the source, the transformed result or
        // both are cached.
        requestOptions.centerCrop()
                .placeholder(placeholderId)
                .error(errorId)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .priority(Priority.NORMAL)
                .diskCacheStrategy(diskCacheStrategy);

        if (isCircle) {
            // All calls in this class pass false, so circle cropping is not used by the loaders
            // here.
            requestOptions.circleCrop();
        }

        if (transformation != null) {
            // CenterCrop runs first and the custom transformation second, on the cropped bitmap,
            // so rounded corners land on the visible edges. This pair takes the place of the plain
            // centerCrop set above.
            requestOptions.transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), transformation);
        }
        return requestOptions;
    }

    private static RequestOptions buildDrawableRequestOptions(Drawable loadingRes, Drawable errorRes,
                                                               boolean isCircle, Transformation<Bitmap> transformation,
                                                               DiskCacheStrategy diskCacheStrategy) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop()
            .placeholder(loadingRes)
            .error(errorRes)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .priority(Priority.NORMAL)
            .diskCacheStrategy(diskCacheStrategy);

        if (isCircle) {
            requestOptions.circleCrop();
        }

        if (transformation != null) {
            // Same CenterCrop-then-custom order as in buildRequestOptions, passed as an array to
            // transform.
            requestOptions.transform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(), transformation});
        }
        return requestOptions;
    }
    // endregion

    // region 交给Glide去加载图片

    private static void loadIntoView(Context context, int id, RequestOptions requestOptions, ImageView view) {
        // Glide.with refuses a destroyed Activity, so such calls are skipped, and so is any
        // non-Activity or null context. Inside, the id is boxed to Integer so Glide loads it as a
        // drawable resource id.
        if (context != null && context instanceof Activity && !((Activity) context).isDestroyed()) {

            //加载
            Glide.with(context)
                    .load(Integer.valueOf(id))
                    .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                    .apply(requestOptions)
                    .into(view);

        }
    }

    /**
     * 使用Glide加载图片到ImageView上
     * @param requestOptions 加载图片的配置
     */
    private static void loadUrlIntoView(Context context, String url, RequestOptions requestOptions, ImageView view) {
        // Same guard as loadIntoView: only a live Activity context starts the request.
        if (context != null && context instanceof Activity && !((Activity) context).isDestroyed()) {

            // The request ends up using this factory as its transition. With cross-fade enabled,
            // the placeholder fades out while the loaded image fades in.
            com.bumptech.glide.request.transition.DrawableCrossFadeFactory drawableCrossFadeFactory = new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();

            //加载
            Glide.with(context)
                    .load(url)
                    .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.with((com.bumptech.glide.request.transition.TransitionFactory) drawableCrossFadeFactory))
                    .apply(requestOptions)
                    .into(view);

        }
    }
    // endregion

}
