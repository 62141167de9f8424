/*
 * Demonstrates four ways of driving the image conversion code: a direct single-file conversion
 * with logging callbacks, the same call fed from a built config, a batch run with per-file and
 * summary callbacks, and a validation check that gates a conversion. Every example uses fixed
 * paths under /sdcard. The validation example reaches the converter only by calling the
 * single-file example, which converts the same input path it has just checked.
 */
package com.selviro.nankasound.images;

import android.util.Log;

import com.selviro.nankasound.images.BatchImageConverter.BatchConvertCallback;
import com.selviro.nankasound.images.ImageValidator.ValidationResult;
import com.selviro.nankasound.images.JLImageConverter.ChipType;
import com.selviro.nankasound.images.JLImageConverter.ConvertCallback;
import com.selviro.nankasound.images.JLImageConverter.ImageFormat;
import com.selviro.nankasound.images.JLImageConverter.PackType;

import java.util.ArrayList;
import java.util.List;

/**
 * JLImageConverter使用示例
 */
public class ImageConvertExample {
    
    /**
     * 示例1：单张图片转换
     */
    public void convertSingleImage() {
        // Each example builds its own converter. The callback then reports the start, a success
        // carrying the result's buffer size and algorithm, or a failure carrying a numeric code
        // and a message.
        JLImageConverter converter = new JLImageConverter();
        String inputPath = "/sdcard/input.png";
        String outputPath = "/sdcard/output.res";
        
        // The three enum arguments fix the target chip, the pixel format and the packing of the
        // output file. The builder example makes the same call with AC707N, RGB and UNPACKED
        // instead.
        converter.convertImage(inputPath, outputPath, 
            ChipType.JL701N, ImageFormat.ARGB, PackType.PACKED,
            new ConvertCallback() {
                @Override
                public void onConvertStart(String inputFilePath) {
                    Log.d("ImageConvert", "开始转换: " + inputFilePath);
                }
                
                @Override
                public void onConvertSuccess(ConvertResult result, String outputFilePath) {
                    Log.d("ImageConvert", "转换成功: " + outputFilePath);
                    Log.d("ImageConvert", "文件大小: " + result.getBufSize());
                    Log.d("ImageConvert", "算法类型: " + result.getAlgorithm());
                }
                
                @Override
                public void onConvertFailed(int code, String message) {
                    Log.e("ImageConvert", "转换失败: " + message + " (错误码: " + code + ")");
                }
            });
    }
    
    /**
     * 示例2：使用Builder配置转换参数
     */
    public void convertWithBuilder() {
        // The builder gathers the same five values that convertImage takes. The getters below pass
        // them back in the same order as convertImage's parameters, so the config only regroups
        // the arguments.
        ImageConvertConfig config = new ImageConvertConfig.Builder()
            .setInputPath("/sdcard/input.png")
            .setOutputPath("/sdcard/output.res")
            .setChipType(ChipType.AC707N)
            .setImageFormat(ImageFormat.RGB)
            .setPackType(PackType.UNPACKED)
            .build();
        
        JLImageConverter converter = new JLImageConverter();
        // All three callbacks are empty here, so the outcome of this conversion is silently
        // discarded unless they are filled in.
        converter.convertImage(
            config.getInputPath(),
            config.getOutputPath(),
            config.getChipType(),
            config.getImageFormat(),
            config.getPackType(),
            new ConvertCallback() {
                @Override
                public void onConvertStart(String inputFilePath) {}
                
                @Override
                public void onConvertSuccess(ConvertResult result, String outputFilePath) {}
                
                @Override
                public void onConvertFailed(int code, String message) {}
            });
    }
    
    /**
     * 示例3：批量转换图片
     */
    public void batchConvert() {
        // These configs set only the input and output paths. Chip type, image format and pack type
        // are left to whatever the Builder supplies when no setter is called.
        List<ImageConvertConfig> configs = new ArrayList<>();
        
        // 添加多个转换任务
        configs.add(new ImageConvertConfig.Builder()
            .setInputPath("/sdcard/image1.png")
            .setOutputPath("/sdcard/image1.res")
            .build());
            
        configs.add(new ImageConvertConfig.Builder()
            .setInputPath("/sdcard/image2.png")
            .setOutputPath("/sdcard/image2.res")
            .build());
        
        BatchImageConverter batchConverter = new BatchImageConverter();
        // The anonymous callback reads batchConverter, so the local must stay effectively final.
        // That is what lets onBatchComplete call release on it.
        batchConverter.convertBatch(configs, new BatchConvertCallback() {
            @Override
            public void onBatchStart(int totalFiles) {
                Log.d("BatchConvert", "开始批量转换，共 " + totalFiles + " 个文件");
            }
            
            @Override
            public void onFileStart(int currentIndex, String fileName) {
                // Adds one to currentIndex, so index 0 is logged as "(1)".
                Log.d("BatchConvert", "开始转换文件: " + fileName + " (" + (currentIndex + 1) + ")");
            }
            
            @Override
            public void onFileSuccess(int currentIndex, String fileName, ConvertResult result) {
                Log.d("BatchConvert", "文件转换成功: " + fileName);
            }
            
            @Override
            public void onFileFailed(int currentIndex, String fileName, int errorCode, String message) {
                Log.e("BatchConvert", "文件转换失败: " + fileName + " - " + message);
            }
            
            @Override
            public void onBatchComplete(int successCount, int failedCount) {
                Log.d("BatchConvert", "批量转换完成 - 成功: " + successCount + ", 失败: " + failedCount);
                batchConverter.release(); // 记得释放资源
            }
        });
    }
    
    /**
     * 示例4：图片验证和转换
     */
    public void validateAndConvert() {
        String inputPath = "/sdcard/input.png";
        
        // 先验证图片
        ValidationResult validation = ImageValidator.validateImage(inputPath, 240, 240);
        
        // The limit passed is 240 by 240 pixels, so a 300x200 PNG fails on its width alone. A file
        // over 1MB fails before its size in pixels is ever read.
        if (validation.isValid()) {
            Log.d("Validate", "图片验证通过");
            // 继续转换流程
            convertSingleImage();
        } else {
            // The message names the check that failed, for example the file being missing or its
            // dimensions exceeding the limit.
            Log.e("Validate", "图片验证失败: " + validation.getErrorMessage());
        }
    }
}
