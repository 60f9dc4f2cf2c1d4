/*
 * Shows one company's detail screen: a square header image, address and phone quick actions, and a
 * vertical list of rows for hours, website, email, nearby locations, external links, favorite,
 * share, hours of operation, description and categories, each inflated into one container. Company
 * data comes either from intent extras or from an asynchronous lookup started in onResume; the
 * lookup's onLoaded callback feeds setValuesForVariables, which then calls displayData.
 * displayData appends rows only on its first run, guarded by alreadyDisplaying, although onResume
 * runs repeatedly. Most click handlers post an action log to the server before starting another
 * activity, and the log responses arrive in onSent. Favorite state is read and written through a
 * content provider keyed by company id.
 */
package com.briletro.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.briletro.ui.providers.ProviderFavorite;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quabetix.designwizards.data.Constants;
import com.quabetix.designwizards.data.DataAddress;
import com.quabetix.designwizards.data.DataCompany;
import com.quabetix.designwizards.data.DataExternalResource;
import com.quabetix.designwizards.data.DataFBGraph;
import com.quabetix.designwizards.dataReaders.DataReaderGet;
import com.quabetix.designwizards.dataReaders.DataReaderPost;
import com.quabetix.designwizards.enums.CompanyLogAction;
import com.quabetix.designwizards.enums.ResourceType;
import com.quabetix.designwizards.listeners.OnCompanyActionLogSentListener;
import com.quabetix.designwizards.listeners.OnCompanyFoundListner;
import com.quabetix.designwizards.listeners.OnFacebookResultReceivedListener;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;
import com.quabetix.designwizards.utils.UtilApp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
@SuppressLint("InflateParams")
public class ActivityMS extends BaseActivity implements OnClickListener,OnCompanyFoundListner,OnFacebookResultReceivedListener,OnCompanyActionLogSentListener{

	//components
	private ImageLoader imageLoader;
	/**
	 * Inflates every list row that is appended to container.
	 */
	private LayoutInflater layoutInflater;
	/**
	 * Header image whose height is set equal to the screen width in onCreate, making it square.
	 */
	private ImageView ivSpark;
	private TextView tvAddress;
	private TextView tvPhoneNumber;
	private RelativeLayout layout_ms_direction;
	private RelativeLayout layout_ms_phone;
	/**
	 * Parent for every dynamically built row; the order of the show* calls in displayData fixes
	 * the row order.
	 */
	private LinearLayout container;
	private ProgressBar pbImageLoading;
	
	//data
	private List<DataAddress> addresses;
	private List<DataExternalResource> dataExternalResources;
	private List<String> categories;
	/**
	 * Address that feeds the quick actions and the share text: the first list entry, or the one
	 * passed in when opened from the additional-locations screen.
	 */
	private DataAddress displayAddress;
	private String website;
	private String email;
	private String description;
	private String hours;
	private String currentHours;
	private String companyName;
	private String term;
	/**
	 * Company id from the intent, -1 when the extra is absent; used in image URLs, logs and
	 * favorite lookups.
	 */
	private int id;
	private int vid;
	/**
	 * Screen width in pixels, reused as both the header height and the image size segment of the
	 * request URL.
	 */
	private int size;
	/**
	 * Set once all rows are added so later displayData calls from onResume or onLoaded add
	 * nothing.
	 */
	private boolean alreadyDisplaying;
	/**
	 * Chooses the data source: true reads every field from the intent extras, false waits for the
	 * server lookup.
	 */
	private boolean isFromExtras;
	private boolean hasSparkImage;
	/**
	 * True when this screen was opened from the additional-locations list; changes the display
	 * address and what the nearby-locations row does.
	 */
	private boolean companyFromAdditionalLocation;
	private boolean isFavorited;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ms);
		imageLoader=ImageLoader.getInstance();
		// Taken from the base context and kept for all later row inflation.
		layoutInflater=(LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ivSpark=(ImageView) findViewById(R.id.iv_spark);
		tvAddress=(TextView) findViewById(R.id.tv_address);
		tvPhoneNumber=(TextView) findViewById(R.id.tv_phone);
		layout_ms_direction=(RelativeLayout) findViewById(R.id.layout_ms_direction);
		layout_ms_phone=(RelativeLayout) findViewById(R.id.layout_ms_phone);
		container=(LinearLayout) findViewById(R.id.layout_ms_info);
		pbImageLoading=(ProgressBar) findViewById(R.id.pb_image_loading);
		// Reads the display width so the header image can be sized to it; for example a
		// 1080-pixel-wide screen gives a 1080-pixel-high header and requests a 1080 image.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		size=width;
		ivSpark.getLayoutParams().height=size;
		isFromExtras=getIntent().getExtras().getBoolean("IS_FROM_EXTRAS");
		// Needs the extra to be present and true; a missing extra yields false.
		companyFromAdditionalLocation=getIntent()!=null&&getIntent().hasExtra("from_additional_location")
				&&getIntent().getBooleanExtra("from_additional_location", false);
		vid=PreferenceManagerDesignWizards.getVisitID();
		id=getIntent().getExtras().getInt("company_id",-1);
		// With extras this only fills fields, and drawing waits for onResume; without extras the
		// company argument is null, so nothing happens until the lookup's onLoaded.
		setValuesForVariables(isFromExtras,null);
	}
	
	private void displayData() {
		if(!alreadyDisplaying){
			// Both listeners are set first; the direction listener is removed below when the
			// address has no coordinates.
			layout_ms_direction.setOnClickListener(this);
			layout_ms_phone.setOnClickListener(this);
			if(hasSparkImage){
				// URL is base, company path, id, "/SparkImage/", encoded term, size, then the
				// visit id as a query parameter; for id 42 and size 1080 the path ends in
				// "42/SparkImage/<term>/1080?vid=<vid>". The listener only toggles the progress
				// bar and shows toasts.
				imageLoader.displayImage(Constants.URL_BASE+Constants.URL_GET_COMPANY_SPARK_IMAGE+id+"/SparkImage/"+UtilApp.encodeStrings(term)+"/"+size+"?vid="+vid, ivSpark,new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						pbImageLoading.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						pbImageLoading.setVisibility(View.GONE);
						Toast.makeText(ActivityMS.this,getString(R.string.failed_image_loading), Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						pbImageLoading.setVisibility(View.GONE);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						pbImageLoading.setVisibility(View.GONE);
						Toast.makeText(ActivityMS.this,getString(R.string.canceled_image_loading), Toast.LENGTH_SHORT).show();
					}
				});
			}else{
				System.out.println("No Spark Image");
				// With no image, both the spinner and the header are hidden so the space
				// collapses.
				pbImageLoading.setVisibility(View.GONE);
				ivSpark.setVisibility(View.GONE);
			}
			// Without an address neither quick action can work, so both are hidden.
			if(displayAddress==null){
				layout_ms_direction.setVisibility(View.GONE);
				layout_ms_phone.setVisibility(View.GONE);
			}else{
				// Coordinates of exactly 0,0 count as absent; the direction row stays visible when
				// a street exists but no longer responds to taps.
				if(displayAddress.getLatitude()==0.0&&displayAddress.getLongitude()==0.0)
					layout_ms_direction.setOnClickListener(null);
				// Builds up to two lines: street, then "city, state", city alone or state alone;
				// street "1 Main St" with city "Springfield" and no state gives "1 Main
				// St\nSpringfield". Without a street the row is hidden even if city or state
				// exist.
				if (displayAddress.getStreetAddress()!=null&&displayAddress.getStreetAddress().length()>0) {
					layout_ms_direction.setVisibility(View.VISIBLE);
					tvAddress.setText(displayAddress.getStreetAddress());
					if(displayAddress.getCity()!=null&&displayAddress.getCity().length()>0){
						if(displayAddress.getState()!=null&&displayAddress.getState().length()>0){
							tvAddress.setText(tvAddress.getText()+"\n"+displayAddress.getCity()+", "+displayAddress.getState());
						}else
							tvAddress.setText(tvAddress.getText()+"\n"+displayAddress.getCity());
					}else if(displayAddress.getState()!=null&&displayAddress.getState().length()>0)
						tvAddress.setText(tvAddress.getText()+"\n"+displayAddress.getState());
				}else layout_ms_direction.setVisibility(View.GONE);
				if(displayAddress.getPhone()!=null&&displayAddress.getPhone().length()>0){
					layout_ms_phone.setVisibility(View.VISIBLE);
					tvPhoneNumber.setText(displayAddress.getPhone());
				}else layout_ms_phone.setVisibility(View.GONE);
			}
			// Call order decides row order in container, top to bottom.
			showHours();
			showCompanyMailAndWebSiteAndNearByLocations();
			showExternalResources();
			showFavoriteAndShare();
			showHoursOpen();
			showDescription();
			showCategories();
			initActionBar();
			// Set only after every row is added, so any later call skips the whole block.
			alreadyDisplaying=true;
		}
	}
	
	/**
	 * Loads the screen fields from one of two sources; only the server-company branch triggers
	 * displayData itself.
	 */
	private void setValuesForVariables(boolean isFromExtras,DataCompany company) {
		if(isFromExtras){
			addresses=getIntent().getExtras().getParcelableArrayList("addresses");
			term=getIntent().getExtras().getString("term");
			companyName=getIntent().getExtras().getString("company_name");
			website=getIntent().getExtras().getString("company_website");
			email=getIntent().getExtras().getString("company_email");
			description=getIntent().getExtras().getString("company_description");
			categories=getIntent().getExtras().getStringArrayList("categories");
			dataExternalResources=getIntent().getExtras().getParcelableArrayList("company_external_resources");
			hours=getIntent().getExtras().getString("company_hours");
			currentHours=getIntent().getExtras().getString("company_current_hours");
			hasSparkImage=getIntent().getExtras().getBoolean("has_spark_image");
			// The first address becomes the display address; an empty or missing list leaves it
			// null, which hides both quick actions.
			if(addresses!=null && addresses.size()>0)
				displayAddress=addresses.get(0);
		}else if(company!=null){
			addresses=company.getAddresses();
			// In this branch term is fixed to a literal, which then goes into the image URL.
			term="term";
			companyName=company.getName();
			website=company.getWebsite();
			email=company.getEmail();
			description=company.getDescription();
			categories=company.getCategories();
			dataExternalResources=company.getExternalResources();
			hours=company.getHours();
			currentHours=company.getCurrentHours();
			hasSparkImage=company.hasSparkImage();
			// When opened from the additional-locations list, the selected address comes from its
			// own intent extra instead of the list's first entry.
			if(!companyFromAdditionalLocation){
				if(addresses!=null && addresses.size()>0)
					displayAddress=addresses.get(0);
			}else displayAddress=getIntent().getParcelableExtra("address_from_additional_location");
			// Draws immediately because this branch runs from the async onLoaded callback, after
			// onResume has already returned.
			displayData();
		}
	}


	/**
	 * Adds the current-hours row only when currentHours is non-empty, with its icon hidden.
	 */
	private void showHours() {
		View externalItem1;
		ImageView ivIcon;
		TextView txtLable;
		externalItem1 = layoutInflater.inflate(R.layout.listitem_external_resource1,null);
		ivIcon=(ImageView) externalItem1.findViewById(R.id.iv_icon);
		ivIcon.setVisibility(View.GONE);
		txtLable = (TextView)externalItem1.findViewById(R.id.tv_lable);
		if(currentHours!=null&&currentHours.length()>0){
			// Overwrites the field with its prefixed form, which is why this must run once; the
			// alreadyDisplaying guard ensures that.
			currentHours="Hours: "+currentHours;
			// Case-sensitive check; each "Open" match is colored green, so "Open now" becomes
			// "Hours: Open now" with characters 7 to 11 green.
			if(currentHours.contains("Open")){
				SpannableString ss=new SpannableString(currentHours);
				String textToSearch="Open";
				Pattern pattern=Pattern.compile(textToSearch);
				Matcher matcher=pattern.matcher(ss);
				while (matcher.find()) {
					ss.setSpan(new ForegroundColorSpan(Color.GREEN),matcher.start(),matcher.end(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				txtLable.setText(ss);
			}else txtLable.setText(currentHours);
			container.addView(externalItem1);
		}
	}

	private void showCompanyMailAndWebSiteAndNearByLocations() {
		View externalItem1;
		TextView txtLable;
		ImageView ivIcon;
		// Each of the three rows below is added only when its data exists, so any of them may be
		// absent.
		if(website!=null&&website.length()>0){
			externalItem1 = layoutInflater.inflate(R.layout.listitem_external_resource1,null);
			txtLable = (TextView)externalItem1.findViewById(R.id.tv_lable);
			ivIcon=(ImageView) externalItem1.findViewById(R.id.iv_icon);
			txtLable.setText(getString(R.string.website));
			ivIcon.setImageResource(R.drawable.ic_action_web_site);
			externalItem1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DataReaderPost.postCompanyActionLog(id, PreferenceManagerDesignWizards.getVisitID(), CompanyLogAction.WEBSITE_VISITED_FROM_THE_MICROSITE_SCREEN, ActivityMS.this);
					Intent openUrl=new Intent(Intent.ACTION_VIEW);
					// Passes the website through addHttpPrifix before parsing it as the URI to
					// view.
					openUrl.setData(Uri.parse(UtilApp.addHttpPrifix(website)));
					startActivity(openUrl);
				}
			});
			container.addView(externalItem1);
		}
		if(email!=null&&email.length()>0){
			externalItem1 = layoutInflater.inflate(R.layout.listitem_external_resource1,null);
			txtLable = (TextView)externalItem1.findViewById(R.id.tv_lable);
			ivIcon=(ImageView) externalItem1.findViewById(R.id.iv_icon);
			txtLable.setText(getString(R.string.email));
			ivIcon.setImageResource(R.drawable.ic_action_email);
			externalItem1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DataReaderPost.postCompanyActionLog(id, PreferenceManagerDesignWizards.getVisitID(), CompanyLogAction.COMPANY_EMAILED_FROM_THE_MICROSITE_SCREEN, ActivityMS.this);
					Intent testIntent = new Intent(Intent.ACTION_VIEW);
					// Builds a mailto URI whose recipient is given in the to parameter, with a
					// fixed subject and empty body.
					Uri data = Uri.parse("mailto:?subject=subject&body=&to="+email);
					testIntent.setData(data);
					startActivity(testIntent);
				}
			});
			container.addView(externalItem1);
		}
		// Needs more than one address; a single location has nothing extra to list.
		if(addresses!=null&&addresses.size()>1){
			externalItem1 = layoutInflater.inflate(R.layout.listitem_external_resource1,null);
			txtLable = (TextView)externalItem1.findViewById(R.id.tv_lable);
			ivIcon=(ImageView) externalItem1.findViewById(R.id.iv_icon);
			txtLable.setText(getString(R.string.near_by_locations));
			ivIcon.setImageResource(R.drawable.ic_nearby_locations);
			externalItem1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// From the main flow this filters the addresses, stamps each with this
					// company's id and name, logs with the first one's id, and opens the locations
					// list; when already coming from that list it just goes back to it.
					if(!companyFromAdditionalLocation){
						addresses=UtilApp.removeInvalidAddresses(addresses);
						for (DataAddress dataAddress : addresses) {
							dataAddress.setCompanyId(id);
							dataAddress.setCompanyName(companyName);
						}
						DataReaderPost.postCompanyActionLog(addresses.get(0).getCompanyId(), PreferenceManagerDesignWizards.getVisitID(), CompanyLogAction.NEARBY_LOCATIONS_VIEWED_FROM_THE_MICROSITE_SCREEN, ActivityMS.this);
						Intent intent=new Intent(v.getContext(), ActivityAddtionalLocations.class);
						intent.putExtra("additional_location_title", companyName);
						intent.putParcelableArrayListExtra("additional_locations",new ArrayList<DataAddress>(addresses));
						startActivity(intent);
					}else onBackPressed();
					// Applied in both branches, so going back also uses the left slide.
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
			});
			container.addView(externalItem1);
		}
	}

	private void showExternalResources() {
		View externalItem1;
		TextView txtLable;
		ImageView ivIcon;
		// Builds one row per resource; a resource whose type and label match none of the cases
		// below gets a listener but is never added.
		if(dataExternalResources!=null&&dataExternalResources.size()>0)
		for (DataExternalResource dataExternalResource : dataExternalResources) {
			externalItem1 = layoutInflater.inflate(R.layout.listitem_external_resource1,null);
			txtLable = (TextView)externalItem1.findViewById(R.id.tv_lable);
			ivIcon=(ImageView) externalItem1.findViewById(R.id.iv_icon);
			// The resource is stored as the row's tag so the shared listener body can read the
			// tapped row's resource at click time.
			externalItem1.setTag(dataExternalResource);
			externalItem1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DataExternalResource dataExternalResource=(DataExternalResource) v.getTag();
					String url=dataExternalResource.getURL();
					// Facebook links start an async graph lookup whose result arrives in
					// onGraphObjectReceived or onFacebookResultReceivingError; other types open
					// immediately.
					if(dataExternalResource.getType()==ResourceType.FACEBOOK)
						DataReaderGet.getFBGraphObject(url,ActivityMS.this);
					else if(dataExternalResource.getType()==ResourceType.TWITTER){
						Intent intent=UtilApp.getTwitterIntent(url);
						startActivity(intent);
					}
					else{
						Intent openUrl=new Intent(Intent.ACTION_VIEW);
						openUrl.setData(Uri.parse(url));
						startActivity(openUrl);
					}
					// The resource log is posted after the launch for every type, using the visit
					// id cached in onCreate.
					DataReaderPost.postCompanyResourceLog(id, vid, dataExternalResource.getId(),ActivityMS.this);
				}
			});
			if(dataExternalResource.getType()==ResourceType.FACEBOOK){
				ivIcon.setImageResource(R.drawable.ic_facebook);
				txtLable.setText(dataExternalResource.getLabel());
				container.addView(externalItem1);
			}else if(dataExternalResource.getType()==ResourceType.TWITTER){
				ivIcon.setImageResource(R.drawable.ic_twitter);
				txtLable.setText(dataExternalResource.getLabel());
				container.addView(externalItem1);
			}else if(dataExternalResource.getLabel().equalsIgnoreCase("Our Team")){
				ivIcon.setImageResource(R.drawable.ic_external_ourteam);
				txtLable.setText(dataExternalResource.getLabel());
				container.addView(externalItem1);
			}else if(dataExternalResource.getType()==ResourceType.MENU){
				ivIcon.setImageResource(R.drawable.ic_external_menu);
				txtLable.setText(dataExternalResource.getLabel());
				container.addView(externalItem1);
			}else if(dataExternalResource.getType()==ResourceType.VIDEO){
				ivIcon.setImageResource(R.drawable.ic_external_video);
				txtLable.setText(dataExternalResource.getLabel());
				container.addView(externalItem1);
			}else if(dataExternalResource.getType()==ResourceType.AUDIO){
				ivIcon.setImageResource(R.drawable.ic_external_audio);
				txtLable.setText(dataExternalResource.getLabel());
				container.addView(externalItem1);
			}else if(dataExternalResource.getType()==ResourceType.GENERAL){
				ivIcon.setImageResource(R.drawable.ic_external_general);
				txtLable.setText(dataExternalResource.getLabel());
				container.addView(externalItem1);
			}else if(dataExternalResource.getType()==ResourceType.INSTAGRAM){
				ivIcon.setImageResource(R.drawable.ic_instagram);
				txtLable.setText(dataExternalResource.getLabel());
				container.addView(externalItem1);
			}
		}
	}

	private void showFavoriteAndShare() {
		// Locals are final because the click listener below captures them.
		final View externalItem1;
		final TextView txtLable;
		final ImageView ivIcon;
		// Initial state comes from the provider, so the label shows the action a tap will perform.
		isFavorited=isFavorited(id,term);
		externalItem1 = layoutInflater.inflate(R.layout.listitem_external_resource1,null);
		txtLable = (TextView)externalItem1.findViewById(R.id.tv_lable);
		ivIcon=(ImageView) externalItem1.findViewById(R.id.iv_icon);
		txtLable.setText(isFavorited?getString(R.string.unfavorite):getString(R.string.favorite));
		ivIcon.setImageResource(R.drawable.ic_action_favorite);
		externalItem1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles first, then writes a row with the company id and the new flag as 1 or 0
				// through the provider.
				isFavorited=!isFavorited;
				ContentValues values=new ContentValues();
				values.put("company_id",id);
				values.put("is_favorited", isFavorited?1:0);
				getContentResolver().insert(ProviderFavorite.CONTENT_URI_FAVORITE, values);
				ivIcon.setImageResource(isFavorited?R.drawable.ic_action_favorite:R.drawable.ic_action_favorite);
				// Only becoming a favorite is logged; unfavoriting shows a toast without a log.
				if(isFavorited){
					DataReaderPost.postCompanyActionLog(id, PreferenceManagerDesignWizards.getVisitID(), CompanyLogAction.COMPANY_FAVORITED_FROM_THE_MICROSITE_SCREEN, ActivityMS.this);
					Toast.makeText(ActivityMS.this, R.string.favorited_successfully, Toast.LENGTH_SHORT).show();
				}
				else Toast.makeText(ActivityMS.this, R.string.unfavorited_successfully, Toast.LENGTH_SHORT).show();
				txtLable.setText(isFavorited?getString(R.string.unfavorite):getString(R.string.favorite));
			}
		});
		container.addView(externalItem1);
		View shareView;
		TextView txtShareLable;
		ImageView ivShareIcon;
		shareView = layoutInflater.inflate(R.layout.listitem_external_resource1,null);
		txtShareLable = (TextView)shareView.findViewById(R.id.tv_lable);
		ivShareIcon=(ImageView) shareView.findViewById(R.id.iv_icon);
		txtShareLable.setText(getString(R.string.share));
		ivShareIcon.setImageResource(R.drawable.ic_action_share);
		shareView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DataReaderPost.postCompanyActionLog(id, PreferenceManagerDesignWizards.getVisitID(), CompanyLogAction.COMPANY_SHARED_FROM_THE_MICROSITE_SCREEN, ActivityMS.this);
				Intent shareIntent =new Intent(Intent.ACTION_SEND); 
				// Share text always has the name, then one line each for phone, website and email
				// when present; name "Acme" with website "acme.com" gives "Company Name:
				// Acme\nWebsite: acme.com\n".
				String text="Company Name: "+companyName+"\n";
				if(displayAddress!=null&&displayAddress.getPhone()!=null&&displayAddress.getPhone().length()>0)
					text+="Phone Number: "+displayAddress.getPhone()+"\n";
				if(website!=null&&website.length()>0)
						text+="Website: "+website+"\n";
				if(email!=null&&email.length()>0)
					text+="Email: "+email+"\n";
				shareIntent.setType("text/plain"); 
				shareIntent.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(shareIntent, "Share using")); 
			}
		});
		container.addView(shareView);
	}

	/**
	 * Filters only on company id; a null or empty cursor means not favorited, otherwise the first
	 * row's flag decides, with any positive value counting as favorited.
	 */
	private boolean isFavorited(int compId,String searchTerm) {
		Cursor cursor=getContentResolver().query(ProviderFavorite.CONTENT_URI_FAVORITE, new String[]{"is_favorited"}, "company_id=?", new String[]{String.valueOf(compId)}, null);
		boolean state=false;
		if(cursor!=null&&cursor.getCount()>0){
			cursor.moveToFirst();
			if(cursor.getInt(cursor.getColumnIndex("is_favorited"))>0)
				state=true;
			else state=false;
		}
		// Closed on every path where the query returned a cursor.
		if(cursor!=null) cursor.close();
		return state;
	}

	/**
	 * Adds a titled row holding the full hours text, separate from the current-hours row added by
	 * showHours.
	 */
	private void showHoursOpen() {
		View externalItem2;
		TextView tvTitle;
		TextView tvDescription;
		if(hours!=null&&hours.length()>0){
			externalItem2 = layoutInflater.inflate(R.layout.listitem_external_resource2,null);
			tvTitle = (TextView)externalItem2.findViewById(R.id.tv_title);
			tvDescription = (TextView)externalItem2.findViewById(R.id.tv_description);
			tvTitle.setText(getString(R.string.hours_of_operation));
			tvDescription.setText(hours);
			container.addView(externalItem2);
		}
	}

	private void showCategories() {
		View externalItem2;
		TextView tvTitle;
		TextView tvDescription;
		if(categories!=null&&categories.size()>0){
			// The joined string may still be empty, in which case no row is added.
			String desc=UtilApp.createInlineStringByCategories(categories);
			if(desc!=null&&desc.length()>0){
				externalItem2 = layoutInflater.inflate(R.layout.listitem_external_resource2,null);
				tvTitle = (TextView)externalItem2.findViewById(R.id.tv_title);
				tvDescription = (TextView)externalItem2.findViewById(R.id.tv_description);
				tvDescription.setText(desc);
				tvTitle.setText(R.string.categories);
				container.addView(externalItem2);
			}
		}
	}

	private void showDescription() {
		View externalItem2;
		TextView tvTitle;
		TextView tvDescription;
		if(description!=null&&description.length()>0){
			externalItem2 = layoutInflater.inflate(R.layout.listitem_external_resource2,null);
			tvTitle = (TextView)externalItem2.findViewById(R.id.tv_title);
			tvDescription = (TextView)externalItem2.findViewById(R.id.tv_description);
			// Description is rendered as HTML, so markup from the data shows as formatting.
			tvDescription.setText(Html.fromHtml(description));
			tvTitle.setText(R.string.description);
			container.addView(externalItem2);
		}
	}

	/**
	 * Sets the company name as the action bar title.
	 */
	private void initActionBar() {
		ActionBar actionBar=getSupportActionBar();
		actionBar.setTitle(companyName);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Extras are drawn here on every resume, a no-op after the first; otherwise the company is
		// fetched again on every resume, and onLoaded refreshes the fields.
		if(isFromExtras)
			displayData();
		else DataReaderGet.findCompany(id, vid, this);
	}

	@Override
	public void onClick(View v) {
		int selectedId=v.getId();
		switch (selectedId) {
		// Both cases read displayAddress; their rows are hidden when it is null, so taps only
		// arrive when an address exists.
		case R.id.layout_ms_direction:
			DataReaderPost.postCompanyActionLog(id, PreferenceManagerDesignWizards.getVisitID(), CompanyLogAction.COMPANY_MAPPED_FROM_COMPANY_DETAILS_VIEW_QUICK_ACTION, this);
			Intent intentDirection=new Intent(this, ActivityDirection.class);
			intentDirection.putExtra("direction_latitude", displayAddress.getLatitude());
			intentDirection.putExtra("direction_longitude",displayAddress.getLongitude());
			startActivity(intentDirection);
			break;
		case R.id.layout_ms_phone:
			DataReaderPost.postCompanyActionLog(id, PreferenceManagerDesignWizards.getVisitID(), CompanyLogAction.COMPANY_CALLED_FROM_COMPANY_DETAILS_VIEW_QUICK_ACTION, this);
			// Starts a direct call rather than the dialer, with the phone number URI-encoded into
			// a tel: URI.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:"+Uri.encode(displayAddress.getPhone())));
			startActivity(callIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes via onBackPressed and uses the right slide, the reverse of the left slide
		// used when moving forward; the key event is still passed on to the superclass afterwards.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Callback for findCompany; passes the loaded company into the field setup, which draws when
	 * the screen has not yet been drawn.
	 */
	@Override
	public void onLoaded(DataCompany company) {
		setValuesForVariables(isFromExtras,company);
	}

	@Override
	public void onGraphObjectReceived(DataFBGraph dataFBGraph) {
		// Opens the target using the id resolved from the graph lookup, with the flag set to true.
		Intent intent=UtilApp.getFacebookIntent(dataFBGraph.getId(),true);
		startActivity(intent);
	}

	@Override
	public void onFacebookResultReceivingError(VolleyError error, String fbUrl) {
		// On lookup failure it falls back to the raw URL with the flag false; an empty URL opens
		// nothing.
		if(fbUrl!=null && fbUrl.length()>0){
			Intent intent=UtilApp.getFacebookIntent(fbUrl, false);
			startActivity(intent);
		}
	}

	@Override
	public void onSent(String response) {
		// Action-log responses are only printed to standard output.
		System.out.println(response);
	}
	
}
