package com.zaldavex.photoeditorpro.gif.bean;

import android.os.Parcel;
import android.os.Parcelable;

import defaultpackage.ResultItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One GIF of a Tenor search answer: its URL and its size (width, height) in pixels. */
public class TenorResult implements Parcelable, ResultItem {
    private String url;
    private int[] size;

    public TenorResult(String url, int width, int height) {
        this.url = url;
        this.size = new int[]{width, height};
    }

    protected TenorResult(Parcel in) {
        url = in.readString();
        size = in.createIntArray();
    }

    /** The GIFs of a search answer: {"results": [{"media": [{"gif": {"url": ..., "dims": [w, h]}}]}, ...]}. */
    public static List<TenorResult> parse(String json) throws JSONException {
        JSONArray array = new JSONObject(json).getJSONArray("results");
        List<TenorResult> results = new ArrayList<TenorResult>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject gif = array.getJSONObject(i).getJSONArray("media").getJSONObject(0).getJSONObject("gif");
            JSONArray dims = gif.getJSONArray("dims");
            results.add(new TenorResult(gif.getString("url"), dims.getInt(0), dims.getInt(1)));
        }
        return results;
    }

    /** A served GIF. */
    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int[] getSize() {
        return size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeIntArray(size);
    }

    public static final Creator<TenorResult> CREATOR = new Creator<TenorResult>() {
        @Override
        public TenorResult createFromParcel(Parcel in) {
            return new TenorResult(in);
        }

        @Override
        public TenorResult[] newArray(int size) {
            return new TenorResult[size];
        }
    };
}
