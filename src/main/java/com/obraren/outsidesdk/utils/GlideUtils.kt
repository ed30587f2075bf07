package com.obraren.outsidesdk.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.obraren.outsidesdk.R
import java.io.File
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import jp.wasabeef.glide.transformations.GrayscaleTransformation

/**
 * Glide封装
 */
object GlideUtils {

    /**
     * 从本地文件加载图片(默认centerCrop)
     * @param context 上下文
     * @param imagePath 图片路径
     * @param imageView 图片控件
     */
    fun loadImageFromFile(context: Context, imagePath: String?, imageView: ImageView) {
        // With exactly three arguments, Kotlin picks this overload over the one with default
        // parameters. Both end with the same options: center crop and full disk caching, with no
        // placeholder.
        loadGlideFromFile(
                context,
                imagePath,
                createFileOptions(),
                imageView
        )
    }

    /**
     * 从本地文件加载图片(默认centerCrop)
     * @param context 上下文
     * @param imagePath 图片路径
     * @param imageView 图片控件
     */
    fun loadImageFromFile(
        context: Context,
        imagePath: String?,
        imageView: ImageView,
        isFilCenter: Boolean = false,
        isCircleCrop: Boolean = false,
        transformation: Transformation<Bitmap>? = null,
        strategy: DiskCacheStrategy = DiskCacheStrategy.ALL
    ) {
        loadGlideFromFile(
            context,
            imagePath,
            createFileOptions(isFilCenter, isCircleCrop, transformation, strategy),
            imageView
        )
    }

    /**
     * 加载网络图片(默认centerCrop)
     * @param context 上下文
     * @param url 图片url
     * @param imageView 图片控件
     */
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        // A color resource id works as placeholder and error image because Android resolves it to
        // a ColorDrawable. The same grey fills both states.
        loadGlide(
                context,
                url,
                createCenterCropOptions(R.color.color_9e9e9e, R.color.color_9e9e9e, false, null),
                imageView
        )
    }

    /**
     * 加载网络图片(默认centerCrop)
     * @param context 上下文
     * @param url 图片url
     * @param imageView 图片控件
     * @param defRes 默认图片
     */
    fun loadImage(context: Context, url: String?, imageView: ImageView, @DrawableRes defRes: Int) {
        loadGlide(
            context,
            url,
            createCenterCropOptions(defRes, defRes, false, null),
            imageView
        )
    }

    /**
     * 加载本地图片(默认centerCrop)
     * @param context 上下文
     * @param resId 图片资源id
     * @param imageView 图片控件
     */
    fun loadImage(context: Context, resId: Int, imageView: ImageView) {
        loadGlide(
                context,
                resId,
                createCenterCropOptions(R.color.color_9e9e9e, R.color.color_9e9e9e, false, null),
                imageView
        )
    }

    /**
     * 加载本地图片(默认centerCrop)
     * @param context 上下文
     * @param resId 图片资源id
     * @param imageView 图片控件
     * @param defRes 默认图片
     */
    fun loadImage(context: Context, resId: Int, imageView: ImageView, @DrawableRes defRes: Int) {
        loadGlide(
            context,
            resId,
            createCenterCropOptions(defRes, defRes, false, null),
            imageView
        )
    }

    /**
     * 加载bitmap图片(默认centerCrop)
     * @param context 上下文
     * @param bitmap bitmap
     * @param imageView 图片控件
     */
    fun loadImage(context: Context, bitmap: Bitmap?, imageView: ImageView, @DrawableRes defRes: Int) {
        loadGlide(
            context,
            bitmap,
            createCenterCropOptions(defRes, defRes, false, null),
            imageView
        )
    }

    /**
     * 以原尺寸比例加载网络图片
     * @param context 上下文
     * @param url 图片url
     * @param imageView 图片控件
     * @param placeholder 预览图
     * @param drawableId 加载失败图
     */
    fun loadImageFitCenter(context: Context, url: String?, imageView: ImageView, @DrawableRes placeholder: Int,
                           @DrawableRes drawableId: Int) {
        loadGlide(
                context,
                url,
                createFitCenterOptions(placeholder, drawableId, false, null),
                imageView
        )
    }

    /**
     * 以原尺寸比例加载网络图片
     * @param context 上下文
     * @param url 图片url
     * @param imageView 图片控件
     * @param placeholder 预览图
     * @param drawableId 加载失败图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     * @param cornerType    边缘类型
     */
    fun loadImageFitCenter(context: Context, url: String?, imageView: ImageView, @DrawableRes placeholder: Int,
                           @DrawableRes drawableId: Int, radius: Int, margin: Int, cornerType: RoundedCornersTransformation.CornerType) {
        // radius and margin go to RoundedCornersTransformation unchanged; no dp-to-pixel
        // conversion happens in this file.
        loadGlide(
            context,
            url,
            createFitCenterOptions(placeholder, drawableId, false, RoundedCornersTransformation(radius, margin, cornerType)),
            imageView
        )
    }

    /**
     * 加载网络图片(多种图片转圆形)
     * @param context 上下文
     * @param url 图片url
     * @param imageView 图片控件
     */
    fun loadCircleImage(context: Context, url: String?, imageView: ImageView) {
        loadGlide(context, url,
            createCenterCropOptions(R.color.color_9e9e9e, R.color.color_9e9e9e, true, null), imageView)
    }

    /**
     * 加载网络图片(多种图片转圆形)
     * @param context 上下文
     * @param url 图片url
     * @param imageView 图片控件
     * @param placeholder 预览图
     * @param drawableId 加载失败图
     */
    fun loadCircleImage(context: Context, url: String?, imageView: ImageView, @DrawableRes placeholder: Int, @DrawableRes drawableId: Int) {
        loadGlide(context, url, createCenterCropOptions(placeholder, drawableId, true, null), imageView)
    }

    /**
     * 圆角裁剪    ALL 四边弧度
     *
     * @param urlStr    图片链接
     * @param imageView 目标视图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     * @param drawableId 默认图
     */
    fun loadRoundCircleImage(context: Context, urlStr: String?, imageView: ImageView, radius: Int, margin: Int, @DrawableRes drawableId: Int) {
        loadGlide(context, urlStr, createCenterCropOptions(drawableId, drawableId, false, RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)), imageView)
    }

    /**
     * 圆角裁剪    ALL 四边弧度
     *
     * @param urlStr    图片链接
     * @param imageView 目标视图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     */
    fun loadRoundCircleImage(context: Context, urlStr: String?, imageView: ImageView, radius: Int, margin: Int) {
        loadGlide(context, urlStr, createCenterCropOptions(R.color.color_9e9e9e, R.color.color_9e9e9e, false, RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)), imageView)
    }

    /**
     * 圆角裁剪    ALL 四边弧度 加载本地图
     *
     * @param resid    本地图
     * @param imageView 目标视图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     */
    fun loadRoundCircleImage(context: Context, resid: Int, imageView: ImageView, radius: Int, margin: Int) {
        loadGlide(context, resid, createCenterCropOptions(R.color.color_9e9e9e, R.color.color_9e9e9e, false, RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)), imageView)
    }

    /**
     * 圆角裁剪
     *
     * @param context   上下文
     * @param urlStr    图片链接
     * @param imageView 目标视图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     * @param cornerType    边缘类型
     * @param drawableId 默认图
     */
    fun loadCustRoundCircleImage(context: Context, urlStr: String?, imageView: ImageView, @DrawableRes drawableId: Int, radius: Int, margin: Int, cornerType: RoundedCornersTransformation.CornerType) {
        loadGlide(context, urlStr, createCenterCropOptions(drawableId, drawableId, false, RoundedCornersTransformation(radius, margin, cornerType)), imageView)
    }

    /**
     * 圆角裁剪
     *
     * @param context   上下文
     * @param urlStr    图片链接
     * @param imageView 目标视图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     * @param cornerType    边缘类型
     * @param width     裁剪宽度
     * @param height     裁剪高度
     * @param drawableId 默认图
     */
    fun loadCustRoundCircleImage(context: Context, urlStr: String?, imageView: ImageView, @DrawableRes drawableId: Int, radius: Int, margin: Int, cornerType: RoundedCornersTransformation.CornerType, width: Int, height: Int) {
        // override() fixes the decoded size to width×height pixels instead of the view's measured
        // size. For example, 300 and 150 give a 2:1 image cut from the middle of the source by
        // CenterCrop, with corners rounded afterwards.
        val options = createCenterCropOptions(drawableId, drawableId, false, RoundedCornersTransformation(radius, margin, cornerType)).override(width, height)
        loadGlide(context, urlStr, options, imageView)
    }

    /**
     * 圆角裁剪
     *
     * @param context   上下文
     * @param urlStr    图片链接
     * @param imageView 目标视图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     * @param cornerType    边缘类型
     */
    fun loadCustRoundCircleImage(context: Context, urlStr: String?, imageView: ImageView, radius: Int, margin: Int, cornerType: RoundedCornersTransformation.CornerType) {
        loadGlide(context, urlStr, createCenterCropOptions(R.color.color_9e9e9e, R.color.color_9e9e9e, false, RoundedCornersTransformation(radius, margin, cornerType)), imageView)
    }

    /**
     * 圆角裁剪
     *
     * @param context   上下文
     * @param urlStr    图片链接
     * @param imageView 目标视图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     * @param cornerType    边缘类型
     */
    fun loadCustRoundCircleImageAsBitmap(context: Context, urlStr: String?, imageView: ImageView, radius: Int, margin: Int, cornerType: RoundedCornersTransformation.CornerType) {
        loadGlideAsBitmap(context, urlStr, createCenterCropOptions(R.color.color_9e9e9e, R.color.color_9e9e9e, false, RoundedCornersTransformation(radius, margin, cornerType)), imageView)
    }

    /**
     * 圆角裁剪
     *
     * @param context   上下文
     * @param urlStr    图片链接
     * @param imageView 目标视图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     * @param cornerType    边缘类型
     * @param width     裁剪宽度
     * @param height     裁剪高度
     */
    fun loadCustRoundCircleImage(context: Context, urlStr: String?, imageView: ImageView, radius: Int, margin: Int, cornerType: RoundedCornersTransformation.CornerType, width: Int, height: Int) {
        val options = createCenterCropOptions(R.color.color_9e9e9e, R.color.color_9e9e9e, false, RoundedCornersTransformation(radius, margin, cornerType)).override(width, height)
        loadGlide(context, urlStr, options, imageView)
    }

    /**
     * 圆角裁剪
     *
     * @param context   上下文
     * @param urlStr    图片链接
     * @param imageView 目标视图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     * @param cornerType    边缘类型
     * @param width     裁剪宽度
     * @param height     裁剪高度
     * @param drawableId     默认图片id
     */
    fun loadCustRoundCircleImage(context: Context, urlStr: String?, imageView: ImageView, radius: Int, margin: Int, cornerType: RoundedCornersTransformation.CornerType, @DrawableRes drawableId: Int, width: Int, height: Int) {
        val options = createCenterCropOptions(drawableId, drawableId, false, RoundedCornersTransformation(radius, margin, cornerType)).override(width, height)
        loadGlide(context, urlStr, options, imageView)
    }

    /**
     * 圆角裁剪
     *
     * @param context   上下文
     * @param imageRes  本地图片
     * @param imageView 目标视图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     * @param cornerType    边缘类型
     */
    fun loadCustRoundCircleImage(context: Context, imageRes: Int, imageView: ImageView, radius: Int, margin: Int, cornerType: RoundedCornersTransformation.CornerType) {
        loadGlide(context, imageRes, createCenterCropOptions(R.color.color_9e9e9e, R.color.color_9e9e9e, false, RoundedCornersTransformation(radius, margin, cornerType)), imageView)
    }

    /**
     * 圆角裁剪
     *
     * @param context   上下文
     * @param imageRes  本地图片
     * @param imageView 目标视图
     * @param defaultRes 默认图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     * @param cornerType    边缘类型
     */
    fun loadCustRoundCircleImage(context: Context, imageRes: Int, imageView: ImageView, defaultRes: Int, radius: Int, margin: Int, cornerType: RoundedCornersTransformation.CornerType) {
        loadGlide(context, imageRes, createCenterCropOptions(defaultRes, defaultRes, false, RoundedCornersTransformation(radius, margin, cornerType)), imageView)
    }

    /**
     * 圆角裁剪
     *
     * @param context   上下文
     * @param imageUrl  图片路径
     * @param imageView 目标视图
     * @param placeholderId 默认图片
     * @param drawableId 加载失败图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     * @param cornerType    边缘类型
     */
    fun loadCustRoundCircleImage(context: Context, imageUrl: String?, imageView: ImageView, placeholderId: Int, drawableId: Int, radius: Int, margin: Int, cornerType: RoundedCornersTransformation.CornerType) {
        loadGlide(context, imageUrl, createCenterCropOptions(placeholderId, drawableId, false, RoundedCornersTransformation(radius, margin, cornerType)), imageView)
    }

    /**
     * 圆角裁剪
     *
     * @param context   上下文
     * @param imageUrl  图片路径
     * @param imageView 目标视图
     * @param placeholderId 默认图片
     * @param drawableId 加载失败图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     * @param cornerType    边缘类型
     */
    fun loadCustRoundCircleImageNoCrop(context: Context, imageUrl: String?, imageView: ImageView, placeholderId: Int, drawableId: Int, radius: Int, margin: Int, cornerType: RoundedCornersTransformation.CornerType) {
        // Unlike the other rounded-corner loaders, no CenterCrop or FitCenter runs before the
        // corners. They are cut on the decoded image as it is, and the ImageView's own scaleType
        // decides how the result fits.
        loadGlide(context, imageUrl, createOptions(placeholderId, drawableId, false, RoundedCornersTransformation(radius, margin, cornerType)), imageView)
    }

    /**
     * 模糊处理
     * @param context 上下文
     * @param imageUrl 图片链接
     * @param imageView 目标视图
     * @param blur 模糊程度
     */
    fun loadBlurImage(context: Context, imageUrl: String?, imageView: ImageView, @DrawableRes placeholderId: Int, @DrawableRes drawableId: Int, blur: Int) {
        // blur goes straight to BlurTransformation after CenterCrop, so the blur is applied to the
        // cropped image.
        loadGlide(context, imageUrl, createCenterCropOptions(placeholderId, drawableId, false, BlurTransformation(blur)), imageView)
    }

    /**
     * 图片过渡处理，实现变暗过渡效果
     * @param context 上下文
     * @param imageUrl 图片链接
     * @param imageView 目标视图
     */
    fun loadBlackImage(context: Context, imageUrl: String?, imageView: ImageView) {
        loadGlide(context, imageUrl, createCenterCropOptions(R.color.color_9e9e9e, R.color.color_9e9e9e, false, GrayscaleTransformation()), imageView)
    }

    /**
     * 圆角裁剪    ALL 四边弧度
     *
     * @param urlStr    图片链接
     * @param imageView 目标视图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     */
    fun loadRoundCircleImageByCenterCrop(context: Context, urlStr: String?, imageView: ImageView, radius: Int, margin: Int, @DrawableRes placeholder: Int = R.color.color_9e9e9e,
                                         @DrawableRes drawableId:Int = R.color.color_9e9e9e,
                                         cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL) {
        loadGlide(context, urlStr, createCenterCropOptions(placeholder, drawableId, false, RoundedCornersTransformation(radius, margin, cornerType)), imageView)
    }

    /**
     * url is a non-null String here, so the call resolves to the String loader that takes a
     * listener, not the File one.
     */
    fun loadRoundCircleImageByCenterCrop(context: Context, url: String, imageView: ImageView, radius: Int, margin: Int, @DrawableRes placeholder: Int = R.color.color_9e9e9e,
                                         @DrawableRes drawableId:Int = R.color.color_9e9e9e,
                                         cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL, listener: RequestListener<Drawable>?) {
        // If the listener returns true from onResourceReady or onLoadFailed, Glide leaves the view
        // untouched and the listener must handle it.
        loadGlide(context, url, createCenterCropOptions(placeholder, drawableId, false, RoundedCornersTransformation(radius, margin, cornerType)), imageView, listener)
    }

    /**
     * 圆角裁剪    ALL 四边弧度
     *
     * @param urlStr    图片链接
     * @param imageView 目标视图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     */
    fun loadRoundCircleImageByCenterCrop(context: Context, urlStr: String?, imageView: ImageView, radius: Int, margin: Int, width: Int, height: Int, @DrawableRes placeholder: Int = R.color.color_9e9e9e,
                                         @DrawableRes drawableId:Int = R.color.color_9e9e9e) {
        val options = createCenterCropOptions(placeholder, drawableId, false, RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)).override(width, height)
        loadGlide(context, urlStr, options, imageView)
    }

    /**
     * 圆角裁剪    ALL 四边弧度 加载本地图
     *
     * @param resid    本地图
     * @param imageView 目标视图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     */
    fun loadRoundCircleImageByCenterCrop(context: Context, resid: Int, imageView: ImageView, radius: Int, margin: Int, @DrawableRes placeholder: Int = R.color.color_9e9e9e,
                                         @DrawableRes drawableId:Int = R.color.color_9e9e9e) {
        loadGlide(context, resid, createCenterCropOptions(placeholder, drawableId, false, RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)), imageView)
    }

    /**
     * 圆角裁剪    ALL 四边弧度
     *
     * @param urlStr    图片链接
     * @param imageView 目标视图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     */
    fun loadRoundCircleImageByFitCenter(context: Context, urlStr: String?, imageView: ImageView, radius: Int, margin: Int, @DrawableRes placeholder: Int = R.color.color_9e9e9e,
                                        @DrawableRes drawableId:Int = R.color.color_9e9e9e) {
        loadGlide(context, urlStr, createFitCenterOptions(placeholder, drawableId, false, RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)), imageView)
    }

    fun loadRoundCircleImageByCenterCrop(context: Context, bitmap: Bitmap?, imageView: ImageView, radius: Int, margin: Int) {
        loadGlide(context, bitmap, createCenterCropOptions(R.color.color_9e9e9e, R.color.color_9e9e9e, false, RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)), imageView)
    }

    /**
     * 圆角裁剪    ALL 四边弧度 加载本地图
     *
     * @param resid    本地图
     * @param imageView 目标视图
     * @param radius    圆角弧度
     * @param margin    边缘宽度
     */
    fun loadRoundCircleImageByCenterCrop(context: Context, resid: Int, imageView: ImageView, radius: Int, margin: Int) {
        loadGlide(context, resid, createCenterCropOptions(R.color.color_9e9e9e, R.color.color_9e9e9e, false, RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)), imageView)
    }

    fun loadDefaultCircleImage(context: Context, imageView: ImageView) {

    }

    private fun loadGlide(context: Context, url: String?, options: RequestOptions, imageView: ImageView) {
        // Glide.with() throws for a destroyed Activity, so the load is dropped instead. A context
        // that is not an Activity, such as the application context, skips this check, and its load
        // is not tied to a screen's lifecycle.
        if (context is Activity && context.isDestroyed) {
            return
        }
        var factory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
        // Glide keeps only the last transition set on a request, so the cross-fade built from the
        // factory replaces the plain crossFade() call above it. With cross-fade enabled, the
        // placeholder fades out while the loaded image fades in. A null url still goes to Glide,
        // which then shows the error drawable from the options, since no fallback drawable is set.
        Glide.with(context).load(url)
                .transition(DrawableTransitionOptions().crossFade())
                .transition(DrawableTransitionOptions.with(factory))
                .apply(options)
                .into(imageView)
    }

    private fun loadGlideAsBitmap(context: Context, url: String?, options: RequestOptions, imageView: ImageView) {
        if (context is Activity && context.isDestroyed) {
            return
        }
        // asBitmap() makes a Bitmap request, and the DrawableTransitionOptions used elsewhere
        // cannot be applied to it, so this path has no fade. Rounded corners from the options
        // still apply.
        Glide.with(context).asBitmap()
                .load(url)
                .apply(options)
                .into(imageView)
    }

    private fun loadGlide(context: Context, file: File?, options: RequestOptions, imageView: ImageView, listener: RequestListener<Drawable>?) {
        if (context is Activity && context.isDestroyed) {
            return
        }
        var factory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
        Glide.with(context).load(file)
            .transition(DrawableTransitionOptions.with(factory))
            .apply(options)
            .listener(listener)
            .into(imageView)
    }

    private fun loadGlide(context: Context, url: String?, options: RequestOptions, imageView: ImageView, listener: RequestListener<Drawable>?) {
        if (context is Activity && context.isDestroyed) {
            return
        }
        var factory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
        Glide.with(context).load(url)
            .transition(DrawableTransitionOptions.with(factory))
            .apply(options)
            .listener(listener)
            .into(imageView)
    }

    private fun loadGlide(context: Context, resid: Int, options: RequestOptions, imageView: ImageView) {
        if (context is Activity && context.isDestroyed) {
            return
        }
        // crossFade() with no factory uses Glide's default, where the placeholder is not faded
        // out, unlike the string loader's cross-fade-enabled factory.
        Glide.with(context).load(resid)
                .transition(DrawableTransitionOptions().crossFade())
                .apply(options)
                .into(imageView)
    }

    private fun loadGlide(context: Context, bitmap: Bitmap?, options: RequestOptions, imageView: ImageView) {
        if (context is Activity && context.isDestroyed) {
            return
        }
        Glide.with(context).load(bitmap)
            .transition(DrawableTransitionOptions().crossFade())
            .apply(options)
            .into(imageView)
    }

    private fun loadGlideFromFile(context: Context, imagePath: String?, options: RequestOptions, imageView: ImageView) {
        if (context is Activity && context.isDestroyed) {
            return
        }
        // A null or empty path returns before Glide is called. The view keeps whatever it showed,
        // and no placeholder or error image appears.
        if (TextUtils.isEmpty(imagePath)) {
            return
        }
        // The existence check runs on the calling thread. A missing file is skipped the same way
        // as an empty path. The load itself takes the path string, not this File.
        File(imagePath).let {
            if (it.exists()) {
                Glide.with(context).load(imagePath)
                        .transition(DrawableTransitionOptions().crossFade())
                        .apply(options)
                        .into(imageView)
            }
        }
    }

    // 居中展示
    private fun createCenterCropOptions(placeholder: Int, drawableId: Int, isCircleCrop: Boolean, transformation: Transformation<Bitmap>?,
                                        cacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL): RequestOptions {
        // ARGB_8888 uses 4 bytes per pixel, so a 1080×1080 image takes about 4.7 MB once decoded.
        val format = DecodeFormat.PREFER_ARGB_8888
        return RequestOptions().centerCrop()
                .placeholder(placeholder)
                .error(drawableId)
                .format(format)
                .priority(Priority.NORMAL)
                .diskCacheStrategy(cacheStrategy)
                .apply {
                    // These calls run inside Kotlin's scope apply and change the same
                    // RequestOptions instance, so their return values need not be kept.
                    // circleCrop() replaces the centerCrop() set above.
                    if (isCircleCrop) {
                        circleCrop()
                    }
                    // Glide keeps one bitmap transformation per options object, so transforms()
                    // drops the earlier centerCrop() and any circleCrop(). CenterCrop is listed
                    // again so the image is still cropped to the view before the extra
                    // transformation runs. With both isCircleCrop and a transformation, the result
                    // is center crop plus that transformation, with no circle.
                    transformation?.let {
                        transforms(CenterCrop(), it)
                    }
                }
    }

    private fun createOptions(placeholder: Int, drawableId: Int, isCircleCrop: Boolean, transformation: Transformation<Bitmap>,
                                        cacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL): RequestOptions {
        val format = DecodeFormat.PREFER_ARGB_8888
        return RequestOptions()
            .placeholder(placeholder)
            .error(drawableId)
            .format(format)
            .transforms(transformation)
            .diskCacheStrategy(cacheStrategy)
    }

    private fun createFileOptions(isFilCenter: Boolean = false, isCircleCrop: Boolean = false, transformation: Transformation<Bitmap>? = null,
                                  cacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL): RequestOptions {
        return RequestOptions().apply {
            if (isFilCenter) {
                fitCenter()
            } else {
                centerCrop()
            }
            // Each call in this block replaces the previous bitmap transformation. A given
            // transformation therefore drops fitCenter or centerCrop, and circleCrop() below then
            // drops the transformation. So here a circle wins over a custom transformation, the
            // reverse of the center-crop options. No placeholder, error drawable or decode format
            // is set, so nothing shows while loading or on failure.
            transformation?.let {
                transforms(it)
            }
            if (isCircleCrop) {
                circleCrop()
            }
            // DiskCacheStrategy.ALL keeps both the source data and the transformed result in
            // Glide's disk cache, including for local files.
            diskCacheStrategy(cacheStrategy)
        }
    }

    // 居中展示
    private fun createFitCenterOptions(placeholder: Int, errorId: Int, isCircle: Boolean, transformation: Transformation<Bitmap>?,
                                       cacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL): RequestOptions {
        val format = DecodeFormat.PREFER_ARGB_8888
        return RequestOptions().fitCenter()
                .placeholder(placeholder)
                .error(errorId)
                .format(format)
                .diskCacheStrategy(cacheStrategy)
                .apply {
                    if (isCircle) {
                        circleCrop()
                    }
                    transformation?.let {
                        // The same rule as the center-crop options applies: FitCenter is repeated
                        // because transforms() replaces fitCenter(), and a given transformation
                        // overrides isCircle.
                        transforms(FitCenter(), it)
                    }
                }
    }
}
