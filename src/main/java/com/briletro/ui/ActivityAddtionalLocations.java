/*
 * Shows a list of addresses passed in the intent beside a Google map that marks one address at a
 * time. The map follows the list: the row at the top when scrolling stops, or a tapped row,
 * becomes the marked location. A tap also posts a company action log, whose reply arrives in
 * onSent. A button swaps the weights of the top and bottom layouts through ExpandAnimation, with
 * isBig recording which split is showing and refreshSlidingButton drawing the matching arrow. The
 * list adapter is built in onResume, after onCreate has found the views and loaded the map, and
 * the list callbacks share the adapter's topItemPos.
 */
package com.briletro.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.briletro.ui.adapters.AdapterAdditionalLocation;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quabetix.designwizards.data.DataAddress;
import com.quabetix.designwizards.dataReaders.DataReaderPost;
import com.quabetix.designwizards.enums.CompanyLogAction;
import com.quabetix.designwizards.listeners.OnCompanyActionLogSentListener;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;

import java.util.List;

public class ActivityAddtionalLocations extends BaseActivity implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, OnCompanyActionLogSentListener {
	private List<DataAddress> lstDataAddresses;
	private AdapterAdditionalLocation adapter;
	private ListView lvNearbyLocations;
	private String title;
	private LatLng mCurrentPoint;
	private String mMerchaantName;
	/**
	 * True while the bottom layout is expanded to weight 1.0 and the top is collapsed to 0.0;
	 * false for the 0.60/0.40 split.
	 */
	private boolean isBig = false;
	private Button btnExpand;
	/**
	 * Flag for click selection on list view, so scrolling does not override
	 * the selected item position
	 */
	private boolean isClickSelection;

	/**
	 * Flag for show comapany name
	 */
	private boolean isShowComanyName;
	private Animation animation;
	/**
	 * Length of each layout animation in milliseconds, as passed to Animation.setDuration.
	 */
	private int duration = 300;
	LinearLayout layoutTop;
	LinearLayout layoutBottom;

	/**
	 * google map object
	 */
	private GoogleMap googleMap;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.briletro.ui.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_additional_locations);
		initActionBar();
		getValuesFromIntents();

		lvNearbyLocations = (ListView) findViewById(R.id.lv_additional_locations);
		layoutTop = (LinearLayout) findViewById(R.id.layout_top);
		layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
		btnExpand = (Button) findViewById(R.id.btnExpand);
		refreshSlidingButton();

		// Toggles between the split view (top 0.60, bottom 0.40) and the expanded view (top 0.0,
		// bottom 1.0); the animation is started on layoutTop but resizes both layouts.
		btnExpand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Stops any running camera animation, such as the zoom started by markMap, before
				// the layouts change size.
				googleMap.stopAnimation();
				if (!isBig) {
					animation = new ExpandAnimation(layoutTop, layoutBottom,
							0.60f, 0.0f, 0.40f, 1.0f);
					animation.setDuration(duration);
					layoutTop.startAnimation(animation);
					isBig = true;
				} else {
					animation = new ExpandAnimation(layoutTop, layoutBottom,
							0.0f, 0.60f, 1.0f, 0.40f);
					animation.setDuration(duration);
					layoutTop.startAnimation(animation);
					isBig = false;
				}
				refreshSlidingButton();
			}
		});

		// The addresses are only kept here and are handed to the adapter in onResume, so the list
		// stays empty until the activity resumes.
		lstDataAddresses = getIntent().getParcelableArrayListExtra(
				"additional_locations");
		lvNearbyLocations.setOnItemClickListener(this);
		lvNearbyLocations.setOnScrollListener(this);

		// Map creation errors are printed rather than thrown so the list can still be shown;
		// markMap then finds googleMap null and skips marking.
		try {
			// load the map
			initilizeMap();

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * get values from intents
	 */
	private void getValuesFromIntents() {
		// Without the extra, isShowComanyName keeps its default of false, and that value is what
		// onResume passes to setShowComapanyName.
		if (getIntent() != null
				&& getIntent().hasExtra("is_location_of_all_companies")) {
			isShowComanyName = getIntent().getBooleanExtra(
					"is_location_of_all_companies", false);
		}

	}

	/**
	 * Refresh sliding button arrow
	 */
	private void refreshSlidingButton() {
		if (isBig) {
			btnExpand.setBackgroundResource(R.drawable.ic_down_arrow);
		} else {
			btnExpand.setBackgroundResource(R.drawable.ic_up_arrow);
		}
	}

	/**
	 * Initialize action bar
	 */
	private void initActionBar() {
		title = getIntent().getStringExtra("additional_location_title");
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(title);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briletro.ui.BaseActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The null check builds the adapter only once, so returning to the activity keeps the
		// current list position and marker.
		if (adapter == null) {
			adapter = new AdapterAdditionalLocation(
					ActivityAddtionalLocations.this, lstDataAddresses);
			adapter.setShowComapanyName(isShowComanyName);
			lvNearbyLocations.setAdapter(adapter);

			// Posting defers the lookup until the list has been laid out, so
			// getFirstVisiblePosition reports the row actually on screen (0 on first show) before
			// the map marks it.
			lvNearbyLocations.post(new Runnable() {

				@Override
				public void run() {
					markMap(adapter.getItem(lvNearbyLocations
							.getFirstVisiblePosition()));
				}
			});

		}
	}

	/**
	 * function to load map If map is not created it will create it for you
	 * */
	private void initilizeMap() {
		// getMap may return null; then a toast is shown and googleMap stays null, which markMap
		// checks for.
		if (googleMap == null) {
			googleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();

			// check if map is created successfully or not
			if (googleMap == null) {
				Toast.makeText(getApplicationContext(),
						"Sorry! unable to create maps", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * mark the map with given data address
	 * 
	 * @param dataAddress
	 *            data address for make it in map
	 */
	private void markMap(final DataAddress dataAddress) {
		// Without a map (see initilizeMap) there is nothing to mark.
		if (googleMap == null)
			return;
		// Keeps a single marker: the map is cleared, the address's point is marked, and the camera
		// jumps to zoom 15 and then animates to 16 over 2000 ms, giving a short zoom-in on the new
		// point.
		mCurrentPoint = new LatLng(dataAddress.getLatitude(),
				dataAddress.getLongitude());
		googleMap.clear();
		if (mMerchaantName != null) {
			googleMap.addMarker(new MarkerOptions().position(mCurrentPoint)
					.title(mMerchaantName));
		} else {
			googleMap.addMarker(new MarkerOptions().position(mCurrentPoint)
					.title(""));

		}

		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentPoint,
				15));

		googleMap.animateCamera(CameraUpdateFactory.zoomTo(16), 2000, null);

	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// Tracks the top visible row while the user scrolls; while isClickSelection is set, the
		// scroll events caused by setSelection after a tap are ignored so they can't overwrite the
		// tapped position.
		if (adapter != null && !isClickSelection)
			adapter.topItemPos = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
		// Any change of scroll state, including the user starting a new drag, clears the click
		// flag so onScroll resumes tracking the top row.
		isClickSelection = false;
		// Once scrolling stops, the list snaps to the top row and the map shows it.
		if (scrollState == SCROLL_STATE_IDLE) {
			// notifyDataSetChanged lets the adapter redraw its rows against the new topItemPos
			// before that row is selected and marked.
			adapter.notifyDataSetChanged();
			lvNearbyLocations.setSelection(adapter.topItemPos);
			markMap(adapter.getItem(view.getFirstVisiblePosition()));
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Set before setSelection below, so the scroll callbacks it triggers leave topItemPos at
		// the tapped position.
		isClickSelection = true;
		if (adapter != null) {

			// log the company
			DataReaderPost.postCompanyActionLog(adapter.getItem(position)
					.getCompanyId(), PreferenceManagerDesignWizards
					.getVisitID(),
					CompanyLogAction.COMPANY_MAPPED_FROM_THE_DETAILS_NEARBY_LOCATION_SCREEN,
					ActivityAddtionalLocations.this);

			// The tapped row is marked, made the adapter's top item and scrolled to the top; for
			// example, tapping row 3 sets topItemPos to 3 and shows row 3 first.
			markMap(adapter.getItem(position));
			adapter.topItemPos = position;
			adapter.notifyDataSetChanged();
			lvNearbyLocations.setSelection(adapter.topItemPos);

			// A tap while the bottom layout is expanded plays the same collapse animation as the
			// button, restoring the 0.60/0.40 split and the up arrow.
			if (isBig) {
				animation = new ExpandAnimation(layoutTop, layoutBottom, 0.0f,
						0.60f, 1.0f, 0.40f);
				animation.setDuration(duration);
				layoutTop.startAnimation(animation);
				isBig = false;
				refreshSlidingButton();
			}
		}

	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// The back key finishes the activity through onBackPressed and replaces the default exit
		// with the slide-out-right transition, which overridePendingTransition applies only when
		// it is called right after the finishing call.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.quabetix.designwizards.listeners.OnCompanyActionLogSentListener#
	 * onSent(java.lang.String)
	 */
	@Override
	public void onSent(final String response) {
		// Only prints the server reply to the company action log posted in onItemClick; the reply
		// does not change the screen.
		System.out.println(response);

	}

	/**
	 * Animates the LinearLayout weights of two layouts linearly from their start values to their
	 * end values. Each frame sets weight = start + (end − start) × interpolatedTime. For the
	 * expand call (top 0.60→0.0, bottom 0.40→1.0) at interpolatedTime 0.5, the top gets 0.30 and
	 * the bottom 0.70, so in these calls the two weights always sum to 1.0.
	 */
	private class ExpandAnimation extends Animation {
		private final LinearLayout layout1;
		private final LinearLayout layout2;

		private final float layout1StartWeight;
		private final float layout1DeltaWeight;
		private final float layout2StartWeight;
		private final float layout2DeltaWeight;

		public ExpandAnimation(final LinearLayout layout1,
				final LinearLayout layout2, final float layout1StartWeight,
				final float layout1EndWeight, final float layout2StartWeight,
				final float layout2EndWeight) {
			this.layout1 = layout1;
			this.layout2 = layout2;

			this.layout1StartWeight = layout1StartWeight;
			// Deltas are stored instead of end weights, so each frame needs one multiply-add per
			// layout.
			this.layout1DeltaWeight = layout1EndWeight - layout1StartWeight;
			this.layout2StartWeight = layout2StartWeight;
			this.layout2DeltaWeight = layout2EndWeight - layout2StartWeight;
		}

		@Override
		protected void applyTransformation(final float interpolatedTime,
				final Transformation t) {

			final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout1
					.getLayoutParams();
			lp.weight = (layout1StartWeight + layout1DeltaWeight
					* interpolatedTime);
			// Setting the params again makes the parent LinearLayout re-measure with the new
			// weight on this frame.
			layout1.setLayoutParams(lp);

			final LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) layout2
					.getLayoutParams();
			lp2.weight = (layout2StartWeight + layout2DeltaWeight
					* interpolatedTime);
			layout2.setLayoutParams(lp2);
		}

		@Override
		public boolean willChangeBounds() {
			// Tells the animation framework that the view's bounds change, because the weights
			// resize the layouts rather than only transforming how they are drawn.
			return true;
		}
	}

}
