/*
 * Shows a settings screen with one row per stored preference and lets the user change each value
 * by toggling it, picking from single- or multi-choice dialogs, typing into text dialogs, or
 * linking Facebook and Twitter accounts. The static MAP ties each row's view id to a Pref that
 * gives its title, storage key, value type and choices, and configureRow draws any row from that
 * entry and PrefsManager. Changes that affect sorting or filtering send an "update_filter"
 * broadcast through onChange. Twitter linking runs through BaseAuthChecker, then
 * TwitterAuthLauncher, and finishes in onNewIntent with the consumer kept across instance state.
 * Facebook linking runs through the auth dialog, mFacebookAuthListener and FacebookInfoFetcher.
 * When started with CONFIGURE_FACEBOOK or CONFIGURE_TWITTER, the activity finishes with RESULT_OK
 * once that account is linked.
 */
package com.mitatec.babynames.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitatec.babynames.R;
import com.mitatec.babynames.contactology.FacebookContactology;
import com.mitatec.babynames.db.CategoryDao;
import com.mitatec.babynames.db.Condition;
import com.mitatec.babynames.db.DatabaseHelper;
import com.mitatec.babynames.db.OriginDao;
import com.mitatec.babynames.facebook.FacebookConstants;
import com.mitatec.babynames.model.Category;
import com.mitatec.babynames.model.Origin;
import com.mitatec.babynames.prefs.PrefsManager;
import com.mitatec.babynames.twitter.BaseAuthChecker;
import com.mitatec.babynames.util.ToastUtils;
import com.mitatec.facebook.AsyncFacebookRunner;
import com.mitatec.facebook.BaseRequestListener;
import com.mitatec.facebook.Facebook;
import com.mitatec.facebook.FacebookError;
import com.mitatec.facebook.LoginDialogListener;
import com.mitatec.facebook.SessionEvents;
import com.mitatec.facebook.SessionStore;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;

public class Settings extends AnalyticsActivity implements View.OnClickListener {

	/**
	 * Boolean intent extras that make onCreate start linking that account right away and finish
	 * with RESULT_OK once linking succeeds.
	 */
	public static final String CONFIGURE_FACEBOOK = "configure_facebook";
	public static final String CONFIGURE_TWITTER = "configure_twitter";
	/**
	 * Saved-state flag written by onSaveInstanceState so that a recreated activity does not run
	 * the CONFIGURE_TWITTER check again.
	 */
	private static final String ALREADY_LAUNCHED_KEY = "already_launched_key";
	/**
	 * Bundle key for the OAuth consumer, because onNewIntent must exchange the verifier with the
	 * same consumer that obtained the request token.
	 */
	private static final String CONSUMER_KEY = "consumer";

	/**
	 * Created by TwitterAuthLauncher on its background thread, saved in the instance state, and
	 * read by onNewIntent.
	 */
	private OAuthConsumer consumer;
	/**
	 * Not saved in the instance state, so onNewIntent recreates it when it is null after the
	 * activity has been recreated.
	 */
	private OAuthProvider provider;
	/**
	 * One progress dialog shared by the Twitter launch, the Facebook logout and the Facebook
	 * profile fetch.
	 */
	private ProgressDialog mProgressDialog;
	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncFacebookRunner;
	private Dialog mFacebookDialog;
	private PrefsManager mPrefs;
	/**
	 * Holds whichever account or text-input dialog is currently open; the text rows check it so
	 * that only one input dialog is shown at a time.
	 */
	private Dialog mInputPreference;
	private boolean mConfigureFacebook;
	private LoginDialogListener mLoginDialogListener = new LoginDialogListener();
	private boolean mConfigureTwitter;

	/**
	 * Static, so it is shared by every instance; retrieveFromDatabase replaces the origin and
	 * category entries on each onCreate.
	 */
	private static final Map<Integer, Pref> MAP = new HashMap<Integer, Settings.Pref>();

	static {
		// Sorting labels come from the resource array, and 1 and 2 are the stored values for
		// labels 0 and 1; the default 1 selects the first label.
		Pref p = new Pref(R.id.sorting, R.string.sorting, "SORTING",
				Collection.class, R.array.sorting_options, new Long[] { 1L,
						2L });
		p.def = 1L;
		MAP.put(R.id.sorting, p);

		// Gender filters default to enabled and favorites to disabled; configureRow passes these
		// defaults to PrefsManager.is.
		p = new Pref(R.id.favorites, R.string.favorites, "favorites", Boolean.class);
		p.def = false;
		MAP.put(R.id.favorites, p);

		p = new Pref(R.id.boy_filter, R.string.boys, "boys filter", Boolean.class);
		p.def = true;
		MAP.put(R.id.boy_filter, p);

		p = new Pref(R.id.girl_filter, R.string.girls, "girl filter", Boolean.class);
		p.def = true;
		MAP.put(R.id.girl_filter, p);
		
		// Text prefs set no default, so def stays null and an unset value is read as null.
		MAP.put(R.id.first_name, new Pref(R.id.first_name,
				R.string.first_name, "first_name", String.class));
		MAP.put(R.id.last_name, new Pref(R.id.last_name, R.string.last_name,
				"last_name", String.class));
		MAP.put(R.id.email, new Pref(R.id.email, R.string.email, "email",
				String.class, R.drawable.ic_dialog_email));
		MAP.put(R.id.zip_code,
				new Pref(R.id.zip_code, R.string.zip_code, "zip", String.class,
						R.drawable.ic_dialog_dialer));
		MAP.put(R.id.twitter,
				new Pref(R.id.twitter, R.string.twitter, "twitter_name",
						String.class, R.drawable.ic_dialog_twitter));
		MAP.put(R.id.facebook,
				new Pref(R.id.facebook, R.string.facebook, "username",
						String.class, R.drawable.ic_dialog_facebook));
	}

	/**
	 * Describes one settings row: its view id, title string, storage key and a type that decides
	 * how configureRow reads and formats the value. The icon is the input dialog's drawable, or -1
	 * for none. Collection prefs take their labels from a string-array resource when array is not
	 * -1 and from labels otherwise, with keys[i] as the stored long for label i.
	 */
	private static class Pref {
		final int id;
		final int title;
		final String key;
		final Class type;
		final int icon;
		String[] labels;
		Object def;
		Long[] keys;
		int array = -1;

		private Pref(int id, int title, String key, Class type, int icon) {
			this.id = id;
			this.title = title;
			this.key = key;
			this.type = type;
			this.icon = icon;
		}

		private Pref(int id, int title, String key, Class type) {
			this(id, title, key, type, -1);
		}

		/**
		 * Used for choices whose labels live in a string-array resource.
		 */
		private Pref(int id, int title, String key, Class type, int array,
				Long[] keys) {
			this(id, title, key, type, -1);
			this.array = array;
			this.keys = keys;
		}

		/**
		 * Used for choices whose labels are built at runtime, such as the origins and categories
		 * loaded from the database.
		 */
		private Pref(int id, int title, String key, Class type,
				String[] labels, Long[] keys) {
			this(id, title, key, type, -1);
			this.labels = labels;
			this.keys = keys;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the row loop below, because configureRow looks up the country_filter and
		// category_filter entries that this call adds to MAP.
		retrieveFromDatabase();

		setContentView(R.layout.settings);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.processing));

		mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		// Loads any earlier saved session, so isSessionValid reflects a previous login.
		SessionStore.restore(getApplicationContext(), mFacebook);

		// Remove all listeners before attaching the current activity
		SessionEvents.removeAllAuthListeners();
		// Registered again on every onCreate and removed in onDestroy, so only the current
		// instance receives auth results.
		SessionEvents.addAuthListener(mFacebookAuthListener);
		mAsyncFacebookRunner = new AsyncFacebookRunner(mFacebook);

		// Built once and reused by loginToFacebook and by the CONFIGURE_FACEBOOK path.
		mFacebookDialog = mFacebook.getAuthDialog(this,
				FacebookConstants.PERMISSIONS, mLoginDialogListener);

		// configure rows
		// first restore the consumer if any
		if (savedInstanceState != null) {
			// Lets onNewIntent complete the Twitter exchange if the activity was recreated while
			// the browser was open.
			consumer = (OAuthConsumer) savedInstanceState
					.getSerializable(CONSUMER_KEY);
		}

		for (int resource : MAP.keySet()) {
			configureRow(resource);
		}

		mConfigureFacebook = getIntent().getBooleanExtra(CONFIGURE_FACEBOOK,
				false);
		// Facebook wins when both extras are set; if the Facebook session is already valid,
		// control falls through to the Twitter check.
		if (mConfigureFacebook && !mFacebook.isSessionValid()) {
			// launch opening facebook dialog
			mFacebookDialog.show();
		} else {
			mConfigureTwitter = getIntent().getBooleanExtra(CONFIGURE_TWITTER,
					false);
			// The check starts only on first creation, because every saved state contains
			// ALREADY_LAUNCHED_KEY set to true.
			if (mConfigureTwitter
					&& (savedInstanceState == null || !savedInstanceState
							.getBoolean(ALREADY_LAUNCHED_KEY))) {
				new BaseAuthChecker(this, mAuthCheckerCallback).execute();
			}
		}
	}

	/**
	 * Builds the origin and category choices from the database: origins sorted by name behind a
	 * synthetic top-names entry with id -1, and categories sorted by list_name. The helper is
	 * opened before both queries and closed after them.
	 */
	private void retrieveFromDatabase() {
		DatabaseHelper databaseHelper = new DatabaseHelper(
				getApplicationContext()).open();
		Condition condition = new Condition().orderBy("origin").asc();
		OriginDao originDao = new OriginDao(databaseHelper);
		List<Origin> all = originDao.findAllWhere(condition);
		Origin topNames = new Origin();
		topNames.setId(-1L);
		topNames.setOrigin(getString(R.string.top_names));
		// Index 0 keeps the top-names label aligned with key -1, which is also the origin default.
		all.add(0, topNames);
		final String[] arrOrigins = new String[all.size()];
		final Long[] arrOriginIds = new Long[all.size()];
		for (int i = 0; i < all.size(); i++) {
			arrOriginIds[i] = all.get(i).getId();
			arrOrigins[i] = all.get(i).getOrigin();
		}
		Pref originPref = new Pref(R.id.country_filter, R.string.origin_filter,
				"origin filter", Collection.class, arrOrigins, arrOriginIds);
		originPref.def = -1l;
		MAP.put(R.id.country_filter, originPref);

		condition = new Condition().orderBy("list_name").asc();
		List<Category> allCategories = new CategoryDao(databaseHelper).findAllWhere(condition);
		String[] arrCategories = new String[allCategories.size()];
		Long arrCategoriesId[] = new Long[allCategories.size()];
		for (int i=0; i<allCategories.size(); i++) {
			arrCategoriesId[i] = allCategories.get(i).getId();
			arrCategories[i] = allCategories.get(i).getName();
		}
		Pref categoryPref = new Pref(R.id.category_filter, R.string.category_filter, "category filter", Collection.class, arrCategories, arrCategoriesId);
		// The category row and dialog treat a missing stored string as all categories, so this
		// default is never read for them.
		categoryPref.def = -1L;
		MAP.put(R.id.category_filter, categoryPref);
		
		databaseHelper.close();
	}

	@Override
	protected void onDestroy() {
		// Closes any open dialog so that no window outlives the activity, then drops the auth
		// listener, which holds a reference to this instance.
		super.onDestroy();
		// first dismiss any active input dialog
		if (mInputPreference != null && mInputPreference.isShowing()) {
			mInputPreference.dismiss();
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
		if (mFacebookDialog != null && mFacebookDialog.isShowing()) {
			mFacebookDialog.dismiss();
		}
		SessionEvents.removeAllAuthListeners();
	}

	/**
	 * Draws one row's title and current value and makes the row clickable. It is called for every
	 * MAP entry in onCreate and again after each change to that row.
	 */
	private void configureRow(int res) {
		Pref pref = MAP.get(res);

		View view = findViewById(res);
		view.setOnClickListener(this);
		TextView title = (TextView) view.findViewById(R.id.setting_title);
		TextView content = (TextView) view.findViewById(R.id.setting_content);

		title.setText(pref.title);
		// onClick and the dialogs rely on mPrefs, which is first set by the configureRow calls in
		// onCreate.
		mPrefs = PrefsManager.getInstance(this);
		if (pref.type == String.class) {
			content.setText(mPrefs.get(pref.key, (String) pref.def));
		} else if (pref.type == Boolean.class) {
			boolean enabled = mPrefs.is(pref.key, (Boolean) pref.def);
			content.setText(enabled ? R.string.enabled : R.string.disabled);
		} else if (pref.type == Date.class) {
			DateFormat formatter = DateFormat
					.getDateInstance(DateFormat.LONG);
			Calendar calendar = mPrefs.getCalendar(pref.key);
			if (calendar != null) {
				content.setText(formatter.format(calendar.getTime()));
			}
		} else if (pref.type == Collection.class) {
			if (res != R.id.category_filter) {
				// The stored long is matched against keys, and the label at the same index is
				// shown. If nothing matches, the row keeps the top-names text, e.g. a sorting
				// value of 2 matches keys[1] and shows options[1].
				long selected = mPrefs.getLong(pref.key, (Long) pref.def);
				String defLabel = getString(R.string.top_names);
				content.setText(defLabel);
				for (int i = 0; i < pref.keys.length; i++) {
					if (selected == pref.keys[i]) {
						if (pref.array != -1) {
							String[] options = getResources().getStringArray(
									pref.array);
							content.setText(options[i]);
							return;
						} else {
							content.setText(pref.labels[i]);
							return;
						}
					}
				}
			} else {
				// The category filter is stored as comma-separated ids, and null means all
				// categories. Only the first two ids are looked up: "3,7,9" shows the names for 3
				// and 7 followed by the and-others text. Unknown ids are skipped, and unparsable
				// ones are logged and skipped.
				String original = mPrefs.get("category filter", null);
				if ( original == null ) {
					content.setText(R.string.all);
				} else {
					String label = "";
					String glue = "";
					String[] parts = original.split(",");
					final int maxLength = 2;
					for(int i=0; i<maxLength && i<parts.length; i++) {
						try {
							long itemId = Long.parseLong(parts[i]);
							for(int j=0; j<pref.keys.length; j++) {
								long item = pref.keys[j];
								if ( itemId == item ) {
									label += glue + pref.labels[j];
									glue = ", ";
									break;
								}
							}
						} catch ( NumberFormatException ex ) {
							ex.printStackTrace();
						}
					}
					// The suffix depends on the number of stored parts, not on how many of them
					// matched a label.
					content.setText(label + (parts.length > maxLength ? (" " + getString(R.string.and_others)) : ""));
				}
			}

		}
	}

	/**
	 * Dispatches each row tap by view id to a toggle, a dialog, an account flow or navigation.
	 */
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.title_home_btn:
			Intent intent = new Intent(this, NamesList.class);
			// Clears the activities above an existing NamesList instance so the user returns to
			// it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.sorting:
		case R.id.country_filter:
		case R.id.category_filter:
			// showDialog creates each of these dialogs through onCreateDialog on first use and
			// then reuses it for that id.
			showDialog(id);
			break;
		case R.id.favorites:
			Pref pref = MAP.get(id);
			// Flips the stored flag, redraws the row and broadcasts the change.
			boolean enabled = !mPrefs.is(pref.key);

			mPrefs.setBoolean(pref.key, enabled);
			configureRow(R.id.favorites);
			onChange();
			break;
		case R.id.boy_filter:
		case R.id.girl_filter:
			pref = MAP.get(id);
			// The new value is written first and then checked: if both genders would end up
			// disabled, the write is undone, so at least one stays enabled. For example, with boys
			// already off, tapping girls restores girls to true and shows an error.
			enabled = !mPrefs.is(pref.key, true);
			mPrefs.setBoolean(pref.key, enabled);
			if (!mPrefs.is("boys filter", true) && !mPrefs.is("girl filter", true)) {
				// cancel change
				mPrefs.setBoolean(pref.key, !enabled);
				ToastUtils.showErrorToast(this, R.string.cant_disable_gender);
			} else {
				configureRow(pref.id);
				onChange();
			}
			break;
		case R.id.twitter:
			// Checks the current Twitter credentials first; mAuthCheckerCallback then offers
			// relink or unlink, or starts authorization.
			new BaseAuthChecker(this, mAuthCheckerCallback).execute();
			break;
		case R.id.facebook:
			// With a valid session, OK logs out and then logs in again, while Unlink only logs
			// out; with no valid session, the login dialog opens directly.
			if (mFacebook.isSessionValid()) {
				mInputPreference = new AlertDialog.Builder(this)
						.setMessage(R.string.already_configured_facebook)
						.setTitle(R.string.facebook_account)
						.setIcon(R.drawable.ic_dialog_facebook)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										mAsyncFacebookRunner.logout(
												Settings.this,
												new LogoutRequestListener(true));
										mProgressDialog.show();
									}
								})
						.setNeutralButton(R.string.unlink,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										mAsyncFacebookRunner
												.logout(Settings.this,
														new LogoutRequestListener(
																false));
										mProgressDialog.show();
									}
								}).setNegativeButton(R.string.cancel, null)
						.create();

				mInputPreference.show();
			} else {
				loginToFacebook();
			}
			break;
		case R.id.first_name:
		case R.id.last_name:
		case R.id.zip_code:
		case R.id.email:
			// Pre-fills the dialog with the stored value. Save stores the typed text and sets the
			// row text directly, without sending an update_filter broadcast.
			if (mInputPreference == null || !mInputPreference.isShowing()) {
				// Set up the input
				final Pref currentPref = MAP.get(id);
				final TextView textView = (TextView) getLayoutInflater()
						.inflate(R.layout.pref_input_text, null);
				if (mPrefs.get(currentPref.key) != null) {
					textView.setText(mPrefs.get(currentPref.key));
				}
				// Prefs with no icon (-1) fall back to the info icon.
				mInputPreference = new AlertDialog.Builder(this)
						.setView(textView)
						.setTitle(currentPref.title)
						.setPositiveButton(R.string.save,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										mPrefs.set(currentPref.key, textView
												.getText().toString());
										View row = findViewById(currentPref.id);
										TextView content = (TextView) row
												.findViewById(R.id.setting_content);
										content.setText(textView
												.getText().toString());
									}
								})
						.setNegativeButton(R.string.cancel, null)
						.setIcon(
								currentPref.icon == -1 ? R.drawable.ic_dialog_info
										: currentPref.icon).create();

				mInputPreference.show();
			}
		}
	}

	/**
	 * Tells receivers registered for this action and type that the sorting or filter settings
	 * changed.
	 */
	private void onChange() {
		// notify change
		Intent i = new Intent();
		i.setAction("update_filter");
		i.setType("vnd.android/update_filter");
		sendBroadcast(i);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The consumer is kept so that onNewIntent can finish an authorization started before
		// recreation.
		outState.putSerializable(CONSUMER_KEY, consumer);
		// Always true, so any recreated instance skips the launch-time Twitter check.
		outState.putSerializable(ALREADY_LAUNCHED_KEY, true);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		// Handles the redirect to the callback scheme passed in TwitterAuthLauncher; the verifier
		// is exchanged for an access token using the consumer that obtained the request token.
		if (uri != null && uri.getScheme().equals("x-babynames-oauth-twitter")) {
			String oauth_verifier = uri.getQueryParameter("oauth_verifier");
			// User has returned from website
			try {
				if (provider == null) {
					provider = new CommonsHttpOAuthProvider(
							"http://api.twitter.com/oauth/request_token",
							"http://api.twitter.com/oauth/access_token",
							"http://api.twitter.com/oauth/authorize");
				}

				provider.retrieveAccessToken(consumer, oauth_verifier);

				// Stored under the keys that the relink and unlink buttons in mAuthCheckerCallback
				// remove.
				mPrefs.set("oauth_token", consumer.getToken());
				mPrefs.set("oauth_token_secret", consumer.getTokenSecret());

				// You now have your Twitter access token and secret.

				consumer.setTokenWithSecret(consumer.getToken(),
						consumer.getTokenSecret());
				// Checks the new credentials, then shows the connected account and finishes with
				// RESULT_OK when started with CONFIGURE_TWITTER. Results other than VERIFIED show
				// nothing here.
				new BaseAuthChecker(this, new BaseAuthChecker.OnAuthCheckerResult() {

					@Override
					public void onAuthChecker(int result, Twitter twitter) {
						if ( result == BaseAuthChecker.VERIFIED ) {
							ToastUtils.showSuccessToast(Settings.this, R.string.twitter_auth_success);
							try {
								updatePreferenceAndSetRowText(R.id.twitter, getString(R.string.connected_as,twitter.getScreenName()));
								
								if ( mConfigureTwitter ) {
									setResult(Activity.RESULT_OK);
									finish();
								}
							} catch (TwitterException e) {
								e.printStackTrace();
								ToastUtils.showErrorToast(Settings.this, R.string.error_auth_twitter);
							}
						}
					}
				}).execute();
			} catch (Exception e) {
				// Any failure during the token exchange or the check setup ends in one generic
				// error toast.
				e.printStackTrace();
				ToastUtils.showErrorToast(this, R.string.error_auth_twitter);
			}
		}
	}

	/**
	 * Builds a single-choice list for sorting and origin, and a multi-choice list for categories;
	 * the labels come from the resource array or from the runtime labels.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case R.id.sorting:
		case R.id.country_filter:
		case R.id.category_filter:
			final Pref pref = MAP.get(id);
			final String[] items;
			if (pref.array != -1) {
				items = getResources().getStringArray(pref.array);
			} else {
				items = pref.labels;
			}
			if ( id == R.id.category_filter ) {
				dialog = buildCategoryFilterDialog(items);
				break;
			}
			// load current selected
			long selected = mPrefs.getLong(pref.key, (Long) pref.def);
			// Falls back to the first item when the stored value matches no key.
			int checkedItem = 0;
			for (int i = 0; i < pref.keys.length; i++) {
				if (selected == pref.keys[i]) {
					checkedItem = i;
					break;
				}
			}

			dialog = new AlertDialog.Builder(this).setSingleChoiceItems(items,
					checkedItem, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface,
								int i) {
							// Broadcasts only when the tapped key differs from the stored one; it
							// then stores the key, redraws the row and closes the dialog, e.g. a
							// stored 1 and a tap on index 1 store 2 and broadcast.
							if (pref.keys[i] != mPrefs.getLong(pref.key)) {
								onChange();
							}
							mPrefs.setLong(MAP.get(id).key, pref.keys[i]);
							configureRow(id);
							dialogInterface.dismiss();
						}
					}).setTitle(pref.title).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	/**
	 * Pre-checks the categories in the stored id list, or every category when nothing is stored.
	 * Unchecking the last selected item is refused. On close, the checked ids are saved and the
	 * row is redrawn.
	 */
	private Dialog buildCategoryFilterDialog(String[] items) {
		final Pref pref = MAP.get(R.id.category_filter);
		final boolean[] checked = new boolean[items.length];
		final String original = mPrefs.get("category filter",
				null);
		if (original == null) {
			Arrays.fill(checked, true);
		} else {
			String[] parts = original.split(",");
			// At most as many stored parts are examined as there are items, and each id that is
			// found checks its own index.
			for (int i = 0; i < checked.length && i < parts.length; i++) {
				try {
					long itemId = Long.parseLong(parts[i]);
					for (int j = 0; j < pref.keys.length; j++) {
						long item = pref.keys[j];
						if (itemId == item) {
							checked[j] = true;
							break;
						}
					}
				} catch (NumberFormatException ex) {
					ex.printStackTrace();
				}
			}
		}
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMultiChoiceItems(items, checked,
						new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								// Keeps the array in step with the list; if this uncheck would
								// leave none selected, the entry is set back to true and an error
								// is shown.
								checked[which] = isChecked;
								boolean anyChecked = false;
								for(boolean c : checked ) {
									if ( c ) {
										anyChecked = true;
										break;
									}
								}
								if (!anyChecked) {
									checked[which] = true;
									ToastUtils
											.showErrorToast(
													Settings.this,
													R.string.cant_unselect_all_categories);
								}
							}
						}).setTitle(R.string.category_filter)
				.create();
		// Runs however the dialog is closed, because the multi-choice list has no confirm button.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// With keys [4,5,6] and checks [true,false,true] the result is "4,6"; with all
				// three checked it becomes null.
				String result = "";
				String glue = "";
				int checkedCount=0;
				for(int i=0; i<checked.length; i++) {
					if ( checked[i] ) {
						result += (glue + pref.keys[i]);
						glue = ",";
						checkedCount++;
					}
				}
				// all categories selected is stored as no filter
				if ( checkedCount == checked.length ) {
					result = null;
				}
				// the dialog is built once and shown again, so compare with the filter stored now
				final String stored = mPrefs.get("category filter", null);
				// Null is compared explicitly because equals cannot be called on a null result;
				// any difference triggers the broadcast.
				if (( result == null && stored != null ) || (result != null && !result.equals(stored))) {
					onChange();
				}
				// Written after the comparison so the comparison sees the previous value, and
				// before configureRow, which reads the new one.
				mPrefs.set("category filter",
						result);
				configureRow(R.id.category_filter);
			}
		});
		return dialog;
	}

	/**
	 * Reuses the auth dialog built in onCreate.
	 */
	private void loginToFacebook() {
		mFacebookDialog.show();
	}

	/**
	 * A null value is ignored and an empty string clears the row; the value is stored under the
	 * row's own key and the row is redrawn.
	 */
	private void updatePreferenceAndSetRowText(int row, String value) {
		if (value != null) {
			mPrefs.set(MAP.get(row).key, value);
			configureRow(row);
		}
	}

	/**
	 * VERIFIED shows the account and offers relink (OK clears the tokens and starts a new
	 * authorization) or unlink. NO_ACCOUNT starts authorization directly. A network problem and
	 * any other result each show their own error.
	 */
	private BaseAuthChecker.OnAuthCheckerResult mAuthCheckerCallback = new BaseAuthChecker.OnAuthCheckerResult() {
		
		@Override
		public void onAuthChecker(int result, Twitter twitter) {
			if (result == BaseAuthChecker.VERIFIED) {
				try {
					updatePreferenceAndSetRowText(R.id.twitter, twitter.getScreenName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				mInputPreference = new AlertDialog.Builder(Settings.this)
						.setMessage(R.string.already_configured_twitter)
						.setTitle(R.string.twitter_account)
						.setIcon(R.drawable.ic_dialog_twitter)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
	
									public void onClick(DialogInterface dialog,
											int which) {
										// The old tokens are cleared first, so a failed relink
										// leaves no stale credentials behind.
										mPrefs.remove("oauth_token");
										mPrefs.remove("oauth_token_secret");
										updatePreferenceAndSetRowText(
												R.id.twitter, "");
										mProgressDialog.show();
										new TwitterAuthLauncher().execute();
									}
								})
						.setNeutralButton(R.string.unlink,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										mPrefs.remove("oauth_token");
										mPrefs.remove("oauth_token_secret");
										updatePreferenceAndSetRowText(
												R.id.twitter, "");
										ToastUtils
												.showSuccessToast(
														Settings.this,
														R.string.twitter_success_unlink);
									}
								}).setNegativeButton(R.string.cancel, null)
						.create();
	
				mInputPreference.show();
			} else if (result == BaseAuthChecker.NO_ACCOUNT) {
				mProgressDialog.show();
				new TwitterAuthLauncher().execute();
			} else if (result == BaseAuthChecker.NETWORK_PROBLEM) {
				ToastUtils.showErrorToast(Settings.this,
						R.string.network_problems_twitter);
			} else {
				ToastUtils.showErrorToast(Settings.this,
						R.string.problems_twitter_status);
			}
		}
	};

	/**
	 * Runs the request-token call off the UI thread because it does network I/O. A new consumer
	 * and provider are made on every run, and the consumer field is what onSaveInstanceState saves
	 * and onNewIntent uses.
	 */
	private class TwitterAuthLauncher extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... parameters) {
			consumer = new CommonsHttpOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY",
					"YOUR_TWITTER_CONSUMER_SECRET");
			provider = new CommonsHttpOAuthProvider(
					"http://api.twitter.com/oauth/request_token",
					"http://api.twitter.com/oauth/access_token",
					"http://api.twitter.com/oauth/authorize");

			String authUrl = null;
			try {
				authUrl = provider.retrieveRequestToken(consumer,
						"x-babynames-oauth-twitter://callback");

				// Open the authorization page in the browser without keeping
				// it in the history
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(authUrl));
				// NO_HISTORY keeps the authorization page out of the back stack once the callback
				// returns to this activity.
				final int flags = Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_FROM_BACKGROUND;
				intent.setFlags(flags);
				startActivity(intent);
				mProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				// Toasts must be shown on the UI thread, so the error is posted there.
				runOnUiThread(new Runnable() {
					public void run() {
						ToastUtils.showErrorToast(Settings.this, R.string.error_auth_twitter);
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Also covers the failure path, where the dismissal after startActivity is never
			// reached.
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Handles a Facebook logout: it clears the saved session and stored username, resets the
	 * Facebook row, and reopens the login dialog when loginAfterLogout is set, which is how relink
	 * works.
	 */
	private class LogoutRequestListener extends BaseRequestListener {

		private boolean loginAfterLogout;

		public LogoutRequestListener(boolean loginAfterLogout) {
			this.loginAfterLogout = loginAfterLogout;
		}

		public void onComplete(String response, final Object state) {
			// callback should be run in the original thread,
			// not the background thread
			SessionStore.clear(Settings.this);
			// Removes the value under the Facebook row's key before the row is redrawn, so the row
			// shows empty.
			mPrefs.remove("username");
			runOnUiThread(new Runnable() {
				public void run() {
					mProgressDialog.dismiss();
					// clean settings
					updatePreferenceAndSetRowText(R.id.facebook, "");
					ToastUtils.showSuccessToast(Settings.this,
							R.string.logged_out_facebook);
					if (loginAfterLogout) {
						loginToFacebook();
					}
				}
			});
		}

		/**
		 * On failure the saved session and prefs are left as they were, and only the progress
		 * dialog is closed.
		 */
		public void onFacebookError(FacebookError e, final Object state) {
			super.onFacebookError(e, state);
			runOnUiThread(new Runnable() {
				public void run() {
					mProgressDialog.dismiss();
					ToastUtils.showErrorToast(Settings.this,
							R.string.error_logging_out);
				}
			});

		}

	}

	/**
	 * Parses the profile response for the "me" request. first_name, last_name and email each fill
	 * their row, and the Facebook row shows the email as the connected account. A missing field
	 * throws, and the catch only closes the progress dialog.
	 */
	private class FacebookInfoFetcher extends BaseRequestListener {

		@Override
		public void onComplete(final String response, Object state) {
			try {
				JSONObject json = new JSONObject(response);

				final String firstName = json.getString("first_name");
				final String lastName = json.getString("last_name");
				final String email = json.getString("email");

				Settings.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updatePreferenceAndSetRowText(R.id.first_name, firstName);
						updatePreferenceAndSetRowText(R.id.last_name, lastName);
						updatePreferenceAndSetRowText(R.id.email, email);
						updatePreferenceAndSetRowText(R.id.facebook, getString(R.string.connected_as, email));
						ToastUtils.showSuccessToast(Settings.this,
								R.string.facebook_account_configured);
						mProgressDialog.dismiss();
						if ( mConfigureFacebook ) {
							setResult(Activity.RESULT_OK);
							finish();
						}
					}
				});

				// Also hands the raw profile response to FacebookContactology; an exception from
				// it lands in the same catch.
				new FacebookContactology(Settings.this).onComplete(response,
						state);
			} catch (Exception e) {
				Settings.this.runOnUiThread(new Runnable() {
					public void run() {
						mProgressDialog.dismiss();
					}
				});
			}
		}
	}

	/**
	 * On success, saves the session, shows progress and requests the "me" profile for
	 * FacebookInfoFetcher; on failure, shows an error toast.
	 */
	private SessionEvents.AuthListener mFacebookAuthListener = new SessionEvents.AuthListener() {
		public void onAuthSucceed() {
			SessionStore.save(getApplicationContext(), mFacebook);
			mProgressDialog.show();
			// fetch fb info
			mAsyncFacebookRunner.request("me", new FacebookInfoFetcher());
		}

		public void onAuthFail(String error) {
			ToastUtils.showErrorToast(Settings.this, R.string.error_fb_auth);
		}
	};
}
