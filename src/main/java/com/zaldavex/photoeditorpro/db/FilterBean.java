/*
 * Holds the data for one filter as plain fields with getters and setters, with no logic beyond
 * storing values. Every field is a String, an int or a Long, so an instance can be serialized
 * whole. There are three ways to build one: the empty constructor, a full constructor that takes
 * every field, and a shorter one that skips the id and the descriptive text fields.
 */
package com.zaldavex.photoeditorpro.db;

import java.io.Serializable;

public class FilterBean implements Serializable {

    /**
     * A fixed value, so serialized instances stay readable after the class is rebuilt, as long as
     * later field changes remain serialization-compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id is a Long and may be null, unlike the int fields, which default to 0.
     */
    private Long id;
    /* 名称 */
    private String name;
    /* 特效类型 */
    private int type;
    /* 是否解锁 */
    private int unLock;
    /* 颜色 */
    private int color;
    /* 状态 */
    private int status;
    /* 本地索引 */
    private int localIndex;
    /* 图片地址 */
    private String imageUrl;
    /* 包名 */
    private String packageName;
    /* 下载地址 */
    private String downloadUrl;
    /* 大小 */
    private String size;
    /* 分类Id */
    private String categoryId;
    /*资源URI */
    private String apkUri;
    /*模块Id */
    private String moduleId;
    /*特效故事*/
    private String story;
    private String icon;
    private String preview;
    private String lastupdate;
    /**
     * Starts at 1, so the empty and the short constructors both leave versionCode at 1; only the
     * full constructor or setVersionCode changes it.
     */
    private int  versionCode = 1;
    private String author;
    private String authorUrl;

    public FilterBean() {
    }

    /**
     * Sets every field from its arguments, including versionCode, which replaces the default of 1
     * with whatever value is passed.
     */
    public FilterBean(Long id, String name, int type, int unLock, int color, int status, int localIndex, String imageUrl, String packageName, String downloadUrl, String size, String categoryId, String apkUri, String moduleId, String story, String icon, String preview, String lastupdate, int versionCode, String author, String authorUrl) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.unLock = unLock;
        this.color = color;
        this.status = status;
        this.localIndex = localIndex;
        this.imageUrl = imageUrl;
        this.packageName = packageName;
        this.downloadUrl = downloadUrl;
        this.size = size;
        this.categoryId = categoryId;
        this.apkUri = apkUri;
        this.moduleId = moduleId;
        this.story = story;
        this.icon = icon;
        this.preview = preview;
        this.lastupdate = lastupdate;
        this.versionCode = versionCode;
        this.author = author;
        this.authorUrl = authorUrl;
    }

    /**
     * Takes categoryId first, whereas the full constructor takes id first and categoryId as its
     * twelfth argument. id, moduleId, story, icon, preview, lastupdate, author and authorUrl stay
     * null, and versionCode stays 1.
     */
    public FilterBean(String categoryId, String name, int type, int unLock, int color, int status, int localIndex, String imageUrl, String packageName, String downloadUrl, String size, String apkUri) {
        this.categoryId = categoryId;
        this.name = name;
        this.type = type;
        this.unLock = unLock;
        this.color = color;
        this.status = status;
        this.localIndex = localIndex;
        this.imageUrl = imageUrl;
        this.packageName = packageName;
        this.downloadUrl = downloadUrl;
        this.size = size;
        this.apkUri = apkUri;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * unLock is an int rather than a boolean, so its meaning depends on the values callers store.
     */
    public int getUnLock() {
        return this.unLock;
    }

    public void setUnLock(int unLock) {
        this.unLock = unLock;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLocalIndex() {
        return this.localIndex;
    }

    public void setLocalIndex(int localIndex) {
        this.localIndex = localIndex;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * size is kept as text, so any numeric use of it needs parsing by the caller.
     */
    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getApkUri() {
        return apkUri;
    }

    public void setApkUri(String apkUri) {
        this.apkUri = apkUri;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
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
    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
