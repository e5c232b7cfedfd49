package com.zaldavex.photoeditorpro.model;

import android.net.Uri;

/** A picture as the gallery's grid shows it: the media bean, whether it is checked and how often it was picked. */
public class ThumbnailBean {
    private final BitmapBean bean;
    private boolean checked;
    private int selectCount;

    public ThumbnailBean(BitmapBean bean) {
        this.bean = bean;
    }

    public BitmapBean getBitmapBean() {
        return bean;
    }

    public Uri getUri() {
        return bean.uri;
    }

    public String getPath() {
        return bean.path;
    }

    /** Its MediaTypeUtil type. */
    public int getType() {
        return bean.mediaType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** How many times it is among the picked pictures. */
    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }
}
