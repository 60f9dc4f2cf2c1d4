/*
 * Lists category contents by name, marks entries that are themselves categories with an arrow
 * icon, and opens the next screen when a row is tapped. getView stores the row position on the
 * name view and makes the whole row the click target. onClick finds the name view inside the
 * tapped row to read that position. It then opens another sub-category list for a category, or the
 * dealers screen for any other content, and passes the content name as "sub_category".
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

import com.briletro.ui.ActivityAutoMobileDealersSwipable;
import com.briletro.ui.ActivitySubCategories;
import com.briletro.ui.R;
import com.quabetix.designwizards.data.DataCategoryContent;
import com.quabetix.designwizards.enums.ContentType;

import java.util.List;

public class AdapterSubCategory extends BaseAdapter implements
        android.view.View.OnClickListener {
    private List<DataCategoryContent> categoryContents;
    private LayoutInflater inflater;
    private Context context;

    public AdapterSubCategory(Context context,
                              List<DataCategoryContent> categoryContents) {
        this.context = context;
        this.categoryContents = categoryContents;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return categoryContents.size();
    }

    @Override
    public DataCategoryContent getItem(int position) {
        return categoryContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DataCategoryContent categoryContent = categoryContents.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_subcategory,
                    parent, false);
            TextView tvCategoryName = (TextView) convertView
                    .findViewById(R.id.tv_category_name);
            ImageView ivHasSubCategorie = (ImageView) convertView
                    .findViewById(R.id.iv_has_sub_categories);
            viewHolder = new ViewHolder(tvCategoryName, ivHasSubCategorie);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The arrow shows only for CATEGORY entries, and it is set on every bind because rows are
        // recycled.
        viewHolder.ivHasSubCategories
                .setVisibility(categoryContent.getType() == ContentType.CATEGORY ? View.VISIBLE
                        : View.GONE);
        viewHolder.tvCategoryName.setText(categoryContent.getContentName());
        // The position is stored on the child name view, while the listener sits on the row
        // itself.
        viewHolder.tvCategoryName.setTag(position);
        convertView.setOnClickListener(this);
        return convertView;
    }


    class ViewHolder {
        public TextView tvCategoryName;
        public ImageView ivHasSubCategories;

        public ViewHolder(TextView tvCategoryName,
                          ImageView ivHasSubCategorie) {
            super();
            this.tvCategoryName = tvCategoryName;
            this.ivHasSubCategories = ivHasSubCategorie;
        }
    }

    @Override
    public void onClick(View v) {

        // The row position is stored as the tag of the category name view
        int position = (int) v
                .findViewById(R.id.tv_category_name).getTag();
        Intent intent = null;
        // Any type other than CATEGORY opens the dealers screen.
        if (categoryContents.get(position).getType() == ContentType.CATEGORY) {
            intent = new Intent(context, ActivitySubCategories.class);
        } else {
            intent = new Intent(context, ActivityAutoMobileDealersSwipable.class);
        }
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both target screens receive the content's name, not its position or the object
            // itself.
            intent.putExtra("sub_category", categoryContents.get(position).getContentName());
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(
                    R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

}
