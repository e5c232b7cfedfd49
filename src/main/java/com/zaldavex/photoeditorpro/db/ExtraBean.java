package com.zaldavex.photoeditorpro.db;

/** The installed record of a store pack (table EXTRA_BEAN, see ExtraBeanDao). */
public class ExtraBean {
    private Long id;
    private String name;
    private String pkgName;
    private int type;
    private Integer localIndex;
    private boolean isBuy;
    private int version;
    private int resType;
    private String zipPath;
    private Boolean isDownloadOnGP;

    public ExtraBean(Long id, String name, String pkgName, int type, Integer localIndex, boolean isBuy,
                     int version, int resType, String zipPath, Boolean isDownloadOnGP) {
        this.id = id;
        this.name = name;
        this.pkgName = pkgName;
        this.type = type;
        this.localIndex = localIndex;
        this.isBuy = isBuy;
        this.version = version;
        this.resType = resType;
        this.zipPath = zipPath;
        this.isDownloadOnGP = isDownloadOnGP;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getLocalIndex() {
        return localIndex;
    }

    public void setLocalIndex(Integer localIndex) {
        this.localIndex = localIndex;
    }

    public boolean getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public Boolean getIsDownloadOnGP() {
        return isDownloadOnGP;
    }

    public void setIsDownloadOnGP(Boolean isDownloadOnGP) {
        this.isDownloadOnGP = isDownloadOnGP;
    }
}
