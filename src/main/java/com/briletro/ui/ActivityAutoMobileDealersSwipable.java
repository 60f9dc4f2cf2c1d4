/*
 * Shows a swipeable list of company search results and lets the user search again, sort the list
 * and view locations from a custom action bar. onCreate wires the views and listeners,
 * fillSearchCriterias turns the launching intent's extras into a search term and search type, and
 * onResume starts loadSearchResult on the first resume. The answer arrives in
 * onCompleted(DataResultListItem) or onError. onCompleted builds a new list adapter and the
 * address lists that the sort, location and click handlers later read. A debounced text watcher
 * sends autocomplete requests, and a picked suggestion either starts a new search or opens a
 * company screen, while visible companies are logged once each as the list comes to rest.
 */
package com.briletro.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.briletro.ui.adapters.AdapterAutoCompleteItem;
import com.briletro.ui.adapters.AdapterAutoMobileDealersSwipable;
import com.fortysevendeg.swipelistview.OnSwipeListItemClickListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.quabetix.designwizards.data.DataAddress;
import com.quabetix.designwizards.data.DataAutoCompleteItem;
import com.quabetix.designwizards.data.DataCompany;
import com.quabetix.designwizards.data.DataExternalResource;
import com.quabetix.designwizards.data.DataHeadingIcon;
import com.quabetix.designwizards.data.DataResult;
import com.quabetix.designwizards.data.DataResultListItem;
import com.quabetix.designwizards.dataReaders.DataReaderGet;
import com.quabetix.designwizards.dataReaders.DataReaderPost;
import com.quabetix.designwizards.enums.ApplicationLogAction;
import com.quabetix.designwizards.enums.CompanyLogAction;
import com.quabetix.designwizards.enums.SearchType;
import com.quabetix.designwizards.enums.SortingType;
import com.quabetix.designwizards.listeners.OnApplicationActionLogSentListener;
import com.quabetix.designwizards.listeners.OnAutoCompleteSearchCompleted;
import com.quabetix.designwizards.listeners.OnCompanyActionLogSentListener;
import com.quabetix.designwizards.listeners.OnResultItemBackLayoutButtonPressedListener;
import com.quabetix.designwizards.listeners.OnSearchCompletedListener;
import com.quabetix.designwizards.listeners.OnSoftkeyboardVisiblityListener;
import com.quabetix.designwizards.utils.ComapanyShownListSendingUtil;
import com.quabetix.designwizards.utils.GPSTracker;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;
import com.quabetix.designwizards.utils.ProgressBarCustom;
import com.quabetix.designwizards.utils.UtilApp;
import com.quabetix.designwizards.views.MyAutoComplete;
import com.quabetix.designwizards.views.actionwindow.ActionItem;
import com.quabetix.designwizards.views.actionwindow.QuickAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Result activity. This enables swiping support for the
 * list view displayed on the screen
 */
public class ActivityAutoMobileDealersSwipable extends BaseActivity implements OnSearchCompletedListener,
		OnSwipeListItemClickListener, SwipeListView.OnActionBarShowHideListner, 
		OnResultItemBackLayoutButtonPressedListener, View.OnClickListener, OnSoftkeyboardVisiblityListener, 
		OnAutoCompleteSearchCompleted, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, 
		QuickAction.OnActionItemClickListener, OnCompanyActionLogSentListener, OnApplicationActionLogSentListener, 
		AbsListView.OnScrollListener {

	/** header icon and term associated with it. */
	private DataHeadingIcon headingIcon;

	/** Swipable list of result items. */
	private SwipeListView listResultItem;

	/** Custom view involving buttons like search, location list and
	 * sort options. */
	private View customButtonView, customSearchView;
	/** Holds addresses for various companie overlays. */
	private List<DataAddress> listAddresses = new ArrayList<DataAddress>();
	/**
	 * List holding addresses for various companies. Only addresses with both a
	 * non-zero lat and a non-zero lon are kept.
	 */
	private List<DataAddress> listTempAddresses = new ArrayList<DataAddress>();

	/**
	 * True only while onItemClick writes a picked suggestion into the search box, so the text
	 * watcher does not start an autocomplete request for that text.
	 */
	private boolean isItemSelection;

	/** Holds adapter for autocomplete. */
	private AdapterAutoCompleteItem adapterAutoCompleteItem;

	/** Title text. */
	private TextView txtTitle;

	/**
	 * Action bar tools found inside the button layout; each routes its clicks to onClick.
	 */
	private ImageView toolLocations, toolSearch, toolSort;

	/**
	 * Tracks whether the search layout is in the action bar. Only switchActionBarLayout sets it,
	 * and onKeyDown reads it so that back closes search first.
	 */
	private boolean isSearchBarVisible;

	/** Clear button on the search bar. */
	private ImageView ivClear, ivMic;

	/**
	 * Set when speech recognition filled the search box, so onResume, which runs after
	 * onActivityResult, keeps that text instead of clearing it. It is reset when an autocomplete
	 * answer or error arrives.
	 */
	private boolean isVoiceInput;

	private MyAutoComplete etSearch;

	/**
	 * Request code for the speech recognizer launched from the mic button; onActivityResult checks
	 * it.
	 */
	private static final int REQUEST_OK = 1;

	private ActionBar actionBar;

	/**
	 * isResultLoading is true from a search request until dismissProgress runs, and it blocks
	 * autocomplete requests in the meantime. fromHomeScreen holds the home_screen_search extra
	 * read in loadSearchResult.
	 */
	private boolean isResultLoading, fromHomeScreen;

	private ProgressBarCustom progress;

	/**
	 * Modes passed to setVisibilityToolIcons, which handles FAVORITE_MODE as its own case and
	 * every other mode through its default branch.
	 */
	enum VisibleMode {
		FAVORITE_MODE, NORMAL, SEARCH_MODE
	}

	/**
	 * Null until the first successful search. onResume uses that to choose between loading and
	 * refreshing, and the sort callback returns early while it is null.
	 */
	private AdapterAutoMobileDealersSwipable adapterAutoMobileDealers;

	/**
	 * Search breadth sent with the term: TIGHT for heading icons, sub-categories and picked
	 * categories, STANDARD for typed or search-button searches, and COMPANY_ONLY for an
	 * autocomplete term passed in the intent.
	 */
	private SearchType searchType;

	/**
	 * Recomputed from the intent at the start of each loadSearchResult; it decides which action is
	 * logged for the companies shown.
	 */
	private boolean isFavoritesCompanyRequest = false;

	/**
	 * Current search term. It is also the title text and the term handed to the adapter and to the
	 * company screen.
	 */
	private String serachTerm;
	
	/**
	 * Spinner inside the search bar that shows while an autocomplete request is running.
	 */
	private ProgressBar progAtuoComplete;

	/**
	 * Sets up the list, both action bar layouts and the search box, then reads the search criteria
	 * and shows the loading dialog; the search itself starts in onResume. initActionBar looks up
	 * the tool icons only after switchActionBarLayout(false) has placed the button layout in the
	 * action bar.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_automobile_dealers);
		actionBar = getSupportActionBar();
		this.listResultItem = (SwipeListView) findViewById(R.id.lv_result_items);
		this.listResultItem.setOnActionBarShowHideListner(this);
		listResultItem.setOnScrollListener(this);
		// The offset is given in pixels, so 80 dp is converted for the screen's density.
		this.listResultItem.setOffsetRight(UtilApp.convertDpToPixel(80));
		this.listResultItem.setAnimationTime(500); // Animation time
		this.listResultItem.setSwipeCloseAllItemsWhenMoveList(true);
		this.listResultItem.setOnSwipeItemClickedListener(this);
		customButtonView = getLayoutInflater().inflate(R.layout.toolbar_result_screen, null);
		customSearchView = getLayoutInflater().inflate(R.layout.toolbar_result_screen_search, null);
		txtTitle = (TextView) customButtonView.findViewById(R.id.txtTitle);
		ivClear = (ImageView) customSearchView.findViewById(R.id.iv_clear);
		etSearch = (MyAutoComplete) customSearchView.findViewById(R.id.et_search);
		ivMic = (ImageView) customSearchView.findViewById(R.id.iv_mic);
		// The hint is the search-near text followed by the last location name saved in
		// preferences.
		etSearch.setHint(getString(R.string.search_near) + " " + PreferenceManagerDesignWizards.getLastSelectedLocationName());
		progAtuoComplete = (ProgressBar) customSearchView.findViewById(R.id.prog_atuo_complete);
		// adding watcher for autocomplete search
		etSearch.addTextChangedListener(watcher);
		etSearch.setOnItemClickListener(this);
		etSearch.setOnEditorActionListener(this);
		etSearch.setOnClickListener(this);
		// Back on the search box hides the cursor and the suggestions but returns false, so the
		// key still reaches the activity's onKeyDown.
		etSearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					etSearch.setCursorVisible(false);
					etSearch.dismissDropDown();
				}
				return false;
			}
		});
		ivMic.setOnClickListener(this);
		initActionBar();
		fillSearchCriterias();
		// The dialog stays up until dismissProgress runs after a result, an error, a company pick
		// or onStop.
		showProgress();
	}

	/**
	 * Chooses the term and search type from the first extra present, checked in this order:
	 * header_icon gives TIGHT, auto_complete_search_term gives COMPANY_ONLY, search_button_click
	 * gives STANDARD, and otherwise sub_category gives TIGHT. Every branch reads getExtras(), so
	 * the activity must be started with extras.
	 */
	private void fillSearchCriterias() {
		if (getIntent().getExtras().containsKey("header_icon")) {
			this.headingIcon = getIntent().getExtras().getParcelable("header_icon");
			serachTerm = headingIcon.getSearchTerm();
			searchType = SearchType.TIGHT;
		} else if (getIntent().getExtras().containsKey("auto_complete_search_term")) {
			serachTerm = getIntent().getExtras().getString("auto_complete_search_term");
			searchType = SearchType.COMPANY_ONLY;
		} else if (getIntent().getExtras().containsKey("search_button_click")) {
			this.headingIcon = getIntent().getExtras().getParcelable("search_button_click");
			serachTerm = headingIcon.getSearchTerm();
			searchType = SearchType.STANDARD;
		} else {
			serachTerm = getIntent().getExtras().getString("sub_category");
			searchType = SearchType.TIGHT;
		}
		txtTitle.setText(serachTerm);
	}

	/**
	 * Turns on the custom action bar view, shows the button layout and attaches the three tool
	 * icons to onClick.
	 */
	@SuppressLint("InflateParams")
	private void initActionBar() {
		// Enable a custom view inside the action bar
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		switchActionBarLayout(false);
		toolSort = (ImageView) findViewById(R.id.action_sort);
		toolLocations = (ImageView) findViewById(R.id.action_location);
		toolSearch = (ImageView) findViewById(R.id.action_search);
		toolLocations.setOnClickListener(this);
		toolSort.setOnClickListener(this);
		toolSearch.setOnClickListener(this);
	}

	/**
	 * On the first resume adapterAutoMobileDealers is still null, so the search runs. Later
	 * resumes, such as returning from a company screen, only redraw the current list. The search
	 * box is cleared unless speech input has just filled it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		etSearch.dismissDropDown();
		if (!isVoiceInput)
			etSearch.setText("");
		if (adapterAutoMobileDealers == null) {
			loadSearchResult();
		} else {
			adapterAutoMobileDealers.notifyDataSetChanged();
		}
	}

	/**
	 * Creates a new dialog on each call and keeps only the latest one in progress, which is the
	 * one dismissProgress closes.
	 */
	private void showProgress() {
		progress = new ProgressBarCustom(this);
		progress.show(getString(R.string.loading_result), false);
	}

	/**
	 * Leaving the screen closes the dialog, dropdown and keyboard and clears the loading flag.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		dismissProgress();
	}

	/**
	 * dismisses progressbar
	 */
	private void dismissProgress() {
		if (progress != null) {
			progress.dismiss();
		}
		// Dismiss autocomplete dropdown
		if (etSearch.isPopupShowing())
			etSearch.dismissDropDown();

		// hide keyboard
		UtilApp.hideKeyboard(this);
		// Clearing the flag lets the text watcher send autocomplete requests again.
		isResultLoading = false;
	}

	/**
	 * Starts a search for serachTerm. It runs in favorites mode when the intent carries
	 * favorites_companies, and otherwise as a location-based search when GPS can give a position,
	 * or a plain search when it cannot. The result comes back to onCompleted or onError on this
	 * activity, which is passed as the listener.
	 */
	private void loadSearchResult() {
		GPSTracker gpsTracker = new GPSTracker(this);
		String companyIds = "";
		// if the search was initiated from the favorite screen
		isFavoritesCompanyRequest = false;
		// The flag is reset first, so a search made after onCompleted removes the favorites extras
		// runs as a normal search.
		if (getIntent() != null && getIntent().hasExtra("favorites_companies")) {
			isFavoritesCompanyRequest = getIntent().getBooleanExtra("favorites_companies", false);
			companyIds = getIntent().getStringExtra("favorites_companieY_ids");
		}
		if (!isFavoritesCompanyRequest) {
			setVisibilityToolIcons(VisibleMode.NORMAL);
			if (gpsTracker.canGetLocation()) {
				System.out.println("Location " + gpsTracker.getLatitude() + " " + gpsTracker.getLongitude());
				DataReaderGet.getSearchResult(gpsTracker.getLatitude(), gpsTracker.getLongitude(), serachTerm, 
						PreferenceManagerDesignWizards.getVisitID(), searchType, this);
			} else {
				DataReaderGet.getSearchResult(serachTerm, PreferenceManagerDesignWizards.getVisitID(), 
						searchType, this);
			}
		} else {
			setVisibilityToolIcons(VisibleMode.FAVORITE_MODE);
			txtTitle.setText(getString(R.string.title_favorites));
			DataReaderGet.getFavoritesCompanies(companyIds, PreferenceManagerDesignWizards.getVisitID(), this);
		}
		isResultLoading = true;
		// application action sending. was this search initiated from the home screen. if so mark it
		if (getIntent() != null && getIntent().hasExtra("home_screen_search")) {
			fromHomeScreen = getIntent().getExtras().getBoolean("home_screen_search");
			// Only a true home_screen_search logs as from the home screen, and the extra is then
			// set to false. Example: the first load logs a home screen search, and a search typed
			// afterwards logs a result listing search. When the extra is absent, nothing is
			// logged.
			if (fromHomeScreen) {
				DataReaderPost.postApplicationActionLog(PreferenceManagerDesignWizards.getVisitID(),
						ApplicationLogAction.SEARCH_EXECUTED_FRON_THE_HOWE_SCREEN, this);
				getIntent().putExtra("home_screen_search", false);
			} else {
				DataReaderPost.postApplicationActionLog(PreferenceManagerDesignWizards.getVisitID(),
						ApplicationLogAction.SEARCH_EXECUTED_FROM_THE_RESULT_LISTING_SCREEN, this);
			}
		}
	}

	/**
	 * Both cases make all three tools visible, so favorites mode and normal mode show the same
	 * icons.
	 */
	private void setVisibilityToolIcons(VisibleMode visibleMode) {
		switch (visibleMode) {
		case FAVORITE_MODE:
			this.toolLocations.setVisibility(View.VISIBLE);
			this.toolSearch.setVisibility(View.VISIBLE);
			this.toolSort.setVisibility(View.VISIBLE);
			break;
		default:
			this.toolLocations.setVisibility(View.VISIBLE);
			this.toolSearch.setVisibility(View.VISIBLE);
			this.toolSort.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Returning true with no items inflated leaves the options menu empty; the tools live in the
	 * custom action bar view instead.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Ids given to the sort popup items in onClick and matched back in the popup callback.
	 */
	private static final int ACTION_FEATURED = 1;
	private static final int ACTION_CLOSEST = 2;
	private static final int ACTION_A_Z = 3;

	/**
	 * Sorts the adapter's result list in place with the chosen ordering, then redraws the list.
	 * Its only caller returns early unless the adapter holds at least one result.
	 */
	private void comapare(SortingType sortingType) {
		Comparator<DataResult> comparator;
		switch (sortingType) {
		case CLOSEST:
			comparator = new Comparator<DataResult>() {

				@Override
				public int compare(DataResult lhs, DataResult rhs) {
					// Companies with no address are never ranked after the other side. If the left
					// side has none, the result is -1 (0 when neither has one). If only the right
					// side has none, the result is 1.
					int result;
					if (lhs.getCompany().getAddresses() == null || lhs.getCompany().getAddresses().size() == 0) {
						System.out.println("result1: " + lhs.getCompany().getName());
						result = rhs.getCompany().getAddresses() == null || rhs.getCompany().getAddresses().size() == 0 ? 0 : -1;

					} else if (rhs.getCompany().getAddresses() == null
							|| rhs.getCompany().getAddresses().size() == 0) {
						System.out.println("result2: " + rhs.getCompany().getName());
						result = 1;

					} else {
						// Ascending by the distance of each company's first address. Example:
						// distances 2.5 and 1.0 give 1, so the 1.0 company comes first; equal
						// distances give 0.
						result = lhs.getCompany().getAddresses().get(0).getDistance() == rhs.getCompany().getAddresses()
								.get(0).getDistance() ? 0 : lhs.getCompany().getAddresses().get(0).getDistance() > rhs
								.getCompany().getAddresses().get(0).getDistance() ? 1 : -1;
					}
					return result;
				}
			};
			System.out.println("Not given");
			break;
		case FEATURED:
			comparator = new Comparator<DataResult>() {

				@Override
				public int compare(DataResult lhs, DataResult rhs) {
					// Ascending featured order: orders 3 and 1 give 2, so the result with order 1
					// comes first.
					return lhs.getFeaturedSortOrder() - rhs.getFeaturedSortOrder();
				}
			};
			break;
		case A_Z:
		default:
			comparator = new Comparator<DataResult>() {

				@Override
				public int compare(DataResult lhs, DataResult rhs) {
					// String.compareTo is case-sensitive, so a name starting with an uppercase
					// letter sorts before one starting with a lowercase letter, for example Zeta
					// before alpha.
					return lhs.getCompany().getName().compareTo(rhs.getCompany().getName());
				}
			};
			break;
		}

		Collections.sort(adapterAutoMobileDealers.getDataResults(), comparator);
		for (DataResult result : adapterAutoMobileDealers.getDataResults()) {
			System.out.println("SORT " + result.getFeaturedSortOrder());
			System.out.println("SORT " + result.getCompany().getName());
		}
		adapterAutoMobileDealers.notifyDataSetChanged();
	}

	/**
	 * Handles the search answer. With results, it rebuilds the address lists from each company's
	 * first address and installs a new adapter. With none, it shows a dialog whose button closes
	 * the screen.
	 */
	@Override
	public void onCompleted(DataResultListItem dataResultItem) {
		// Removing the favorites extras makes any later loadSearchResult in this activity run a
		// normal search.
		getIntent().removeExtra("favorites_companieY_ids");
		getIntent().removeExtra("favorites_companies");
		if (dataResultItem != null && dataResultItem.getDataResults() != null
				&& dataResultItem.getDataResults().size() > 0) {
			listAddresses.clear();
			listTempAddresses.clear();
			for (DataResult dataResult : dataResultItem.getDataResults()) {

				if (dataResult.getCompany().getAddresses() != null
						&& dataResult.getCompany().getAddresses().size() > 0) {
					// Only the first address of each company is used. It is tagged with the
					// company name and id before it joins the lists.
					DataAddress address = dataResult.getCompany().getAddresses().get(0);
					address.setCompanyName(dataResult.getCompany().getName());
					address.setCompanyId(dataResult.getCompany().getId());
					listAddresses.add(address);

					// listTempAddresses is what the location tool passes on, so a company without
					// usable coordinates appears in the list but not among the mapped locations.
					if (address.getLatitude() != 0 && address.getLongitude() != 0) {
						listTempAddresses.add(address);
					}
				}
			}

			// A new adapter replaces the old one on every successful search, as do the address
			// lists above.
			adapterAutoMobileDealers = new AdapterAutoMobileDealersSwipable(this,
					dataResultItem.getDataResults(), serachTerm);
			// Presses on the buttons in a row's back layout come back to onPressed.
			adapterAutoMobileDealers.setBackLayoutButtonPressedListener(this);
			listResultItem.setAdapter(adapterAutoMobileDealers);
			// log the companies visible once the list is laid out
			listResultItem.post(new Runnable() {

				@Override
				public void run() {
					visibleItemPositions(listResultItem.getFirstVisiblePosition(),
							listResultItem.getLastVisiblePosition());
				}
			});
		} else {
			// The dialog title is the current title text, which is either the search term or the
			// favorites title.
			UtilApp.showAlertDialog(this, txtTitle.getText().toString(),
					getString(R.string.msg_no_result_found), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
						}
					});
		}
		// finally dismissing the progressbar.
		dismissProgress();
		// Restores the button layout, so a search started from the search bar ends with the bar
		// closed.
		switchActionBarLayout(false);
	}

	/**
	 * Opens the company screen for the tapped row and logs the request first. Category and
	 * resource extras are null, not empty lists, when the company's list is null or empty.
	 */
	@Override
	public void onItemClicked(int position) {
		DataCompany company = adapterAutoMobileDealers.getDataResults().get(position).getCompany();

		// sending log to back office server
		DataReaderPost.postCompanyActionLog(company.getId(), PreferenceManagerDesignWizards.getVisitID(),
				CompanyLogAction.COMPANY_DETAILS_REQUESTED_FROM_RESULT_LIST, this);

		Intent intent = new Intent(this, ActivityMS.class);
		intent.putExtra("company_id", company.getId());
		intent.putExtra("term", serachTerm);
		intent.putExtra("company_name", company.getName());
		ArrayList<DataExternalResource> passingExternList = null;
		if (company.getExternalResources() != null && company.getExternalResources().size() > 0) {
			passingExternList = new ArrayList<DataExternalResource>(company.getExternalResources());	
		}
		intent.putParcelableArrayListExtra("company_external_resources", passingExternList);
		intent.putExtra("company_website", company.getWebsite());
		intent.putExtra("company_email", company.getEmail());
		intent.putExtra("company_description", company.getDescription());
		intent.putExtra("company_hours", company.getHours());
		intent.putExtra("company_current_hours", company.getCurrentHours());
		ArrayList<String> catArrayList = null;
		if (company.getCategories() != null && company.getCategories().size() > 0) {
			catArrayList = new ArrayList<String>(company.getCategories());			
		}
		intent.putStringArrayListExtra("categories", catArrayList);
		ArrayList<DataExternalResource> listExternalResources = null;
		if (company.getExternalResources() != null && company.getExternalResources().size() > 0) {
			listExternalResources = new ArrayList<DataExternalResource>(company.getExternalResources());
		}
		intent.putParcelableArrayListExtra("company_external_resources", listExternalResources);
		// A company without an address list passes no list, as categories and resources do above.
		intent.putParcelableArrayListExtra("addresses", company.getAddresses() == null ? null : new ArrayList<DataAddress>(company
				.getAddresses()));
		intent.putExtra("has_spark_image", company.hasSparkImage());
		// IS_FROM_EXTRAS is true here, where the full details are packed, and false on the
		// suggestion path, which sends only the id.
		intent.putExtra("IS_FROM_EXTRAS", true);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	/**
	 * Back closes the search bar first, then any swiped-open row, and only then leaves the screen
	 * with a slide-out animation. The first two cases consume the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isSearchBarVisible) {
				onCloseSearch(null);
				return true;
			} else if (listResultItem.isAnItemOpen()) {
				listResultItem.closeOpenedItems();
				return true;
			} else {
				super.onBackPressed();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
			}
		}
		return false;
	}

	/**
	 * Called by the swipe list to show the action bar; the isShowing check skips the call when
	 * nothing would change.
	 */
	@Override
	public void show() {
		System.out.println("show");
		if (!getSupportActionBar().isShowing()) {
			getSupportActionBar().show();
		}
	}

	/**
	 * Counterpart of show: it hides the action bar when the list asks and it is showing.
	 */
	@Override
	public void hide() {
		System.out.println("hide");
		if (getSupportActionBar().isShowing()) {
			getSupportActionBar().hide();
		}
	}

	/**
	 * A failed search shows an error dialog whose button closes the screen; the dialog title comes
	 * from the action bar title.
	 */
	@Override
	public void onError(VolleyError error) {
		// Let's hide the progressbar
		dismissProgress();
		error.printStackTrace();
		UtilApp.showAlertDialog(ActivityAutoMobileDealersSwipable.this, getSupportActionBar().getTitle()
				.toString(), getString(R.string.msg_error_fetching_data), false,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
					}
				});
	}

	/**
	 * Closes any swiped-open row when a button in a row's back layout is pressed.
	 */
	@Override
	public void onPressed() {
		System.out.println("Pressed back button");
		if (listResultItem.isAnItemOpen()) {
			listResultItem.closeOpenedItems();
		}
	}

	/**
	 * Dispatches clicks from the search box, the mic and the three action bar tools by view id.
	 */
	@SuppressLint("InflateParams")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.et_search:
			etSearch.setCursorVisible(true);
			break;
		case R.id.iv_mic:
			isBackPressed = true;
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			// Recognition uses the free-form language model and a fixed US English language.
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
			// Any exception while launching, such as no installed app handling speech recognition,
			// shows a toast instead.
			try {
				startActivityForResult(i, REQUEST_OK);
			} catch (Exception e) {
				Toast.makeText(this, "Error initializing speech to text engine.", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.action_location:
			// Only the addresses kept with coordinates in onCompleted are passed. Before any
			// result arrives, or when no company had coordinates, a toast is shown instead.
			if (listTempAddresses != null && listTempAddresses.size() > 0) {
				Intent intent = new Intent(this, ActivityAddtionalLocations.class);
				intent.putExtra("additional_location_title", serachTerm);
				intent.putExtra("is_location_of_all_companies", true);
				intent.putParcelableArrayListExtra("additional_locations",
						new ArrayList<DataAddress>(listTempAddresses));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			} else {
				Toast.makeText(ActivityAutoMobileDealersSwipable.this, "No location(s) found",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.action_search:
			// Shows the search layout, focuses the box and opens the keyboard.
			switchActionBarLayout(true);
			etSearch.requestFocus();
			etSearch.setCursorVisible(true);
			UtilApp.showKeyboardImplicit(etSearch);
			break;
		// Builds a new popup on each click with Featured, Closest and A–Z items. The pick arrives
		// in onItemClick(QuickAction, int, int).
		case R.id.action_sort:
			ActionItem itemFeatured = new ActionItem(ACTION_FEATURED, getString(R.string.submenu_featured));
			ActionItem itemClosest = new ActionItem(ACTION_CLOSEST, getString(R.string.submenu_closest));
			ActionItem iteA_Z = new ActionItem(ACTION_A_Z, getString(R.string.submenu_a_z));
			QuickAction quickAction = new QuickAction(this, LinearLayout.VERTICAL);
			quickAction.addActionItem(itemFeatured);
			quickAction.addActionItem(itemClosest);
			quickAction.addActionItem(iteA_Z);
			quickAction.show(view);
			quickAction.setOnActionItemClickListener(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Called when the soft keyboard visibility changes.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		// The clear button follows the keyboard: it shows while the keyboard is up and hides when
		// it goes down. Exceptions are printed and ignored.
		try {
			setClearButtonVisible(visible);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Shows or hides the clear button with a fade animation
	 * 
	 * @param visible
	 */
	private void setClearButtonVisible(boolean visible) {
		if (this.ivClear != null || this.etSearch != null) {

			if (!visible) {
				if (this.ivClear.getVisibility() != View.GONE) {
					Animation animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(),
							android.R.anim.fade_out);
					// The fade lasts one second rather than the animation's own duration.
					animFadeOut.setDuration(1000);
					this.ivClear.setAnimation(animFadeOut);
					this.ivClear.setVisibility(View.GONE);
				}
			} else {
				if (this.ivClear.getVisibility() != View.VISIBLE) {
					Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
							android.R.anim.fade_in);
					animFadeIn.setDuration(1000);
					this.ivClear.setAnimation(animFadeIn);
					this.ivClear.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * @param isSearch
	 *            if true, replace the toolbar with the search bar, false, replace
	 *            it with normal toolbar
	 */
	private void switchActionBarLayout(boolean isSearch) {
		if (isSearch) {
			// Only the search layout slides in; the switch back to the buttons happens without
			// animation.
			this.customSearchView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left));
			actionBar.setCustomView(this.customSearchView);
		} else {
			actionBar.setCustomView(this.customButtonView);
		}
		// Recorded last, so onKeyDown knows which layout is up.
		isSearchBarVisible = isSearch;
	}

	/**
	 * On clear button click
	 * 
	 * @param view
	 */
	public void onClearClick(View view) {
		// Clearing the text fires the text watcher, which hides the clear button. Its timer then
		// does nothing, because the text is shorter than two characters.
		etSearch.setText("");
	}

	/**
	 * On close search click close the search view
	 * 
	 * @param view
	 */
	public void onCloseSearch(View view) {
		// Leaves search mode: the button layout comes back, the keyboard hides and the box is
		// emptied.
		switchActionBarLayout(false);
		UtilApp.hideKeyboard(this);
		etSearch.setText("");
	}

	/**
	 * On auto complete search completed
	 */
	@Override
	public void onCompleted(List<DataAutoCompleteItem> autoCompleteItems) {

		// Hides the spinner and clears the voice flag. Suggestions replace the adapter and open
		// the dropdown if it is not already showing; a null or empty list removes the adapter and
		// closes the dropdown.
		progAtuoComplete.setVisibility(View.GONE);
		isVoiceInput = false;
		if (autoCompleteItems != null && autoCompleteItems.size() > 0) {
			adapterAutoCompleteItem = new AdapterAutoCompleteItem(this, R.layout.listitem_autocomplete,
					autoCompleteItems);
			etSearch.setAdapter(adapterAutoCompleteItem);
			if (!etSearch.isPopupShowing()) {
				etSearch.showDropDown();
			}
		} else {
			etSearch.setAdapter(null);
			etSearch.dismissDropDown();
		}
	}

	/**
	 * Suggestions delivered as plain strings are ignored on this screen.
	 */
	@Override
	public void onCompletedAsStringList(List<String> autoCompleteItems) {
	}

	/**
	 * Debounces typing: each change cancels the pending task and schedules a new one 500 ms later,
	 * so only the text present after a pause is queried. Example: typing a and then b within 500
	 * ms cancels the task for a and queries ab once. The same callback also shows the clear button
	 * while the box has text and hides it when the box is empty.
	 */
	TextWatcher watcher = new TextWatcher() {
		private Timer timer = new Timer();
		private final long DELAY = 500; // in ms

		@Override
		public void onTextChanged(final CharSequence s, int start, int before, int count) {
			timer.cancel(); // Cancel any prieviously scheduled tasks
			timer = new Timer(); // Create a new timer, because timer cannot be
									// reused
			// Read now: onItemClick has cleared the flag again long before the timer fires.
			final boolean itemSelection = isItemSelection;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					System.out.println("Time to search: " + s.toString());
					// At least two characters are needed, and no request goes out for a picked
					// suggestion or while search results are loading.
					if (s != null && s.length() > 1) {
						if (!itemSelection && !isResultLoading) {
							try {
								// The task runs on the timer's own thread, so the spinner change
								// is posted to the UI thread.
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										progAtuoComplete.setVisibility(View.VISIBLE);
									}
								});								
								
								DataReaderGet.getAutoCompleteResult(s.toString(),
										ActivityAutoMobileDealersSwipable.this);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}, DELAY);

			// Hide or unhide clear button
			setClearButtonVisible(s != null && s.length() > 0);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * when company suggestion is selected
	 */
	@Override
	public void onItemClick(AdapterView<?> item, View view, int position, long id) {
		// Handles a picked suggestion. The box shows its name; a category or multi-company match
		// then starts a TIGHT search here, while any other match opens that company's screen.
		progAtuoComplete.setVisibility(View.GONE);
		// The flag is raised around setText so the watcher, which reads it when the text changes,
		// sees a selection rather than typing.
		isItemSelection = true;
		etSearch.setText(adapterAutoCompleteItem.getItem(position).getMatchName());
		etSearch.dismissDropDown();
		isItemSelection = false;
		// if a a category selected make a reqeust for search list
		showProgress();
		switch (adapterAutoCompleteItem.getItem(position).getMatchType()) {
		case MULTIPLE_COMPANY:
		case CATEGORY:
			serachTerm = adapterAutoCompleteItem.getItem(position).getMatchName();
			searchType = SearchType.TIGHT;
			loadSearchResult();
			break;
		default:
			Intent intent = new Intent(ActivityAutoMobileDealersSwipable.this, ActivityMS.class);
			intent.putExtra("company_id", adapterAutoCompleteItem.getItem(position).getId());
			intent.putExtra("IS_FROM_EXTRAS", false);
			startActivity(intent);
			// The progress shown above is closed at once, since no search starts on this path.
			dismissProgress();
			break;
		}
		// On the company path serachTerm is unchanged, so the title keeps the previous term.
		txtTitle.setText(serachTerm);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful recognizer result is used; a cancel or failure leaves the box as it
		// was. Setting the text also fires the watcher, which may query suggestions for it.
		if (requestCode == REQUEST_OK && resultCode == Activity.RESULT_OK) {
			ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// put the first recognized phrase into the search box
			if (thingsYouSaid != null && thingsYouSaid.size() > 0) {
				etSearch.setText(thingsYouSaid.get(0));
				isVoiceInput = true;
			}
		}
	}

	/**
	 * Search, Done or a hardware Enter press runs a STANDARD search with the box text. The action
	 * is consumed even when the box is empty, in which case nothing is searched.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// event can be null for IME actions. Search and Done are checked first, and the event is
		// only read for other actions when there is one.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE)
				|| (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
			if (v.getText() != null && v.getText().length() > 0) {
				serachTerm = v.getText().toString();
				searchType = SearchType.STANDARD;
				showProgress();
				loadSearchResult();
				txtTitle.setText(serachTerm);
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * Sort popup callback: it does nothing until results exist, then maps the item id to a sort.
	 * Unknown ids are ignored.
	 */
	@Override
	public void onItemClick(QuickAction source, int pos, int actionId) {
		if (adapterAutoMobileDealers == null || adapterAutoMobileDealers.getDataResults() == null
				|| adapterAutoMobileDealers.getDataResults().size() <= 0) {
			return;
		}
		SortingType sortingType = SortingType.A_Z;
		switch (actionId) {
		case ACTION_FEATURED:
			sortingType = SortingType.FEATURED;
			comapare(sortingType);
			break;
		case ACTION_CLOSEST:
			sortingType = SortingType.CLOSEST;
			comapare(sortingType);
			break;
		case ACTION_A_Z:
			sortingType = SortingType.A_Z;
			comapare(sortingType);
			break;
		default:
			break;
		}
	}

	/**
	 * The response of either kind of log post is only printed.
	 */
	@Override
	public void onSent(String response) {
		System.out.println(response);
	}

	/**
	 * When scrolling comes to rest, the rows now on screen are logged.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// scroll stopped
		if (scrollState == SCROLL_STATE_IDLE) {
			System.out.println("start visible items-------------");
			visibleItemPositions(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Sends one log post listing the ids of visible companies not yet reported, marking each as
	 * sent in the shared sending util before the post. Example: rows 0 to 2 with ids 7, 8 and 9,
	 * where 9 was sent earlier, build "7,8," and the trailing comma is then cut to give "7,8".
	 * Nothing is posted when every visible company was already sent.
	 */
	private void visibleItemPositions(int firstVisibleItem, int lastVisiblePostion) {
		String companyString = "";
		for (int i = firstVisibleItem; i <= lastVisiblePostion; i++) {
			DataResult dataResult = (DataResult) listResultItem.getItemAtPosition(i);
			System.out.println("Company Id: " + dataResult.getCompany().getId());
			if (dataResult != null) {
				int comapnyId = dataResult.getCompany().getId();
				if (!ComapanyShownListSendingUtil.getInstance().hasSent(comapnyId)) {
					ComapanyShownListSendingUtil.getInstance().addAsSent(comapnyId);
					// A comma follows each id except one at the last position, so a skipped last
					// row leaves a trailing comma, which is removed below.
					companyString = companyString + comapnyId + (i != lastVisiblePostion ? "," : "");
				}
			}
		}
		System.out.println("Company Ids: " + companyString);
		if (companyString.trim().length() != 0) {
			if (companyString.endsWith(",")) {
				companyString = companyString.substring(0, companyString.lastIndexOf(","));
			}
			// The logged action depends on whether the current list came from favorites.
			if (!isFavoritesCompanyRequest) {
				DataReaderPost.postCompanyActionLog(companyString,
						PreferenceManagerDesignWizards.getVisitID(),
						CompanyLogAction.COMPANY_SHOWN_ON_A_STANDARD_RESULT_LIST, this);
			} else {
				DataReaderPost
						.postCompanyActionLog(
								companyString,
								PreferenceManagerDesignWizards.getVisitID(),
								CompanyLogAction.COMPANY_SHOWN_FROM_A_RESULT_LIST_GENERATED_FROM_THE_USERS_FAVORITES,
								this);
			}
			System.out.println("end visible items-------------");
		}
	}

	/**
	 * An autocomplete failure hides the spinner, clears the voice flag and removes the
	 * suggestions, leaving the typed text in place.
	 */
	@Override
	public void onCompletedError(VolleyError error) {
		progAtuoComplete.setVisibility(View.GONE);
		isVoiceInput = false;
		etSearch.setAdapter(null);
		etSearch.dismissDropDown();
		System.out.println("error getting auto complete result");
	}
}
