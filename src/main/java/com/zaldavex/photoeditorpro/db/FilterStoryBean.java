/*
 * Holds one story text tagged with a filter id, a category id and a country, plus a nullable Long
 * id. Its five fields match the five columns of FilterStoryBeanDao, which builds instances through
 * the five-argument constructor and fills existing ones through the setters.
 */
package com.zaldavex.photoeditorpro.db;

import java.io.Serializable;

public class FilterStoryBean implements Serializable {
    /**
     * An explicit serial version, so serialized instances stay readable only while this value
     * stays unchanged.
     */
    private static final long serialVersionUID = -8794804476149112820L;
    private Long id;
    private String filterId;
    private String categoryId;
    private String country;
    private String story;

    public FilterStoryBean(Long id, String filterId, String categoryId, String country, String story) {
        this.id = id;
        this.filterId = filterId;
        this.categoryId = categoryId;
        this.country = country;
        this.story = story;
    }

    public FilterStoryBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilterId() {
        return this.filterId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getStory() {
        return this.story;
    }

    public void setStory(String story) {
        this.story = story;
    }
}
