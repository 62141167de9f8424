/*
 * Selectable category entry that holds a resource id for its name and a selection flag.
 */
package com.selviro.nankasound.data;

public class WhiteNoiseDiyCateListItem {

    /**
     * 是否选中
     */
    private boolean isSelected;

    /**
     * 分类名称资源 ID
     */
    private int cateNameResId;

    public WhiteNoiseDiyCateListItem(boolean isSelected, int cateNameResId) {
        this.isSelected = isSelected;
        this.cateNameResId = cateNameResId;
    }

    /**
     * Starts unselected; same as passing false to the two-argument constructor.
     */
    public WhiteNoiseDiyCateListItem(int cateNameResId) {
        this.isSelected = false;
        this.cateNameResId = cateNameResId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only this entry's flag; nothing here clears the flag on other entries, so keeping
     * one selection is up to the code that holds the list.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getCateNameResId() {
        return cateNameResId;
    }

    public void setCateNameResId(int cateNameResId) {
        this.cateNameResId = cateNameResId;
    }

    @Override
    public String toString() {
        return "WhiteNoiseDiyCateListItem{" +
                "isSelected=" + isSelected +
                ", cateNameResId=" + cateNameResId +
                '}';
    }
}
