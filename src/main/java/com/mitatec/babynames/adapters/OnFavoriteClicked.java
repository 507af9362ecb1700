package com.mitatec.babynames.adapters;

/**
 * Callback for the favorite checkbox in BabyListAdapter. isFavorite is the checkbox state after
 * the click.
 */
public interface OnFavoriteClicked {

    /**
     * Called when the "add to fav" box is clicked.
     * @param id The ID of the baby name added to favorites.
     * @param name The name of the baby added to favorites.
     * @param isFavorite If the item was favorite or unfavorite
     * @return True if a Toast with the favorited or unfavorited text and the name should be shown.
     */
    boolean onClick(long id, String name, boolean isFavorite);

}
