package com.zaldavex.photoeditorpro.db;

import java.io.Serializable;

/**
 * A background the background bar offers: type 3 a plain colour, type 4 a picture of an installed
 * background pack (its file). Its id is unique among all the bar's backgrounds.
 */
public class BackgroundBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Long id;
    private final Long categoryId;
    private final String name;
    private final Integer type;
    private final int color;
    private final String localPath;
    private final int version;

    public BackgroundBean(Long id, Long categoryId, String name, int type, int color, String localPath, int version) {
        this.id = id;
        this.categoryId = categoryId;
        this.name = name;
        this.type = type;
        this.color = color;
        this.localPath = localPath;
        this.version = version;
    }

    public Long getId() {
        return id;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getVersion() {
        return version;
    }
}
