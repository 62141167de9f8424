// Stand-in for part of the JieLi bmp_convert image library (not served here): only the members this code calls.
package com.jieli.bmp_convert;

public interface OnConvertListener {
    void onStart(String inPath);

    void onStop(boolean result, String outPath);

    void onStop(ConvertResult result, String outPath);
}
