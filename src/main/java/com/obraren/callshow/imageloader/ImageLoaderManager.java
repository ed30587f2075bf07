/*
 * Holds one process-wide ImageLoaderManager that hands out ImageLoader instances and offers static
 * helpers for common loads. Most helpers build an ImageRequest and pass it to the default loader,
 * which is a GlideImageLoader. loadObject, loadGifResource and loadGif call Glide directly
 * instead. loadObject shares the same view tag key as GlideImageLoader for skipping repeat loads.
 * init forces Glide to set itself up early, which applies the app's Glide module.
 */
package com.obraren.callshow.imageloader;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obraren.callshow.R;

import java.io.File;
import java.util.Objects;

public class ImageLoaderManager {
    /**
     * 图片加载方式
     */
    public interface ImageLoaderType {
        /**
         * getLoader recognises only GLIDE; any other value, including these, gets the default
         * loader.
         */
        String GLIDE = "glide";
        String FRESCO = "fresco";
        String UNIVERSAL = "universal";
        String PICASSO = "picasso";
    }

    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile ImageLoaderManager instance;

    /**
     * Created on first request for the GLIDE type, so it is a second GlideImageLoader separate
     * from defaultLoader.
     */
    private ImageLoader glideLoader;
    private ImageLoader defaultLoader;

    private ImageLoaderManager() {
        defaultLoader = new GlideImageLoader();
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }
    public ImageLoader getDefaultLoader() {
        return defaultLoader;
    }


    /**
     * For example, getLoader("fresco") or getLoader(null) returns defaultLoader.
     */
    public ImageLoader getLoader(String type) {
        if (ImageLoaderType.GLIDE.equals(type)) {
            if (glideLoader == null) {
                glideLoader = new GlideImageLoader();
            }
            return glideLoader;
        } else {
            return defaultLoader;
        }
    }

    public void init(Context context) {
        // Glide.get builds Glide's singleton if it does not exist yet, which runs the app module's
        // applyOptions and fixes the disk cache location before the first load.
        Glide.get(context);
    }


    public static void load(ImageView imageView, String url, Context context) {
        ImageLoaderManager.getInstance().getDefaultLoader().displayUrl(imageView, url, context);
    }



    public static void loadResource(ImageView imageView, int resourceId, Context context) {
        // The int is boxed into the Integer resourceId, which GlideImageLoader checks before any
        // other source.
        ImageRequest request = new ImageRequest.ImageRequestBuilder().setResourceId(resourceId).build();
        ImageLoaderManager.getInstance().getDefaultLoader().displayRequest(imageView, request, context);
    }


    public static void loadDrawable(ImageView imageView, Drawable drawable, Context context) {
        ImageRequest request = new ImageRequest.ImageRequestBuilder().setDrawable(drawable).build();
        ImageLoaderManager.getInstance().getDefaultLoader().displayRequest(imageView, request, context);
    }

    /**
     * One ColorDrawable serves as both placeholder and error image, so the view shows the plain
     * colour while loading and when the load fails. The URL goes in as the path, so the
     * repeat-path skip in GlideImageLoader applies.
     */
    public static void loadWithColorPlaceholder(Context context,ImageView imageView, String url,@ColorInt int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        ImageRequest request = new ImageRequest.ImageRequestBuilder()
                .setPlaceholderDrawable(colorDrawable)
                .setErrorDrawable(colorDrawable)
                .setPath(url)
                .build();
        ImageLoaderManager.getInstance().getDefaultLoader().displayRequest(imageView, request, context);
    }

    public static void loadObject(Context context, ImageView imageView, Object obj, @ColorInt int color) {
        // Uses the same tag key as GlideImageLoader, so an equal non-null value already stored by
        // either method makes this call return without loading.
        final Object tag = imageView.getTag(R.id.glideimageloader_path_id);
        if (null != obj && Objects.equals(obj, tag)){
            return;
        }
        imageView.setTag(R.id.glideimageloader_path_id,obj);

        // Unlike the other helpers, this passes the given context, so the load follows that
        // context's lifecycle. The RESOURCE strategy caches only the decoded result on disk.
        Glide.with(context)
                .load(obj)
                .placeholder(new ColorDrawable(color))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    public String getCachePath(Context context) {
        // Glide's default photo cache directory under the context's cache directory.
        File file = Glide.getPhotoCacheDir(context);
        return file.getAbsolutePath();
    }

    public static void loadGifResource(ImageView imageView, @DrawableRes int resId,Context context) {
        // asGif decodes the resource as an animated GIF only.
        Glide.with(context.getApplicationContext())
                .asGif()
                .load(resId)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                     Object model,
                                     Target<GifDrawable> target,
                                     boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource,
                                     Object model,
                                     Target<GifDrawable> target,
                                     DataSource dataSource,
                                     boolean isFirstResource) {
                        // Makes the GIF play once instead of looping. Returning false still lets
                        // Glide set the drawable on the view.
                        resource.setLoopCount(1);
                        return false;
                    }
                }).into(imageView);
    }


    /**
     * Same as loadGifResource but for a URL; unlike displayUrl, there is no check for a null or
     * empty url here.
     */
    public static void loadGif(ImageView imageView, String url,Context context) {
        Glide.with(context.getApplicationContext())
                .asGif()
                .load(url)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                     Object model,
                                     Target<GifDrawable> target,
                                     boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource,
                                     Object model,
                                     Target<GifDrawable> target,
                                     DataSource dataSource,
                                     boolean isFirstResource) {
                        resource.setLoopCount(1);
                        return false;
                    }
                }).into(imageView);
    }
}
