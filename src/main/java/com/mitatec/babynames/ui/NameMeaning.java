/*
 * Shows one name's meaning, origin flag, names sharing its first letters and similar names, and
 * lets the user mark it as a favourite or share it. onCreate resolves a name id, either from the
 * NAME_ID extra or by looking up a name and gender, and populateName fills every view from NameDao
 * queries while recording the id in a history list kept in State. State survives configuration
 * changes through onRetainNonConfigurationInstance. Its two "went to configure" flags are also
 * saved in the bundle, so onResume can retry a Facebook or Twitter share after the user comes back
 * from Settings. Clicking a listed name pushes it onto the history, and the back key pops entries
 * until one is left.
 */
package com.mitatec.babynames.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitatec.babynames.R;
import com.mitatec.babynames.contactology.FacebookContactology;
import com.mitatec.babynames.db.Condition;
import com.mitatec.babynames.db.DatabaseHelper;
import com.mitatec.babynames.db.NameDao;
import com.mitatec.babynames.facebook.SharerListener;
import com.mitatec.babynames.model.Name;
import com.mitatec.babynames.model.Origin;
import com.mitatec.babynames.prefs.PrefsManager;
import com.mitatec.babynames.twitter.BaseAsyncTweet;
import com.mitatec.babynames.twitter.BaseAuthChecker;
import com.mitatec.babynames.util.FlagsResolver;
import com.mitatec.babynames.util.ToastUtils;
import com.mitatec.facebook.AsyncFacebookRunner;
import com.mitatec.facebook.Facebook;
import com.mitatec.facebook.SessionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import twitter4j.Twitter;

/**
 * Activity that handles everything about a name: meaning, origin, similar names
 * etc.
 */
public class NameMeaning extends AnalyticsActivity implements View.OnClickListener {
	/**
	 * The extra that holds the name id
	 */
	public static final String NAME_ID = "name_id";

	/**
	 * Bundle key for wentToConfigureFacebook, written in onSaveInstanceState and read back in
	 * onCreate.
	 */
	private static final String FACEBOOK_KEY = "facebook_key";

	private static final String TWITTER_KEY = "twitter_key";

	// Dialog IDs
	private static final int SHARE_OPTION_PICKER = 564;

	/**
	 * Shown when the Twitter auth check reports NO_ACCOUNT; its positive button opens Settings.
	 */
	private static final int ASK_FOR_TWITTER_LOGIN = 3234;

	/**
	 * Shown by shareViaFacebook when no valid session can be restored.
	 */
	private static final int ASK_FOR_FB_LOGIN = 21232;

	// The share options
	private static final int SHARE_FACEBOOK = 0;

	/**
	 * Menu item ids, matched again in onOptionsItemSelected.
	 */
	private static final int SHARE_TWITTER = 1;

	/**
	 * Upper bound on rows in each extra list, passed both to the starts-with query and to
	 * getSimilarNames.
	 */
	private static final int LIMIT_EXTRA_NAMES = 5;

	private TextView mTitle;

	private ImageView mImage;

	/**
	 * This and mProgressTitle are visible only while a Facebook post is in flight; the
	 * SharerListener callback hides them.
	 */
	private View mProgressSeparator;

	private View mProgressTitle;

	private TextView mOriginView;

	private TextView mMeaningView;

	private DatabaseHelper mDbHelper;

	private NameDao mNameDao;

	private LinearLayout mNamesStartWith;

	private LinearLayout mSimilarNamesContainer;

	private TextView mNamesStartWithHdr;

	private CheckBox mFavoriteToggler;

	/**
	 * Retained across rotation, so the history and the Facebook objects outlive the activity
	 * instance.
	 */
	private State mState;

	/**
	 * Holds some data about the state of the current activity.
	 */
	private static class State {
		/**
		 * Set just before Settings is opened from the Twitter login dialog; onResume retries the
		 * tweet and clears it.
		 */
		public boolean wentToConfigureTwitter;

		public boolean wentToConfigureFacebook;

		/**
		 * Ids of the visited names, oldest first; the last element is the name on screen and is
		 * read by getLastName, onKeyUp and the retained-state path in onCreate.
		 */
		public List<Long> history;

		public Facebook facebook;

		public AsyncFacebookRunner asyncFacebookRunner;
	}

	/**
	 * Row views of the two extra lists, keyed by container tag plus row index (e.g. "similar0"),
	 * and separators keyed by "separator" plus tag plus index (e.g. "separatorstartwith2"), so
	 * that later populateName calls reuse them instead of inflating again.
	 */
	private Map<String, View> mViewCache;

	/**
	 * Tweets the name shown once authenticated, or asks for a login when no account is set.
	 * NETWORK_PROBLEM and OTHER_PROBLEM both count as network problems.
	 */
	private BaseAuthChecker.OnAuthCheckerResult mTweetCallback = new BaseAuthChecker.OnAuthCheckerResult() {
		@Override
		public void onAuthChecker(int status, Twitter twitter) {
			switch (status) {
			case BaseAuthChecker.VERIFIED:
				// The name shared is whatever is last in the history when the check finishes.
				Name name = getLastName();
				new BaseAsyncTweet(NameMeaning.this, getString(
						R.string.twitter_liked, name.getName())).execute();
				break;
			case BaseAuthChecker.NO_ACCOUNT:
				showDialog(ASK_FOR_TWITTER_LOGIN);
				break;
			case BaseAuthChecker.NETWORK_PROBLEM:
			case BaseAuthChecker.OTHER_PROBLEM:
				ToastUtils.showErrorToast(NameMeaning.this,
						R.string.network_problems_twitter);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.name_meaning);

		// get intent
		long nameId = getIntent().getLongExtra(NAME_ID, -1);
		// Opened here and closed in onDestroy; the DAO and FlagsResolver both query through this
		// helper.
		mDbHelper = new DatabaseHelper(this).open();
		mNameDao = new NameDao(mDbHelper);
		if (nameId == -1) {
			String name = getIntent().getStringExtra(
					"com.mitatec.babynames.NAME");
			int gender = getIntent().getIntExtra(
					"com.mitatec.babynames.GENDER", -1);
			if (name == null || gender == -1) {
				ToastUtils.showErrorToast(this,
						R.string.no_id_passed_to_meaning_activity);
				finish();
				return;
			}
			// Gender 1 maps to "M" and any other value except -1 maps to "F", so gender 2 searches
			// female names.
			Condition condition = new Condition().that("name").like(name).and()
					.that("gender")
					.equalsTo(gender == 1 ? "M" : "F");
			Name nameObj = mNameDao.findFirstWhere(condition);
			if (nameObj == null) {
				ToastUtils.showErrorToast(this, R.string.couldnt_find_name);
				finish();
				// After finish, the names list is brought forward with CLEAR_TOP.
				goHome();
				return;
			} else {
				nameId = nameObj.getId();
			}
		}
		// fill
		mTitle = (TextView) findViewById(R.id.title_text);
		mImage = (ImageView) findViewById(R.id.flag);
		mProgressSeparator = findViewById(
				R.id.title_refresh_progress_separator);
		mProgressTitle = findViewById(R.id.title_refresh_progress);
		mOriginView = (TextView) findViewById(R.id.origin);
		mMeaningView = (TextView) findViewById(R.id.meaning);
		mNamesStartWith = (LinearLayout) findViewById(R.id.names_start_with);
		mSimilarNamesContainer = (LinearLayout) findViewById(R.id.similar_names);
		mNamesStartWithHdr = (TextView) findViewById(R.id.names_start_with_hdr);
		mFavoriteToggler = (CheckBox) findViewById(R.id.baby_list_item_add_favorite);
		mFavoriteToggler.setOnClickListener(this);

		// cache views
		mViewCache = new HashMap<String, View>();
		// These tags form the prefix of the mViewCache keys built in createStaticList.
		mSimilarNamesContainer.setTag("similar");
		mNamesStartWith.setTag("startwith");

		// store state
		mState = (State) getLastNonConfigurationInstance();
		if (mState == null) {
			mState = new State();
			// When the activity is recreated without retained state, only the two flags are
			// restored and the history starts again from the intent's name.
			if (savedInstanceState != null) {
				mState.wentToConfigureTwitter = savedInstanceState
						.getBoolean(TWITTER_KEY);
				mState.wentToConfigureFacebook = savedInstanceState
						.getBoolean(FACEBOOK_KEY);
			}
			mState.facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
			mState.asyncFacebookRunner = new AsyncFacebookRunner(
					mState.facebook);
			mState.history = new ArrayList<Long>();
			populateName(nameId);
		} else {
			populateName(mState.history.get(mState.history.size() - 1));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Facebook is checked first. If both flags are set, only Facebook is retried and the
		// Twitter flag stays set for the next onResume.
		if (mState.wentToConfigureFacebook) {
			shareViaFacebook();
			mState.wentToConfigureFacebook = false;
		} else if (mState.wentToConfigureTwitter) {
			shareViaTwitter();
			mState.wentToConfigureTwitter = false;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the flags go into the bundle; the history and Facebook objects live only in the
		// retained State.
		outState.putBoolean(TWITTER_KEY, mState.wentToConfigureTwitter);
		outState.putBoolean(FACEBOOK_KEY, mState.wentToConfigureFacebook);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDbHelper != null) {
			mDbHelper.close();
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return mState;
	}

	private void populateName(long nameId) {
		// First check if the history contains the ID. If it does, then it means
		// we come back somehow. Strip the extra part and get that from the
		// history.
		if (mState.history.contains(nameId)) {
			mState.history = mState.history.subList(0,
					mState.history.indexOf(nameId) + 1);
		} else {
			mState.history.add(nameId);
		}
		// load the name itself
		Condition condition = new Condition().that("_id")
				.equalsTo(nameId);
		Name name = mNameDao.findFirstWhere(condition);
		final String currentName = name.getName();
		mTitle.setText(currentName);

		// origin
		Origin origin = name.getOrigin();
		// A missing origin becomes a placeholder named "Unknown", with its id left as the Origin
		// constructor sets it.
		if (origin == null) {
			origin = new Origin();
			origin.setOrigin("Unknown");
		}
		// The flag is resolved in order: a drawable named flag_<origin id> (e.g. flag_17), then
		// FlagsResolver, then R.drawable.unknown. getIdentifier returns 0 when no resource
		// matches.
		int resourceId = getResources().getIdentifier(
				"flag_" + origin.getId(), "drawable", getPackageName());
		if (resourceId == 0) {
			resourceId = FlagsResolver.getFlag(this, mDbHelper,
					origin.getId());
			if (resourceId == 0) {
				resourceId = R.drawable.unknown;
			}
		}
		mImage.setImageResource(resourceId);
		mOriginView.setText(getString(R.string.origin_upper) + ": "
				+ origin.getOrigin());
		mMeaningView.setText(name.getMeaning());
		// names starting with...
		String startWith;
		// The prefix is the first three characters, or the whole name if it is shorter: "Anna"
		// gives "Ann" and "Al" stays "Al".
		if (currentName.length() >= 3) {
			startWith = currentName.substring(0, 3);
		} else {
			startWith = currentName;
		}
		// Matches names beginning with the prefix, excluding the current name, sorted by name and
		// capped at LIMIT_EXTRA_NAMES.
		Condition startWithCondition = new Condition().that("name")
				.like(startWith + "%").limit(LIMIT_EXTRA_NAMES)
				.and().that("name").notEqualsTo(currentName).orderBy("name")
				.asc();
		List<Name> namesStartingWith = mNameDao.findAllWhere(startWithCondition);
		if (namesStartingWith.size() > 0) {
			// Clearing first matters because the cached row views are still children of this
			// container, and Android refuses to add a view that already has a parent.
			mNamesStartWith.removeAllViews();
			createStaticList(mNamesStartWith, namesStartingWith);
			mNamesStartWithHdr.setText(getString(R.string.names_starting_with,
					startWith));
			mNamesStartWithHdr.setVisibility(View.VISIBLE);
			mNamesStartWith.setVisibility(View.VISIBLE);
		} else {
			mNamesStartWithHdr.setVisibility(View.GONE);
			mNamesStartWith.setVisibility(View.GONE);
		}

		// similar names
		List<Name> similar = mNameDao.getSimilarNames(nameId,
				LIMIT_EXTRA_NAMES);
		if (similar.size() > 0) {
			findViewById(R.id.similar_names_hdr).setVisibility(View.VISIBLE);
			mSimilarNamesContainer.setVisibility(View.VISIBLE);
			mSimilarNamesContainer.removeAllViews();
			createStaticList(mSimilarNamesContainer, similar);
		} else {
			findViewById(R.id.similar_names_hdr).setVisibility(View.GONE);
			mSimilarNamesContainer.setVisibility(View.GONE);
		}
		mFavoriteToggler.setChecked(name.isFavorite());
		// The tag carries the id that the favourite click handler updates.
		mFavoriteToggler.setTag(Long.valueOf(name.getId()));
	}

	/**
	 * Appends one row per name to where, with a one-pixel separator before every row except the
	 * first. Each row's view id is set to the name id so that onClick's default branch can load
	 * it.
	 */
	private void createStaticList(LinearLayout where, final List<Name> names) {
		for (int i = 0; i < names.size(); i++) {
			final String key = where.getTag() + String.valueOf(i);
			View view;
			if (mViewCache.containsKey(key)) {
				view = mViewCache.get(key);
			} else {
				view = getLayoutInflater().inflate(
						R.layout.baby_list_item_simple, null);
				mViewCache.put(key, view);
			}
			// add the separator if i > 0
			if (i != 0) {
				String keySeparator = "separator" + where.getTag() + i;
				View separator;
				if (mViewCache.containsKey(keySeparator)) {
					separator = mViewCache.get(keySeparator);
				} else {
					separator = getSeparator();
					mViewCache.put(keySeparator, separator);
				}
				where.addView(separator);
			}

			// populate the view
			Name name = names.get(i);
			final TextView nameView = (TextView) view
					.findViewById(R.id.baby_name);
			nameView.setText(name.getName());
			Origin origin = name.getOrigin();
			// In these rows the placeholder origin gets id -1, so the lookup below tries flag_-1
			// and then FlagsResolver with -1 before the unknown drawable.
			if (origin == null) {
				origin = new Origin();
				origin.setId(-1L);
				origin.setOrigin("Unknown");
			}
			final ImageView flag = (ImageView) view.findViewById(R.id.flag);
			int resourceId = getResources().getIdentifier(
					"flag_" + origin.getId(), "drawable", getPackageName());
			if (resourceId == 0) {
				resourceId = FlagsResolver.getFlag(this, mDbHelper,
						origin.getId());
				if (resourceId == 0) {
					resourceId = R.drawable.unknown;
				}
			}
			flag.setImageResource(resourceId);
			// onClick receives this value back as the id of the name to show.
			view.setId((int) name.getId());
			view.setOnClickListener(this);
			where.addView(view);
		}
	}

	private View getSeparator() {
		View separator = new View(NameMeaning.this);
		// Full width and 1 pixel high, tinted light grey.
		separator.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1));
		separator.setBackgroundColor(Color.parseColor("#eaeaea"));
		return separator;
	}

	private void showProgress(boolean show) {
		if (show) {
			mProgressSeparator.setVisibility(View.VISIBLE);
			mProgressTitle.setVisibility(View.VISIBLE);
		} else {
			mProgressSeparator.setVisibility(View.GONE);
			mProgressTitle.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here while the history has more than one entry, so the default handling
		// doesn't finish the activity; the pop itself happens in onKeyUp.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& mState.history.size() > 1) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& mState.history.size() > 1) {
			// remove this one
			mState.history.remove(mState.history.size() - 1);
			populateName(mState.history.get(mState.history.size() - 1));
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	public void onClick(View view) {
		// Ids not matched below are treated as name ids set by createStaticList.
		switch (view.getId()) {
		case R.id.title_home_btn:
			goHome();
			break;
		case R.id.share_btn:
			showDialog(SHARE_OPTION_PICKER);
			break;
		case R.id.baby_list_item_add_favorite:
			// Holds the id set by populateName for the name currently shown.
			Long id = (Long) mFavoriteToggler.getTag();
			Condition condition = new Condition().that("_id")
					.equalsTo(id);
			Name nameBean = mNameDao.findFirstWhere(condition);
			nameBean.setFavorite(mFavoriteToggler.isChecked());
			// A positive count means the row changed, so receivers of the "update_filter"
			// broadcast can refresh. On zero the checkbox is flipped back to match the stored
			// value.
			if (mNameDao.update(nameBean, condition) > 0) {
				sendBroadcast(new Intent()
						.setAction("update_filter").setType(
								"vnd.android/update_filter"));
			} else {
				mFavoriteToggler.setChecked(!mFavoriteToggler.isChecked());
			}
			break;
		default:
			// fill in with the new name
			populateName(view.getId());
			break;
		}
	}

	private void goHome() {
		Intent intent = new Intent(this, NamesList.class);
		// CLEAR_TOP removes the activities above an existing NamesList in the task, including this
		// one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, SHARE_FACEBOOK, 1, R.string.share_facebook).setIcon(
				R.drawable.ic_menu_facebook);
		menu.add(0, SHARE_TWITTER, 2, R.string.share_twitter).setIcon(
				R.drawable.ic_menu_twitter);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case SHARE_FACEBOOK:
			shareViaFacebook();
			result = true;
			break;
		case SHARE_TWITTER:
			shareViaTwitter();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private Name getLastName() {
		// The database is queried again on each call, so the favourite flag and origin reflect the
		// current row.
		Long lastId = mState.history.get(mState.history.size() - 1);
		Condition condition = new Condition().that("_id")
				.equalsTo(lastId);
		return mNameDao.findFirstWhere(condition);
	}

	private void shareViaEmail() {
		Name name = getLastName();
		Intent email = new Intent();
		email.setAction("android.intent.action.SEND");
		email.addCategory("android.intent.category.DEFAULT");
		email.setType("text/html");
		email.putExtra(Intent.EXTRA_SUBJECT, name.getName());
		// The body joins the share text, an HTML line break, the promotional text and the market
		// link, and Html.fromHtml turns the result into styled text.
		email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getContentToShare()
				+ "<br/>" + getString(R.string.promotional_text) + " "
				+ getString(R.string.market_link)));
		startActivity(email);
	}

	private void shareViaTwitter() {
		// The check runs asynchronously and reports to mTweetCallback.
		new BaseAuthChecker(this, mTweetCallback).execute();
	}

	private void shareViaFacebook() {
		// The session is restored on every call, so a login made in Settings is picked up on the
		// retry from onResume.
		SessionStore.restore(getApplicationContext(), mState.facebook);
		if (mState.facebook.isSessionValid()) {
			// Only the SharerListener callback passed in postToFacebookWall turns this progress
			// off again.
			showProgress(true);
			postToFacebookWall(getContentToShare());
		} else {
			showDialog(ASK_FOR_FB_LOGIN);
		}
	}

	private String getContentToShare() {
		Name name = getLastName();
		final String content;
		// Two templates are used, depending on whether the name has an origin.
		if (name.getOrigin() != null) {
			content = getString(R.string.liked_this_name, name.getName(), name
					.getOrigin().getOrigin());
		} else {
			content = getString(R.string.liked_this_name_no_origin, name
					.getName());
		}
		return content;
	}

	private void postToFacebookWall(String text) {
		Bundle parameters = new Bundle();
		parameters.putString("message", text);
		parameters.putString("picture", "http://i.imgur.com/SkS3m.png");
		parameters.putString("description",
				getString(R.string.promotional_text));
		parameters.putString("link", getString(R.string.facebook_link));
		// An asynchronous POST to me/feed carrying message, picture, description and link.
		mState.asyncFacebookRunner.request("me/feed", parameters,
				"POST", new SharerListener(this)
						.setCallback(new Runnable() {
							@Override
							public void run() {
								showProgress(false);
							}
						}), new Object());
		// Request the user data for contactology unless it was already sent
		if (!PrefsManager.getInstance(getApplicationContext()).is(
				"already_sent_to_contactology")) {
			mState.asyncFacebookRunner.request("me",
					new FacebookContactology(this));
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case SHARE_OPTION_PICKER:
			final CharSequence[] items = { getString(R.string.email),
					getString(R.string.facebook), getString(R.string.twitter) };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.share_via);
			builder.setIcon(R.drawable.ic_dialog_share);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// The indexes follow the order of the items array: 0 email, 1 Facebook, 2
					// Twitter.
					switch (item) {
					case 0:
						shareViaEmail();
						break;
					case 1:
						shareViaFacebook();
						break;
					case 2:
						shareViaTwitter();
						break;
					default:
						break;
					}
				}
			});
			dialog = builder.create();
			break;
		case ASK_FOR_FB_LOGIN:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.facebook_account)
					.setIcon(R.drawable.ic_dialog_facebook)
					.setMessage(R.string.no_fb_account_configured_yet)
					.setPositiveButton(R.string.configure_and_share,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											NameMeaning.this, Settings.class);
									intent.putExtra("configure_facebook", true);
									// Set before Settings starts, so the flag is already in place
									// when onSaveInstanceState and onResume run.
									mState.wentToConfigureFacebook = true;
									startActivity(intent);
								}
							}).setNegativeButton(R.string.cancel, null).create();
			break;
		case ASK_FOR_TWITTER_LOGIN:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.twitter)
					.setIcon(R.drawable.ic_dialog_twitter)
					.setMessage(R.string.no_tw_account_configured_yet)
					.setPositiveButton(R.string.configure_and_tweet,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											NameMeaning.this, Settings.class);
									intent.putExtra("configure_twitter", true);
									// Same pattern for Twitter: onResume sees this flag on return
									// and calls shareViaTwitter once.
									mState.wentToConfigureTwitter = true;
									startActivity(intent);
								}
							}).setNegativeButton(R.string.cancel, null).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
