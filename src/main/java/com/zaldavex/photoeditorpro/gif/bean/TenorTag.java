package com.zaldavex.photoeditorpro.gif.bean;

/** A tag of the GIF search: the name it shows and the term it searches. */
public class TenorTag {
    private final String name;
    private final String searchterm;

    public TenorTag(String name, String searchterm) {
        this.name = name;
        this.searchterm = searchterm;
    }

    public String getName() {
        return name;
    }

    public String getSearchterm() {
        return searchterm;
    }
}
