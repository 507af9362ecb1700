/*
 * Builds an HTML-formatted message for an empty names list. It starts with a bold hint that tells
 * the user to clear the search box or to change the settings. An italic summary of the active
 * origin, category, gender, favorites and name-prefix filters follows. Filter values come from the
 * passed state and from PrefsManager, and origin and category names are read through a
 * DatabaseHelper that is opened and closed inside the call.
 */
package com.mitatec.babynames.util;

import android.content.Context;

import com.mitatec.babynames.R;
import com.mitatec.babynames.db.CategoryDao;
import com.mitatec.babynames.db.Condition;
import com.mitatec.babynames.db.DatabaseHelper;
import com.mitatec.babynames.db.OriginDao;
import com.mitatec.babynames.model.Category;
import com.mitatec.babynames.model.Origin;
import com.mitatec.babynames.prefs.PrefsManager;
import com.mitatec.babynames.ui.NamesList;

import java.util.List;

/**
 * Builds a message that describes current filter state when the recordset is empty. 
 *
 */
public class CursorEmptyMessageBuilder {

	/**
	 * Writes the stored favorites preference into state.favoritesOnly as a side effect, so the
	 * caller's state reflects it after the call. The result contains b, i and br tags and needs
	 * HTML rendering to display as intended.
	 */
	public static String getCursorEmptyMessage(Context context, NamesList.State state) {
		StringBuilder sb = new StringBuilder();
		sb.append("<b>");
		sb.append(context.getString(R.string.empty_list_message));
		
		String currentNameFilterMsg = "";
		String currentGenderMsg = "";
		String favoritesOnlyMsg = "";
		
		// A null or empty prefix counts as no search, so the hint points to the settings instead
		// of the search box.
		if (state.currentNameFilter != null && state.currentNameFilter.length() > 0) {
			sb.append(" ").append(context.getString(R.string.clear_search_box));
			currentNameFilterMsg = context.getString(R.string.names_that_start_with, state.currentNameFilter);
		} else {
			sb.append(" ").append(context.getString(R.string.configure_settings));
		}
		sb.append("</b>");

		final PrefsManager prefsManager = PrefsManager.getInstance(context);

		state.favoritesOnly = prefsManager.is("favorites");
		if (state.favoritesOnly) {
			favoritesOnlyMsg = context.getString(R.string.favorites_only);
		}
		
		if (state.currentGender == null) {
			currentGenderMsg = context.getString(R.string.boys_and_girls);
		} else {
			if (state.currentGender.equals("M")) {
				currentGenderMsg = context.getString(R.string.boys_only);
			} else {
				currentGenderMsg = context.getString(R.string.girls_only);
			}
		}
		
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		dbHelper.open();
		
		sb.append("<br/><i>");
		sb.append(context.getString(R.string.current_settings)).append(" ");
		
		// A value of -1 means no origin is chosen, and the summary names the top names list
		// instead.
		long originFilterValue = prefsManager.getLong("origin filter", -1);
		
		if (originFilterValue == -1) {
			sb.append(context.getString(R.string.top_names));
		} else {
			OriginDao originDao = new OriginDao(dbHelper);
			Condition condition =
				new Condition().that("_id").equalsTo(Long.valueOf(originFilterValue));
			Origin origin = originDao.findFirstWhere(condition);
			
			sb.append(origin.getOrigin());
		}
		
		String categoryFilterValue = prefsManager.get("category filter");
		
		Condition categoryCondition =
			new Condition().orderBy("list_name").asc();
		CategoryDao categoryDao = new CategoryDao(dbHelper);
		List<Category> categoryList = categoryDao.findAllWhere(categoryCondition);
		
		// If the number of selected ids is at least the number of categories, all are treated as
		// selected; for example "1,2,3,4" with four categories skips the category list.
		if (categoryFilterValue == null || categoryFilterValue.split(",").length >= categoryList.size()) {
			// No category filter or all categories selected: skip the category part
			sb.append(", ");
		} else {
			String separator = "";
			sb.append(context.getString(R.string.under_categories)).append(" ");
			String[] categoryIds = categoryFilterValue.split(",");
			// Separators depend on the index: for "3,5,7" the second name gets ", " and the third
			// gets the localized " and ". With two ids, the second already gets the "and"
			// separator.
			for (int i = 0; i < categoryIds.length; i++) {
				if (i > 0) {
					separator = ", ";
				}
				
				if (i > 0 && i == categoryIds.length - 1) {
					separator = " " + context.getString(R.string.and) + " ";
				}
				
				for (Category category : categoryList) {
					// Each id must parse as a long, or a NumberFormatException is thrown; an id
					// that matches no category adds nothing.
					if (category.getId() == Long.parseLong(categoryIds[i])) {
						sb.append(separator).append(category.getName());
						break;
					}
				}
			}
			sb.append(context.getString(R.string.gender_filter_msg)).append(" ");
		}
		
		dbHelper.close();
		
		// The gender text always appears, while the favorites and prefix texts stay empty strings
		// when those filters are off.
		sb.append(currentGenderMsg)
			.append(favoritesOnlyMsg)
			.append(currentNameFilterMsg);
		sb.append("</i>");
		return sb.toString();
	}
	
}
