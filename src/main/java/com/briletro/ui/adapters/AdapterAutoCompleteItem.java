/*
 * Adapter for autocomplete suggestions that inflates a single-text row for each item. It keeps its
 * own reference to the list it was given and answers count, item and row view from that list. Each
 * item's id is stored as the text view's tag for whatever handles a selection.
 */
package com.briletro.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briletro.ui.R;
import com.quabetix.designwizards.data.DataAutoCompleteItem;

import java.util.List;

public class AdapterAutoCompleteItem extends ArrayAdapter<DataAutoCompleteItem> {


    /**
     * The same list passed to the ArrayAdapter constructor; getCount and getItem read it directly.
     */
    private List<DataAutoCompleteItem> autoCompleteItems;
    private LayoutInflater inflater;

    /**
     * textViewResourceId goes only to the base class; getView inflates listitem_autocomplete
     * itself.
     */
    public AdapterAutoCompleteItem(Context context, int textViewResourceId, List<DataAutoCompleteItem> categories) {
        super(context, textViewResourceId, categories);
        this.autoCompleteItems = categories;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return autoCompleteItems.size();
    }

    @Override
    public DataAutoCompleteItem getItem(int position) {
        return autoCompleteItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        DataAutoCompleteItem autoCompleteItem = autoCompleteItems.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listitem_autocomplete, parent, false);
            viewHolder.tvItemName = (TextView) convertView.findViewById(R.id.tv_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves a recycled row's previous text and tag in place.
        if (autoCompleteItem != null) {
            viewHolder.tvItemName.setText(autoCompleteItem.getMatchName());
            // Stores the id so a click handler can read it back from the row's text view.
            viewHolder.tvItemName.setTag(autoCompleteItem.getId());
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tvItemName;
    }
}
