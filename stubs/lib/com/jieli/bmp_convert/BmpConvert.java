// Stand-in for part of the JieLi bmp_convert image library (not served here): only the members this code calls.
package com.jieli.bmp_convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Converts an image file to a screen image file: [algorithm][width 2][height 2] then the pixels,
 * RGB565 (2 bytes) or, for the ARGB algorithms, RGB565 and alpha (3 bytes), big-endian.
 * Algorithms 0 (AC695N, RGB), 1-4 (JL701N) and 5-8 (AC707N): within a chip packed before
 * unpacked, RGB before ARGB. Packed images store runs: [count 1..255][pixel].
 */
public class BmpConvert {
    public int bitmapConvert(int algorithm, String inPath, String outPath, OnConvertListener listener) {
        if (listener != null) listener.onStart(inPath);
        Bitmap bitmap = algorithm < 0 || algorithm > 8 ? null : BitmapFactory.decodeFile(inPath);
        boolean ok = bitmap != null && write(algorithm, bitmap, outPath);
        if (listener != null) listener.onStop(ok, outPath);
        return ok ? 0 : -1;
    }

    private static boolean write(int algorithm, Bitmap bitmap, String outPath) {
        boolean argb = algorithm != 0 && algorithm % 2 == 0;
        boolean packed = algorithm == 1 || algorithm == 2 || algorithm == 5 || algorithm == 6;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(algorithm);
        out.write(w >> 8);
        out.write(w);
        out.write(h >> 8);
        out.write(h);
        for (int i = 0; i < pixels.length; ) {
            int run = 1;
            while (packed && run < 255 && i + run < pixels.length && pixels[i + run] == pixels[i]) run++;
            if (packed) out.write(run);
            int c = pixels[i];
            int rgb565 = ((c >> 8) & 0xF800) | ((c >> 5) & 0x07E0) | ((c >> 3) & 0x001F);
            out.write(rgb565 >> 8);
            out.write(rgb565);
            if (argb) out.write(c >>> 24);
            i += packed ? run : 1;
        }
        try (FileOutputStream file = new FileOutputStream(outPath)) {
            out.writeTo(file);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
