/*
 * Pairs an equalizer preset with a display name and a selection flag, as one entry in a selectable
 * list.
 */
package com.selviro.nankasound.data;

import com.selviro.nankasound.constant.EqPreset;

public class EqItem {

    private EqPreset eqPreset;
    private boolean isSelected;
    private String eqName;

    /**
     * Arguments come in the order preset, name, selected, which is not the order the fields are
     * declared in.
     */
    public EqItem(EqPreset eqPreset, String eqName, boolean isSelected) {
        this.eqPreset = eqPreset;
        this.isSelected = isSelected;
        this.eqName = eqName;
    }

    public EqPreset getEqPreset() {
        return eqPreset;
    }

    public void setEqPreset(EqPreset eqPreset) {
        this.eqPreset = eqPreset;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getEqName() {
        return eqName;
    }

    public void setEqName(String eqName) {
        this.eqName = eqName;
    }

    /**
     * Returns only the display name, so it returns null when no name has been set.
     */
    @Override
    public String toString() {
        return getEqName();
    }
}
