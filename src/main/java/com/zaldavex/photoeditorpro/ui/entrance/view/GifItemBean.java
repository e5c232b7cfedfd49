/*
 * Holds a search keyword and the GIF results found for it as a parcelable list item of type 9; get
 * returns the results list. writeToParcel writes the results and then the keyword, and the Parcel
 * constructor reads them back in that same order, so both must change together.
 */
package com.zaldavex.photoeditorpro.ui.entrance.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldavex.photoeditorpro.gif.bean.TenorResult;

import defaultpackage.ListItem;

import java.util.List;

public class GifItemBean implements Parcelable, ListItem{
    private List<TenorResult> results;
    private String keyword;

    public Object get() {
        return getResults();
    }

    protected GifItemBean(Parcel in) {
        results = in.createTypedArrayList(TenorResult.CREATOR);
        keyword = in.readString();
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * The results stay null until setResults is called, and a null list is written to the Parcel
     * and read back as null.
     */
    public GifItemBean(String keyword) {
        this.keyword = keyword;
    }

    public List<TenorResult> getResults() {
        return results;
    }

    public void setResults(List<TenorResult> results) {
        this.results = results;
    }

    public int getType() {
        return 9;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(results);
        dest.writeString(keyword);
    }

    /**
     * Android uses this to rebuild beans from a Parcel and to allocate arrays of them.
     */
    public static final Creator<GifItemBean> CREATOR = new Creator<GifItemBean>() {
        @Override
        public GifItemBean createFromParcel(Parcel in) {
            return new GifItemBean(in);
        }

        @Override
        public GifItemBean[] newArray(int size) {
            return new GifItemBean[size];
        }
    };
}
