package com.zaldavex.photoeditorpro.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** One picture or video of the device's media: its MediaStore uri, file and what the editors read of it. */
public class BitmapBean implements Parcelable {
    public Uri uri;
    public String path;
    /** Its MediaTypeUtil type. */
    public int mediaType;
    /** Its rotation in degrees. */
    public int degree;
    public int width;
    public int height;
    /** A video's length in milliseconds. */
    public long duration;
    /** When it was taken, in milliseconds. */
    public long timestamp;
    /** Its album: the MediaStore bucket id and name. */
    public String bucketId;
    public String bucketName;
    /** False once it turned out not to load. */
    public boolean available = true;
    /** The editor mode the preview's "edit" opens it in (0: the plain editor). */
    public int editType;
    /** Whether it can be printed from the share page (nothing marks one so). */
    public boolean printable;

    public BitmapBean() {
    }

    protected BitmapBean(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        mediaType = in.readInt();
        degree = in.readInt();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
        timestamp = in.readLong();
        bucketId = in.readString();
        bucketName = in.readString();
        available = in.readByte() != 0;
        editType = in.readInt();
        printable = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeInt(mediaType);
        dest.writeInt(degree);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
        dest.writeLong(timestamp);
        dest.writeString(bucketId);
        dest.writeString(bucketName);
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeInt(editType);
        dest.writeByte((byte) (printable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BitmapBean> CREATOR = new Creator<BitmapBean>() {
        @Override
        public BitmapBean createFromParcel(Parcel in) {
            return new BitmapBean(in);
        }

        @Override
        public BitmapBean[] newArray(int size) {
            return new BitmapBean[size];
        }
    };
}
