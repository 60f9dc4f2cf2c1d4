/*
 * Shows heading icons in a list, each row a label plus an image that switches to a pressed variant
 * while touched, and narrows the rows by label prefix through its Filter. getView stores each
 * row's position as the icon's tag. onClick reads that position back, picks the item from the list
 * currently shown, which may be filtered, and opens the dealers screen with it. The first filter
 * run copies the full list into mOriginalValues, and each later run filters that copy, so the
 * shown list can shrink and then grow back.
 */
package com.briletro.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.briletro.ui.ActivityAutoMobileDealersSwipable;
import com.briletro.ui.R;
import com.quabetix.designwizards.ApplicationDesignWizards;
import com.quabetix.designwizards.data.DataHeadingIcon;
import com.quabetix.designwizards.utils.UtilApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AdapterHeadingIcon extends BaseAdapter implements Filterable,
        android.view.View.OnClickListener {
    private LayoutInflater inflater;
    /**
     * Rows currently shown; each filter result replaces this list, so positions index it and not
     * the full list.
     */
    private List<DataHeadingIcon> dataHeadingIcons;
    /**
     * Snapshot of the full list, null until the first filter run; after that every filter reads
     * from it.
     */
    private List<DataHeadingIcon> mOriginalValues;
    private Context context;

    public AdapterHeadingIcon(Context context,
                              List<DataHeadingIcon> dataHeadingIcons) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dataHeadingIcons = dataHeadingIcons;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataHeadingIcons.size();
    }

    @Override
    public Object getItem(int position) {
        return dataHeadingIcons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_heading_icon,
                    viewGroup, false);
            TextView tvHeadingLable = (TextView) convertView
                    .findViewById(R.id.tv_header_lable);
            ImageView ivHeadingIcon = (ImageView) convertView
                    .findViewById(R.id.iv_header_icon);
            FrameLayout headingBackground = (FrameLayout) convertView
                    .findViewById(R.id.layout_imgs);
            viewHolder = new ViewHolder(tvHeadingLable, ivHeadingIcon,
                    headingBackground);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DataHeadingIcon dataHeadingIcon = dataHeadingIcons.get(position);
        viewHolder.tvHeadingLable.setText(dataHeadingIcon.getLabel());
        // Both assets come from the same icon name, one from "icons" and one from "icons_pressed",
        // and try-with-resources closes both streams. If either fails to open, the label is still
        // set, but the image, tag and listener below keep whatever the row had before.
        try (InputStream active = context.getAssets().open(
                UtilApp.getImagePathByIconName("icons", dataHeadingIcon.getIcon()));
             InputStream pressed = context.getAssets().open(
                UtilApp.getImagePathByIconName("icons_pressed", dataHeadingIcon.getIcon()))) {
            Drawable drawableActive = Drawable.createFromStream(active, null);
            Drawable drawablePressed = Drawable.createFromStream(pressed, null);
            // Pressed state shows the "icons_pressed" asset, all other states the normal icon
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
            drawable.addState(new int[]{android.R.attr.state_focused}, drawableActive);
            // The empty state set matches any state, so it has to come last: StateListDrawable
            // uses the first entry that matches, and an earlier catch-all would hide the pressed
            // image.
            drawable.addState(new int[]{}, drawableActive);
            // onClick reads this position back; it is set on every bind because recycled views
            // move between positions.
            viewHolder.ivHeadingIcon.setTag(position);
            viewHolder.ivHeadingIcon.setOnClickListener(this);
            viewHolder.ivHeadingIcon.setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tvHeadingLable;
        public ImageView ivHeadingIcon;
        public FrameLayout headingBackground;

        public ViewHolder(TextView tvHeadingLable, ImageView ivHeadingIcon,
                          FrameLayout headingBackground) {
            super();
            this.tvHeadingLable = tvHeadingLable;
            this.ivHeadingIcon = ivHeadingIcon;
            this.headingBackground = headingBackground;
        }
    }

    /**
     * Each call builds a new Filter, and all of them share mOriginalValues and dataHeadingIcons
     * through the adapter.
     */
    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {
            @SuppressLint("DefaultLocale")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                final FilterResults results = new FilterResults();
                final List<DataHeadingIcon> FilteredArrList = new ArrayList<DataHeadingIcon>();
                // The snapshot is taken lazily, so it holds whatever list was shown when filtering
                // first ran.
                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<DataHeadingIcon>(
                            dataHeadingIcons);
                }
                // A null or empty query restores the whole snapshot, and that snapshot object
                // itself becomes the shown list rather than a copy of it.
                if (constraint == null || constraint.length() == 0) {
                    results.count = mOriginalValues.size();
                    results.values = mOriginalValues;
                } else {
                    // Matching is a case-insensitive prefix test on the label in the default
                    // locale: the query "Ca" keeps "Cars" and "cabins" but not "Used Cars".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        DataHeadingIcon data = mOriginalValues.get(i);
                        if (data.getLabel().toLowerCase()
                                .startsWith(constraint.toString())) {
                            FilteredArrList.add(data);
                        }
                    }
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Swapping the list and then notifying redraws the rows, and getCount follows the
                // new size.
                dataHeadingIcons = (List<DataHeadingIcon>) results.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }
    @Override
    public void onClick(View v) {
        // The tag holds the row's index in the shown list at bind time, which is the same list
        // read here.
        int selectedId = (int) v.getTag();
        DataHeadingIcon headingIcon = dataHeadingIcons.get(selectedId);
        Intent intent = new Intent(context, ActivityAutoMobileDealersSwipable.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The dealers screen receives a one-element array holding this app's package name under
        // "authorities" and the clicked item under "header_icon".
        intent.putExtra("authorities", new String[]{ApplicationDesignWizards
                .getInstance().getPackageName()});
        intent.putExtra("header_icon", headingIcon);
        // The slide animation is set right after startActivity so that it applies to this
        // transition.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_left);
    }
}
