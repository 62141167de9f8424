/*
 * Converts between text, lowercase hex strings and byte arrays, and copies slices of byte arrays.
 * Text turns into hex through its UTF-8 bytes. stringToBytesSafe chains stringToHex with
 * hexToBytes, so it yields the UTF-8 bytes of the text. hexToString and hexToBytes both strip
 * every "0x" and all whitespace first, but on odd length the first throws and the second
 * left-pads.
 */
package com.selviro.nankasound.utils;

import java.nio.charset.StandardCharsets;

public class HexUtils {
    public static String stringToHex(String content) {
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8); // 指定字符编码
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF turns the signed byte into a value from 0 to 255, so -1 prints as
            // ff rather than as a sign-extended value.
            String hex = String.format("%02x", b & 0xFF);
            hexString.append(hex);
        }
        return hexString.toString();
    }

    public static byte[] stringToBytesSafe(String data) {
        if (data == null || data.isEmpty()) {
            return new byte[0];
        }
        String hex = stringToHex(data);
        if (hex.isEmpty()) {
            return new byte[0];
        }
        return hexToBytes(hex);
    }

    public static String hexToString(String hex) {
        // The pattern removes "0x" wherever it occurs, not only at the start, so "0x41 0x42"
        // becomes "4142".
        hex = hex.replaceAll("0x|\\s+", "");
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Hex string has an odd number of characters.");
        }
        int length = hex.length();
        byte[] bytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            // Each pair forms one byte with the high digit first: "4a" gives (4 << 4) + 10 = 0x4a.
            bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        // The bytes are decoded as UTF-8, matching stringToHex, so hex produced by stringToHex
        // decodes back to the same text.
        return new String(bytes, StandardCharsets.UTF_8);
    }


    /**
     * 将字节数组转换为十六进制字符串。
     * 每个字节将被转换为两个十六进制字符。
     *
     * @param bytes 要转换的字节数组。
     * @return 表示字节数组的十六进制字符串。
     * 如果输入数组为null或空，则返回空字符串。
     */
    public static String bytesToHex(byte[] bytes) {
        // 检查输入数组是否为null或空
        if (bytes == null || bytes.length == 0) {
            return "";  // 返回空字符串
        }

        // 创建一个字符串构建器来存储结果
        StringBuilder hexStringBuilder = new StringBuilder(bytes.length * 2);  // 初始化预分配空间
        for (byte b : bytes) {
            // 使用 String.format 方法将每个字节转换为十六进制字符串
            hexStringBuilder.append(String.format("%02x", b & 0xFF));  // 转换为两位十六进制并附加到结果中
        }

        return hexStringBuilder.toString();  // 返回构建的十六进制字符串
    }

    /**
     * 将十六进制字符串转换为字节数组。
     * 每两个十六进制字符将转换为一个字节。
     *
     * @param hex 要转换的十六进制字符串。
     * @return 表示十六进制字符串的字节数组。
     * 如果输入字符串为空或null，则返回空数组。
     * @throws IllegalArgumentException 如果输入字符串包含无效的十六进制字符时抛出异常。
     */
    public static byte[] hexToBytes(String hex) {
        // 检查输入字符串是否为空或null
        if (hex == null || hex.isEmpty()) {
            return new byte[0];  // 返回空字节数组
        }

        // 移除字符串中的空白字符和0x前缀
        hex = hex.replaceAll("0x|\\s+", "");

        // 确保字符串长度是偶数，如果不是则在前面补一个0
        if (hex.length() % 2 != 0) {
            // Odd length is padded at the front, so "abc" becomes "0abc" and decodes to 0x0a,
            // 0xbc.
            hex = "0" + hex;
        }

        // 创建字节数组，长度为十六进制字符串长度的一半
        byte[] bytes = new byte[hex.length() / 2];

        // 遍历十六进制字符串，每两个字符转换为一个字节
        for (int i = 0; i < hex.length(); i += 2) {
            // 将两个字符的十六进制表示转换为一个字节
            int firstDigit = Character.digit(hex.charAt(i), 16);  // 获取高位字节
            int secondDigit = Character.digit(hex.charAt(i + 1), 16);  // 获取低位字节

            // 检查转换是否成功，如果失败则抛出异常
            if (firstDigit < 0 || secondDigit < 0) {
                // Character.digit returns -1 for anything outside 0-9, a-f and A-F, and that is
                // how invalid input is detected here.
                throw new IllegalArgumentException("Invalid hex characters in string: " + hex);
            }

            // 合并高位和低位字节，转换为一个完整字节
            bytes[i / 2] = (byte) ((firstDigit << 4) + secondDigit);
        }

        return bytes;  // 返回转换后的字节数组
    }

    /**
     * 从指定位置开始截取指定长度的字节
     *
     * @param source 源数组
     * @param beginIndex 开始索引
     * @param length 长度
     * @return 截取的字节数组，如果参数无效返回空数组
     */
    public static byte[] subByteArray1(byte[] source, int beginIndex, int length) {
        // A null source, a negative start or a non-positive length each give an empty array
        // instead of an exception.
        if (source == null || beginIndex < 0 || length <= 0) {
            return new byte[0];
        }

        // 边界检查
        int endIndex = beginIndex + length;
        // The slice must fit entirely: for a 10-byte source, start 8 with length 2 is copied,
        // while length 3 gives an empty array.
        if (endIndex > source.length) {
            return new byte[0];
        }

        byte[] result = new byte[length];
        System.arraycopy(source, beginIndex, result, 0, length);
        return result;
    }

    /**
     * 从指定开始索引截取到结束索引
     * @param source 源字节数组
     * @param beginIndex 起始位置 (包括)
     * @param endIndex 结束位置 (不包括)
     * @return 截取的子数组，参数无效时返回空数组
     */
    public static byte[] subByteArray2(byte[] source, int beginIndex, int endIndex) {
        if (source == null) {
            return new byte[0];
        }

        // endIndex is exclusive, and negative indexes count from the end. For a 10-byte source,
        // (-3, -1) becomes (7, 9) and returns bytes 7 and 8.
        int length = source.length;

        // 处理负数索引
        if (beginIndex < 0) {
            beginIndex = length + beginIndex;
        }
        if (endIndex < 0) {
            endIndex = length + endIndex;
        }

        // 边界检查
        if (beginIndex < 0 || endIndex > length || beginIndex >= endIndex) {
            // An index that is still negative after adjustment, an end past the array, or an empty
            // or reversed range each give an empty array.
            return new byte[0];
        }

        int resultLength = endIndex - beginIndex;
        byte[] result = new byte[resultLength];
        System.arraycopy(source, beginIndex, result, 0, resultLength);
        return result;
    }

}
