/*
 * Serializable record for one picture-in-picture resource, with int constants for its status, lock
 * state and source type, plus plain accessors for each field. Unlike MagazineBean, the lock flag
 * and color are ints. No field is validated, so any int can be stored in type, status or unLock,
 * including values outside the constants.
 */
package com.zaldavex.photoeditorpro.db;

import java.io.Serializable;

public class PipBean implements Serializable {


    /**
     * Values for status. The no-argument constructor leaves status at 0, which matches neither
     * constant.
     */
    public static final int STATUS_USE = 1;
    public static final int STATUS_UNUSE = 2;



    /**
     * Values for unLock. An object from the no-argument constructor has unLock 0, so it reads as
     * LOCK by default.
     */
    public static final int UNLOCK = 1;
    public static final int LOCK = 0;

    /**
     * Values for type. A default of 0 matches none of the three.
     */
    public static final int TYPE_BUILDIN = 1;
    public static final int TYPE_MORE = 2;
    public static final int TYPE_DOWNLOAD = 3;



    /**
     * Fixed serial ID; changing it breaks deserialization of instances stored before the change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed so it can be null; only the long constructor and setId assign it.
     */
    private Long id;

    private String name;//名称

    private int type; // 此类素材的类型

    private int unLock;

    private int color; //背景颜色


    private int status;//是否被使用

    private int localIndex;//在列表中所处的位置

    private String imageUrl;//图片地址


    private String packageName;

    private String idInStore;//素材的id
    private String downloadUrl;//下载地址

    private String size;//大小
    private String category;//类别
    private String typeInStore;//类型

    /**
     * Stored and returned as a plain string; nothing in this class parses it as a URI.
     */
    private String apkUri;





    /**
     * Long form that includes id. It differs from the next constructor only by the leading id, so
     * a missing argument shifts every later value into the wrong field.
     */
    public PipBean(Long id, String name, int type, int unLock, int color,
                   int status, int localIndex, String imageUrl, String packageName,
                   String idInStore, String downloadUrl, String size, String category,
                   String typeInStore, String apkUri) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.unLock = unLock;
        this.color = color;
        this.status = status;
        this.localIndex = localIndex;
        this.imageUrl = imageUrl;
        this.packageName = packageName;
        this.idInStore = idInStore;
        this.downloadUrl = downloadUrl;
        this.size = size;
        this.category = category;
        this.typeInStore = typeInStore;
        this.apkUri = apkUri;
    }

    /**
     * Same as the long form without id, which therefore stays null until setId is called.
     */
    public PipBean(String name, int type, int unLock,
                   int color, int status, int localIndex, String imageUrl,
                   String packageName, String idInStore, String downloadUrl,
                   String size, String category, String typeInStore, String apkUri) {
        this.name = name;
        this.type = type;
        this.unLock = unLock;
        this.color = color;
        this.status = status;
        this.localIndex = localIndex;
        this.imageUrl = imageUrl;
        this.packageName = packageName;
        this.idInStore = idInStore;
        this.downloadUrl = downloadUrl;
        this.size = size;
        this.category = category;
        this.typeInStore = typeInStore;
        this.apkUri = apkUri;
    }

    /**
     * Leaves all fields at Java defaults: ints 0, references null.
     */
    public PipBean() {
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

    public String getIdInStore() {
        return this.idInStore;
    }

    public void setIdInStore(String idInStore) {
        this.idInStore = idInStore;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTypeInStore() {
        return this.typeInStore;
    }

    public void setTypeInStore(String typeInStore) {
        this.typeInStore = typeInStore;
    }

    public String getApkUri() {
        return this.apkUri;
    }

    public void setApkUri(String apkUri) {
        this.apkUri = apkUri;
    }


}
