package com.mitatec.babynames.model;

/**
 * Bean for a row of the Lists table: a category of names.
 */
public class Category {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
