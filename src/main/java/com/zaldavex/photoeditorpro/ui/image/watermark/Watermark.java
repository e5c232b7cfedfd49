package com.zaldavex.photoeditorpro.ui.image.watermark;

import java.io.Serializable;

/** A watermark the editors can put on a saved picture or video (or, for id 0, none): its id and its sample picture. */
public class Watermark implements Serializable {
    private final int id;
    private final int demoResId;

    public Watermark(int id, int demoResId) {
        this.id = id;
        this.demoResId = demoResId;
    }

    public int getId() {
        return id;
    }

    public int getDemoResId() {
        return demoResId;
    }

    /** The name the analytics events give it. */
    public String getStatisticName() {
        return "watermark_" + id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Watermark && ((Watermark) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
