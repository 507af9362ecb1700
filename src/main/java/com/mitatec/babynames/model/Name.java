/*
 * Holds one row of the Names table. NameDao fills it from a cursor by column position and writes
 * it back through ContentValues, with the origin looked up as a separate Origin bean.
 */
package com.mitatec.babynames.model;

/**
 * Bean for a row of the Names table, with its origin (null when the row has none).
 */
public class Name {

    private long id;
    private String name;
    private String gender;
    private String meaning;
    /**
     * Read from cursor column 4; Condition's own example filters on rank > 0.
     */
    private int rank;
    /**
     * Kept in the is_favorite column; NameDao reads any nonzero value as true.
     */
    private boolean favorite;
    /**
     * Null when the row's origin_id is null, and NameDao then writes a null origin_id back.
     */
    private Origin origin;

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

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public Origin getOrigin() {
        return origin;
    }

    public void setOrigin(Origin origin) {
        this.origin = origin;
    }
}
