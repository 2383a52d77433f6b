/*
 * Serializable holder for two lists of ActivityModelBean, organize and wait, each set and read as
 * a whole list.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyLoveFragmentBean implements Serializable {
    /**
     * The getter returns this list object itself, so changes made by a caller show up in the bean;
     * it is null until set.
     */
    private ArrayList<ActivityModelBean> organize;

    private ArrayList<ActivityModelBean> wait;

    public ArrayList<ActivityModelBean> getOrganize() {
        return organize;
    }

    public void setOrganize(ArrayList<ActivityModelBean> organize) {
        this.organize = organize;
    }

    public ArrayList<ActivityModelBean> getWait() {
        return wait;
    }

    public void setWait(ArrayList<ActivityModelBean> wait) {
        this.wait = wait;
    }
}
