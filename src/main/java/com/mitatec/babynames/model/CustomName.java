/*
 * Holds one row of the CustomNames table as a plain bean; unlike Name it carries no rank and no
 * origin.
 */
package com.mitatec.babynames.model;

/**
 * Bean for a row of the CustomNames table.
 */
public class CustomName {

    /**
     * Stays 0 until setId is called; nothing in this bean assigns or checks an id, or any other
     * field.
     */
    private long id;
    private String name;
    private String gender;
    private String meaning;
    private boolean favorite;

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
