/*
 * Binds a list of DataResult company entries to swipable list rows and handles taps on each row's
 * action views. getView reuses rows through ViewHolder and fills them from the company and its
 * first address. It tags each action view with the row position, or with the email or website
 * string, so onClick can find the entry again. The call, directions, share, favorite and
 * other-locations actions first post a company action log with this adapter as the listener, then
 * open a screen or intent or toggle the row in ProviderFavorite. getFilter replaces dataResults
 * with a name-prefix subset, so getCount, getItem and onClick always read whichever list is
 * current.
 */
package com.briletro.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briletro.ui.ActivityAddtionalLocations;
import com.briletro.ui.ActivityDirection;
import com.briletro.ui.R;
import com.briletro.ui.providers.ProviderFavorite;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quabetix.designwizards.data.Constants;
import com.quabetix.designwizards.data.DataAddress;
import com.quabetix.designwizards.data.DataCompany;
import com.quabetix.designwizards.data.DataResult;
import com.quabetix.designwizards.dataReaders.DataReaderPost;
import com.quabetix.designwizards.enums.CompanyLogAction;
import com.quabetix.designwizards.listeners.OnCompanyActionLogSentListener;
import com.quabetix.designwizards.listeners.OnResultItemBackLayoutButtonPressedListener;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;
import com.quabetix.designwizards.utils.UtilApp;

import java.util.ArrayList;
import java.util.List;

public class AdapterAutoMobileDealersSwipable extends BaseAdapter implements View.OnClickListener, Filterable,
                                                                             OnCompanyActionLogSentListener {
  private Context                                 context;
  private LayoutInflater                          inflater;
  /**
   * The list the adapter shows. It starts as the caller's list reference, not a copy, and
   * publishResults later replaces it with the filter's output.
   */
  private List<DataResult>                        dataResults;
  /**
   * Snapshot of the unfiltered list. It stays null until the first filtering run and then serves
   * as the source for every later filter.
   */
  private List<DataResult>                        mOriginalValues; // Original Values
  private String                                  searchTerm;
  /**
   * Notified after a favorite toggle has been written, if one has been set.
   */
  private OnResultItemBackLayoutButtonPressedListener
                                                  backLayoutButtonPressedListener;

  public AdapterAutoMobileDealersSwipable(Context context, List<DataResult> dataResults, String searchTerm) {
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.dataResults = dataResults;
    this.searchTerm = searchTerm;
  }

  /**
   * Counts the current list, so after a filter such as "fo" matches 2 of 10 entries, the list
   * shows 2 rows.
   */
  public int getCount() {
    return dataResults.size();
  }

  public DataResult getItem(int position) {
    return dataResults.get(position);
  }

  public List<DataResult> getDataResults() {
    return dataResults;
  }

  /**
   * The id is the row position, not the company id, so the same company can get a different id
   * after filtering.
   */
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    DataResult dataResult = dataResults.get(position);
    ViewHolder holder;
    // Inflates and looks up the child views only for a new row. A recycled row reuses the holder
    // stored in its tag, so findViewById runs once per row view.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.listitem_result_swipable, parent, false);
      ImageView imLogo = (ImageView) convertView.findViewById(R.id.im_logo);
      TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
      TextView tvCity = (TextView) convertView.findViewById(R.id.tv_city);
      TextView tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
      RelativeLayout front = (RelativeLayout) convertView.findViewById(R.id.front);
      RelativeLayout layout_bottom_item_contatiner = (RelativeLayout) convertView
          .findViewById(R.id.layout_bottom_item_contatiner);
      ImageView ibCall = (ImageView) convertView.findViewById(R.id.ib_call);
      ImageView ibDirection = (ImageView) convertView.findViewById(R.id.ib_direction);
      ImageView ibShare = (ImageView) convertView.findViewById(R.id.ib_share);
      ImageView ibFavorite = (ImageView) convertView.findViewById(R.id.cb_favorite);
      TextView tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
      ImageView ivFavorite = (ImageView) convertView.findViewById(R.id.iv_favorited);
      ImageView ivMail = (ImageView) convertView.findViewById(R.id.iv_mail);
      ImageView ivWebsite = (ImageView) convertView.findViewById(R.id.iv_website);
      holder = new ViewHolder(tvCompanyName, tvAddress, tvCity, imLogo, front, layout_bottom_item_contatiner, ibCall,
                              ibDirection, ibShare, ibFavorite, tvDistance, ivFavorite, ivMail, ivWebsite);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    holder.tvCompanyName.setText(dataResult.getCompany().getName());

    // Both branches set visibility because a recycled row may still show the previous entry's mail
    // icon. The email string stored as the tag is what onClick reads for iv_mail.
    if (dataResult.getCompany().getEmail() != null && dataResult.getCompany().getEmail().length() > 0) {
      holder.ivMail.setTag(dataResult.getCompany().getEmail());
      holder.ivMail.setVisibility(View.VISIBLE);

    } else {
      holder.ivMail.setVisibility(View.GONE);
    }

    if (dataResult.getCompany().getWebsite() != null && dataResult.getCompany().getWebsite().length() > 0) {
      holder.ivWebsite.setTag(dataResult.getCompany().getWebsite());
      holder.ivWebsite.setVisibility(View.VISIBLE);
    } else {
      holder.ivWebsite.setVisibility(View.GONE);
    }
    // The three views are made visible first and then hidden one by one below, which resets any
    // state left over from a recycled row.
    if (dataResult.getCompany().getAddresses() != null && dataResult.getCompany().getAddresses().size() > 0) {
      holder.tvAddress.setVisibility(View.VISIBLE);
      holder.tvCity.setVisibility(View.VISIBLE);
      holder.tvDistance.setVisibility(View.VISIBLE);
      double distance = dataResult.getCompany().getAddresses().get(0).getDistance();
      // A distance of 3.2 shows as "3.2 mi". A distance of 0, a negative value, or the value
      // returned by UtilApp.getDefaultFakeDistance() hides the label instead.
      if (distance > 0 && distance != UtilApp.getDefaultFakeDistance()) {
        holder.tvDistance.setText(String.valueOf(dataResult.getCompany().getAddresses().get(0).getDistance()) + " mi");
      } else {
        holder.tvDistance.setVisibility(View.GONE);
      }
      // When there is no street address, the distance label is hidden too, even if the distance
      // passed the check above.
      if (dataResult.getCompany().getAddresses().get(0).getStreetAddress() != null
          && dataResult.getCompany().getAddresses().get(0).getStreetAddress().length() > 0)
      {
        holder.tvAddress.setText(dataResult.getCompany().getAddresses().get(0).getStreetAddress());
      } else {
        holder.tvAddress.setVisibility(View.GONE);
        holder.tvDistance.setVisibility(View.GONE);
      }
      DataAddress dataAddress = dataResult.getCompany().getAddresses().get(0);

      // With city "Austin" and state "TX" the label reads "Austin, TX". With an empty city it
      // reads "TX". With neither value the label is hidden.
      if (dataAddress.getCity() != null && dataAddress.getCity().length() > 0) {
        holder.tvCity.setText(dataResult.getCompany().getAddresses().get(0).getCity());
        if (dataAddress.getState() != null && dataAddress.getState().length() > 0) {
          holder.tvCity.setText(holder.tvCity.getText() + ", "
                                + dataResult.getCompany().getAddresses().get(0).getState());
        }
      } else if (dataAddress.getState() != null && dataAddress.getState().length() > 0) {
        holder.tvCity.setText(dataResult.getCompany().getAddresses().get(0).getState());
      } else {
        holder.tvCity.setVisibility(View.GONE);
      }

    } else {
      holder.tvAddress.setVisibility(View.GONE);
      holder.tvCity.setVisibility(View.GONE);
      holder.tvDistance.setVisibility(View.GONE);
    }
    // The bottom bar that opens the other locations appears only for two or more addresses. A
    // company with one address does not show it.
    if (dataResult.getCompany().getAddresses() != null && dataResult.getCompany().getAddresses().size() > 1) {
      holder.layout_bottom_item_contatiner.setVisibility(View.VISIBLE);
    } else {
      holder.layout_bottom_item_contatiner.setVisibility(View.GONE);
    }

    // The logo URL joins the base, the company id, the post height from UtilApp and the visit id.
    // ImageLoader then loads the image into the view asynchronously.
    if (dataResult.getCompany().isLogo()) {
      holder.imLogo.setVisibility(View.VISIBLE);
      String imageUrl = Constants.URL_BASE + Constants.URL_GET_COMPANY_LOGO + dataResult.getCompany().getId() + "/Logo/"
          + UtilApp.getPostHeight(context) + "?vid=" + PreferenceManagerDesignWizards.getVisitID();
      System.out.println(imageUrl);
      ImageLoader.getInstance().displayImage(imageUrl, holder.imLogo);

    } else {
      holder.imLogo.setVisibility(View.GONE);
    }

    // Each action view stores the row position as an Integer tag, which onClick unboxes to index
    // dataResults.
    holder.layout_bottom_item_contatiner.setTag(position);
    holder.layout_bottom_item_contatiner.setOnClickListener(this);
    holder.ibCall.setTag(position);
    holder.ibCall.setOnClickListener(this);
    holder.ibDirection.setTag(position);
    holder.ibDirection.setOnClickListener(this);
    holder.ibShare.setTag(position);
    holder.ibShare.setOnClickListener(this);
    holder.ibFavorite.setTag(position);
    // This runs a ContentResolver query each time a row is bound. After a toggle,
    // notifyDataSetChanged re-runs it and updates the star.
    boolean isFavorited = isFavorited(dataResult.getCompany().getId(), searchTerm);
    holder.ibFavorite.setOnClickListener(this);
    holder.ivMail.setOnClickListener(this);
    holder.ivWebsite.setOnClickListener(this);
    // INVISIBLE rather than GONE keeps the star's space in the layout, so the row does not shift
    // when the favorite state changes.
    holder.ivFavorited.setVisibility(isFavorited ? View.VISIBLE : View.INVISIBLE);
    subSetColorToFrontView(holder.front, dataResult.getCompany().getPriority());
    return convertView;
  }

  /**
   * Picks row backgrounds by company priority. -1 and 0 each have their own selectors, and any
   * other value, such as 5 or -3, uses the default pair. In every case the bottom container is
   * looked up under front and gets the matching selector.
   */
  private void subSetColorToFrontView(RelativeLayout front, int priority) {
    switch (priority) {
    case -1:
      front.setBackgroundResource(R.drawable.selector_auto_mobile_dealer_list_item_priority_minus_one);
      RelativeLayout layout_bottom_item_contatiner = (RelativeLayout) front
          .findViewById(R.id.layout_bottom_item_contatiner);
      layout_bottom_item_contatiner
          .setBackgroundResource(R.drawable.selector_other_near_by_locations_priority_minus_one);
      break;

    case 0:
      front.setBackgroundResource(R.drawable.selector_auto_mobile_dealer_list_item_priority_zero);
      layout_bottom_item_contatiner = (RelativeLayout) front.findViewById(R.id.layout_bottom_item_contatiner);
      layout_bottom_item_contatiner
          .setBackgroundResource(R.drawable.selector_other_near_by_locations_priority_zero);
      break;

    default:
      front.setBackgroundResource(R.drawable.selector_auto_mobile_dealer_list_item_priority_default);
      layout_bottom_item_contatiner = (RelativeLayout) front.findViewById(R.id.layout_bottom_item_contatiner);
      layout_bottom_item_contatiner
          .setBackgroundResource(R.drawable.selector_other_near_by_locations_priority_default);
      break;

    }
  }

  /**
   * Reads the is_favorited column for the company id from ProviderFavorite. It returns true only
   * when the first matching row holds a value above 0. A null cursor or no rows gives false, and
   * the cursor is closed on every path that has one.
   */
  private boolean isFavorited(int compId, String searchTerm) {
    Cursor cursor = context.getContentResolver().query(ProviderFavorite.CONTENT_URI_FAVORITE,
                                                       new String[] { "is_favorited" },
                                                       "company_id=?",
                                                       new String[] { String.valueOf(compId) }, null);
    boolean state = false;
    if (cursor != null && cursor.getCount() > 0) {
      // Only the first row is read, so when several rows match the company id, that first row
      // alone decides the result.
      cursor.moveToFirst();
      if (cursor.getInt(cursor.getColumnIndex("is_favorited")) > 0) {

        state = true;
      } else {
        state = false;
      }
    }
    if (cursor != null) {
      cursor.close();
    }
    return state;
  }

  @Override
  public void onClick(View v) {
    // Dispatches on the id of the tapped view. All row action views share this adapter as their
    // click listener.
    switch (v.getId()) {
    case R.id.iv_mail:
      String email = (String) v.getTag();
      Intent testIntent = new Intent(Intent.ACTION_VIEW);
      // The tagged email is appended as the "to" parameter of a mailto URI, and ACTION_VIEW lets
      // the system pick a mail app.
      Uri data = Uri.parse("mailto:?subject=subject&body=&to=" + email);
      testIntent.setData(data);
      context.startActivity(testIntent);

      break;
    case R.id.iv_website:
      String url = (String) v.getTag();
      Intent openUrl = new Intent(Intent.ACTION_VIEW);
      // The website tag is passed through UtilApp.addHttpPrifix before it is parsed and opened
      // with ACTION_VIEW.
      openUrl.setData(Uri.parse(UtilApp.addHttpPrifix(url)));
      context.startActivity(openUrl);
      break;
    case R.id.layout_bottom_item_contatiner:
      int position = (int) v.getTag();
      DataCompany company = dataResults.get(position).getCompany();
      // Only the list is copied. The DataAddress objects are shared, so setting the company id and
      // name here also changes the company's own addresses.
      List<DataAddress> addresses = new ArrayList<DataAddress>(company.getAddresses());
      for (DataAddress dataAddress : addresses) {
        dataAddress.setCompanyId(company.getId());
        dataAddress.setCompanyName(company.getName());
      }
      // The list that reaches the other-locations screen is whatever
      // UtilApp.removeInvalidAddresses returns.
      addresses = UtilApp.removeInvalidAddresses(addresses);
      DataReaderPost
          .postCompanyActionLog(company.getId(), PreferenceManagerDesignWizards.getVisitID(),
                                CompanyLogAction.COMPANY_SHOWN_ON_MAP_RESULTS_LIST, this);
      // The company name and the address list travel as the extras "additional_location_title" and
      // "additional_locations". The addresses are sent as parcelables.
      Intent intent = new Intent(context, ActivityAddtionalLocations.class);
      intent.putExtra("additional_location_title", company.getName());
      intent.putParcelableArrayListExtra("additional_locations", new ArrayList<DataAddress>(addresses));
      context.startActivity(intent);
      ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
      break;
    case R.id.ib_call:
      position = (int) v.getTag();
      // The log is posted before the phone check, so the call action is recorded even when the
      // first address has no phone and no call starts.
      if (dataResults.get(position).getCompany().getAddresses() != null && dataResults.get(position).getCompany().getAddresses().size() > 0) {
        DataAddress address = dataResults.get(position).getCompany().getAddresses().get(0);
        // The company id here comes from the address. The result screen writes it onto each
        // company's first address before it builds this adapter.
        DataReaderPost.postCompanyActionLog(address.getCompanyId(),
                                            PreferenceManagerDesignWizards.getVisitID(),
                                            CompanyLogAction.CALL_INITIATED_FROM_THE_RESULT_LIST_CONTEXT_PANEL,
                                            this);
        if (address != null && address.getPhone() != null && address.getPhone().length() > 0) {
          Intent callIntent = new Intent(Intent.ACTION_CALL);
          // Uri.encode escapes the phone string inside the tel: URI. ACTION_CALL dials directly,
          // which Android allows only with the CALL_PHONE permission.
          callIntent.setData(Uri.parse("tel:" + Uri.encode(address.getPhone())));
          context.startActivity(callIntent);
        }
      }
      break;
    case R.id.ib_direction:
      position = (int) v.getTag();
      if (dataResults.get(position).getCompany().getAddresses() != null && dataResults.get(position).getCompany().getAddresses().size() > 0) {
        DataAddress address = dataResults.get(position).getCompany().getAddresses().get(0);
        DataReaderPost
            .postCompanyActionLog(address.getCompanyId(), PreferenceManagerDesignWizards.getVisitID(),
                                  CompanyLogAction.MAP_DISPLAYED_FROM_THE_RESULT_LIST_CONTEXT_PANEL,
                                  this);
        // The first address's latitude and longitude are handed to ActivityDirection as the extras
        // "direction_latitude" and "direction_longitude".
        Intent intentDirection = new Intent(context, ActivityDirection.class);
        intentDirection.putExtra("direction_latitude", address.getLatitude());
        intentDirection.putExtra("direction_longitude", address.getLongitude());
        context.startActivity(intentDirection);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
      }
      break;
    case R.id.ib_share:
      position = (int) v.getTag();
      DataCompany dataCompany = dataResults.get(position).getCompany();
      if (dataCompany != null) {
        DataReaderPost
            .postCompanyActionLog(dataCompany.getId(), PreferenceManagerDesignWizards.getVisitID(),
                                  CompanyLogAction.SHARED_FROM_THE_RESULT_LIST_CONTEXT_PANEL, this);
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        // Builds plain text one line per field, skipping empty ones. A company "Acme" with phone
        // "555" and nothing else gives "Company Name: Acme\nPhone Number: 555\n".
        String text = "Company Name: " + dataCompany.getName() + "\n";
        if (dataCompany.getAddresses() != null && dataCompany.getAddresses().size() > 0
            && dataCompany.getAddresses().get(0).getPhone() != null
            && dataCompany.getAddresses().get(0).getPhone().length() > 0) {
          text += "Phone Number: " + dataCompany.getAddresses().get(0).getPhone() + "\n";
        }
        if (dataCompany.getWebsite() != null && dataCompany.getWebsite().length() > 0) {
          text += "Website: " + dataCompany.getWebsite() + "\n";
        }
        if (dataCompany.getEmail() != null && dataCompany.getEmail().length() > 0) {
          text += "Email: " + dataCompany.getEmail() + "\n";
        }
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick any app that accepts text/plain.
        context.startActivity(Intent.createChooser(shareIntent, "Share using"));
      }
      break;
    case R.id.cb_favorite:

      position = (int) v.getTag();
      // The favorite toggle runs only for companies with at least one address. For any other
      // company the tap does nothing.
      if (dataResults.get(position).getCompany().getAddresses() != null && dataResults.get(position).getCompany().getAddresses().size() > 0) {
        DataReaderPost
            .postCompanyActionLog(dataResults.get(position).getCompany().getId(),
                                  PreferenceManagerDesignWizards.getVisitID(),
                                  CompanyLogAction.ADDED_TO_FAVORITES_FROM_THE_RESULT_LIST_CONTEXT_PANEL, this);
        ContentValues values = new ContentValues();
        // Toggle the stored favorite state
        boolean isChecked = isFavorited(dataResults.get(position).getCompany().getId(), searchTerm);
        values.put("company_id", dataResults.get(position).getCompany().getId());
        // Writes the inverse of the stored flag: a stored 1 becomes 0, and no row or 0 becomes 1.
        values.put("is_favorited", isChecked ? 0 : 1);
        context.getContentResolver().insert(ProviderFavorite.CONTENT_URI_FAVORITE, values);
        // Rebinding the rows makes getView query the provider again, so the star reflects the
        // value just written.
        notifyDataSetChanged();
        if (getBackLayoutButtonPressedListener() != null) {
          getBackLayoutButtonPressedListener().onPressed();
        }
      }
      break;
    }

  }

  /**
   * Caches a row's child views so a recycled row is refilled without new lookups.
   */
  class ViewHolder {
    public TextView  tvCompanyName;
    public TextView  tvAddress;
    public TextView  tvCity;
    public ImageView imLogo;
    public RelativeLayout
                     front;
    public RelativeLayout
                     layout_bottom_item_contatiner;
    private ImageView
                     ibCall;
    private ImageView
                     ibDirection;
    ImageView        ibFavorite;
    private ImageView
                     ibShare;
    public TextView  tvDistance;
    public ImageView ivFavorited;
    public ImageView ivMail;
    public ImageView ivWebsite;

    public ViewHolder(TextView tvCompanyName, TextView tvAddress, TextView tvCity, ImageView imLogo,
        RelativeLayout front, RelativeLayout layout_bottom_item_contatiner, ImageView ibCall, ImageView ibDirection,
        ImageView ibShare, ImageView ibfavorite, TextView tvDistance, ImageView ivFavorited, ImageView ivMail,
        ImageView ivWebsite) {
      super();
      this.tvCompanyName = tvCompanyName;
      this.tvAddress = tvAddress;
      this.tvCity = tvCity;
      this.imLogo = imLogo;
      this.front = front;
      this.layout_bottom_item_contatiner = layout_bottom_item_contatiner;
      this.ibCall = ibCall;
      this.ibDirection = ibDirection;
      this.ibFavorite = ibfavorite;
      this.ibShare = ibShare;
      this.tvDistance = tvDistance;
      this.ivFavorited = ivFavorited;
      this.ivMail = ivMail;
      this.ivWebsite = ivWebsite;
    }

  }

  @Override
  public Filter getFilter() {
    // Matches company names by case-insensitive prefix against the snapshot in mOriginalValues. By
    // the Filter contract, performFiltering runs on a worker thread and publishResults on the UI
    // thread.
    Filter filter = new Filter() {

      @SuppressWarnings("unchecked")
      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {

        // The published list becomes the adapter's data directly. For an empty constraint this is
        // the mOriginalValues list object itself.
        dataResults = (List<DataResult>) results.values; // has the filtered values
        notifyDataSetChanged(); // notifies the data with new filtered values
      }

      @SuppressLint("DefaultLocale")
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults(); // Holds the results of a filtering operation in values
        List<DataResult> filteredArrList = new ArrayList<DataResult>();

        // The snapshot is taken only on the first run, from the list current at that time. Typing
        // "f" and then "fo" therefore both filter the full list, not the previous result.
        if (mOriginalValues == null) {
          mOriginalValues = new ArrayList<DataResult>(dataResults); // saves the original data in mOriginalValues
        }

        /********
         *
         * If constraint(CharSequence that is received) is null returns the mOriginalValues(Original) values
         * else does the Filtering and returns FilteredArrList(Filtered)
         *
         ********/
        if (constraint == null || constraint.length() == 0) {
          results.count = mOriginalValues.size();
          results.values = mOriginalValues;
        } else {
          // Both sides are lowercased, so "Fo" becomes "fo", which matches "Ford Motors" but not
          // "Best Ford", since only prefixes count.
          constraint = constraint.toString().toLowerCase();
          for (int i = 0; i < mOriginalValues.size(); i++) {
            DataResult data = mOriginalValues.get(i);
            if (data.getCompany().getName().toLowerCase().startsWith(constraint.toString())) {
              filteredArrList.add(data);
            }
          }
          results.count = filteredArrList.size();
          results.values = filteredArrList;
        }
        return results;
      }
    };

    return filter;

  }

  /**
   * @return the backLayoutButtonPressedListener
   */
  public OnResultItemBackLayoutButtonPressedListener getBackLayoutButtonPressedListener() {
    return backLayoutButtonPressedListener;
  }

  /**
   * @param backLayoutButtonPressedListener
   *          the backLayoutButtonPressedListener to set
   */
  public void setBackLayoutButtonPressedListener(
      OnResultItemBackLayoutButtonPressedListener backLayoutButtonPressedListener) {
    this.backLayoutButtonPressedListener = backLayoutButtonPressedListener;
  }

  @Override
  public void onSent(String response) {
    System.out.println(response);

  }

}
