/*
 * Holds one downloadable or built-in resource entry as a serializable set of plain fields that
 * callers read and write through getters and setters. The no-argument and short constructors leave
 * most fields at their defaults, while the long constructor fills every field. versionCode is the
 * only field that does not start at zero, false or null: it starts at 1.
 */
package com.zaldavex.photoeditorpro.db;

import java.io.Serializable;

public class MagazineBean implements Serializable {

    /**
     * Fixed serial ID: changing it makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 1, not 0, so objects from the no-argument or short constructor report version 1
     * until setVersionCode or the long constructor sets it.
     */
    private int versionCode = 1;
    /**
     * Boxed so it can be null; it stays null after the short and no-argument constructors until
     * setId is called.
     */
    private Long id;

    private String name;
    private int type;
    private boolean unLock;
    private String color;
    private int status;
    private int localIndex;
    private String imageUrl;
    private String packageName;
    private String downloadUrl;
    private String size;
    private String apkUrl;
    private String moduleId;
    private String story;
    private String icon;
    private String preview;
    private String lastupdate;
    private String author;
    private String authorUrl;
    private int srcImageNum;
    private boolean supportVideo;

    /**
     * Leaves every field at its Java default except versionCode, which keeps its initializer value
     * of 1.
     */
    public MagazineBean() {
    }

    /**
     * Parameters do not follow field order: versionCode comes after lastupdate, and five int
     * parameters (type, status, localIndex, versionCode, srcImageNum) sit among them, so swapping
     * two of them still compiles but stores the values in the wrong fields.
     */
    public MagazineBean(Long id, String name, int type, boolean unLock,
                        String color, int status, int localIndex, String imageUrl, String packageName,
                        String downloadUrl, String size, String apkUrl, String moduleId, String story,
                        String icon, String preview, String lastupdate, int versionCode, String author,
                        String authorUrl, int srcImageNum, boolean supportVideo) {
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
        this.apkUrl = apkUrl;
        this.moduleId = moduleId;
        this.story = story;
        this.icon = icon;
        this.preview = preview;
        this.lastupdate = lastupdate;
        // Overwrites the initializer, so passing 0 here really stores 0 rather than keeping the
        // default of 1.
        this.versionCode = versionCode;
        this.author = author;
        this.authorUrl = authorUrl;
        this.srcImageNum = srcImageNum;
        this.supportVideo = supportVideo;
    }

    /**
     * Sets only ten fields. id, color, imageUrl, downloadUrl, size, moduleId, story, preview,
     * lastupdate, author and authorUrl stay null, and versionCode stays 1.
     */
    public MagazineBean(String name, int type, boolean unLock,
                        int status, int localIndex, String packageName,
                        String apkUrl, String icon, int srcImageNum,
                        boolean supportVideo) {
        this.name = name;
        this.type = type;
        this.unLock = unLock;
        this.status = status;
        this.localIndex = localIndex;
        this.packageName = packageName;
        this.apkUrl = apkUrl;
        this.icon = icon;
        this.srcImageNum = srcImageNum;
        this.supportVideo = supportVideo;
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
     * Boolean property exposed with a get prefix rather than is, so code looking for isUnLock will
     * not find it.
     */
    public boolean getUnLock() {
        return this.unLock;
    }

    public void setUnLock(boolean unLock) {
        this.unLock = unLock;
    }

    public String getColor() {
        return this.color;
    }

    public void setColor(String color) {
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

    public void setDownloadUrl(String url) {
        this.downloadUrl = url;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getApkUrl() {
        return this.apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getModuleId() {
        return this.moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getStory() {
        return this.story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public String getIcon() {
        return this.icon;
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

    /**
     * Returns 1 for any object whose version was never set explicitly.
     */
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

    public int getSrcImageNum() {
        return srcImageNum;
    }

    public void setSrcImageNum(int srcImageNum) {
        this.srcImageNum = srcImageNum;
    }

    public boolean getSupportVideo() {
        return supportVideo;
    }

    public void setSupportVideo(boolean supportVideo) {
        this.supportVideo = supportVideo;
    }


}
