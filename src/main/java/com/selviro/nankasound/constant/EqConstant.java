/*
 * Equalizer data: ten-band gain presets, band frequencies, gain limits, custom preset indexes and
 * a per-device preference key. Every preset array has ten entries, one per DEFAULT_FREQ band, and
 * every value stays within MIN_GAIN to MAX_GAIN (-10 to 10).
 */
package com.selviro.nankasound.constant;

public class EqConstant {


    public static final float[] DEFAULT_GAIN = new float[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    public static final float[] POP_MUSIC_GAIN = new float[]{
            0, 0, 0, 5, 4, 0, -1, -1, -1, -1
    };

    public static final float[] ROCK_ROLL_GAIN = new float[]{
            0, 0, 0, 2, 1, 1, -2, -2, -3, -5
    };

    public static final float[] CLASSIC_MUSIC_GAIN = new float[]{
            0, 0, 0, 5, 4, 1, -1, 1, 4, 5
    };

    public static final float[] JAZZ_GAIN = new float[]{
            0, 0, 0, -1, 0, 1, 4, 2, 0, 2
    };

    public static final float[] COUNTRY_MUSIC_GAIN = new float[]{
            0, 0, 0, -2, 0, 1, 0, 1, 4, 5
    };



    /* vtable 中自定义的索引 */
    public static final int CUSTOM_INDEX_JL = 6;

    /**
     * This evaluates to 101.
     */
    public static final int CUSTOM_INDEX_WQ = 100 + 1;

    // 均衡器启用状态的 sp key
    public static final String EQ_CHECKED_SP_KEY = "eq_checked";


    public static final float MIN_GAIN = -10f;

    public static final float MAX_GAIN = 10f;

    /**
     * The ten bands ascend, each about double the one before. Index i of any gain array applies to
     * DEFAULT_FREQ[i].
     */
    public static final int[] DEFAULT_FREQ = {32, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};

    public static final int PRESET_MAX = 6;

    public static final int CUSTOM_INDEX_1 = 32;

    public static final int CUSTOM_INDEX_2 = 33;

    public static final int CUSTOM_INDEX_3 = 34;



    /**
     * This array is all zeros by Java's array default: the same contents as DEFAULT_GAIN, but a
     * separate array.
     */
    public static final float[] DEFAULT = new float[10];

    public static final float[] BASS = new float[] {
            6, 4, 2, -2, -4, -6, -8, -10, -10, -10
    };

    public static final float[] VOCAL = new float[] {
            -10, -8, -6, -4, -2, 2, 4, 2, -2, -4
    };

    public static final float[] TREBLE = new float[] {
            -10, -10, -10, -8, -6, -4, -2, 2, 4, 6
    };

    public static final float[] LYTMI_CLASSIC = new float[] {
            8, 8, 8, 4, 4, 4, 4, -1, -1, -1
    };

    public static final float[] VOCAL_BOOST = new float[] {
            -1, -1, -1, 7, 7, 7, 7, -1, -1, -1
    };



    public static String getEqCheckedSpKey(String mac) {
        // Appends the hashCode of mac: "AA" has hashCode 65*31+65 = 2080, giving "eq_checked2080".
        // A null mac throws NullPointerException.
        return EQ_CHECKED_SP_KEY + mac.hashCode();
    }

    // 方法用于根据索引返回增益值数组
    public static float[] getGainsByIndex(int index) {
        // Index 1 gives BASS, 2 gives VOCAL and 3 gives TREBLE; any other index, including 0 and
        // negatives, falls to DEFAULT. The result is the shared constant array itself, so callers
        // must not write into it.
        switch (index) {
            case 1:
                return BASS;
            case 2:
                return VOCAL;
            case 3:
                return TREBLE;

            default:
                return DEFAULT;
        }
    }




}
