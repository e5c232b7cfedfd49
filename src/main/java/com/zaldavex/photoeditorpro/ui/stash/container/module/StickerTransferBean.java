/*
 * Carries one sticker's placement between Android components as a Parcelable. It holds the
 * sticker's id, bounds and rotation, plus one kind of extra payload picked by constructor: text,
 * an emoji, crop insets or padding. writeToParcel and the Parcel constructor must keep the same
 * field order, because a Parcel stores values by position. CREATOR routes unparceling through that
 * constructor.
 */
package com.zaldavex.photoeditorpro.ui.stash.container.module;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaldavex.photoeditorpro.model.EmojiBean;

public class StickerTransferBean implements Parcelable {
    public static final Creator<StickerTransferBean> CREATOR = new Creator<StickerTransferBean>() {

        @Override // android.os.Parcelable.Creator
        public StickerTransferBean createFromParcel(Parcel in) {
            return new StickerTransferBean(in);
        }

        @Override // android.os.Parcelable.Creator
        public StickerTransferBean[] newArray(int size) {
            return new StickerTransferBean[size];
        }
    };
    /**
     * Set by every constructor and written as a nested Parcelable, so a null value reads back as
     * null.
     */
    private RectF bounds;
    private EmojiBean emoji;
    private int padLeft;
    private int padRight;
    private int padTop;
    private int stickerId;
    private int cropBottom;
    private int cropTop;
    private int cropRight;
    private int cropLeft;

    public int getPadLeft() {
        return padLeft;
    }

    public int getPadTop() {
        return padTop;
    }

    public int getPadRight() {
        return padRight;
    }

    public int getCropLeft() {
        return cropLeft;
    }

    public int getCropTop() {
        return cropTop;
    }

    public int getCropRight() {
        return cropRight;
    }

    public int getCropBottom() {
        return cropBottom;
    }

    public int getStickerId() {
        return stickerId;
    }

    private float rotation;
    private String text;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Swapping two int reads, such as
     * cropLeft and cropTop, would silently load each value into the other.
     */
    protected StickerTransferBean(Parcel in) {
        emoji = in.readParcelable(EmojiBean.class.getClassLoader());
        bounds = in.readParcelable(RectF.class.getClassLoader());
        rotation = in.readFloat();
        stickerId = in.readInt();
        text = in.readString();
        cropLeft = in.readInt();
        cropTop = in.readInt();
        cropRight = in.readInt();
        cropBottom = in.readInt();
        padLeft = in.readInt();
        padTop = in.readInt();
        padRight = in.readInt();
    }

    /**
     * Text sticker: emoji stays null and every crop and pad value stays 0.
     */
    public StickerTransferBean(int stickerId, String text, RectF bounds, float rotation) {
        this.bounds = bounds;
        this.rotation = rotation;
        this.stickerId = stickerId;
        this.text = text;
    }

    /**
     * Emoji sticker: text stays null and every crop and pad value stays 0.
     */
    public StickerTransferBean(int stickerId, EmojiBean emoji, RectF bounds, float rotation) {
        this.stickerId = stickerId;
        this.emoji = emoji;
        this.bounds = bounds;
        this.rotation = rotation;
    }

    /**
     * Crop variant: text and emoji stay null and padding stays 0, though all fields are still
     * parcelled.
     */
    public StickerTransferBean(int stickerId, RectF bounds, float rotation, int cropLeft, int cropTop, int cropRight, int cropBottom) {
        this.cropLeft = cropLeft;
        this.cropTop = cropTop;
        this.cropRight = cropRight;
        this.cropBottom = cropBottom;
        this.bounds = bounds;
        this.rotation = rotation;
        this.stickerId = stickerId;
    }

    /**
     * Padding variant: takes only left, top and right padding, while crop values stay 0 and text
     * and emoji stay null.
     */
    public StickerTransferBean(int stickerId, RectF bounds, float rotation, int padLeft, int padTop, int padRight) {
        this.padLeft = padLeft;
        this.padTop = padTop;
        this.padRight = padRight;
        this.bounds = bounds;
        this.rotation = rotation;
        this.stickerId = stickerId;
    }

    public String getText() {
        return text;
    }

    public EmojiBean getEmoji() {
        return emoji;
    }

    public RectF getBounds() {
        return bounds;
    }

    public float getRotation() {
        return rotation;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Returning 0 declares no file descriptors among the parcelled contents.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(emoji, flags);
        dest.writeParcelable(bounds, flags);
        dest.writeFloat(rotation);
        dest.writeInt(stickerId);
        dest.writeString(text);
        dest.writeInt(cropLeft);
        dest.writeInt(cropTop);
        dest.writeInt(cropRight);
        dest.writeInt(cropBottom);
        dest.writeInt(padLeft);
        dest.writeInt(padTop);
        dest.writeInt(padRight);
    }
}
