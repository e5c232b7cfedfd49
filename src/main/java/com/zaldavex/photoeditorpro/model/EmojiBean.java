package com.zaldavex.photoeditorpro.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One sticker of a sticker pack: the pack's package name and the sticker's picture file (a PNG or an animated GIF). */
public class EmojiBean implements Parcelable {
    private final String packageName;
    private final String path;

    public EmojiBean(String packageName, String path) {
        this.packageName = packageName;
        this.path = path;
    }

    protected EmojiBean(Parcel in) {
        packageName = in.readString();
        path = in.readString();
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    /** Whether it is a built-in sticker made in code (a StickerFactory) rather than a pack's file: the panel lists pack files only. */
    public boolean isFactory() {
        return false;
    }

    /** A built-in sticker's kind (0..5); a pack's sticker has none (-1). */
    public int getType() {
        return -1;
    }

    /** A built-in sticker's StickerFactory; a pack's sticker has none. */
    public Object getData() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(path);
    }

    public static final Creator<EmojiBean> CREATOR = new Creator<EmojiBean>() {
        @Override
        public EmojiBean createFromParcel(Parcel in) {
            return new EmojiBean(in);
        }

        @Override
        public EmojiBean[] newArray(int size) {
            return new EmojiBean[size];
        }
    };
}
