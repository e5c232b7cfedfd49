package com.zaldavex.photoeditorpro.db;

/** An installed background category; its id is that of its installed record. */
public class BackgroundCategoryBean {
    private Long id;

    public BackgroundCategoryBean(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
