/*
 * Shows a searchable, filterable list of baby names read from the local database, and runs
 * launch-count prompts (welcome, rating, sign-up and account dialogs) on top of it. On a fresh
 * start, DatabaseCreator opens the database off the main thread, then postLoad builds a State, and
 * InitLoad reads preferences and runs the first query before initAdapter attaches the list. Later
 * reloads all go through NamesLoader, which rebuilds the cursor with updateCursor from the filters
 * held in State. The State object is handed back across configuration changes, so a recreated
 * activity reuses the open database, the cursor and the scroll position instead of querying again.
 */
package com.mitatec.babynames.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.airpush.android.Airpush;
import com.mitatec.babynames.R;
import com.mitatec.babynames.adapters.BabyListAdapter;
import com.mitatec.babynames.adapters.OnFavoriteClicked;
import com.mitatec.babynames.contactology.Contactology;
import com.mitatec.babynames.db.Condition;
import com.mitatec.babynames.db.DatabaseHelper;
import com.mitatec.babynames.db.NameDao;
import com.mitatec.babynames.model.Name;
import com.mitatec.babynames.prefs.PrefsManager;
import com.mitatec.babynames.util.CursorEmptyMessageBuilder;
import com.mitatec.babynames.util.ToastUtils;
import com.mitatec.facebook.AsyncFacebookRunner;
import com.mitatec.facebook.Facebook;
import com.pontiflex.mobile.webview.sdk.AdManagerFactory;
import com.pontiflex.mobile.webview.sdk.IAdManager;

public class NamesList extends AnalyticsActivity implements AdapterView.OnItemClickListener, TextWatcher, View.OnClickListener, View.OnKeyListener {
    /**
     * Cap passed to every query built in updateCursor, so a broad filter returns at most 2000
     * rows.
     */
    private static final int MAXIMUM_RECORDS_TO_SHOW = 2000;
    
    /**
     * This code is displayed the first time the application is launched.
     * It displays an Ok button and a welcome message in a dialog
     */
    private static final int FIRST_TIME_APP_IS_LAUNCHED = 0;
    
    /**
     * Dialog ids share one space with FIRST_TIME_APP_IS_LAUNCHED, DIRECT_EMAIL_DIALOG and
     * ASK_FOR_FB_LOGIN in onCreateDialog, so each must stay distinct from the others.
     */
    private static final int RATE_OUR_APP = 1;
    
    /**
     * This constant is used to indicate that the list has at least one element
     */
    private static final int LIST_IS_FULL = 0;
    /**
     * LIST_IS_FULL, DATABASE_CREATOR and LIST_IS_EMPTY are child indexes of the content
     * ViewFlipper (0, 1, 2), so they must follow the child order in the layout.
     */
    private static final int LIST_IS_EMPTY = 2;

    /**
     * Index of the view shown while the database is being created
     */
    private static final int DATABASE_CREATOR = 1;

    private static final int DIRECT_EMAIL_DIALOG = 3421;
	/**
	 * 21232 used to ask the user to configure his facebook account
	 */
	private static final int ASK_FOR_FB_LOGIN = 21232;

	
	/**
	 * Item ids for the two entries added in onCreateContextMenu and matched in
	 * onContextItemSelected.
	 */
	private static final int OPEN_MEANING = 82;
	private static final int TOGGLE_FAVORITE = 83;
	
	
	/**
	 * Set whenever settings broadcast a filter update; it only raises mConfigurationHasChanged,
	 * and the reload waits until onResume.
	 */
	private BroadcastReceiver mUpdateReceiver;

	private PrefsManager mPrefs;
	
	/**
	 * Lets onResume reload once per batch of setting changes instead of once per broadcast.
	 */
	private boolean mConfigurationHasChanged = false;
	private EditText mSearchBox;

	private BabyListAdapter mAdapter;
	private ListView mList;
	
	private TextView mEmptyListMessage;
	private ProgressBar mProgressWheel;
	private ViewFlipper mContentSwitcher;
	
	private NameDao mNameDao;
	/**
	 * Null until postLoad or afterTextChanged creates it, or until onCreate gets it back from a
	 * configuration change.
	 */
	private State mState;


	/**
	 * Everything that must outlive a rotation: the open database, the current cursor, the Facebook
	 * objects and the active filters, all returned from onRetainNonConfigurationInstance.
	 */
	public static class State {
        Facebook facebook;
        AsyncFacebookRunner asyncFacebookRunner;
		Cursor cursor;

		DatabaseHelper db;
		
		/**
		 * Name prefix typed in the search box; null means the user has not typed yet, which
		 * afterTextChanged treats differently from an empty string.
		 */
		public String currentNameFilter = null;
		/**
		 * Gender value matched against the gender column, set by populatePreferences to "M", "F"
		 * or DatabaseHelper.GENDER_ALL.
		 */
		public String currentGender = "M";
		public boolean favoritesOnly = false;
		/**
		 * Sort mode from the "SORTING" preference: 2 sorts by rank, any other value sorts by name.
		 */
		long currentSort = 1L;

        /**
         * Origin id to match; -1 means no origin filter, and updateCursor then keeps only rows
         * with a rank above 0.
         */
        long origin = -1;
        /**
         * Comma-separated ListNames ids; when set, updateCursor joins the ListNames table and
         * keeps names in any of those lists.
         */
        String category = null;
		
		int firstVisiblePosition;
	}
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		track("names list");
		
        
		new Airpush(this, "AIRPUSH_APP_ID", "AIRPUSH_API_KEY");
		setContentView(R.layout.names_list);
		
		
		mContentSwitcher = (ViewFlipper) findViewById(R.id.content);
		mPrefs = PrefsManager.getInstance(this);
		mProgressWheel = (ProgressBar) findViewById(R.id.title_refresh_progress);
		mEmptyListMessage = (TextView) findViewById(R.id.list_empty_message);
		mSearchBox = (EditText) findViewById(R.id.search_box);
		mList = (ListView) findViewById(R.id.list);
		
		mEmptyListMessage.setOnClickListener(this);
		mSearchBox.addTextChangedListener(this);
		mSearchBox.setOnKeyListener(this);
		mList.setOnItemClickListener(this);
		
		mList.setItemsCanFocus(false);
		registerForContextMenu(mList);
		
		// A non-null value means the activity was recreated after a configuration change and the
		// database step can be skipped.
		mState = (State) getLastNonConfigurationInstance();
		
		if (mState == null){
			mSearchBox.setEnabled(false);
			mContentSwitcher.setDisplayedChild(DATABASE_CREATOR);
			// postLoad runs from this task's onPostExecute, so the search box stays disabled until
			// the database has opened.
			new DatabaseCreator().execute();
		}
		else {
			mSearchBox.setEnabled(true);
			mContentSwitcher.setDisplayedChild(LIST_IS_FULL);
			postLoad();
		}
		
	}


    private void postLoad(){

		// On a fresh start the search waits for InitLoad, which creates the adapter it needs.
		mSearchBox.setEnabled(mState != null);
		// Marks a fresh start; the launch prompts below only run in that case, so a rotation never
		// shows them again.
		final boolean stateNotSaved = mState == null;
		
		if (stateNotSaved){
            mState = new State();
            mState.db = new DatabaseHelper(getApplicationContext()).open();
            mNameDao = new NameDao(mState.db);
			mState.facebook = new Facebook("FACEBOOK_APP_ID");

	        mState.asyncFacebookRunner = new AsyncFacebookRunner(mState.facebook);

			// The first query runs in the background; initAdapter and enabling the search box wait
			// for its onPostExecute.
			new InitLoad().execute();
        }
        else {
        	// Restores the scroll position saved in onRetainNonConfigurationInstance and reuses
        	// the retained cursor through initAdapter.
        	mList.setSelection(mState.firstVisiblePosition);

			if (mState.db == null){
				mState.db = new DatabaseHelper(getApplicationContext()).open();
			}
			mNameDao = new NameDao(mState.db);

			initAdapter();
        }
		
		mUpdateReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				mConfigurationHasChanged = true;
			}
		};
		
		// Registered only after the database step, so onDestroy checks for null in case the
		// activity finished before reaching here.
		registerReceiver(mUpdateReceiver, IntentFilter.create("update_filter", "vnd.android/update_filter"));
		
		final boolean alreadySentToContactology = mPrefs.is("already_sent_to_contactology", false);
		
        // The first launch only shows the welcome dialog and clears the flag; the counter-driven
        // prompts start from the next launch.
        if ( mPrefs.is("first_time_app_is_launched", true) && stateNotSaved ){
            try {
				showDialog(FIRST_TIME_APP_IS_LAUNCHED);
			}
			catch (Exception e){
				// it failed because the activity finished before the dialog had been requested to be shown
			}
			
			mPrefs.setBoolean("first_time_app_is_launched", false);
        }
        else if ( (!mPrefs.is("second_time_app_is_launched") || !alreadySentToContactology) &&  stateNotSaved){
        	
        	// The counter starts at the default 1, so the second launch gives newCount 2 (login
        	// dialog), the third gives 3 (registration at launch), and a stored 4 gives 5, which
        	// shows the rating dialog.
        	final long newCount = mPrefs.getLong("coNunter", 1) + 1;
        	final IAdManager manager = AdManagerFactory.createInstance(getApplication());
        	
        	if (newCount == 2 && !alreadySentToContactology)  {
        		try {
    				showDialog(ASK_FOR_FB_LOGIN);
    			}
    			catch (Exception e){
    				// it failed because the activity finished before the dialog had been requested to be shown
    			}
        	}
        	else if (newCount == 3 && !alreadySentToContactology){
        		manager.setRegistrationRequired(false);
        		manager.setRegistrationMode(IAdManager.RegistrationMode.RegistrationAtLaunch);
        	}
        	
        	// Registration data collected by the ad manager is sent only when it has at least a
        	// first name and an email.
        	if (manager != null && !alreadySentToContactology){
	        	final String firstName = manager.getRegistrationData("first_name");
	        	final String lastName = manager.getRegistrationData("last_name");
	        	final String email = manager.getRegistrationData("email");
	        	final String postalCode = manager.getRegistrationData("postalCode");
	        	
				if (firstName != null && email != null){
					final StringBuilder url = Contactology.buildContactologyString(firstName, lastName, email, postalCode);
					new Contactology(NamesList.this, url).execute();
				}
        	}
        	
        	// Every fifth launch asks for a rating; setting "second_time_app_is_launched" to false
        	// keeps this branch active until the user answers that they already rated.
        	if (newCount % 5 == 0) {
        		showDialog(RATE_OUR_APP);
        		mPrefs.setBoolean("second_time_app_is_launched", false);
        	}
        	
        	// Every eighth launch offers the email dialog while nothing has been sent yet; at 40
        	// both this and the rating dialog are requested.
        	if ( !alreadySentToContactology  && (newCount % 8 == 0 )) {
        		showDialog(DIRECT_EMAIL_DIALOG);
        	}
        	
        	// Saved last so the next launch counts from this value.
        	mPrefs.setLong("coNunter", newCount);
        }
    }
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Rebuilds the filters from preferences and requeries once, then clears the flag so a
		// plain resume does not reload.
		if (mConfigurationHasChanged){
			populatePreferences();
			new NamesLoader().execute();
			mConfigurationHasChanged = false;
		}
		
	}
	
	private void populatePreferences() {
		mState.favoritesOnly = mPrefs.is("favorites");
		
		final boolean showBoys = mPrefs.is("boys filter", true);
		final boolean showGirls = mPrefs.is("girl filter", true);
		
		// Boys alone give "M" and girls alone give "F"; both give GENDER_ALL, and neither leaves
		// the previous gender unchanged.
		if (showBoys)
			mState.currentGender = "M";
		else if (showGirls)
			mState.currentGender = "F";
		
		if (showBoys && showGirls)
			mState.currentGender = DatabaseHelper.GENDER_ALL;
		
		mState.origin = mPrefs.getLong("origin filter", -1);
		mState.category = mPrefs.get("category filter", null);
		
		
		mState.currentSort = mPrefs.getLong("SORTING", 1L);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	        
        if (mUpdateReceiver != null){
        	unregisterReceiver(mUpdateReceiver);
        }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.settings_btn:
			startActivity(new Intent(this, Settings.class));
			break;

		case R.id.list_empty_message:
			// With an active name filter, tapping the empty-list message clears the search so the
			// list reloads unfiltered; otherwise it opens Settings, where the other filters live.
			if (mState.currentNameFilter != null && mState.currentNameFilter.length() > 0){
				mSearchBox.setText("");
				afterTextChanged(null);
			}
			else {
				startActivity(new Intent(this, Settings.class));
			}
			
			
			break;

		}
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		try {
			// Guarded because the list may not be laid out; the state is returned even if the
			// position can't be read.
			mState.firstVisiblePosition = mList.getFirstVisiblePosition();
		}
		catch (Exception e){
		}
		return mState;
	}
	
	private void updateCursor() {
		final Condition condition = new Condition();
		
		// The base condition is either "ranked names" or "names of one origin"; every later filter
		// is joined with and().
		if (mState.origin == -1L){
			condition.that("rank").greaterThan(0).limit(MAXIMUM_RECORDS_TO_SHOW);
		}
		else {
			condition.that("origin_id").equalsTo(mState.origin).limit(MAXIMUM_RECORDS_TO_SHOW);
		}
		
		if (mState.currentNameFilter != null && mState.currentNameFilter.length() > 0){
			// Prefix match: a filter of "Al" becomes LIKE 'Al%', so it matches "Alice" but not
			// "Sal".
			condition.and().that("name").like(mState.currentNameFilter + "%");
		}
		
		if (mState.currentGender != null){
			condition.and().that("gender").equalsTo(mState.currentGender);
		}
		
		String[] extraTables = null;
		if (mState.category != null){
			// The category filter joins ListNames on name_id and groups by Names._id, so a name
			// that is in several chosen lists comes back once.
			extraTables = new String[]{"ListNames"};
			
			String[] items = mState.category.split(","); 
			condition.and().that("ListNames", "_id").in(items).groupBy("Names", "_id");
			condition.and().that("Names", "_id").equalsTo("ListNames", "name_id");
		}
		
		if (mState.favoritesOnly){
			condition.and().that("is_favorite").equalsTo(1);
		}
		
		// For example, a filter "Al", gender "F" and sort 1 give female names starting with "Al",
		// ordered by name, at most 2000 rows.
		if (mState.currentSort != 2L){
			condition.orderBy("name").asc();
		}
		else {
			condition.orderBy("rank").asc();
		}
		
		mState.cursor = mNameDao.getCursorFindAllWhere(extraTables, condition);
	}
	

	private void initAdapter(){
		// A retained cursor is reused as is; only a missing one triggers a new query.
		if (mState.cursor == null){
			updateCursor();
		}
		
		mAdapter = new BabyListAdapter(getApplicationContext(), mState.cursor);
 		mAdapter.setOnFavoriteClicked(onFavoriteClick);
		
		checkWhetherCursorIsEmpty();
		mList.setAdapter(mAdapter);
	}
	
	private void checkWhetherCursorIsEmpty() {
		// An empty result switches the flipper to the message view, whose text depends on the
		// active filters in State.
		if (mState.cursor.getCount() == 0){
			final String message = CursorEmptyMessageBuilder.getCursorEmptyMessage(this, mState);
			mEmptyListMessage.setText(Html.fromHtml(message));
			mContentSwitcher.setDisplayedChild(LIST_IS_EMPTY);
		}
		else {
			mContentSwitcher.setDisplayedChild(LIST_IS_FULL);
		}
	}



	private void showProgress(boolean show){
		if (show){
			mProgressWheel.setVisibility(View.VISIBLE);
		}
		else {
			mProgressWheel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> list, View v, int pos, long id) {
		// The name is read from the row view only for tracking; the meaning screen is opened by
		// the row id.
		final String clickedName = ((TextView) v.findViewById(R.id.baby_name)).getText().toString();
		trackClickEvent(clickedName);
		launchMeaningView(id);
	}
	
	

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	@Override
	public void afterTextChanged(Editable s) {
		if (mState == null){
			mState = new State();
		}
		
		final String currentText = mSearchBox.getText().toString();
		
		// Ignores text that has not changed, and the first empty text while the filter is still
		// null, so setting up the box does not cause a reload.
		if (!currentText.equals(mState.currentNameFilter)){
			if (mState.currentNameFilter != null || currentText.length() != 0){
				
				mState.currentNameFilter = currentText;
				new NamesLoader().execute();
			}
			
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		final AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;

		String markFavoriteLabel = getString(R.string.toggle_favorite_marker);
		
		// Column 1 is used as the row's name and column 5 as the favorite flag (1 means favorite);
		// if the position can't be reached, the menu has no header and keeps the generic toggle
		// label.
		if (mState.cursor.moveToPosition(acmi.position)){
			menu.setHeaderTitle(mState.cursor.getString(1));
			
			final boolean isFavorite = (mState.cursor.getInt(5) == 1) ? true : false; 
			
			if (isFavorite){
				markFavoriteLabel = getString(R.string.unmark_favorite);
			}
			else {
				markFavoriteLabel = getString(R.string.mark_as_favorite);
			}
		}
		

		menu.add(0, OPEN_MEANING, 1, R.string.see_meaning);
		menu.add(0, TOGGLE_FAVORITE, 1, markFavoriteLabel);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		boolean result;
		switch (item.getItemId()) {
		
		case OPEN_MEANING:
			launchMeaningView(info.id);
			result = true;
			break;
			
		case TOGGLE_FAVORITE:
			toggleFavorite(info);
			result = true;
			break;

		default:
			result = super.onContextItemSelected(item);
			break;
		}
		return result;
	}

	private void launchMeaningView(final long id) {
		final Intent intent = new Intent(NamesList.this, NameMeaning.class);
		intent.putExtra("name_id", id);
		startActivity(intent);
	}

	private void toggleFavorite(AdapterView.AdapterContextMenuInfo info) {
		
		if (mState.cursor.moveToPosition(info.position)){
			// Writes the inverse of the current flag, then requeries so the list and a
			// favorites-only filter reflect the change.
			final boolean isFavorite = (mState.cursor.getInt(5) == 1) ? true: false;   
			final String name = mState.cursor.getString(1);
			onFavoriteClick.onClick(info.id, name, !isFavorite);
			new NamesLoader().execute();
			
			final String message = 	(isFavorite) ? getString(R.string.unfavorited) : getString(R.string.favorited);
			Toast.makeText(NamesList.this, message + " '" + name + "'" , Toast.LENGTH_SHORT).show();
		}
	}
	
	private OnFavoriteClicked onFavoriteClick = new OnFavoriteClicked() {

		@Override
		public boolean onClick(long nameId, String name, boolean isFavorite) {
			boolean ok = false;
			
			final Condition condition = new Condition().that("_id").equalsTo(nameId);
			Name nameBean = mNameDao.findFirstWhere(condition);
			nameBean.setFavorite(isFavorite);
			ok = mNameDao.update(nameBean, condition) > 0;
			return ok;
		}
	};
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch (id) {
			
		case RATE_OUR_APP:
	        dialog = new AlertDialog.Builder(NamesList.this)
	        	.setIcon(R.drawable.market_icon)
	        	.setTitle(R.string.rate_our_app_title)
	        	.setMessage(R.string.rate_our_app_content)
	        	.setPositiveButton(R.string.rate_our_app_positive, new AlertDialog.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	// Opens the store page for this package; without an app that handles the
	                	// URI, an error toast is shown instead.
	                	final Uri uri = Uri.parse("market://details?id=" + getPackageName());
	                    	final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
	                    	try {
	                    		startActivity(goToMarket);
	                    	}
	                    	catch (ActivityNotFoundException e){
	            				ToastUtils.showErrorToast(NamesList.this, R.string.couldnt_load_market);
	            			}
		                }
	            })
	            
	            .setNegativeButton(R.string.rate_our_app_already, new AlertDialog.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	//set the value to true so you don't ask again
	                	mPrefs.setBoolean("second_time_app_is_launched", true);
	                }
	            })
	            .setNeutralButton(R.string.rate_our_app_later, null)
	            .create();
			break;
			


		case FIRST_TIME_APP_IS_LAUNCHED:
	        dialog = new AlertDialog.Builder(NamesList.this)
	        	.setIcon(R.drawable.icon)
	        	.setTitle(R.string.welcome)
	        	.setMessage(R.string.first_launch_message)
	        	.setPositiveButton(R.string.ok, null)
            .create();
			break;
			
		case DIRECT_EMAIL_DIALOG:
			
	        dialog = new AlertDialog.Builder(NamesList.this)
	        	.setTitle(R.string.promo_title)
	        	.setMessage(R.string.promo_message)
	        	.setPositiveButton(R.string.yes, new AlertDialog.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	final AccountManager manager = (AccountManager) getSystemService(Context.ACCOUNT_SERVICE); 
	        			final Account[] accounts = manager.getAccounts();
	        			
        				// Sends one request for each account whose type is "com.google", with the
        				// account name used as first name, last name and email.
        				if (accounts != null && accounts.length >  0){
	        				for (Account account : accounts) {
	        					if ("com.google".equals(account.type)){
	        						final StringBuilder url = Contactology.buildContactologyString(account.name, account.name, account.name, null);
	        						new Contactology(NamesList.this, url).execute();
	        					}
	        				}
	        			}
		        	}
	            })
	            
	            .setNegativeButton(R.string.no_thanks, null)
	        .create();
			
			break;

		case ASK_FOR_FB_LOGIN:
			dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.facebook_account)
				.setIcon(R.drawable.ic_dialog_facebook)
				.setMessage(R.string.no_fb_account_configured_yet)
				.setPositiveButton(R.string.configure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final Intent intent = new Intent(NamesList.this, Settings.class);
						// The extra asks Settings to start on its Facebook setup.
						intent.putExtra("configure_facebook", true);
						startActivity(intent);
						
					}
				})
				.setNegativeButton(R.string.cancel, null)
			.create();
		break;
			
		default:
			dialog = super.onCreateDialog(id);
		}
		
		
		return dialog;
	}

	private class InitLoad extends AsyncTask<Void, Void, Void> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showProgress(true);
		}

		
		@Override
		protected Void doInBackground(Void... params) {
			//one that tries three times, if something goes wrong, it recreates the database
			for (int i = 0; i < 3; i++) {
				
				try {
					populatePreferences();
					
					updateCursor();
				}
				// the app couldn't load the database. THE DATABASE IS NOT THERE or it is corrupted
				catch (SQLiteException e) {
					e.printStackTrace();
					Log.e(NamesList.this.getClass().toString(), e.toString());
					Log.e(NamesList.this.getClass().toString(), "Error querying the database. " +
							"Trying to recreate");
					
					// recreate the database
					mState.db.close();
					DatabaseHelper.deleteDatabaseFile();
					mState.db = new DatabaseHelper(getApplicationContext()).open();
					mNameDao = new NameDao(mState.db);
				}
				
				// Stops as soon as a query produced a cursor; after three failures the cursor can
				// still be null when onPostExecute runs.
				if (mState.cursor != null)
					break;
			}
			
			return null;
		}
		
		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread, so the adapter and list are attached here rather than in
			// doInBackground.
			initAdapter();
			mSearchBox.setEnabled(true);
			showProgress(false);
			
		}
	}
	
	private class NamesLoader extends AsyncTask<Void, Void, Void>{
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showProgress(true);
		};
		
		@Override
		protected Void doInBackground(Void... params) {
			// Skips the query when the database or adapter is not ready; onPostExecute then
			// finishes the activity if there is still no adapter.
			if (mState.db != null && mAdapter != null){
				mAdapter.setOnFavoriteClicked(onFavoriteClick);
				
				updateCursor();
			}
			return null;
		}
		
		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			showProgress(false);
			
			if (mAdapter == null){
				NamesList.this.finish();
			}
			else {
				// Hands the new cursor from updateCursor to the adapter, then re-checks whether
				// the empty message should show.
				mAdapter.changeCursor(mState.cursor);
				checkWhetherCursorIsEmpty();
			}
		}
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		
		// Enter only hides the keyboard and consumes the key; filtering has already happened in
		// afterTextChanged as the user typed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(mSearchBox.getWindowToken(), 0);
			result = true;
		}
		
		return result;
	}
	
	private class DatabaseCreator extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			
			boolean result = false;
			// Opens and closes a helper off the main thread; a null result means the database
			// could not be opened.
			final DatabaseHelper db = new DatabaseHelper(NamesList.this).open();
			
			if (db == null){
				result = false;
			}
			else {
				db.close();
				result = true;
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			
			// On failure the activity shows an error and finishes; on success the list view is
			// shown and postLoad continues the startup.
			if (!result.booleanValue()){
				Toast.makeText(NamesList.this, R.string.error_occurred, Toast.LENGTH_LONG).show();
				NamesList.this.finish();
			}
			else {
				mContentSwitcher.setDisplayedChild(LIST_IS_FULL);
				NamesList.this.postLoad();
			}
		}
	}

}
