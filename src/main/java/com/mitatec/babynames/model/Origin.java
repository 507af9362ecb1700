package com.mitatec.babynames.model;

/**
 * Bean for a row of the Origins table.
 */
public class Origin {

    private long id;
    private String origin;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
