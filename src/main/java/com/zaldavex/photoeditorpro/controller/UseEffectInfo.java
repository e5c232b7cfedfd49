package com.zaldavex.photoeditorpro.controller;

import com.zaldavex.photoeditorpro.db.FilterCategoryBean;

import java.io.Serializable;

/**
 * What an edit used (filters, stickers, ...), handed on with the saved picture in its rate-effect
 * bundle; each editor records into it what it applies.
 */
public class UseEffectInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private FilterCategoryBean filterCategory;

    /** The category of the filter the edit applied. */
    public void setFilterCategory(FilterCategoryBean filterCategory) {
        this.filterCategory = filterCategory;
    }
}
