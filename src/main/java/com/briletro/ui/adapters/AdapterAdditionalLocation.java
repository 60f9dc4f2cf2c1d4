/*
 * Backs a list of addresses. Each row shows a company name, a distance and a composed street, city
 * and state line, and topItemPos highlights one row. getView fills rows through a ViewHolder
 * cached in the view's tag and applies visibility rules in order, with later rules overriding
 * earlier ones. Each row's details button stores its position in its tag. onClick reads the
 * position back, logs a company action whose kind depends on showComapanyName, and opens
 * ActivityMS for that address.
 */
package com.briletro.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briletro.ui.ActivityMS;
import com.briletro.ui.R;
import com.quabetix.designwizards.data.DataAddress;
import com.quabetix.designwizards.dataReaders.DataReaderPost;
import com.quabetix.designwizards.enums.CompanyLogAction;
import com.quabetix.designwizards.listeners.OnCompanyActionLogSentListener;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;
import com.quabetix.designwizards.utils.UtilApp;

import java.util.List;

public class AdapterAdditionalLocation extends BaseAdapter implements View.OnClickListener, OnCompanyActionLogSentListener {


    /**
     * Must be an Activity, because onClick casts it to set the transition animation.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<DataAddress> lstDataAddresses;

    /**
     * Public and 0 by default, so the first row is highlighted until a caller sets another
     * position.
     */
    public int topItemPos;

    /**
     * Also picks the log action a details click sends: the map result view when true, the nearby
     * locations view when false.
     */
    private boolean showComapanyName;

    public AdapterAdditionalLocation(Context context, List<DataAddress> lstDataAddresses) {
        this.context = context;
        this.lstDataAddresses = lstDataAddresses;
        // Rows are inflated with attachToRoot false, so the ListView attaches them itself.
        this.inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return lstDataAddresses.size();
    }

    @Override
    public DataAddress getItem(int position) {
        return lstDataAddresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataAddress dataAddress = lstDataAddresses.get(position);
        ViewHolder viewHolder;
        // A recycled row keeps its ViewHolder and old contents, so each rule below sets visibility
        // on both branches to avoid carrying over an earlier row's state.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listitem_additional_location, parent, false);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.tvCompany = (TextView) convertView.findViewById(R.id.tv_company_name);
            viewHolder.btnMoreDetails = (ImageView) convertView.findViewById(R.id.btnMoreDetails);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (dataAddress.getCompanyName() != null && dataAddress.getCompanyName().length() > 0) {
            viewHolder.tvCompany.setVisibility(View.VISIBLE);
            viewHolder.tvCompany.setText(dataAddress.getCompanyName());
        } else {
            viewHolder.tvCompany.setVisibility(View.GONE);
            viewHolder.tvCompany.setText(null);
        }
        double distance = dataAddress.getDistance();
        // Zero, negative and the default fake distance stay hidden; a distance of 2.5 shows "2.5
        // mi", with the double printed as Java formats it.
        if (distance > 0 && distance != UtilApp.getDefaultFakeDistance()) {
            viewHolder.tvDistance.setVisibility(View.VISIBLE);
            viewHolder.tvDistance.setText(dataAddress.getDistance() + " mi");
        } else {
            viewHolder.tvDistance.setVisibility(View.GONE);
        }
        // Joins street, city and state, skipping empty parts: "10 Oak St", "Salem" and "OR" give
        // "10 Oak St Salem, OR".
        String strLocation = "";

        if (dataAddress.getStreetAddress() != null && dataAddress.getStreetAddress().length() > 0) {
            strLocation = dataAddress.getStreetAddress() + " ";
        }

        if (dataAddress.getCity() != null && dataAddress.getCity().length() > 0) {
            strLocation += dataAddress.getCity() + ", ";
        }

        if (dataAddress.getState() != null && dataAddress.getState().length() > 0) {
            strLocation += dataAddress.getState();
        }
        // Hidden when all three parts are null or empty.
        if (strLocation.length() > 0) {
            viewHolder.tvAddress.setVisibility(View.VISIBLE);
            viewHolder.tvAddress.setText(strLocation);
        } else {
            viewHolder.tvAddress.setVisibility(View.GONE);
        }

        // Gives the top row a solid highlight colour; other rows get the selector drawable, which
        // also undoes the colour on a recycled row.
        if (topItemPos == position) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_light_blue));
            convertView.requestFocus();
        } else {
            convertView.setBackgroundResource(R.drawable.selector_additional_location_list_item);
        }
        // Coordinates of exactly 0,0 hide the address and distance even when text was set above.
        if (dataAddress.getLatitude() == 0.0 && dataAddress.getLongitude() == 0.0) {
            viewHolder.tvAddress.setVisibility(View.GONE);
            viewHolder.tvDistance.setVisibility(View.GONE);
            viewHolder.tvCompany.setVisibility(View.GONE);
        }
        // Runs last, so the showComapanyName flag alone decides whether the company name shows; it
        // overrides both the empty-name check and the 0,0 check. A row without a name was cleared
        // above, so a recycled row shows no earlier company.
        viewHolder.tvCompany.setVisibility(isShowComapanyName() ? View.VISIBLE : View.GONE);
        // The position is boxed to Integer here and unboxed by the cast in onClick.
        viewHolder.btnMoreDetails.setTag(position);
        viewHolder.btnMoreDetails.setOnClickListener(this);
        return convertView;
    }

    public boolean isShowComapanyName() {
        return showComapanyName;
    }

    public void setShowComapanyName(boolean isShowComapanyName) {
        this.showComapanyName = isShowComapanyName;
    }

    class ViewHolder {
        public TextView tvAddress, tvDistance, tvCompany;
        public ImageView btnMoreDetails;
    }


    @Override
    public void onClick(View v) {
        // Only the details button is handled; nothing else in this class registers the adapter as
        // a click listener.
        switch (v.getId()) {
            case R.id.btnMoreDetails:
                int position = (int) v.getTag();
                // The stored position indexes the current list, so the list has to stay the same
                // between binding and click.
                DataAddress dataAddress = lstDataAddresses.get(position);
                if (showComapanyName)
                    DataReaderPost.postCompanyActionLog(dataAddress.getCompanyId(), PreferenceManagerDesignWizards.getVisitID(), CompanyLogAction.COMPANY_DETAILS_REQUESTED_FROM_THE_MAP_RESULT_VIEW, this);
                else
                    DataReaderPost.postCompanyActionLog(dataAddress.getCompanyId(), PreferenceManagerDesignWizards.getVisitID(), CompanyLogAction.COMPANY_DETAILS_REQUESTED_FROM_THE_NEARBY_LOCATIONS_VIEW, this);
                Intent intent = new Intent(context, ActivityMS.class);
                intent.putExtra("company_id", dataAddress.getCompanyId());
                intent.putExtra("IS_FROM_EXTRAS", false);
                intent.putExtra("from_additional_location", true);
                // Passed whole as an extra, so DataAddress must be a type putExtra accepts, either
                // Serializable or Parcelable.
                intent.putExtra("address_from_additional_location", dataAddress);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
        }

    }

    @Override
    public void onSent(String response) {
        // Prints the server response only.
        System.out.println(response);

    }
}
