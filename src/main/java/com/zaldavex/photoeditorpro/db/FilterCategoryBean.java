/*
 * Describes one filter category as a serializable bean: display data such as name, icon and
 * banner, ordering and availability values, and an optional package link. It also carries the
 * currently selected FilterBean, which is serialized with the category because FilterBean is
 * serializable too. The longer constructor adds firstFilterId, pkgName and isDownloadOnGP, which
 * the shorter one leaves null. isDownloadOnGP has two accessor pairs: one treats null as false,
 * and the other passes the nullable value through.
 */
package com.zaldavex.photoeditorpro.db;

import java.io.Serializable;

/**
 * 特效模块实体类
 *
 */
public class FilterCategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**内置分类Id最大值*/
    public static final int BUILDIN_CATEGORY_ID_MAX = 4000;

    private Long id;

    /** 模块分类名称 */
    private String name;
    /** 图标资源Id */
    private int iconResId;
    /** 网络icon地址 */
    private String iconUrl;
    /** 是否可用 */
    private boolean usable;
    /** 本地索引 */
    private int localIndex;
    /** 分类Id */
    private String categoryId;
    /** 模块故事 */
    private String story;
    /** 作者 */
    private String author;
    /** 作者url */
    private String authorUrl;
    /** 横幅图 */
    private String banner;
    /** 最后更新时间 */
    private String lastUpdate;
    /** 模块风格 */
    private String style;
    /** 附加信息 */
    private String additional;
    /** 类型 */
    private int type;
    /** 分类下第一个特效Id */
    private String firstFilterId;
    /** 包名 */
    private String pkgName;
    /** 是否从Google Play 下载 */
    private Boolean isDownloadOnGP;

    /*当前选中的特效*/
    private FilterBean selFilterBean;

    /**
     * Leaves every field at its default: null for objects, 0 for ints and false for usable, so
     * isDownloadOnGP() reports false.
     */
    public FilterCategoryBean() {
    }

    /**
     * Leaves firstFilterId, pkgName, isDownloadOnGP and selFilterBean unset; the argument order
     * differs from the field order, with categoryId second and usable and localIndex last.
     */
    public FilterCategoryBean(Long id, String categoryId, String name, int type, String story, String author, String authorUrl,
                              String banner, int iconResId, String iconUrl, String lastUpdate, String style, String additional, boolean usable, int localIndex) {
        this.id = id;
        this.categoryId = categoryId;
        this.name = name;
        this.type = type;
        this.story = story;
        this.author = author;
        this.authorUrl = authorUrl;
        this.banner = banner;
        this.iconResId = iconResId;
        this.iconUrl = iconUrl;
        this.lastUpdate = lastUpdate;
        this.style = style;
        this.additional = additional;
        this.usable = usable;
        this.localIndex = localIndex;
    }

    /**
     * Same as the shorter constructor plus the three trailing fields; isDownloadOnGP may be passed
     * as null.
     */
    public FilterCategoryBean(Long id, String categoryId, String name, int type, String story, String author, String authorUrl,
                              String banner, int iconResId, String iconUrl, String lastUpdate, String style, String additional,
                              boolean usable, int localIndex, String firstFilterId, String pkgName, Boolean isDownloadOnGP) {
        this.id = id;
        this.categoryId = categoryId;
        this.name = name;
        this.type = type;
        this.story = story;
        this.author = author;
        this.authorUrl = authorUrl;
        this.banner = banner;
        this.iconResId = iconResId;
        this.iconUrl = iconUrl;
        this.lastUpdate = lastUpdate;
        this.style = style;
        this.additional = additional;
        this.usable = usable;
        this.localIndex = localIndex;
        this.firstFilterId = firstFilterId;
        this.pkgName = pkgName;
        this.isDownloadOnGP = isDownloadOnGP;
    }


    /**
     * Returns whichever FilterBean was last stored with setSelFilterBean, or null, since no
     * constructor sets it.
     */
    public FilterBean getSelFilterBean() {
        return selFilterBean;
    }

    public void setSelFilterBean(FilterBean selFilterBean) {
        this.selFilterBean = selFilterBean;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    /**
     * Stores the argument named icon into iconResId and leaves iconUrl untouched.
     */
    public void setIconResId(int icon) {
        this.iconResId = icon;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean getUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public int getLocalIndex() {
        return localIndex;
    }

    public void setLocalIndex(int localIndex) {
        this.localIndex = localIndex;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getAdditional() {
        return additional;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFirstFilterId() {
        return firstFilterId;
    }

    public void setFirstFilterId(String firstFilterId) {
        this.firstFilterId = firstFilterId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * Unboxes with a null check, so null and false both give false and callers get a plain boolean
     * even when no value was ever stored.
     */
    public boolean isDownloadOnGP(){
        return isDownloadOnGP == null ? false : isDownloadOnGP;
    }
    /**
     * Autoboxes the flag, so after this call the field is never null and getIsDownloadOnGP returns
     * TRUE or FALSE.
     */
    public void setDownloadOnGP(boolean flag){
        this.isDownloadOnGP = flag;
    }
    /**
     * Returns the wrapper as stored, which is null when neither a setter nor the long constructor
     * supplied a value; isDownloadOnGP() gives the null-safe answer.
     */
    public Boolean getIsDownloadOnGP() {
        return isDownloadOnGP;
    }

    public void setIsDownloadOnGP(Boolean isDownloadOnGP) {
        this.isDownloadOnGP = isDownloadOnGP;
    }
}
