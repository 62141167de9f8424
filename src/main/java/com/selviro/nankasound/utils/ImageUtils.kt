/*
 * Loads images into ImageViews with Glide and writes bitmaps as PNG files under the app's files
 * directory. loadImgZoom decodes the image at its source pixel size. Once the bitmap arrives, it
 * rewrites the ImageView's layout size to a scaled copy of the bitmap, so the view itself takes on
 * the image's shape. saveVideoBitmap returns the saved file path, or an empty string when writing
 * throws.
 */
package com.selviro.nankasound.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.i56s.ktlib.I56sLib
import com.i56s.ktlib.utils.LogUtils
import java.io.File
import java.io.FileOutputStream

/**
 * 图片工具类
 */
object ImageUtils {
    private val TAG = "图片工具类"

    fun loadImg(context: Context, resourceId: Int, imageView: ImageView) {
        Glide.with(context).load(resourceId).into(imageView)
    }

    /**
     * 加载图片
     */
    fun loadImg(
        context: Context,
        url: String?,
        imageView: ImageView,
        defaultImg: Int = 0
    ) {
        Glide.with(context).load(url).placeholder(defaultImg)
            .into(imageView)
    }

    /**
     * 加载图片能够进行缩放
     * @param context Context 上下文
     * @param url String 路径
     * @param imageView ImageView 控件
     * @param isCompress Boolean 是否允许压缩
     */
    fun loadImgZoom(
        context: Context,
        url: String?,
        imageView: ImageView,
        isCompress: Boolean,
    ) {
        // asBitmap with SIZE_ORIGINAL keeps the source pixel size, which the sizing steps in
        // onResourceReady rely on. DiskCacheStrategy.RESOURCE caches the decoded result on disk.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .override(Target.SIZE_ORIGINAL)
            .into(object : CustomViewTarget<ImageView, Bitmap>(imageView) {
                // When the request is cleared, the placeholder is shown instead of the old bitmap.
                override fun onResourceCleared(placeholder: Drawable?) {
                    imageView.setImageDrawable(placeholder)
                }
                override fun onLoadFailed(errorDrawable: Drawable?) {

                }
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    //设置scaleType
                    if (imageView.scaleType != ImageView.ScaleType.FIT_XY)
                        // FIT_XY is safe because the view is resized to the bitmap's aspect ratio
                        // below, so the stretch does not distort the image.
                        imageView.scaleType = ImageView.ScaleType.FIT_XY

                    val layoutParams = imageView.layoutParams
                    // This is the content width the view has at the moment the bitmap arrives. It
                    // is 0 or less if the view has not been laid out yet.
                    val controlW =
                        imageView.width - imageView.paddingStart - imageView.paddingEnd

                    //计算原始比例
                    val originW = resource.width
                    val originH = resource.height
                    // The 1.0 multiplier forces floating-point division; the result is width
                    // divided by height.
                    val originRatio: Double = originW * 1.0 / originH

                    //用于定义最终图片控件的宽、高
                    var finalW = originW
                    var finalH = originH

                    //按照原始图片比例进行普通放大
                    var padding = 1.0f

                    //针对比例小于0.3:1的长图进行缩小，使其一侧边可以完整显示
                    if (controlW <= 0) {
                        // The view has not been measured yet, so the original size is kept.
                        padding = 1.0f
                    } else if (isCompress && originRatio < 0.3) {
                        // For tall images with compression on, the width is made one third of
                        // controlW. For example, controlW 900 with a 200×1000 image gives ratio
                        // 0.2 and scale 1.5, so the result is 300×1500.
                        padding = controlW / 3.0f / originW
                    } else if (originW < controlW / 3) {
                        // controlW / 3 is integer division. With controlW 900, a 250-pixel-wide
                        // image (under 300) is tripled to 750.
                        padding = 3.0f
                    } else if (originW < controlW / 2) {
                        // With controlW 900, a 400-pixel-wide image (under 450) is doubled to 800.
                        padding = 2.0f
                    } else if (originW < controlW) {
                        padding = 1.0f
                    } else {
                        // Images at least as wide as the content area are shrunk to fit it
                        // exactly. A 1800-pixel width with controlW 900 gives scale 0.5.
                        padding = controlW * 1.0f / originW
                    }

                    // toInt truncates, so the final size can be up to one pixel smaller than the
                    // exact product.
                    finalW = (originW * padding).toInt()
                    finalH = (originH * padding).toInt()

                    layoutParams.apply {
                        // Padding is added back so that the content area, not the whole view,
                        // equals finalW × finalH.
                        width = finalW + imageView.paddingStart + imageView.paddingEnd
                        height = finalH + imageView.paddingTop + imageView.paddingBottom
                    }
                    // Reassigning layoutParams is what requests a new layout with the changed
                    // size.
                    imageView.layoutParams = layoutParams
                    imageView.setImageBitmap(resource)

                    // The log runs from a posted message, after the work already queued on the
                    // view.
                    imageView.post {
                        LogUtils.d(TAG, "最终的控件宽：${imageView.width} 高：${imageView.height}")
                    }
                }

            })
    }

    /**
     * 保存视频Bitmap
     * @param bitmap Bitmap
     * @return String 返回保存成功的图片路径
     */
    fun saveVideoBitmap(bitmap: Bitmap): String {
        // 创建目录
        val folder = File(I56sLib.getContext().filesDir, "video_thumb")
        // mkdirs creates any missing parent folders as well.
        if (!folder.exists()) {
            folder.mkdirs()
        }
        // The file name is the current time in milliseconds.
        val file = File(folder, "${System.currentTimeMillis()}.png")


        try {
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
                fos.flush()
            }
            LogUtils.d(TAG, "图片保存成功${file.absolutePath}")
        } catch (e: Exception) {
            e.printStackTrace()
            // An empty string tells the caller that writing failed.
            return ""
        }
        return file.absolutePath
    }
}
