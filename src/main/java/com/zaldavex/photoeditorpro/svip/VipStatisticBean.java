/*
 * Holds six optional strings describing a VIP statistics event and passes them between Android
 * components as a Parcelable. Entrance and button are set only through the constructors, the other
 * four only through setters, and each field stays null until set.
 */
package com.zaldavex.photoeditorpro.svip;

import android.os.Parcel;
import android.os.Parcelable;

public class VipStatisticBean implements Parcelable {

    private String page;

    private String action;

    private String entrance;

    private String button;

    /** The paid item the purchase was offered for, and its resource type's name. */
    private String name;

    private String type;

    /**
     * Page, action, name and type stay null until their setters are called.
     */
    public VipStatisticBean(String entrance, String button) {
        this.entrance = entrance;
        this.button = button;
    }

    /**
     * Entrance also stays null, so getEntrance returns null for beans built this way.
     */
    public VipStatisticBean(String button) {
        this.button = button;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; the two must change
     * together, or values land in the wrong fields.
     */
    protected VipStatisticBean(Parcel in) {
        page = in.readString();
        action = in.readString();
        entrance = in.readString();
        button = in.readString();
        name = in.readString();
        type = in.readString();
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getEntrance() {
        return entrance;
    }

    public String getButton() {
        return button;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Zero, because the bean holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(page);
        dest.writeString(action);
        dest.writeString(entrance);
        dest.writeString(button);
        dest.writeString(name);
        dest.writeString(type);
    }

    /**
     * Android looks up this static CREATOR field to rebuild single beans and arrays from a parcel.
     */
    public static final Creator<VipStatisticBean> CREATOR = new Creator<VipStatisticBean>() {
        @Override
        public VipStatisticBean createFromParcel(Parcel in) {
            return new VipStatisticBean(in);
        }

        @Override
        public VipStatisticBean[] newArray(int size) {
            return new VipStatisticBean[size];
        }
    };


}
