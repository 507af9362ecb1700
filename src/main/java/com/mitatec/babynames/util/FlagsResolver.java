package com.mitatec.babynames.util;

import android.content.Context;
import android.database.Cursor;

import com.mitatec.babynames.db.DatabaseHelper;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Component which knows how to resolve a repeated-names' flag. The flag is looked
 * up in the RepeatedNames table by the origin's _id.
 *
 */
public class FlagsResolver {

	/**
	 * Use a weak hash map to provide a flag cache. A weak hash map allows
	 * some keys to be lost to the garbage collector.
	 */
	public static final Map<Long, Integer> flagsCache = new WeakHashMap<Long, Integer>();

	/**
	 * Resolve the flag image resource adding cache for optimization.
	 * 
	 * @param context application's context
	 * @param dbHelper open database helper
	 * @param originId id of the origin
	 * @return the flag drawable resource id, or 0 if none was found
	 */
	public static int getFlag(Context context, DatabaseHelper dbHelper, Long originId) {
		// Stays 0 when no row matches. Such misses are not cached, so the query runs again on
		// every call.
		int flagResId = 0;
		final Integer cached = flagsCache.get(originId);
		if (cached == null) {

			Cursor cursor = dbHelper.rawQuery(
					"SELECT * FROM RepeatedNames WHERE _id = " + originId);
			if (cursor.moveToFirst()) {
				// Column 1 holds the flag number, mapped to drawable "flag_<n>", for example 12 to
				// flag_12. If that drawable does not exist, getIdentifier gives 0, and the 0 is
				// cached.
				int flagNumber = cursor.getInt(1);
				flagResId = context.getResources()
						.getIdentifier("flag_" + flagNumber, "drawable", context.getPackageName());

				flagsCache.put(originId, flagResId);
			}
			cursor.close();

		} else {
			flagResId = cached;
		}

		return flagResId;
	}

}
