// Stand-in for the RapidFloatingActionButton library (not served by any registry here): just the
// members this app calls. One labelled item of RapidFloatingActionContentLabelList.
package com.wangjie.rapidfloatingactionbutton.contentimpl.labellist;

public class RFACLabelItem<T> {

    String label;
    int resId;
    int iconNormalColor;
    int iconPressedColor;
    int labelColor;
    T wrapper;

    public RFACLabelItem<T> setLabel(String label) {
        this.label = label;
        return this;
    }

    public RFACLabelItem<T> setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public RFACLabelItem<T> setIconNormalColor(int iconNormalColor) {
        this.iconNormalColor = iconNormalColor;
        return this;
    }

    public RFACLabelItem<T> setIconPressedColor(int iconPressedColor) {
        this.iconPressedColor = iconPressedColor;
        return this;
    }

    public RFACLabelItem<T> setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        return this;
    }

    public RFACLabelItem<T> setWrapper(T wrapper) {
        this.wrapper = wrapper;
        return this;
    }
}
