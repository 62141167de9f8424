/*
 * Converts an image file into a chip-specific output file through BmpConvert, and also offers
 * Bitmap loading with power-of-two subsampling and exact scaling. convertImage checks the paths
 * and picks an integer algorithm code with getAlgorithm. It then stores the caller's callback in
 * the one shared OnConvertListenerWrapper and hands that wrapper to bitmapConvert. The wrapper
 * turns the library's start and stop events into ConvertCallback calls, and checks that the output
 * file exists before it reports success. Because the wrapper is shared, each convertImage call
 * replaces the callback that later events reach.
 */
package com.selviro.nankasound.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jieli.bmp_convert.BmpConvert;
import com.jieli.bmp_convert.OnConvertListener;
import com.selviro.lib.util.LogUtil;

import java.io.File;

/**
 * JLImageConverter
 * <p>
 * 主要功能：
 * 1. 图片转换
 * 2. 算法选择 (根据芯片型号、色彩格式和打包类型)
 * 3. 回调处理 (转换开始/成功/失败)
 * 4. 图片加载 (本地文件)
 * 5. 图片缩放和预处理
 */
public class JLImageConverter {

    private static final String TAG = "JLImageConverter";

    private BmpConvert bmpConvert;
    private OnConvertListenerWrapper listenerWrapper;

    // 芯片类型枚举
    public enum ChipType {
        AC695N,
        JL701N,
        AC707N
    }

    // 图片格式枚举
    public enum ImageFormat {
        RGB,   // RGB 格式
        ARGB   // ARGB 格式
    }

    // 打包类型枚举
    public enum PackType {
        PACKED,    // 打包格式
        UNPACKED   // 非打包格式
    }

    // 转换回调接口
    public interface ConvertCallback {
        /**
         * 转换开始
         * @param bmpPath BMP 路径
         */
        void onConvertStart(String bmpPath);

        /**
         * 转换成功
         * @param result 转换结果
         * @param imagePath 图片路径
         */
        void onConvertSuccess(ConvertResult result, String imagePath);

        /**
         * 转换失败
         * @param errorCode 错误码
         * @param errorMsg 错误信息
         */
        void onConvertFailed(int errorCode, String errorMsg);
    }

    /**
     * 构造函数
     */
    public JLImageConverter() {
        bmpConvert = new BmpConvert();
        listenerWrapper = new OnConvertListenerWrapper();
    }

    /**
     * 获取算法类型
     *
     * @param chipType  芯片类型
     * @param imageFormat 图片格式 (RGB/ARGB)
     * @param packType  打包类型 (PACKED/UNPACKED)
     * @return 算法类型
     */
    public int getAlgorithm(ChipType chipType, ImageFormat imageFormat, PackType packType) {
        // Maps each combination to a fixed code that goes straight to bitmapConvert. AC707N gives
        // 5 to 8 and JL701N gives 1 to 4; PACKED takes the lower pair, and ARGB takes the higher
        // code of each pair, so JL701N with ARGB and UNPACKED gives 4. AC695N always returns 0
        // whatever the format and packing. A null chipType throws NullPointerException at the
        // switch, and no current enum constant reaches the default branch.
        switch (chipType) {
            case AC707N:
                if (packType == PackType.PACKED) {
                    return imageFormat == ImageFormat.ARGB ? 6 : 5;
                } else {
                    return imageFormat == ImageFormat.ARGB ? 8 : 7;
                }
            case JL701N:
                if (packType == PackType.PACKED) {
                    return imageFormat == ImageFormat.ARGB ? 2 : 1;
                } else {
                    return imageFormat == ImageFormat.ARGB ? 4 : 3;
                }
            case AC695N:
                return 0;
            default:
                return 1;
        }
    }

    /**
     * 转换图片
     *
     * @param biPath  输入路径
     * @param desPath 输出路径
     * @param chipType  芯片类型
     * @param imageFormat 图片格式
     * @param packType  打包类型
     * @param callback  回调接口
     */
    public void convertImage(String biPath, String desPath, ChipType chipType,
                             ImageFormat imageFormat, PackType packType,
                             ConvertCallback callback) {
        // Error codes reported here are -1 for a null path, -2 for a missing input file and -3 for
        // an exception thrown by bitmapConvert. The wrapper adds -4 and also uses -1 for a failed
        // conversion, so -1 alone does not tell those cases apart. Every branch accepts a null
        // callback.
        if (biPath == null || desPath == null) {
            if (callback != null) {
                callback.onConvertFailed(-1, "输入或输出路径不能为空");
            }
            return;
        }

        // 检查输入文件是否存在
        File inputFile = new File(biPath);
        if (!inputFile.exists()) {
            if (callback != null) {
                callback.onConvertFailed(-2, "输入文件不存在: " + biPath);
            }
            return;
        }

        LogUtil.info(TAG, "输入文件大小: " + inputFile.length() + " bytes");

        int algorithm = getAlgorithm(chipType, imageFormat, packType);
        // Must come before bitmapConvert so that start and stop events reach this call's callback
        // and not a previous one.
        listenerWrapper.setCallback(callback);

        // Only exceptions thrown out of bitmapConvert itself land here; a failure the library
        // reports through onStop goes through the wrapper instead.
        try {
            bmpConvert.bitmapConvert(algorithm, biPath, desPath, listenerWrapper);
        } catch (Exception e) {
            if (callback != null) {
                callback.onConvertFailed(-3, "转换过程出错: " + e.getMessage());
            }
        }
    }

    /**
     * 转换图片 (使用默认参数)
     *
     * @param biPath  输入路径
     * @param desPath 输出路径
     * @param callback  回调接口
     */
    public void convertImage(String biPath, String desPath, ConvertCallback callback) {
        // These defaults make getAlgorithm return 2.
        convertImage(biPath, desPath, ChipType.JL701N, ImageFormat.ARGB, PackType.PACKED, callback);
    }

    /**
     * 从文件加载 Bitmap (支持采样和尺寸限制)
     *
     * @param path      文件路径
     * @param maxWidth  最大宽度
     * @param maxHeight 最大高度
     * @return Bitmap，失败返回 null
     */
    public Bitmap resizeImage(String path, int maxWidth, int maxHeight) {
        // 先解码边界
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and allocates
        // no pixels, so its return value is ignored.
        BitmapFactory.decodeFile(path, options);

        // 计算缩放比例
        int sampleSize = calculateInSampleSize(options, maxWidth, maxHeight);

        // 实际解码
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 计算图片采样大小
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int num = 1;

        // Doubles the sample size while both halved dimensions, divided by it, still reach the
        // request, so the result is always a power of two. For example, a 4000x3000 image with a
        // 1000x1000 limit has halves 2000 and 1500: num 1 passes and becomes 2, then 750 < 1000
        // stops the loop, so the image decodes at 2000x1500. An image already within both limits
        // keeps 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            while ((halfHeight / num) >= reqHeight && (halfWidth / num) >= reqWidth) {
                num *= 2;
            }
        }

        return num;
    }

    /**
     * 缩放 Bitmap 到指定尺寸
     *
     * @param bitmap      原始 Bitmap
     * @param dstWidth    目标宽度
     * @param dstHeight   目标高度
     * @param withFilter  是否使用过滤
     * @return 缩放后的 Bitmap
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight, boolean withFilter) {
        // Scales to exactly the given size and does not keep the aspect ratio; withFilter turns on
        // bilinear filtering.
        return Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, withFilter);
    }

    /**
     * 释放资源
     */
    public void release() {
    }

    /**
     * 内部监听器包装类
     */
    private static class OnConvertListenerWrapper implements OnConvertListener {

        private ConvertCallback callback;

        public void setCallback(ConvertCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStart(String bmpPath) {
            if (callback != null) {
                callback.onConvertStart(bmpPath);
            }
        }

        @Override
        public void onStop(boolean result, String imagePath) {
            // result comes from the library. A true result still counts as success only if
            // imagePath exists, and the reported buffer size is that file's length cast to int.
            LogUtil.info(TAG, "OnConvertListenerWrapper 转换结果: " + result);
            if (callback != null) {
                if (result) {
                    // 验证输出文件
                    File outputFile = new File(imagePath);
                    if (outputFile.exists()) {
                        LogUtil.info(TAG, "输出文件大小: " + outputFile.length() + " bytes");
                        ConvertResult result1 = new ConvertResult();
                        result1.setResult(1);
                        result1.setBufSize((int) outputFile.length());
                        callback.onConvertSuccess(result1, imagePath);
                    } else {
                        callback.onConvertFailed(-4, "输出文件不存在: " + imagePath);
                    }
                } else {
                    callback.onConvertFailed(-1, "转换失败");
                }
            }
        }

        @Override
        public void onStop(com.jieli.bmp_convert.ConvertResult result, String imagePath) {
        }
    }

}
