/*
 * Serializable holder for one selectable entry: an int picture value, a display name and a
 * selected flag, each changed only through its own setter.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

public class LoveSelectorBean implements Serializable{
    /**
     * Plain int that reads 0 until set.
     */
    private int mSelectorPic;

    private String mSelectorName;

    /**
     * Defaults to false; it is read with isSelected() and written with setSelected().
     */
    private boolean isSelected;

    public int getSelectorPic() {
        return mSelectorPic;
    }

    public void setSelectorPic(int selectorPic) {
        this.mSelectorPic = selectorPic;
    }

    public String getSelectorName() {
        return mSelectorName;
    }

    public void setSelectorName(String selectorName) {
        this.mSelectorName = selectorName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
