package com.zaldavex.photoeditorpro.db;

import java.io.Serializable;

/**
 * An installed background category (table BACKGROUND_CATEGORY_BEAN, see BackgroundCategoryBeanDao):
 * its id is the store category's id; localIndex is its place in the user's order.
 */
public class BackgroundCategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String pkgName;
    private String iconUrl;
    private int localIndex;
    /** The background bar's own items: 2 the store's entry (storeJumpBean, its icon resId). */
    private transient int type;
    private transient boolean storeJumpBean;
    private transient int resId;
    private transient BackgroundBean selectedBackground;
    private transient Long selectedId;

    public BackgroundCategoryBean() {
    }

    public BackgroundCategoryBean(Long id, String name, String pkgName, String iconUrl, int localIndex) {
        this.id = id;
        this.name = name;
        this.pkgName = pkgName;
        this.iconUrl = iconUrl;
        this.localIndex = localIndex;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getLocalIndex() {
        return localIndex;
    }

    public void setLocalIndex(int localIndex) {
        this.localIndex = localIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isStoreJumpBean() {
        return storeJumpBean;
    }

    public void setStoreJumpBean(boolean storeJumpBean) {
        this.storeJumpBean = storeJumpBean;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public BackgroundBean getSelectedBackground() {
        return selectedBackground;
    }

    public void setSelectedBackground(BackgroundBean selectedBackground) {
        this.selectedBackground = selectedBackground;
    }

    public void setSelectedId(Long selectedId) {
        this.selectedId = selectedId;
    }

    /** Keeps the chosen background of this category for the bar's later lists (while the app runs). */
    public void update() {
        defaultpackage.BackgroundDataManager.getInstance().keepSelection(id, selectedBackground);
    }
}
