/*
 * Static checks run on an image file before it is converted. validateImage tests, in order, that
 * the file exists, is at most 1MB, has bounds the platform decoder can read and fits the given
 * maximum size; it stops at the first failure. validateJpgFormat scans the bytes for
 * start-of-frame markers and returns a boolean. validateGifFormat reads only the GIF header. No
 * state is shared between calls.
 */
package com.selviro.nankasound.images;

import android.graphics.BitmapFactory;

import com.selviro.lib.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;

/**
 * 图像验证工具类
 */
public class ImageValidator {
    
    /**
     * 图像验证结果
     */
    public static class ValidationResult {
        private boolean valid;       // 是否验证通过
        /**
         * validateImage never sets this field, so its results keep -1. Only validateGifFormat sets
         * it, to 0 for a GIF header and to 1 otherwise.
         */
        private int formatValid = -1;    // 格式是否符合要求 0: 是 1: 否  其他: 未验证
        private String errorMessage; // 错误信息
        private int width;           // 图片宽度
        private int height;          // 图片高度
        private long fileSize;       // 文件大小
        
        public boolean isValid() { return valid; }
        public void setValid(boolean valid) { this.valid = valid; }

        public int getFormatValid() { return formatValid; }

        public void setFormatValid(int valid) { this.formatValid = valid; }
        
        public String getErrorMessage() { return errorMessage; }
        public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
        
        public int getWidth() { return width; }
        public void setWidth(int width) { this.width = width; }
        
        public int getHeight() { return height; }
        public void setHeight(int height) { this.height = height; }
        
        public long getFileSize() { return fileSize; }
        public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    }
    
    /**
     * 验证图像文件
     * 
     * @param imagePath 图像路径
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @return 验证结果
     */
    public static ValidationResult validateImage(String imagePath, int maxWidth, int maxHeight) {
        // Width, height and file size are filled in only on the success path, so every failed
        // result reports them as 0.
        ValidationResult result = new ValidationResult();
        
        try {
            File file = new File(imagePath);
            if (!file.exists()) {
                result.setValid(false);
                result.setErrorMessage("文件不存在");
                return result;
            }
            
            long fileSize = file.length();
            // The comparison is strict, so a file of exactly 1048576 bytes passes.
            if (fileSize > 1024 * 1024) { // 1MB限制
                result.setValid(false);
                result.setErrorMessage("文件过大，建议小于1MB");
                return result;
            }
            
            // 获取图片尺寸
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With this flag set, BitmapFactory reads only the dimensions into options and
            // allocates no pixels, so the call returns null and the size is taken from outWidth
            // and outHeight.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            
            int width = options.outWidth;
            int height = options.outHeight;
            // The decoder leaves -1 in both when the file is not an image it can read.
            if (width <= 0 || height <= 0) {
                result.setValid(false);
                result.setErrorMessage("无法读取图片尺寸");
                return result;
            }
            
            // Each side is compared against its own limit. With a 240x240 limit, a 240x241 image
            // fails and the message reads (240x241) against (240x240).
            if (width > maxWidth || height > maxHeight) {
                result.setValid(false);
                result.setErrorMessage(String.format("图片尺寸(%dx%d)超过限制(%dx%d)", width, height, maxWidth, maxHeight));
                return result;
            }
            
            result.setValid(true);
            result.setWidth(width);
            result.setHeight(height);
            result.setFileSize(fileSize);
            
        } catch (Exception e) {
            result.setValid(false);
            result.setErrorMessage("图片验证失败: " + e.getMessage());
        }
        
        return result;
    }
    
    /**
     * 验证JPG格式是否为Baseline格式
     * 
     * 通过扫描JPEG文件中的SOF标记判断编码格式（Baseline或Progressive）
     * Baseline JPEG：按扫描顺序从上到下编码
     * Progressive JPEG：隔行编码，可以显示模糊到清晰的过程
     * 
     * @param imagePath JPG文件路径
     * @return true表示Baseline格式，false表示Progressive格式或其他格式
     */
    public static boolean validateJpgFormat(String imagePath) {
        try {
            File file = new File(imagePath);
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[2];
            
            // 读取SOI标记
            fis.read(buffer);
            // A JPEG must begin with the SOI byte pair FF D8. Anything else is rejected before the
            // scan starts.
            if (buffer[0] != (byte)0xFF || buffer[1] != (byte)0xD8) {
                fis.close();
                return false; // 不是JPG文件
            }
            
            // 分块扫描整个文件中的SOF标记
            boolean isBaseline = false;
            boolean isProgressive = false;
            
            byte[] chunk = new byte[1024];
            int read;
            while ((read = fis.read(chunk)) != -1) {
                for (int i = 0; i < read - 1; i++) {
                    if (chunk[i] == (byte)0xFF) {
                        // Masking with 0xFF turns the signed byte into 0 to 255. Without the mask,
                        // byte 0xC0 would read as -64 and never equal 0xC0.
                        int markerType = chunk[i + 1] & 0xFF;
                        
                        if (markerType == 0xC0) {
                            // Baseline DCT
                            isBaseline = true;
                        } else if (markerType == 0xC2) {
                            // Progressive DCT
                            isProgressive = true;
                        }
                    }
                }
            }
            
            fis.close();
            // True only when a C0 pair was seen and no C2 pair was. A file containing both
            // markers, or neither, returns false.
            return isBaseline && !isProgressive;
            
        } catch (Exception e) {
            LogUtil.error("WatchFaceGenerator", "JPG格式验证失败: " + e.getMessage());
            return false;
        }
    }
    
    /**
     * 验证GIF格式是否符合要求
     * 
     * @param imagePath GIF文件路径
     * @return 验证结果
     */
    public static ValidationResult validateGifFormat(String imagePath) {
        ValidationResult result = new ValidationResult();
        try{
            File file = new File(imagePath);
            if (!file.exists()) {
                result.setValid(false);
                result.setErrorMessage("文件不存在");
                return result;
            }
            
            long fileSize = file.length();
            // A second File for the same path; it is used only to open the stream for the header.
            File gifFile = new File(imagePath);
            // 读取GIF头部信息
            FileInputStream gifFis = new FileInputStream(gifFile);
            byte[] header = new byte[10];
            // A short file fills fewer than 10 bytes, and the rest keep the zero the array starts
            // with. A file holding only "GIF" therefore passes the signature check with a 0x0
            // canvas.
            gifFis.read(header);
            gifFis.close();
            // 检查GIF标识
            if (header[0] == 'G' && header[1] == 'I' && header[2] == 'F') {
                // 检查逻辑屏幕描述符中的画布尺寸
                int width = (header[6] & 0xFF) | ((header[7] & 0xFF) << 8);
                // The logical screen width and height are stored little-endian: low byte first,
                // high byte shifted left by 8. Header bytes 6 to 9 of F0 00 F0 00 give 240 by 240.
                int height = (header[8] & 0xFF) | ((header[9] & 0xFF) << 8);
                // Unlike validateImage, no size or dimension limit is applied here. Any file that
                // starts with "GIF" is marked valid.
                result.setValid(true);
                result.setFormatValid(0);
                result.setWidth(width);
                result.setHeight(height);
                result.setFileSize(fileSize);
            } else {
                result.setValid(false);
                result.setFormatValid(1);
                result.setErrorMessage("文件不是GIF格式");
            }
        } catch (Exception e) {
            LogUtil.error("ImageValidator", "GIF格式验证失败: " + e.getMessage());
            result.setValid(false);
            result.setFormatValid(1);
            result.setErrorMessage("GIF格式验证失败: " + e.getMessage());
        }
        return result;
    }
}
