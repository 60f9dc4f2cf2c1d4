/*
 * Runs a search for the term given in the intent and lists the returned dealers. onCreate reads
 * the criteria, sets the title and shows a progress dialog. onResume starts the request when no
 * adapter exists yet, and onCompleted or onError dismisses the dialog. A header icon extra gives a
 * standard search on its term; otherwise the auto-complete term is used for a company-only search.
 */
package com.briletro.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.briletro.ui.adapters.AdapterAutoMobileDealers;
import com.quabetix.designwizards.data.DataHeadingIcon;
import com.quabetix.designwizards.data.DataResultListItem;
import com.quabetix.designwizards.dataReaders.DataReaderGet;
import com.quabetix.designwizards.enums.SearchType;
import com.quabetix.designwizards.listeners.OnSearchCompletedListener;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;
import com.quabetix.designwizards.utils.ProgressBarCustom;

/**
 * this class is to display a list of automobile dealers for the search/term.
 * 
 */
public class ActivityAutoMobileDealers extends BaseActivity implements
		OnSearchCompletedListener {

	private ListView listResultItem;

	private ProgressBarCustom progress;

	private String serachTerm;

	private SearchType searchType;

	private AdapterAutoMobileDealers adapterAutoMobileDealers;

	private DataHeadingIcon headingIcon;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_automobile_dealers);
		listResultItem = (ListView) findViewById(R.id.lv_result_items);
		fillSearchCriterias();
		initActionBar();
		showProgress();
	}

	/**
	 * fill the search term and search type
	 */
	private void fillSearchCriterias() {
		// getExtras is read without a null check, so the intent must carry extras; a header_icon
		// entry takes precedence over auto_complete_search_term.
		if (getIntent().getExtras().containsKey("header_icon")) {
			headingIcon = getIntent().getExtras().getParcelable("header_icon");
			serachTerm = headingIcon.getSearchTerm();
			searchType = SearchType.STANDARD;
		} else {
			serachTerm = getIntent().getExtras().getString(
					"auto_complete_search_term");
			searchType = SearchType.COMPANY_ONLY;
		}
	}

	/**
	 * initialize the action bar
	 */
	private void initActionBar() {
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(R.string.title_auto_mobile_dealers);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is only set after a non-empty result, so an empty or failed search is run
		// again on every resume.
		if (adapterAutoMobileDealers == null) {
			loadSearchResult();
		}
	}

	/**
	 * show progress dialog
	 */
	private void showProgress() {
		progress = new ProgressBarCustom(this);
		progress.show(getString(R.string.loading_result), false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing here keeps the dialog from outliving the visible activity; a reply that
		// arrives later still calls dismissProgress on the same object.
		dismissProgress();
	}

	/**
	 * dismiss the progress dialog
	 */
	private void dismissProgress() {
		if (progress != null) {
			progress.dismiss();
		}
	}

	/**
	 * load the search result for the search term
	 */
	private void loadSearchResult() {
		DataReaderGet.getSearchResult(serachTerm,
				PreferenceManagerDesignWizards.getVisitID(), searchType, this);
	}

	@Override
	public void onCompleted(final DataResultListItem dataResultItem) {
		// A null, missing or empty result leaves the list without an adapter, so nothing is
		// listed, but the dialog is still dismissed.
		if (dataResultItem != null && dataResultItem.getDataResults() != null
				&& dataResultItem.getDataResults().size() > 0) {
			adapterAutoMobileDealers = new AdapterAutoMobileDealers(this,
					dataResultItem.getDataResults());
			listResultItem.setAdapter(adapterAutoMobileDealers);
		}
		dismissProgress();
	}

	@Override
	public void onError(final VolleyError error) {
		dismissProgress();
	}

}
