/*
 * Shows baby-name rows from a cursor in a list, putting each row's name, meaning, gender and
 * origin text, favorite checkbox and origin flag into an inflated item view. It also supports fast
 * scrolling by letter through an AlphabetIndexer on the "name" column, which changeCursor rebuilds
 * for each new cursor. The constructor opens a DatabaseHelper and loads every origin into an
 * id-to-text map that bindView uses for the meta line. Once a callback is set with
 * setOnFavoriteClicked, each bound checkbox is tagged with the row's name and id, and one shared
 * click listener passes the new checked state to that callback.
 */
package com.mitatec.babynames.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.mitatec.babynames.R;
import com.mitatec.babynames.db.DatabaseHelper;
import com.mitatec.babynames.db.OriginDao;
import com.mitatec.babynames.model.Origin;
import com.mitatec.babynames.util.FlagsResolver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BabyListAdapter extends CursorAdapter implements SectionIndexer {

    private LayoutInflater mInflater;
    /**
     * Reuses one Pair per "name:id" key for checkbox tags; because the map has weak keys, entries
     * can disappear at any time and are then simply recreated.
     */
    private Map<String, Pair> mPairCache;
    private Context mContext;
    private AlphabetIndexer mAlphaIndexer;
    private OnFavoriteClicked mOnFavoriteClicked;
    /** Meta text (gender and origin) per name id, cached so it is built only once */
    private Map<Long, String> mCacheMeta;
    private DatabaseHelper dbHelper;
    private Resources resources;
    /**
     * Origin id to origin text, filled once in the constructor and not reloaded when the cursor
     * changes.
     */
    private Map<Long, String> mOrigins;

    public BabyListAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        mInflater = LayoutInflater.from(context);
        // Section i maps to the i-th letter of this string, so section 0 is A and section 25 is Z;
        // the cursor must contain a "name" column.
        mAlphaIndexer = new AlphabetIndexer(cursor, cursor.getColumnIndex("name"), "ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        mContext = context;
        mPairCache = new WeakHashMap<String, Pair>();
        mCacheMeta = new WeakHashMap<Long, String>();
        
        // The opened helper is shared by the OriginDao below and by FlagsResolver during bindView.
        dbHelper = new DatabaseHelper(context).open();
        resources = context.getResources();

        OriginDao originDao = new OriginDao(dbHelper);
        mOrigins = new HashMap<Long, String>();
        List<Origin> origins = originDao.findAll();
        for(Origin origin : origins){
        	mOrigins.put(origin.getId(), origin.getOrigin());
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Column positions assumed here: 0 id, 1 name, 2 gender, 3 meaning, 5 favorite flag, 6
        // origin id.
        String name = cursor.getString(1);
        String meaning = cursor.getString(3);
        final long id = cursor.getLong(0);
        String metaTxt;
        // Check to see if the meta is already computed
        if(mCacheMeta.containsKey(id)) {
            metaTxt = mCacheMeta.get(id);
        } else {
            String gender = cursor.getString(2);
            
            // Only gender "M" gets the male string; any other value, null included, gets the
            // female string, and an origin id missing from mOrigins prints as "null".
            metaTxt = "("
                    + ("M".equals(gender) ? resources.getString(R.string.male) : resources.getString(R.string.female))
                    + ", " + resources.getString(R.string.origin) + ": " + mOrigins.get(cursor.getLong(6)) + ")";
            mCacheMeta.put(id, metaTxt);
        }
        TextView nameTxtView = (TextView) view.findViewById(R.id.baby_name);
        nameTxtView.setText(name);
        CheckBox btnFavorite = (CheckBox) view.findViewById(R.id.baby_list_item_add_favorite);
        // Only a stored 1 checks the box; 0 or any other value leaves it unchecked.
        btnFavorite.setChecked(cursor.getInt(5) == 1);
        ImageView flag = (ImageView) view.findViewById(R.id.flag);
        
        try{
        	// Looks for a drawable named after the origin id, for example origin 12 gives
        	// "flag_12"; getIdentifier returns 0 when none exists, and only then is FlagsResolver
        	// asked.
        	int flagId = resources.getIdentifier("flag_" + cursor.getLong(6), "drawable", mContext.getPackageName());
        	if(flagId == 0) {
        		flagId =  FlagsResolver.getFlag(mContext, dbHelper, cursor.getLong(6));
        	}
			if (flagId == 0) {
				flag.setImageResource(R.drawable.unknown);
			} else {
				flag.setImageResource(flagId);
			}
        }catch(Exception e){
        	// Any failure in the lookup shows the unknown image, so the rest of the row still
        	// binds.
        	flag.setImageResource(R.drawable.unknown);
        	e.printStackTrace();
        }
        TextView meaningTextView = (TextView) view.findViewById(R.id.meaning);
        meaningTextView.setText(meaning);
        TextView meta = (TextView) view.findViewById(R.id.meta);
        meta.setText(metaTxt);
        // Rows bound before a callback is set get no tag or listener until they are bound again.
        if(mOnFavoriteClicked != null) {
            String key = getKey(name, id);
            if(!mPairCache.containsKey(key)) mPairCache.put(key, new Pair(name, id));
            // Views are recycled, so the tag is reset on every bind to match the row the view now
            // shows.
            btnFavorite.setTag(mPairCache.get(key));
            btnFavorite.setOnClickListener(mFavoriteClicked);
        }
    }

    private static String getKey(String name, long id) {
        // For example "Ana" with id 7 gives "Ana:7".
        return name + ":" + id;
    }

    private static class Pair {
        private Pair(String name, long id) {
            this.name = name;
            this.id = id;
        }

        /**
         * Set from the checkbox state in the click handler just before the callback is called.
         */
        boolean favorite;
        String name;
        long id;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(R.layout.baby_list_item, null);
    }

    @Override
    public int getPositionForSection(int section) {
        return mAlphaIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return mAlphaIndexer.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return mAlphaIndexer.getSections();
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        mAlphaIndexer = null;
        // The old indexer is tied to the previous cursor, so a new one is built; the new cursor
        // must not be null, since its column index is read here.
        mAlphaIndexer = new AlphabetIndexer(cursor, cursor.getColumnIndex("name"), "ABCDEFGHIJKLMNOPQRSTUVWXYZ");
    }

    public void setOnFavoriteClicked(OnFavoriteClicked onFavoriteClicked) {
        mOnFavoriteClicked = onFavoriteClicked;
    }

    private View.OnClickListener mFavoriteClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // By the time onClick runs, the checkbox has already toggled, so this is the new
            // state.
            boolean isFav = ((CheckBox) v).isChecked();
            if (mOnFavoriteClicked != null) {
                Pair p = (Pair) v.getTag();
                p.favorite = isFav;
                // A toast is shown only when the callback returns true.
                if (mOnFavoriteClicked.onClick(p.id, p.name, p.favorite)) {
                    String txtFav;
                    if (isFav) {
                        txtFav = resources.getString(R.string.favorited);
                    } else {
                        txtFav = resources.getString(R.string.unfavorited);
                    }
                	Toast.makeText(mContext, txtFav + " '" + p.name +"'"
                            , Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    };
}
