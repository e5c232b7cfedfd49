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
}
