/*
 * Lists locations, puts a check icon on the one last watched, and makes a tapped name the current
 * location. A tap moves the check mark, records that a first location has been chosen and closes
 * the hosting dialog. Only when the chosen location differs from the stored one does it also save
 * the new name and API base URL, update the shared Constants.URL_BASE, delete the stored heading
 * icons so they are fetched again, and notify the listener.
 */
package com.briletro.ui.adapters;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briletro.ui.R;
import com.briletro.ui.providers.ProviderHeaderIcon;
import com.quabetix.designwizards.data.Constants;
import com.quabetix.designwizards.data.DataLocation;
import com.quabetix.designwizards.listeners.OnLocationSelectedListener;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;

import java.util.List;

public class AdapterLocation extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<DataLocation> dataLocations;
    /**
     * Dialog that hosts the list; it may be null, and then nothing is dismissed.
     */
    private DialogFragment newFragment;
    private Context mContext;
    private OnLocationSelectedListener locationSelectedListener;

    public AdapterLocation(Context context, List<DataLocation> dataLocations, DialogFragment newFragment, OnLocationSelectedListener locationSelectedListener) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dataLocations = dataLocations;
        this.newFragment = newFragment;
        this.mContext = context;
        this.locationSelectedListener = locationSelectedListener;
    }

    @Override
    public int getCount() {
        return dataLocations.size();
    }

    @Override
    public Object getItem(int position) {
        return dataLocations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        DataLocation dataLocation = dataLocations.get(position);

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_location,
                    viewGroup, false);
            TextView tvLoacionName = (TextView) convertView
                    .findViewById(R.id.tv_location_name);
            ImageView ivStatusImage = (ImageView) convertView
                    .findViewById(R.id.iv_status_image);
            viewHolder = new ViewHolder(tvLoacionName, ivStatusImage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image is cleared first so that a recycled row that showed the check mark does not
        // keep it for a location that is not last watched.
        viewHolder.ivStatusImage.setImageResource(0);
        viewHolder.tvLoacionName.setText(dataLocation.getName());
        if (dataLocation.isLastWatched()) {
            viewHolder.ivStatusImage.setImageResource(R.drawable.ic_success);
        }
        // Only the name view is clickable, not the whole row, and its tag carries the position for
        // onClick.
        viewHolder.tvLoacionName.setTag(position);
        viewHolder.tvLoacionName.setOnClickListener(this);
        return convertView;
    }

    class ViewHolder {
        public TextView tvLoacionName;
        public ImageView ivStatusImage;

        public ViewHolder(TextView tvLoacionName, ImageView ivStatusImage) {
            super();
            this.tvLoacionName = tvLoacionName;
            this.ivStatusImage = ivStatusImage;
        }
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        DataLocation selectedDataLocation = dataLocations.get(position);
        if (selectedDataLocation != null) {
            // Every flag is cleared before one is set, so at most one location stays marked.
            resetLastWatchedStatus();
            selectedDataLocation.setLastWatched(true);
            notifyDataSetChanged();
            PreferenceManagerDesignWizards.setIsIntialLocationSelected(true);
            if (newFragment != null) {
                newFragment.dismiss();
            }
            // Switching to a different location resets the API base URL and the cached heading icons
            if (PreferenceManagerDesignWizards.getLastSelectedLocationName() != null
                    && !PreferenceManagerDesignWizards.getLastSelectedLocationName().equalsIgnoreCase(selectedDataLocation.getName())) {
                // This runs only when a name was stored before and differs from the chosen one
                // ignoring case; with no stored name, or the same name, none of these steps run.
                PreferenceManagerDesignWizards.setLastSelectedLocation(selectedDataLocation.getName());
                PreferenceManagerDesignWizards.setLastSelectedSite("https://api." + selectedDataLocation.getSite() + "/");
                // The static base URL is updated in place, so later requests use the new site
                // without reading preferences again.
                Constants.URL_BASE = PreferenceManagerDesignWizards.getLastSelectedSite();
                // The delete passes no selection, asking the provider to remove its header icon
                // rows, and the flag below marks the icons as not yet downloaded.
                mContext.getContentResolver().delete(ProviderHeaderIcon.CONTENT_URI_HEADER_ICON, null, null);
                PreferenceManagerDesignWizards.setHeadingIconDownloaded(false);
                if (locationSelectedListener != null) {
                    locationSelectedListener.onSelected(selectedDataLocation);
                }
            }
        }
    }

    /**
     * Unmarks every location in the list and refreshes the views.
     */
    private void resetLastWatchedStatus() {
        for (DataLocation dataLocation : dataLocations) {
            dataLocation.setLastWatched(false);
            notifyDataSetChanged();
        }
    }
}
