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
