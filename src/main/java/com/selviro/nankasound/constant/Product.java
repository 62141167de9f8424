/*
 * Catalogue of the known earphone models, keyed by a numeric product id. Each enum constant is an
 * anonymous subclass that supplies its drawables, display name, device type, chip type and
 * capability flags. The enum body supplies defaults for the flags a constant leaves alone. The
 * static helpers find a model by scanning values() in declaration order and returning the first
 * constant whose id or name matches, or null (false for isSupportDevice) when none does. The only
 * per-constant state is the final productId. Feature lists are built fresh on every call.
 */
package com.selviro.nankasound.constant;

import com.selviro.nankasound.R;
import com.selviro.nankasound.constant.protocol.UiAction;
import com.selviro.nankasound.constant.protocol.UiFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Declaration order matters for name lookups: two pairs of constants share a display name, and
 * getProductByName returns whichever of each pair is declared first. Because the enum declares
 * abstract methods, every constant must carry a body implementing them, and a new constant without
 * one fails to compile.
 */
public enum Product {

    /**
     * Id 0x01 (1), and the only constant on ChipType.GT. All its image methods return the same
     * drawable, which PID_N2 and PID_OE_Mix2 reuse and which PID_SHOW uses as its content image.
     */
    PID_OEPRO(0x01) {
        // Image methods return R.drawable resource ids, not bitmaps, so callers still have to load
        // them through Android resources.
        @Override
        public int getProductIcon() {
            return R.drawable.ic_headset_oe_mix2_scan;
        }

        @Override
        public int getProductCaseImage() {
            return R.drawable.ic_headset_oe_mix2_scan;
        }

        @Override
        public int getProductContentImage() {
            return R.drawable.ic_headset_oe_mix2_scan;
        }

        @Override
        public String getProductName() {
            return "NANK-0E Pro2";
        }

        @Override
        public DeviceType getType() {
            return DeviceType.DEVICE_TYPE_IN_EAR;
        }

        @Override
        public ChipType getChipType() {
            return ChipType.GT;
        }

        // Overrides the enum default of NOT_SUPPORT. Every constant in this enum does the same, so
        // ALL is what callers actually see.
        @Override
        public BatteryType getBatteryType() {
            return BatteryType.ALL;
        }

        @Override
        public AncType getAncType() {
            return AncType.ALL;
        }

        @Override
        public int getProductImage() {
            return R.drawable.ic_headset_oe_mix2_scan;
        }

        // Implements the abstract method. Every constant returns true here, so none of them is
        // filtered out by this flag.
        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isSupportEqCustom() {
            return true;
        }

        @Override
        public boolean isSupportEqDefault() {
            return false;
        }

        @Override
        public boolean isSupportEqPreset() {
            return true;
        }

        @Override
        public boolean isSupportOta() {
            return false;
        }

        @Override
        public List<UiFunction> getUiFunction() {
            // Copies values() into a resizable ArrayList. Arrays.asList alone is fixed-size, and
            // calling remove on it would throw UnsupportedOperationException.
            final var list = new ArrayList<>(Arrays.asList(UiFunction.values()));
            // remove(Object) drops the first equal element and simply returns false if it is
            // absent. Since values() holds each constant once, each call removes that function
            // completely. Example: if UiFunction has N values, the returned list has N - 4
            // entries, in enum order.
            list.remove(UiFunction.GAME_MODE);
            list.remove(UiFunction.DEFAULT);
            list.remove(UiFunction.CALLBACK);
            list.remove(UiFunction.VOICE_ASSISTANT);
            // A new mutable list is returned on every call, so a caller that edits it affects
            // neither other constants nor later calls.
            return list;
        }
    },
    /**
     * Id 0x02 (2), on ChipType.JL. It shares its drawable with PID_PRO6 and PID_EASE, and its
     * capability flags and function list match PID_OEPRO.
     */
    PID_PRO4S(0x02) {
        @Override
        public int getProductIcon() {
            return R.drawable.ic_headset_ease;
        }

        @Override
        public int getProductCaseImage() {
            return R.drawable.ic_headset_ease;
        }

        @Override
        public int getProductContentImage() {
            return R.drawable.ic_headset_ease;
        }

        @Override
        public String getProductName() {
            return "NANK-Runner Pro5";
        }

        @Override
        public DeviceType getType() {
            return DeviceType.DEVICE_TYPE_IN_EAR;
        }

        @Override
        public ChipType getChipType() {
            return ChipType.JL;
        }

        @Override
        public BatteryType getBatteryType() {
            return BatteryType.ALL;
        }

        @Override
        public AncType getAncType() {
            return AncType.ALL;
        }

        @Override
        public int getProductImage() {
            return R.drawable.ic_headset_ease;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isSupportEqCustom() {
            return true;
        }

        @Override
        public boolean isSupportEqDefault() {
            return false;
        }

        @Override
        public boolean isSupportEqPreset() {
            return true;
        }

        @Override
        public boolean isSupportOta() {
            return false;
        }

        @Override
        public List<UiFunction> getUiFunction() {
            final var list = new ArrayList<>(Arrays.asList(UiFunction.values()));
            list.remove(UiFunction.GAME_MODE);
            list.remove(UiFunction.DEFAULT);
            list.remove(UiFunction.CALLBACK);
            list.remove(UiFunction.VOICE_ASSISTANT);
            return list;
        }
    },
    /**
     * Id 0x10 (16), declared third although its id is larger than those that follow. Lookups scan
     * in declaration order, not in id order, but every id is distinct, so position never changes
     * which constant an id finds.
     */
    PID_PRO6(0x10) {
        @Override
        public int getProductIcon() {
            return R.drawable.ic_headset_ease;
        }

        @Override
        public int getProductCaseImage() {
            return R.drawable.ic_headset_ease;
        }

        @Override
        public int getProductContentImage() {
            return R.drawable.ic_headset_ease;
        }

        @Override
        public String getProductName() {
            return "NANK-Runner Pro6";
        }

        @Override
        public DeviceType getType() {
            return DeviceType.DEVICE_TYPE_IN_EAR;
        }

        @Override
        public ChipType getChipType() {
            return ChipType.JL;
        }

        @Override
        public BatteryType getBatteryType() {
            return BatteryType.ALL;
        }

        @Override
        public AncType getAncType() {
            return AncType.ALL;
        }

        @Override
        public int getProductImage() {
            return R.drawable.ic_headset_ease;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isSupportEqCustom() {
            return true;
        }

        @Override
        public boolean isSupportEqDefault() {
            return false;
        }

        @Override
        public boolean isSupportEqPreset() {
            return true;
        }

        @Override
        public boolean isSupportOta() {
            return false;
        }

        @Override
        public List<UiFunction> getUiFunction() {
            final var list = new ArrayList<>(Arrays.asList(UiFunction.values()));
            list.remove(UiFunction.GAME_MODE);
            list.remove(UiFunction.DEFAULT);
            list.remove(UiFunction.CALLBACK);
            list.remove(UiFunction.VOICE_ASSISTANT);
            return list;
        }
    },
    /**
     * Id 0x03 (3), on ChipType.JL. It declares getProductImage first; the order of methods inside
     * a constant body has no effect.
     */
    PID_N2(0x03) {
        @Override
        public int getProductImage() {
            return R.drawable.ic_headset_oe_mix2_scan;
        }

        @Override
        public int getProductIcon() {
            return R.drawable.ic_headset_oe_mix2_scan;
        }

        @Override
        public int getProductCaseImage() {
            return R.drawable.ic_headset_oe_mix2_scan;
        }

        @Override
        public int getProductContentImage() {
            return R.drawable.ic_headset_oe_mix2_scan;
        }

        @Override
        public String getProductName() {
            return "NANK-NEO2";
        }

        @Override
        public DeviceType getType() {
            return DeviceType.DEVICE_TYPE_IN_EAR;
        }

        @Override
        public ChipType getChipType() {
            return ChipType.JL;
        }

        @Override
        public BatteryType getBatteryType() {
            return BatteryType.ALL;
        }

        @Override
        public AncType getAncType() {
            return AncType.ALL;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isSupportEqCustom() {
            return true;
        }

        @Override
        public boolean isSupportEqDefault() {
            return false;
        }

        @Override
        public boolean isSupportEqPreset() {
            return true;
        }

        @Override
        public boolean isSupportOta() {
            return false;
        }

        @Override
        public List<UiFunction> getUiFunction() {
            final var list = new ArrayList<>(Arrays.asList(UiFunction.values()));
            list.remove(UiFunction.GAME_MODE);
            list.remove(UiFunction.DEFAULT);
            list.remove(UiFunction.CALLBACK);
            list.remove(UiFunction.VOICE_ASSISTANT);
            return list;
        }
    },
    /**
     * Id 0x04 (4), the first constant on ChipType.BT. The same chip type is reported by
     * PID_OE_GT2, PID_KF90, PID_SUPER2, NANK_CLIP_E and NANK_CLIP_X.
     */
    PID_OE_Mix2(0x04) {
        @Override
        public int getProductIcon() {
            return R.drawable.ic_headset_oe_mix2_scan;
        }

        @Override
        public int getProductCaseImage() {
            return R.drawable.ic_headset_oe_mix2_scan;
        }

        @Override
        public int getProductContentImage() {
            return R.drawable.ic_headset_oe_mix2_scan;
        }

        @Override
        public String getProductName() {
            return "NANK-0E Mix2";
        }

        @Override
        public DeviceType getType() {
            return DeviceType.DEVICE_TYPE_IN_EAR;
        }

        @Override
        public ChipType getChipType() {
            return ChipType.BT;
        }

        @Override
        public BatteryType getBatteryType() {
            return BatteryType.ALL;
        }

        @Override
        public AncType getAncType() {
            return AncType.ALL;
        }

        @Override
        public int getProductImage() {
            return R.drawable.ic_headset_oe_mix2_scan;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isSupportEqCustom() {
            return true;
        }

        @Override
        public boolean isSupportEqDefault() {
            return false;
        }

        @Override
        public boolean isSupportEqPreset() {
            return true;
        }

        @Override
        public boolean isSupportOta() {
            return false;
        }

        @Override
        public List<UiFunction> getUiFunction() {
            final var list = new ArrayList<>(Arrays.asList(UiFunction.values()));
            list.remove(UiFunction.GAME_MODE);
            list.remove(UiFunction.DEFAULT);
            list.remove(UiFunction.CALLBACK);
            list.remove(UiFunction.VOICE_ASSISTANT);
            return list;
        }
    },
    /**
     * Id 0x05 (5), on ChipType.JL, reusing the drawable of PID_PRO4S and PID_PRO6. Only
     * getProductId and getProductName tell these three apart.
     */
    PID_EASE(0x05) {
        @Override
        public int getProductIcon() {
            return R.drawable.ic_headset_ease;
        }

        @Override
        public int getProductCaseImage() {
            return R.drawable.ic_headset_ease;
        }

        @Override
        public int getProductContentImage() {
            return R.drawable.ic_headset_ease;
        }

        @Override
        public String getProductName() {
            return "NANK-Ease";
        }

        @Override
        public DeviceType getType() {
            return DeviceType.DEVICE_TYPE_IN_EAR;
        }

        @Override
        public ChipType getChipType() {
            return ChipType.JL;
        }

        @Override
        public BatteryType getBatteryType() {
            return BatteryType.ALL;
        }

        @Override
        public AncType getAncType() {
            return AncType.ALL;
        }

        @Override
        public int getProductImage() {
            return R.drawable.ic_headset_ease;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isSupportEqCustom() {
            return true;
        }

        @Override
        public boolean isSupportEqDefault() {
            return false;
        }

        @Override
        public boolean isSupportEqPreset() {
            return true;
        }

        @Override
        public boolean isSupportOta() {
            return false;
        }

        @Override
        public List<UiFunction> getUiFunction() {
            final var list = new ArrayList<>(Arrays.asList(UiFunction.values()));
            list.remove(UiFunction.GAME_MODE);
            list.remove(UiFunction.DEFAULT);
            list.remove(UiFunction.CALLBACK);
            list.remove(UiFunction.VOICE_ASSISTANT);
            return list;
        }
    },
    /**
     * Id 0x06 (6), on ChipType.BT, with a drawable of its own used by all five image methods.
     */
    PID_OE_GT2(0x06) {
        @Override
        public int getProductIcon() {
            return R.drawable.ic_headset_oe_gt2;
        }

        @Override
        public int getProductCaseImage() {
            return R.drawable.ic_headset_oe_gt2;
        }

        @Override
        public int getProductContentImage() {
            return R.drawable.ic_headset_oe_gt2;
        }

        @Override
        public String getProductName() {
            return "NANK-OE GT2";
        }

        @Override
        public DeviceType getType() {
            return DeviceType.DEVICE_TYPE_IN_EAR;
        }

        @Override
        public ChipType getChipType() {
            return ChipType.BT;
        }

        @Override
        public BatteryType getBatteryType() {
            return BatteryType.ALL;
        }

        @Override
        public AncType getAncType() {
            return AncType.ALL;
        }

        @Override
        public int getProductImage() {
            return R.drawable.ic_headset_oe_gt2;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isSupportEqCustom() {
            return true;
        }

        @Override
        public boolean isSupportEqDefault() {
            return false;
        }

        @Override
        public boolean isSupportEqPreset() {
            return true;
        }

        @Override
        public boolean isSupportOta() {
            return false;
        }

        @Override
        public List<UiFunction> getUiFunction() {
            final var list = new ArrayList<>(Arrays.asList(UiFunction.values()));
            list.remove(UiFunction.GAME_MODE);
            list.remove(UiFunction.DEFAULT);
            list.remove(UiFunction.CALLBACK);
            list.remove(UiFunction.VOICE_ASSISTANT);
            return list;
        }
    },
    /**
     * Id 0x07 (7). Its display name does not follow from the constant name, so a name lookup must
     * use the string returned here.
     */
    PID_KF90(0x07) {
        @Override
        public int getProductIcon() {
            return R.drawable.ic_headset_kf90;
        }

        @Override
        public int getProductCaseImage() {
            return R.drawable.ic_headset_kf90;
        }

        @Override
        public int getProductContentImage() {
            return R.drawable.ic_headset_kf90;
        }

        @Override
        public String getProductName() {
            return "NANK-Bolt";
        }

        @Override
        public DeviceType getType() {
            return DeviceType.DEVICE_TYPE_IN_EAR;
        }

        @Override
        public ChipType getChipType() {
            return ChipType.BT;
        }

        @Override
        public BatteryType getBatteryType() {
            return BatteryType.ALL;
        }

        @Override
        public AncType getAncType() {
            return AncType.ALL;
        }

        @Override
        public int getProductImage() {
            return R.drawable.ic_headset_kf90;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isSupportEqCustom() {
            return true;
        }

        @Override
        public boolean isSupportEqDefault() {
            return false;
        }

        @Override
        public boolean isSupportEqPreset() {
            return true;
        }

        @Override
        public boolean isSupportOta() {
            return false;
        }

        @Override
        public List<UiFunction> getUiFunction() {
            final var list = new ArrayList<>(Arrays.asList(UiFunction.values()));
            list.remove(UiFunction.GAME_MODE);
            list.remove(UiFunction.DEFAULT);
            list.remove(UiFunction.CALLBACK);
            list.remove(UiFunction.VOICE_ASSISTANT);
            return list;
        }
    },
    /**
     * Id 0x09 (9). Id 0x08 belongs to DEEP_SLEEP, declared further down.
     */
    PID_SUPER2(0x09) {
        @Override
        public int getProductIcon() {
            return R.drawable.ic_headset_super2;
        }

        @Override
        public int getProductCaseImage() {
            return R.drawable.ic_headset_super2;
        }

        @Override
        public int getProductContentImage() {
            return R.drawable.ic_headset_super2;
        }

        @Override
        public String getProductName() {
            return "NANK-Super2";
        }

        @Override
        public DeviceType getType() {
            return DeviceType.DEVICE_TYPE_IN_EAR;
        }

        @Override
        public ChipType getChipType() {
            return ChipType.BT;
        }

        @Override
        public BatteryType getBatteryType() {
            return BatteryType.ALL;
        }

        @Override
        public AncType getAncType() {
            return AncType.ALL;
        }

        @Override
        public int getProductImage() {
            return R.drawable.ic_headset_super2;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isSupportEqCustom() {
            return true;
        }

        @Override
        public boolean isSupportEqDefault() {
            return false;
        }

        @Override
        public boolean isSupportEqPreset() {
            return true;
        }

        @Override
        public boolean isSupportOta() {
            return false;
        }

        @Override
        public List<UiFunction> getUiFunction() {
            final var list = new ArrayList<>(Arrays.asList(UiFunction.values()));
            list.remove(UiFunction.GAME_MODE);
            list.remove(UiFunction.DEFAULT);
            list.remove(UiFunction.CALLBACK);
            list.remove(UiFunction.VOICE_ASSISTANT);
            return list;
        }
    },
    /**
     * Id 0x13 (19). It reuses every drawable of PID_SUPER2 while keeping its own display name, so
     * anything keyed on the image cannot distinguish the two; getProductId or getProductName can.
     */
    NANK_CLIP_E(0x13) {
        @Override
        public int getProductIcon() {
            return R.drawable.ic_headset_super2;
        }

        @Override
        public int getProductCaseImage() {
            return R.drawable.ic_headset_super2;
        }

        @Override
        public int getProductContentImage() {
            return R.drawable.ic_headset_super2;
        }

        @Override
        public String getProductName() {
            return "NANK-Clip-E";
        }

        @Override
        public DeviceType getType() {
            return DeviceType.DEVICE_TYPE_IN_EAR;
        }

        @Override
        public ChipType getChipType() {
            return ChipType.BT;
        }

        @Override
        public BatteryType getBatteryType() {
            return BatteryType.ALL;
        }

        @Override
        public AncType getAncType() {
            return AncType.ALL;
        }

        @Override
        public int getProductImage() {
            return R.drawable.ic_headset_super2;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isSupportEqCustom() {
            return true;
        }

        @Override
        public boolean isSupportEqDefault() {
            return false;
        }

        @Override
        public boolean isSupportEqPreset() {
            return true;
        }

        @Override
        public boolean isSupportOta() {
            return false;
        }

        @Override
        public List<UiFunction> getUiFunction() {
            final var list = new ArrayList<>(Arrays.asList(UiFunction.values()));
            list.remove(UiFunction.GAME_MODE);
            list.remove(UiFunction.DEFAULT);
            list.remove(UiFunction.CALLBACK);
            list.remove(UiFunction.VOICE_ASSISTANT);
            return list;
        }
    },
    /**
     * Id 0x0E (14). It is the only constant whose getType returns DEVICE_TYPE_HALF_IN_EAR, so code
     * that branches on device type handles it apart from the rest.
     */
    NANK_CLIP_X(0x0E) {
        @Override
        public int getProductIcon() {
            return R.drawable.iv_product_clipx;
        }

        @Override
        public int getProductCaseImage() {
            return R.drawable.iv_product_clipx;
        }

        @Override
        public int getProductContentImage() {
            return R.drawable.iv_product_clipx;
        }

        @Override
        public String getProductName() {
            return "NANK-CLIP-X";
        }

        @Override
        public DeviceType getType() {
            return DeviceType.DEVICE_TYPE_HALF_IN_EAR;
        }

        @Override
        public ChipType getChipType() {
            return ChipType.BT;
        }

        @Override
        public BatteryType getBatteryType() {
            return BatteryType.ALL;
        }

        @Override
        public AncType getAncType() {
            return AncType.ALL;
        }

        @Override
        public int getProductImage() {
            return R.drawable.iv_product_clipx;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isSupportEqCustom() {
            return true;
        }

        @Override
        public boolean isSupportEqDefault() {
            return false;
        }

        @Override
        public boolean isSupportEqPreset() {
            return true;
        }

        @Override
        public boolean isSupportOta() {
            return false;
        }

        @Override
        public List<UiFunction> getUiFunction() {
            final var list = new ArrayList<>(Arrays.asList(UiFunction.values()));
            list.remove(UiFunction.GAME_MODE);
            list.remove(UiFunction.DEFAULT);
            list.remove(UiFunction.CALLBACK);
            list.remove(UiFunction.VOICE_ASSISTANT);
            return list;
        }
    },
    /**
     * Id 0x0A (10), the first constant on ChipType.WQ. DEEP_SLEEP and DEEP_SLEEP_NEW also report
     * WQ.
     */
    PID_WING(0x0A) {
        @Override
        public int getProductIcon() {
            return R.drawable.ic_headset_wing;
        }

        @Override
        public int getProductCaseImage() {
            return R.drawable.ic_headset_wing;
        }

        @Override
        public int getProductContentImage() {
            return R.drawable.ic_headset_wing;
        }

        @Override
        public String getProductName() {
            return "NANK-Wing";
        }

        @Override
        public DeviceType getType() {
            return DeviceType.DEVICE_TYPE_IN_EAR;
        }

        @Override
        public ChipType getChipType() {
            return ChipType.WQ;
        }

        @Override
        public BatteryType getBatteryType() {
            return BatteryType.ALL;
        }

        @Override
        public AncType getAncType() {
            return AncType.ALL;
        }

        @Override
        public int getProductImage() {
            return R.drawable.ic_headset_wing;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isSupportEqCustom() {
            return true;
        }

        @Override
        public boolean isSupportEqDefault() {
            return false;
        }

        @Override
        public boolean isSupportEqPreset() {
            return true;
        }

        @Override
        public boolean isSupportOta() {
            return false;
        }

        @Override
        public List<UiFunction> getUiFunction() {
            final var list = new ArrayList<>(Arrays.asList(UiFunction.values()));
            list.remove(UiFunction.GAME_MODE);
            list.remove(UiFunction.DEFAULT);
            list.remove(UiFunction.CALLBACK);
            list.remove(UiFunction.VOICE_ASSISTANT);
            return list;
        }
    },
    /**
     * Id 0x0B (11). It is the only constant reporting DEVICE_TYPE_HEADSET. It is also the only one
     * whose content image differs from its icon: getProductContentImage returns the drawable used
     * by PID_OEPRO, while the icon, case image and product image use its own.
     */
    PID_SHOW(0x0B) {
        @Override
        public int getProductIcon() {
            return R.drawable.ic_headset_show;
        }

        @Override
        public int getProductCaseImage() {
            return R.drawable.ic_headset_show;
        }

        @Override
        public int getProductContentImage() {
            return R.drawable.ic_headset_oe_mix2_scan;
        }

        @Override
        public String getProductName() {
            return "NANK-Show";
        }

        @Override
        public DeviceType getType() {
            return DeviceType.DEVICE_TYPE_HEADSET;
        }

        @Override
        public ChipType getChipType() {
            return ChipType.JL;
        }

        @Override
        public BatteryType getBatteryType() {
            return BatteryType.ALL;
        }

        @Override
        public AncType getAncType() {
            return AncType.ALL;
        }

        @Override
        public int getProductImage() {
            return R.drawable.ic_headset_show;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isSupportEqCustom() {
            return true;
        }

        @Override
        public boolean isSupportEqDefault() {
            return false;
        }

        @Override
        public boolean isSupportEqPreset() {
            return true;
        }

        @Override
        public boolean isSupportOta() {
            return false;
        }

        @Override
        public List<UiFunction> getUiFunction() {
            final var list = new ArrayList<>(Arrays.asList(UiFunction.values()));
            list.remove(UiFunction.GAME_MODE);
            list.remove(UiFunction.DEFAULT);
            list.remove(UiFunction.CALLBACK);
            list.remove(UiFunction.VOICE_ASSISTANT);
            return list;
        }
    },

    /**
     * Id 0x0C (12). It shares its display name and drawables with PID_SHOW_SCREEN_OTHER, and
     * because it is declared first, getProductByName returns this constant for that name.
     */
    PID_SHOW_SCREEN(0x0C) {
        @Override
        public int getProductIcon() {
            return R.drawable.ic_headset_show_screen;
        }

        @Override
        public int getProductCaseImage() {
            return R.drawable.ic_headset_show_screen;
        }

        @Override
        public int getProductContentImage() {
            return R.drawable.ic_headset_show_screen;
        }

        @Override
        public String getProductName() {
            return "NANK-Show-Screen";
        }

        @Override
        public DeviceType getType() {
            return DeviceType.DEVICE_TYPE_IN_EAR;
        }

        @Override
        public ChipType getChipType() {
            return ChipType.JL;
        }

        @Override
        public BatteryType getBatteryType() {
            return BatteryType.ALL;
        }

        @Override
        public AncType getAncType() {
            return AncType.ALL;
        }

        @Override
        public int getProductImage() {
            return R.drawable.ic_headset_show_screen;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isSupportEqCustom() {
            return true;
        }

        @Override
        public boolean isSupportEqDefault() {
            return false;
        }

        @Override
        public boolean isSupportEqPreset() {
            return true;
        }

        @Override
        public boolean isSupportOta() {
            return false;
        }

        @Override
        public List<UiFunction> getUiFunction() {
            final var list = new ArrayList<>(Arrays.asList(UiFunction.values()));
            list.remove(UiFunction.GAME_MODE);
            list.remove(UiFunction.DEFAULT);
            list.remove(UiFunction.CALLBACK);
            list.remove(UiFunction.VOICE_ASSISTANT);
            return list;
        }
    },
    /**
     * Id 0x8B00 (35584), the only id above 0xFF, so it matches only when the caller passes the
     * full int; a value kept in one unsigned byte (0 to 255) never reaches it. It can be found by
     * id only, because getProductByName stops at PID_SHOW_SCREEN first.
     */
    PID_SHOW_SCREEN_OTHER(0x8B00) {
        @Override
        public int getProductIcon() {
            return R.drawable.ic_headset_show_screen;
        }

        @Override
        public int getProductCaseImage() {
            return R.drawable.ic_headset_show_screen;
        }

        @Override
        public int getProductContentImage() {
            return R.drawable.ic_headset_show_screen;
        }

        @Override
        public String getProductName() {
            return "NANK-Show-Screen";
        }

        @Override
        public DeviceType getType() {
            return DeviceType.DEVICE_TYPE_IN_EAR;
        }

        @Override
        public ChipType getChipType() {
            return ChipType.JL;
        }

        @Override
        public BatteryType getBatteryType() {
            return BatteryType.ALL;
        }

        @Override
        public AncType getAncType() {
            return AncType.ALL;
        }

        @Override
        public int getProductImage() {
            return R.drawable.ic_headset_show_screen;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isSupportEqCustom() {
            return true;
        }

        @Override
        public boolean isSupportEqDefault() {
            return false;
        }

        @Override
        public boolean isSupportEqPreset() {
            return true;
        }

        @Override
        public boolean isSupportOta() {
            return false;
        }

        @Override
        public List<UiFunction> getUiFunction() {
            final var list = new ArrayList<>(Arrays.asList(UiFunction.values()));
            list.remove(UiFunction.GAME_MODE);
            list.remove(UiFunction.DEFAULT);
            list.remove(UiFunction.CALLBACK);
            list.remove(UiFunction.VOICE_ASSISTANT);
            return list;
        }
    },
    /**
     * Id 0x08 (8), on ChipType.WQ. It shares its display name and drawable with DEEP_SLEEP_NEW,
     * and being declared earlier it is the one a name lookup returns.
     */
    DEEP_SLEEP(0x08) {
        @Override
        public int getProductIcon() {
            return R.drawable.image_product_deep_sleep;
        }

        @Override
        public int getProductCaseImage() {
            return R.drawable.image_product_deep_sleep;
        }

        @Override
        public int getProductContentImage() {
            return R.drawable.image_product_deep_sleep;
        }

        @Override
        public String getProductName() {
            return "Deep Sleep";
        }

        @Override
        public DeviceType getType() {
            return DeviceType.DEVICE_TYPE_IN_EAR;
        }

        @Override
        public ChipType getChipType() {
            return ChipType.WQ;
        }

        @Override
        public BatteryType getBatteryType() {
            return BatteryType.ALL;
        }

        @Override
        public AncType getAncType() {
            return AncType.ALL;
        }

        @Override
        public int getProductImage() {
            return R.drawable.image_product_deep_sleep;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isSupportEqCustom() {
            return true;
        }

        @Override
        public boolean isSupportEqDefault() {
            return false;
        }

        @Override
        public boolean isSupportEqPreset() {
            return true;
        }

        @Override
        public boolean isSupportOta() {
            return false;
        }

        @Override
        public List<UiFunction> getUiFunction() {
            final var list = new ArrayList<>(Arrays.asList(UiFunction.values()));
            list.remove(UiFunction.GAME_MODE);
            list.remove(UiFunction.DEFAULT);
            list.remove(UiFunction.CALLBACK);
            list.remove(UiFunction.VOICE_ASSISTANT);
            return list;
        }
    },
    /**
     * Id 0x0F (15). Since DEEP_SLEEP carries the same display name and comes first, this constant
     * is reachable through getProductById and isSupportDevice but never through getProductByName.
     */
    DEEP_SLEEP_NEW(0x0F) {
        @Override
        public int getProductIcon() {
            return R.drawable.image_product_deep_sleep;
        }

        @Override
        public int getProductCaseImage() {
            return R.drawable.image_product_deep_sleep;
        }

        @Override
        public int getProductContentImage() {
            return R.drawable.image_product_deep_sleep;
        }

        @Override
        public String getProductName() {
            return "Deep Sleep";
        }

        @Override
        public DeviceType getType() {
            return DeviceType.DEVICE_TYPE_IN_EAR;
        }

        @Override
        public ChipType getChipType() {
            return ChipType.WQ;
        }

        @Override
        public BatteryType getBatteryType() {
            return BatteryType.ALL;
        }

        @Override
        public AncType getAncType() {
            return AncType.ALL;
        }

        @Override
        public int getProductImage() {
            return R.drawable.image_product_deep_sleep;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isSupportEqCustom() {
            return true;
        }

        @Override
        public boolean isSupportEqDefault() {
            return false;
        }

        @Override
        public boolean isSupportEqPreset() {
            return true;
        }

        @Override
        public boolean isSupportOta() {
            return false;
        }

        @Override
        public List<UiFunction> getUiFunction() {
            final var list = new ArrayList<>(Arrays.asList(UiFunction.values()));
            list.remove(UiFunction.GAME_MODE);
            list.remove(UiFunction.DEFAULT);
            list.remove(UiFunction.CALLBACK);
            list.remove(UiFunction.VOICE_ASSISTANT);
            return list;
        }
    };

    /**
     * No constant has id zero, so getProductById(PID_ALL) returns null and
     * isSupportDevice(PID_ALL) returns false; this value has to be compared directly rather than
     * looked up.
     */
    public static final int PID_ALL = 0x00;

    /**
     * No constant overrides this, so every product reports BLE.
     */
    public ProtocolType getProtocolType() {
        return ProtocolType.BLE;
    }

    /**
     * Fallback for a constant without its own override. Every constant declared here returns ALL
     * instead.
     */
    public BatteryType getBatteryType() {
        return BatteryType.NOT_SUPPORT;
    }

    /**
     * Same pattern as getBatteryType: the fallback is NOT_SUPPORT, but each constant overrides it
     * with ALL.
     */
    public AncType getAncType() {
        return AncType.NOT_SUPPORT;
    }

    /**
     * Abstract so that each new constant must decide explicitly; isSupportDevice does not consult
     * it.
     */
    public abstract boolean isSupported();

    /**
     * Returns an unmodifiable list of every UiAction in enum order. No constant narrows it, and
     * add or remove on the result throws UnsupportedOperationException.
     */
    public List<UiAction> getUiActions() {
        return List.of(UiAction.values());
    }

    /**
     * Unmodifiable, unlike the constants' overrides, which return a mutable ArrayList with four
     * entries removed. Whether the result can be edited depends on which version runs, so callers
     * that want to modify it should copy it first.
     */
    public List<UiFunction> getUiFunction() {
        return List.of(UiFunction.values());
    }

    /**
     * Never overridden, so every product reports false. This agrees with GAME_MODE being removed
     * from every constant's function list.
     */
    public boolean isSupportGameMode() {
        return false;
    }

    /**
     * Defaults to true, so a new constant gets OTA support unless it overrides this as the
     * existing ones do.
     */
    public boolean isSupportOta() {
        return true;
    }

    /**
     * The three EQ defaults are all false. Constants switch preset and custom on individually, and
     * default EQ stays false for all of them.
     */
    public boolean isSupportEqPreset() {
        return false;
    }

    public boolean isSupportEqCustom() {
        return false;
    }

    public boolean isSupportEqDefault() {
        return false;
    }

    /**
     * Not overridden anywhere, so every product reports false.
     */
    public boolean isSupportAlarm() {
        return false;
    }

    /**
     * These five image getters return R.drawable resource ids. A constant may point several of
     * them at the same drawable, as most do.
     */
    public abstract int getProductIcon();

    public abstract int getProductCaseImage();

    public abstract int getProductContentImage();

    public abstract int getProductImage();

    /**
     * Must not return null: getProductByName calls equals on this value directly, so a null would
     * throw NullPointerException for any name lookup that reaches this constant.
     */
    public abstract String getProductName();

    /**
     * Returns the DeviceType used to tell in-ear, half-in-ear and headset models apart.
     */
    public abstract DeviceType getType();

    public abstract ChipType getChipType();

    /**
     * Set once by the constructor and never reassigned. Every value in this enum is distinct,
     * which makes id lookups unambiguous.
     */
    private final int productId;

    /**
     * Enum constructors are implicitly private, so the ids exist only as the arguments written
     * beside each constant.
     */
    Product(int productId) {
        this.productId = productId;
    }

    public int getProductId() {
        return productId;
    }

    /**
     * Linear search by id that returns the first constant whose productId equals the argument.
     * Because ids are distinct, at most one constant can match.
     */
    public static Product getProductById(int id) {
        // values() returns a fresh copy of the constant array on each call, so every lookup
        // allocates. Example: getProductById(0x0E) checks ten constants before matching
        // NANK_CLIP_X on the eleventh.
        for (var product : values()) {
            if (product.getProductId() == id) {
                return product;
            }
        }
        // Reached for any id not declared above, such as PID_ALL or 0x0D, so callers must check
        // for null before using the result.
        return null;
    }

    /**
     * Exact, case-sensitive match against getProductName. When two constants share a name, the one
     * declared first wins; for example, the name shared by DEEP_SLEEP and DEEP_SLEEP_NEW always
     * yields DEEP_SLEEP.
     */
    public static Product getProductByName(String name) {
        for (var product : values()) {
            // Calling equals on the product's name rather than on the argument means a null name
            // returns null instead of throwing, since String.equals(null) is false.
            if (product.getProductName().equals(name)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Runs the same scan as getProductById but returns only whether a match exists, without
     * checking isSupported. Example: 0x8B00 gives true, while 0x0D and PID_ALL give false.
     */
    public static boolean isSupportDevice(int pid) {
        for (var product : Product.values()) {
            if (product.getProductId() == pid) {
                return true;
            }
        }
        return false;
    }
}
