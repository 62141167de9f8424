/*
 * Packs a list of image-backed elements into one binary watch-face file. The public entry points
 * check images with ImageValidator, and a builder then writes, all little-endian, a magic word, a
 * 4-byte header, one 20-byte record per element, a table of 4-byte size words, and finally the raw
 * image bytes in the same order. generateWatchFace pairs each element with its own image and fills
 * in width and height from the image bounds before building. generateGifWatchFace instead takes a
 * separate frame list whose images all belong to the element at index 1. Each record's offset is
 * an absolute position in the output file, and the builders overwrite imageBufferOffset and
 * imageSizeIndex on the caller's element objects.
 */
package com.selviro.nankasound.images;

import android.graphics.BitmapFactory;

import com.selviro.lib.util.GsonUtil;
import com.selviro.lib.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class WatchFaceGenerator {
    /**
     * Passed to every LogUtil call here; the per-image offset logs in buildGifWatchFaceFile append
     * "s" to it.
     */
    private static final String TAG = "WatchFaceGenerator";

    // 位图元素信息
    public static class WatchFaceElement {
        /**
         * generateWatchFace validates this path and reads it, and its suffix picks the compression
         * level written to the size table.
         */
        public String imagePath; // 图片路径
        /**
         * Absolute byte position of this element's first image in the output file; the builders
         * always overwrite it, so a caller's value is discarded.
         */
        public int imageBufferOffset; // 图片数据在缓冲区中的偏移
        /**
         * Index into the size table of this element's first size word; written as a 16-bit field.
         */
        public int imageSizeIndex; // 图片长度列表索引
        /**
         * Written as a short; generateWatchFace replaces w and h from the image bounds, while the
         * gif path writes whatever the caller set.
         */
        public int w; // 宽度
        public int h; // 高度
        public int x; // X坐标
        public int y; // Y坐标
        /**
         * Written as one byte in every record; in the gif path the header image total is the sum
         * of this field over all elements.
         */
        public int imageCount; // 图片数量
        /**
         * Only the low 7 bits are written, because the top bit of the same byte carries hasAlpha.
         */
        public int type; // 元素类型
        public boolean hasAlpha; // 是否包含alpha通道
        public boolean blackTransparent; // 黑色是否透明
        /**
         * Only the low 2 bits survive packing: NONE 0, RLE_LINE 1, JL 2, and JPG 31 becomes 3.
         */
        public int compression; // 压缩类型
        public int anchor; // 锚点
        /**
         * Written as one byte; for type 23 the builders write a fixed value instead.
         */
        public int bottomOffset; // 底部偏移
        public int leftOffset; // 左侧偏移

        /**
         * These defaults apply to every new element; the imageCount of 4 feeds the header total in
         * the gif path unless the caller changes it.
         */
        public WatchFaceElement() {
            this.imageCount = 4; // 默认数值为4
            this.hasAlpha = false; // 默认alpha通道为false
            this.blackTransparent = false; // 默认黑色透明为false
            this.compression = Compression.JL.getValue(); // 默认JL压缩
            this.anchor = Anchor.NONE.getValue(); // 默认不使用锚点
        }
    }

    // 表盘文件头信息
    public static class WatchFaceHeader {
        public int imageTotal; // 图片总数
        public int elementCount; // 元素总数
        /**
         * buildWatchFaceFile writes 0 when the first image path ends in .jpg or .jpeg and 2
         * otherwise; buildGifWatchFaceFile always writes 2.
         */
        public int imageFormat; // 图片格式: 0-JPG, 2-其他格式

        public WatchFaceHeader() {
            this.imageFormat = 0; // 默认JPG格式
        }
    }

    // 压缩大小信息
    public static class CompressSize {
        /**
         * Kept in the low 27 bits of its table word, so a length of 2^27 (134,217,728) bytes or
         * more loses its high bits.
         */
        public int size; // 图片大小
        /**
         * Kept in the top 5 bits; the builders use 31 and 2, the same numbers as Compression.JPG
         * and Compression.JL.
         */
        public int compressionLvl; // 压缩等级

        public CompressSize(int size, int compressionLvl) {
            this.size = size;
            this.compressionLvl = compressionLvl;
        }
    }

    // 压缩类型枚举
    public enum Compression {
        /**
         * These are the values held in WatchFaceElement.compression; only value & 3 is written to
         * the record.
         */
        NONE(0),
        RLE_LINE(1),
        JL(2),
        JPG(31);

        private final int value;

        Compression(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // 锚点类型枚举
    public enum Anchor {
        /**
         * Written unchanged as the anchor byte of each record; every value fits in one byte.
         */
        NONE(0),
        LEFT_TOP(9),
        CD_ANCHOR_VERTICAL_CENTER(16),
        CENTER_CENTER(18),
        RIGHT_BOTTOM(36);

        private final int value;

        Anchor(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // 元素类型枚举
    public enum ElementType {
        /**
         * The record writes getValue(), not the declaration order; DYNAMIC's 23 is the type the
         * builders test to override the bottom offset.
         */
        PREVIEW(1),
        BACKGROUND(2),
        DYNAMIC(23),
        POINTER_HOUR(3),
        POINTER_MINUTE(4),
        POINTER_SECOND(5),
        YEAR(6);

        private final int value;

        ElementType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 生成表盘文件
     * @param elements 模拟表盘元素列表
     * @param dialNumber 表盘编号
     * @param outputPath 输出文件路径
     * @return 是否生成成功
     */
    public static boolean generateWatchFace(List<WatchFaceElement> elements, int dialNumber, String outputPath) {
        // Validation and building share one try, so an exception, including an index error from an
        // empty path list, is logged and returned as false.
        try {
            LogUtil.info(TAG, "开始生成表盘文件: " + outputPath);

            // 1. 验证所有图片
            List<String> jlImagePaths = new ArrayList<>();
            for (WatchFaceElement element : elements) {
                // 验证图片尺寸和格式
                ImageValidator.ValidationResult validation = ImageValidator.validateImage(element.imagePath, 500, 500);
                if (!validation.isValid()) {
                    LogUtil.error(TAG, "图片验证失败: " + validation.getErrorMessage());
                    return false;
                }

                // 如果是JPG格式，验证格式
                if (element.imagePath.toLowerCase().endsWith(".jpg") || element.imagePath.toLowerCase().endsWith(".jpeg")) {
                    if (!ImageValidator.validateJpgFormat(element.imagePath)) {
                        LogUtil.error(TAG, "JPG格式验证失败: " + element.imagePath);
                        return false;
                    }
                }

                // 图片以原始资源直接加入表盘
                String jlImagePath = element.imagePath;
                if (jlImagePath == null) {
                    LogUtil.error(TAG, "图片转换失败: " + jlImagePath);
                    return false;
                }
                // Path i belongs to element i, a pairing buildWatchFaceFile relies on; the
                // element's w and h are then refreshed from that file's bounds.
                jlImagePaths.add(jlImagePath);

                // 获取图片的尺寸并更新元素
                updateElementDimension(element, jlImagePath);
            }

            // 2. 构建表盘文件
            return buildWatchFaceFile(elements, jlImagePaths, outputPath);

        } catch (Exception e) {
            LogUtil.error(TAG, "生成表盘文件失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * Checks only the frame paths in jpgArray, not the element images, and leaves each element's w
     * and h as the caller set them; buildGifWatchFaceFile attaches every frame to the element at
     * index 1.
     */
    public static boolean generateGifWatchFace(List<WatchFaceElement> elements, List<String> jpgArray, String outputPath) {
        try {
            LogUtil.info(TAG, "开始生成表盘文件: " + outputPath);

            // 1. 验证所有图片
            List<String> jlImagePaths = new ArrayList<>();
            for (String element : jpgArray) {
                // 验证图片尺寸和格式
                ImageValidator.ValidationResult validation = ImageValidator.validateImage(element, 500, 500);
                if (!validation.isValid()) {
                    LogUtil.error(TAG, "图片验证失败: " + validation.getErrorMessage());
                    return false;
                }

                // 如果是JPG格式，验证格式
                if (element.toLowerCase().endsWith(".jpg") || element.toLowerCase().endsWith(".jpeg")) {
                    if (!ImageValidator.validateJpgFormat(element)) {
                        LogUtil.error(TAG, "JPG格式验证失败: " + element);
                        return false;
                    }
                }

                // 图片以原始资源直接加入表盘
                String jlImagePath = element;
                if (jlImagePath == null) {
                    LogUtil.error(TAG, "图片转换失败: " + jlImagePath);
                    return false;
                }
                // Frames are written to the size table and the data area in this list order.
                jlImagePaths.add(jlImagePath);
            }

            // 2. 构建表盘文件
            return buildGifWatchFaceFile(elements, jlImagePaths, outputPath);

        } catch (Exception e) {
            LogUtil.error(TAG, "生成表盘文件失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * 将PNG格式转换为JL格式
     * @param pngPath PNG图片路径
     * @return JL格式图片路径，转换失败返回null
     */
    private static String convertToJLFormat(String pngPath) {
        // The output path swaps the last extension for "_jl.res", e.g. /a/b.png becomes
        // /a/b_jl.res; a path with no dot makes substring throw, and the catch returns null.
        try {
            LogUtil.info(TAG, "convertToJLFormat 开始转换图片: " + pngPath);

            // 生成JL格式文件路径
            String jlPath = pngPath.substring(0, pngPath.lastIndexOf(".")) + "_jl.res";

            // 使用JLImageConverter进行转换
            JLImageConverter converter = new JLImageConverter();
            // One-element arrays let the anonymous callback store results, since it can only
            // capture effectively final locals.
            final boolean[] conversionSuccess = {false};
            final String[] resultPath = {null};

            // Chip type, RGB format and packed layout are fixed here for every conversion.
            converter.convertImage(pngPath, jlPath,
                JLImageConverter.ChipType.AC707N,
                JLImageConverter.ImageFormat.RGB,
                JLImageConverter.PackType.PACKED,
                new JLImageConverter.ConvertCallback() {
                    @Override
                    public void onConvertStart(String inputFilePath) {
                        LogUtil.info(TAG, "convertToJLFormat 回调的开始转换: " + inputFilePath);
                    }

                    @Override
                    public void onConvertSuccess(ConvertResult result, String outputFilePath) {
                        LogUtil.info(TAG, "convertToJLFormat 转换成功: " + outputFilePath);
                        resultPath[0] = outputFilePath;
                        conversionSuccess[0] = true;
                    }

                    @Override
                    public void onConvertFailed(int errCode, String errMsg) {
                        LogUtil.error(TAG, "convertToJLFormat 转换失败: " + errMsg + " (错误码: " + errCode + ")");
                        conversionSuccess[0] = false;
                    }
                });

            // 等待转换完成
            try {
                // The flags are read after a fixed two-second wait, so the result reflects only
                // callback calls made by then; on interrupt the flag is restored and the current
                // values are returned at once.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }

            // Non-null only when onConvertSuccess has run and no later onConvertFailed has reset
            // the flag.
            return conversionSuccess[0] ? resultPath[0] : null;

        } catch (Exception e) {
            LogUtil.error(TAG, "convertToJLFormat 转换图片失败: " + e.getMessage());
            e.getStackTrace();
            return null;
        }
    }

    /**
     * 更新元素尺寸信息
     * @param element 表盘元素
     * @param imagePath 图片路径
     */
    private static void updateElementDimension(WatchFaceElement element, String imagePath) {
        // A _jl.res path is mapped back to a sibling .png, falling back to .jpg, and the bounds
        // are taken from that file; String.replace changes every occurrence of the suffix in the
        // path.
        try {
            // 如果是_jl.res文件，尝试从原始文件获取尺寸信息
            if (imagePath.endsWith("_jl.res")) {
                String originalPath = imagePath.replace("_jl.res", ".png");
                if (!new File(originalPath).exists()) {
                    originalPath = imagePath.replace("_jl.res", ".jpg");
                }

                if (new File(originalPath).exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds makes decodeFile fill outWidth and outHeight without
                    // allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(originalPath, options);

                    LogUtil.info(TAG, "1updateElementDimension 获取图片尺寸: " + imagePath);
                    LogUtil.info(TAG, "1updateElementDimension 图片尺寸: " + options.outWidth + "x" + options.outHeight);
                    LogUtil.info(TAG, "1updateElementDimension 图片尺寸: " + element.w + "x" + element.h);
                    element.w = options.outWidth;
                    element.h = options.outHeight;

                    LogUtil.info(TAG, "从原始文件获取图片尺寸: " + originalPath + " 尺寸: " + element.w + "x" + element.h);
                    return;
                }
            }

            // 如果原始文件不存在，直接从当前文件获取尺寸
            if (new File(imagePath).exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);

                // BitmapFactory sets outWidth and outHeight to -1 when it cannot decode, so zero
                // or negative bounds fall back to 240x240.
                if (options.outWidth > 0 && options.outHeight > 0) {
                    LogUtil.info(TAG, "updateElementDimension 获取图片尺寸: " + imagePath);
                    LogUtil.info(TAG, "updateElementDimension 图片尺寸: " + options.outWidth + "x" + options.outHeight);
                    LogUtil.info(TAG, "updateElementDimension 图片尺寸: " + element.w + "x" + element.h);

                    element.w = options.outWidth;
                    element.h = options.outHeight;

                    LogUtil.info(TAG, "获取图片尺寸: " + imagePath + " 尺寸: " + element.w + "x" + element.h);
                } else {
                    // 如果无法获取尺寸，使用默认值
                    element.w = 240;
                    element.h = 240;
                    LogUtil.info(TAG, "无法获取图片尺寸，使用默认尺寸: 240x240");
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "获取图片尺寸失败: " + e.getMessage());
            // 如果无法获取尺寸，使用默认值
            element.w = 240;
            element.h = 240;
        }
    }

    /**
     * 构建表盘文件
     * @param elements 模拟表盘元素列表
     * @param jlImagePaths 图片路径列表
     * @param outputPath 输出文件路径
     * @return 是否构建成功
     */
    private static boolean buildWatchFaceFile(List<WatchFaceElement> elements, List<String> jlImagePaths, String outputPath) {
        // Opening the stream creates or truncates outputPath; if jlImagePaths is empty, get(0)
        // throws after the magic word is written, leaving a 4-byte file and returning false.
        try (FileOutputStream fos = new FileOutputStream(outputPath)) {

            // 1. 写入魔术字
            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // The first 4 bytes of the file, lowest byte first.
            buffer.putInt(0x1efeef);
            fos.write(buffer.array());

            // 2. 根据第一张图片确定图片格式
            boolean hasJpg = jlImagePaths.get(0).toLowerCase().endsWith(".jpg")
                || jlImagePaths.get(0).toLowerCase().endsWith(".jpeg");

            // 3. 写入表盘头 (4字节)
            WatchFaceHeader header = new WatchFaceHeader();
            // elementCount goes out as one byte and imageTotal as a short, so 256 elements are
            // written as an element count of 0.
            header.elementCount = elements.size();
            header.imageTotal = elements.size(); // 设置为元素数量
            // The format is chosen from the first path only; each image still gets its own
            // compression level in the size table.
            header.imageFormat = hasJpg ? 0 : 2; // JPG格式为0，其他格式为2

            buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // Header bytes 4–5 hold imageTotal, byte 6 elementCount and byte 7 imageFormat.
            buffer.putShort((short) header.imageTotal);
            buffer.put((byte) header.elementCount);
            buffer.put((byte) header.imageFormat);
            fos.write(buffer.array());

            // 4. 计算偏移量
            int headerSize = 8 + elements.size() * 20 + header.imageTotal * 4; // 魔术字 + 表盘头 + 元素 + 压缩大小
            // headerSize is where image data starts: 8 bytes of magic and header, 20 per record
            // and 4 per size word; with 3 elements that is 8 + 60 + 12 = 80, so a 1000-byte first
            // image puts the second at 1080.
            int currentOffset = headerSize;

            // 5. 准备图片数据和压缩大小列表
            List<byte[]> imageDataList = new ArrayList<>();
            List<CompressSize> compressSizes = new ArrayList<>();

            // 6. 写入表盘元素 (20字节每个)
            for (int i = 0; i < elements.size(); i++) {
                WatchFaceElement element = elements.get(i);
                String jlImagePath = jlImagePaths.get(i);

                // 读取图片数据
                byte[] imageData = readFileToByteArray(jlImagePath);
                imageDataList.add(imageData);

                // 确定压缩等级
                int compressionLvl = element.imagePath.toLowerCase().endsWith(".jpg") || element.imagePath.toLowerCase().endsWith(".jpeg")
                    ? 31 : 2; // JPG为31，其他为2
                // The level comes from element.imagePath's suffix: 31 for .jpg or .jpeg, otherwise
                // 2.
                compressSizes.add(new CompressSize(imageData.length, compressionLvl));

                // 设置元素信息
                element.imageBufferOffset = currentOffset;
                // Each element owns exactly one size word here, so its index equals i.
                element.imageSizeIndex = i;
                currentOffset += imageData.length;

                // 写入元素数据
                buffer = ByteBuffer.allocate(20);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                // After the 4-byte offset come five shorts (index, w, h, x, y); the cast keeps the
                // low 16 bits of each.
                buffer.putInt(element.imageBufferOffset); // image_buffer_offset
                buffer.putShort((short) element.imageSizeIndex); // image_size_index
                buffer.putShort((short) element.w); // w
                buffer.putShort((short) element.h); // h
                buffer.putShort((short) element.x); // x坐标
                buffer.putShort((short) element.y); // y坐标
                buffer.put((byte) element.imageCount); // image_count
                // The top bit is hasAlpha and the low 7 bits the type, e.g. type 23 with alpha
                // gives 128 | 23 = 151.
                buffer.put((byte) ((element.hasAlpha ? 128 : 0) | (element.type & 127))); // type & hasAlpha
                buffer.put((byte) element.anchor); // anchor
                // Bits 1–2 hold compression and bit 0 blackTransparent, e.g. JL (2) with black
                // transparent gives (2 << 1) | 1 = 5, and JPG (31) gives 3 << 1 = 6.
                buffer.put((byte) (((element.compression & 3) << 1) | (element.blackTransparent ? 1 : 0))); // compression & blackTransparent

                // 特殊处理：如果类型为DYNAMIC，底部偏移设为20
                buffer.put((byte) (element.type == 23 ? 20 : element.bottomOffset)); // bottom_offset
                buffer.put((byte) element.leftOffset); // left_offset

                // 4 + 5×2 + 6×1 = 20 bytes, matching the 20 per element counted in headerSize.
                fos.write(buffer.array());
            }

            // 7. 在图片数据之前展示图片长度数组内容
            LogUtil.info(TAG, "图片长度数组: " + GsonUtil.toJson(compressSizes));

            // Size words follow element order, so word i belongs to the record whose
            // imageSizeIndex is i.
            for (CompressSize size : compressSizes) {
                buffer = ByteBuffer.allocate(4);
                buffer.order(ByteOrder.LITTLE_ENDIAN);

                // 位0-26: 图片大小，位27-31: 压缩等级
                int sizeField = size.size & 0x7ffffff; // 27位
                // For example, 1000 bytes at level 31 gives 1000 | (31 << 27) = 0xF80003E8,
                // written as E8 03 00 F8.
                sizeField |= (size.compressionLvl & 0x1f) << 27; // 5位

                buffer.putInt(sizeField);
                fos.write(buffer.array());
            }

            // 8. 写入图片数据
            for (byte[] imageData : imageDataList) {
                // Images are concatenated with no padding, so each lands at its recorded offset
                // only because this order matches the running currentOffset sums.
                fos.write(imageData);
            }

            fos.close();
            LogUtil.info(TAG, "表盘文件生成成功: " + outputPath);
            return true;

        } catch (Exception e) {
            LogUtil.error(TAG, "构建表盘文件失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * Same layout as buildWatchFaceFile, but the element at index 1 owns every frame in
     * jlImagePaths, and each other element reads its own imagePath.
     */
    private static boolean buildGifWatchFaceFile(List<WatchFaceElement> elements, List<String> jlImagePaths, String outputPath) {
        try (FileOutputStream fos = new FileOutputStream(outputPath)) {

            // 1. 写入魔术字
            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(0x1efeef);
            fos.write(buffer.array());

            // 2. 检查第一张图片的格式（结果未使用）
            boolean hasJpg = jlImagePaths.get(0).toLowerCase().endsWith(".jpg")
                || jlImagePaths.get(0).toLowerCase().endsWith(".jpeg");

            // 3. 写入表盘头 (4字节)
            WatchFaceHeader header = new WatchFaceHeader();
            header.elementCount = elements.size();
            // The header total is the sum of imageCount, and headerSize counts one size word per
            // unit. Offsets line up when that sum equals the words actually written: the frame
            // count for element 1 plus one per other element. For example, 3 elements with 5
            // frames and counts 1, 5, 1 give 7 and a headerSize of 8 + 60 + 28 = 96.
            int imageTotal = 0;
            for (WatchFaceElement size : elements) {
                imageTotal += size.imageCount;
            }
            header.imageTotal = imageTotal; // 所有元素的图片数量之和
            // Always 2, whatever the suffixes of the frames or images.
            header.imageFormat = 2; // JPG格式为0，其他格式为2

            buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putShort((short) header.imageTotal);
            buffer.put((byte) header.elementCount);
            buffer.put((byte) header.imageFormat);
            fos.write(buffer.array());

            // 4. 计算偏移量
            int headerSize = 8 + elements.size() * 20 + imageTotal * 4; // 魔术字 + 表盘头 + 元素 + 压缩大小
            int currentOffset = headerSize;

            // 5. 准备图片数据和压缩大小列表
            List<byte[]> imageDataList = new ArrayList<>();
            List<CompressSize> compressSizes = new ArrayList<>();

            // 6. 写入表盘元素 (20字节每个)
            for (int i = 0; i < elements.size(); i++) {
                // With fewer than two elements this branch never runs and no frames are written.
                if (i==1){
                    // 第二个元素使用传入的全部动图帧
                    int calculateImageLength = 0;
                    for (String jlImagePath : jlImagePaths) {
                        // 读取图片数据
                        byte[] imageData = readFileToByteArray(jlImagePath);
                        imageDataList.add(imageData);
                        calculateImageLength += imageData.length;
                        // Every frame gets level 31 regardless of its suffix.
                        compressSizes.add(new CompressSize(imageData.length, 31));
                    }
                    WatchFaceElement element = elements.get(i);

                    // 设置元素信息
                    element.imageBufferOffset = currentOffset;
                    // Index 1 is the position of the first frame's size word, because element 0
                    // added exactly one word before it.
                    element.imageSizeIndex = i;
                    // Advancing by the total frame length places the next element's data right
                    // after the last frame.
                    currentOffset += calculateImageLength;
                    LogUtil.info(TAG + "s", "currentImageOffset: " + currentOffset + ", imageData.length: " + calculateImageLength + ", element.imageBufferOffset: " + element.imageBufferOffset);

                    // 写入元素数据
                    buffer = ByteBuffer.allocate(20);
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    buffer.putInt(element.imageBufferOffset); // image_buffer_offset
                    buffer.putShort((short) element.imageSizeIndex); // image_size_index
                    buffer.putShort((short) element.w); // w
                    buffer.putShort((short) element.h); // h
                    buffer.putShort((short) element.x); // x坐标
                    buffer.putShort((short) element.y); // y坐标
                    buffer.put((byte) element.imageCount); // image_count
                    buffer.put((byte) ((element.hasAlpha ? 128 : 0) | (element.type & 127))); // type & hasAlpha
                    buffer.put((byte) element.anchor); // anchor
                    buffer.put((byte) (((element.compression & 3) << 1) | (element.blackTransparent ? 1 : 0))); // compression & blackTransparent

                    // 特殊处理：如果类型为DYNAMIC，底部偏移设为2
                    buffer.put((byte) (element.type == 23 ? 2 : element.bottomOffset)); // bottom_offset
                    buffer.put((byte) element.leftOffset); // left_offset

                    fos.write(buffer.array());
                } else {
                    // 读取图片数据
                    WatchFaceElement element = elements.get(i);
                    // Elements other than index 1 read their own imagePath directly, and their w
                    // and h are the caller's values.
                    String jlImagePath = element.imagePath;
                    byte[] imageData = readFileToByteArray(jlImagePath);
                    imageDataList.add(imageData);

                    // 确定压缩等级
                    int compressionLvl = element.imagePath.toLowerCase().endsWith(".jpg") || element.imagePath.toLowerCase().endsWith(".jpeg")
                        ? 31 : 2; // JPG为31，其他为2
                    compressSizes.add(new CompressSize(imageData.length, compressionLvl));

                    // 设置元素信息
                    element.imageBufferOffset = currentOffset;
                    // The last table index so far, e.g. with 5 frames element 0 is at 0, the
                    // frames at 1–5 and element 2 at 6.
                    element.imageSizeIndex = compressSizes.size() - 1;
                    currentOffset += imageData.length;
                    LogUtil.info(TAG + "s", "currentImageOffset: " + currentOffset + ", imageData.length: " + imageData.length + ", element.imageBufferOffset: " + element.imageBufferOffset);

                    // 写入元素数据
                    buffer = ByteBuffer.allocate(20);
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    buffer.putInt(element.imageBufferOffset); // image_buffer_offset
                    buffer.putShort((short) element.imageSizeIndex); // image_size_index
                    buffer.putShort((short) element.w); // w
                    buffer.putShort((short) element.h); // h
                    buffer.putShort((short) element.x); // x坐标
                    buffer.putShort((short) element.y); // y坐标
                    buffer.put((byte) element.imageCount); // image_count
                    buffer.put((byte) ((element.hasAlpha ? 128 : 0) | (element.type & 127))); // type & hasAlpha
                    buffer.put((byte) element.anchor); // anchor
                    buffer.put((byte) (((element.compression & 3) << 1) | (element.blackTransparent ? 1 : 0))); // compression & blackTransparent

                    // 特殊处理：如果类型为DYNAMIC，底部偏移设为2
                    buffer.put((byte) (element.type == 23 ? 2 : element.bottomOffset)); // bottom_offset
                    buffer.put((byte) element.leftOffset); // left_offset

                    fos.write(buffer.array());
                }
            }

            // 7. 在图片数据之前展示图片长度数组内容
            LogUtil.info(TAG, "图片长度数组: " + GsonUtil.toJson(compressSizes));

            // The size words follow imageDataList order: element 0, then the frames, then the
            // remaining elements.
            for (CompressSize size : compressSizes) {
                buffer = ByteBuffer.allocate(4);
                buffer.order(ByteOrder.LITTLE_ENDIAN);

                // 位0-26: 图片大小，位27-31: 压缩等级
                int sizeField = size.size & 0x7ffffff; // 27位
                sizeField |= (size.compressionLvl & 0x1f) << 27; // 5位

                buffer.putInt(sizeField);
                fos.write(buffer.array());
            }

            // 8. 写入图片数据
            for (byte[] imageData : imageDataList) {
                // The image data goes in the same order as the size words, so every recorded
                // offset points at its own bytes.
                fos.write(imageData);
            }

            fos.close();
            LogUtil.info(TAG, "表盘文件生成成功: " + outputPath);
            return true;

        } catch (Exception e) {
            LogUtil.error(TAG, "构建表盘文件失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * 读取文件为字节数组
     * @param filePath 文件路径
     * @return 文件字节数组
     * @throws IOException 读取失败
     */
    private static byte[] readFileToByteArray(String filePath) throws IOException {
        // Copies the file in 1024-byte chunks until read returns -1; an empty file yields an empty
        // array, which is recorded as size 0.
        FileInputStream fis = new FileInputStream(filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytesRead;

        while ((bytesRead = fis.read(buffer)) != -1) {
            baos.write(buffer, 0, bytesRead);
        }

        fis.close();
        return baos.toByteArray();
    }
}
