/*
 * Defines the fixed set of equalizer presets: six built-in ones with codes 0 to 5 and two custom
 * slots with codes 32 and 33. Each preset pairs a band frequency table and a gain table from
 * EqConstant with string resource ids for its display and deep-sleep names. The code passed to
 * each constructor is what getValue returns and what valueOf(int) looks up, and each constant's
 * getMode repeats that same number. getValuesByType filters the constants by the EQType each one
 * reports.
 */
package com.selviro.nankasound.constant;

import com.selviro.nankasound.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Each constant supplies its own tables and names by overriding the abstract getters, while the
 * numeric code and the EQType lookup live in the shared enum body.
 */
public enum EqPreset {
    /**
     * Code 0 is also the preset that valueOf(int) falls back to for any unknown code, and it uses
     * the DEFAULT_GAIN table.
     */
    EQ_PRESET_1(0) {
        @Override
        public int[] getFreq() {
            return EqConstant.DEFAULT_FREQ;
        }
        @Override
        public float[] getGain() {
            return EqConstant.DEFAULT_GAIN;
        }
        @Override
        public int getNameResId() {
            return R.string.eq_preset_1;
        }
        @Override
        public int getEqName() {
            return R.string.eq_preset_1;
        }
        @Override
        public int getDeepSleepName() {
            return R.string.eq_preset_ds_1;
        }
        @Override
        public int getMode() {
            return 0;
        }

    },
    EQ_PRESET_2(1) {
        @Override
        public int[] getFreq() {
            return EqConstant.DEFAULT_FREQ;
        }
        @Override
        public float[] getGain() {
            return EqConstant.POP_MUSIC_GAIN;
        }
        @Override
        public int getNameResId() {
            return R.string.eq_preset_2;
        }
        @Override
        public int getEqName() {
            return R.string.eq_preset_2;
        }
        @Override
        public int getDeepSleepName() {
            return R.string.eq_preset_ds_2;
        }

        @Override
        public int getMode() {
            return 1;
        }
    },
    EQ_PRESET_3(2){
        @Override
        public int[] getFreq() {
            return EqConstant.DEFAULT_FREQ;
        }
        @Override
        public float[] getGain() {
            return EqConstant.ROCK_ROLL_GAIN;
        }
        @Override
        public int getNameResId() {
            return R.string.eq_preset_3;
        }
        @Override
        public int getEqName() {
            return R.string.eq_preset_3;
        }
        @Override
        public int getDeepSleepName() {
            return R.string.eq_preset_ds_3;
        }
        @Override
        public int getMode() {
            return 2;
        }
    },
    EQ_PRESET_4(3){
        @Override
        public int[] getFreq() {
            return EqConstant.DEFAULT_FREQ;
        }
        @Override
        public float[] getGain() {
            return EqConstant.CLASSIC_MUSIC_GAIN;
        }
        @Override
        public int getNameResId() {
            return R.string.eq_preset_4;
        }
        @Override
        public int getEqName() {
            return R.string.eq_preset_4;
        }
        @Override
        public int getDeepSleepName() {
            return R.string.eq_preset_ds_4;
        }
        @Override
        public int getMode() {
            return 3;
        }
    },
    EQ_PRESET_5(4){
        @Override
        public int[] getFreq() {
            return EqConstant.DEFAULT_FREQ;
        }
        @Override
        public float[] getGain() {
            return EqConstant.JAZZ_GAIN;
        }
        @Override
        public int getNameResId() {
            return R.string.eq_preset_5;
        }
        @Override
        public int getEqName() {
            return R.string.eq_preset_5;
        }
        @Override
        public int getDeepSleepName() {
            return R.string.eq_preset_ds_5;
        }
        @Override
        public int getMode() {
            return 4;
        }
    },
    EQ_PRESET_6(5){
        @Override
        public int[] getFreq() {
            return EqConstant.DEFAULT_FREQ;
        }
        @Override
        public float[] getGain() {
            return EqConstant.COUNTRY_MUSIC_GAIN;
        }
        @Override
        public int getNameResId() {
            return R.string.eq_preset_6;
        }
        @Override
        public int getEqName() {
            return R.string.eq_preset_6;
        }
        @Override
        public int getDeepSleepName() {
            return R.string.eq_preset_ds_6;
        }
        @Override
        public int getMode() {
            return 5;
        }
    },
    /**
     * Custom slots jump to codes 32 and 33, so codes 6 through 31 match no constant and resolve to
     * EQ_PRESET_1.
     */
    CUSTOM1(32){
        @Override
        public int[] getFreq() {
            return EqConstant.DEFAULT_FREQ;
        }
        @Override
        public float[] getGain() {
            // Uses the same gain table as EQ_PRESET_4, so both custom slots report the same gains
            // as that preset.
            return EqConstant.CLASSIC_MUSIC_GAIN;
        }
        @Override
        public int getNameResId() {
            return R.string.eq_custom_1;
        }
        @Override
        public int getEqName() {
            return R.string.eq_custom_1;
        }
        // Unlike the built-in presets, the custom slots have no separate deep-sleep string and
        // reuse their display name.
        @Override
        public int getDeepSleepName() {
            return R.string.eq_custom_1;
        }
        @Override
        public int getMode() {
            // Must stay equal to the constructor argument, because getMode and getValue are two
            // separate sources for the same code.
            return 32;
        }
    },

    CUSTOM2(33){
        @Override
        public int[] getFreq() {
            return EqConstant.DEFAULT_FREQ;
        }
        @Override
        public float[] getGain() {
            return EqConstant.CLASSIC_MUSIC_GAIN;
        }
        @Override
        public int getNameResId() {
            return R.string.eq_custom_2;
        }
        @Override
        public int getEqName() {
            return R.string.eq_custom_2;
        }
        @Override
        public int getDeepSleepName() {
            return R.string.eq_custom_2;
        }
        @Override
        public int getMode() {
            return 33;
        }
    };

    public abstract int[] getFreq();

    public abstract float[] getGain();

    public abstract int getNameResId();

    public abstract int getEqName();

    public abstract int getDeepSleepName();

    /**
     * Numeric code given to each constant; it is the key that valueOf(int) matches on.
     */
    private final int value;
    EqPreset(int value) {
        this.value = value;
    }

    /**
     * For every constant here, getMode returns the same number as getValue.
     */
    public abstract int getMode();

    /**
     * No constant overrides this, so each preset reports DEFAULT; a constant must override it to
     * be limited to a CUSTOM1 or CUSTOM_EQ list.
     */
    public EQType getEQType(){
        return EQType.DEFAULT;
    }

    public int getValue() {
        return value;
    }

    /**
     * Overloads the built-in valueOf(String) with a linear scan over values() in declaration
     * order. The first constant with a matching code wins, so codes must stay distinct; for
     * example, valueOf(33) returns CUSTOM2.
     */
    public static EqPreset valueOf(int value) {
        for (EqPreset preset : EqPreset.values()) {
            if (preset.value == value) {
                return preset;
            }
        }
        // Unmatched codes such as 6 or -1 do not throw but fall back to the first preset.
        return EqPreset.EQ_PRESET_1;
    }
    /**
     * Returns a new mutable ArrayList on each call, in declaration order. DEFAULT presets are
     * always included, plus those tagged with the requested custom type when that type is CUSTOM1
     * or CUSTOM_EQ.
     */
    public static List<EqPreset> getValuesByType(EQType eqType) {
        if (eqType == EQType.CUSTOM1) {
            return Arrays.stream(EqPreset.values())
                    .filter(preset -> preset.getEQType() == EQType.DEFAULT || preset.getEQType() == EQType.CUSTOM1)
                    .collect(Collectors.toCollection(ArrayList::new));
        }else if(eqType == EQType.CUSTOM_EQ){
            return Arrays.stream(EqPreset.values())
                    .filter(preset -> preset.getEQType() == EQType.DEFAULT || preset.getEQType() == EQType.CUSTOM_EQ)
                    .collect(Collectors.toCollection(ArrayList::new));
        } else {
            // Any other type, including null, selects only DEFAULT presets; since every constant
            // reports DEFAULT, all three branches return all eight constants.
            return Arrays.stream(EqPreset.values())
                    .filter(preset -> preset.getEQType() == EQType.DEFAULT)
                    .collect(Collectors.toCollection(ArrayList::new));
        }
    }
}
