/*
 * Binds each person to a row showing the name, an address line built from address, city and state,
 * and the phone number, and hides the address or phone view when there is nothing to show.
 */
package com.briletro.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briletro.ui.R;
import com.quabetix.designwizards.data.DataPeople;

import java.util.List;

public class AdapterPeople extends BaseAdapter {
    private List<DataPeople> dataPeoples;
    private LayoutInflater inflater;

    public AdapterPeople(Context context, List<DataPeople> dataPeoples) {
        this.dataPeoples = dataPeoples;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dataPeoples.size();
    }

    @Override
    public DataPeople getItem(int position) {
        return dataPeoples.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DataPeople dataPeople = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_people, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tvPhoneNumber = (TextView) convertView.findViewById(R.id.tv_phone_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(dataPeople.getName());
        // Address, city and state are joined with ", ", and the first separator is dropped when
        // there is no street address. For example, "12 Main St", "Springfield" and "IL" give "12
        // Main St, Springfield, IL"; without the address the result is "Springfield, IL"; with
        // only address and state it is "12 Main St, IL".
        String strFullAddress = "", citySateSeprator = ", ", strSepratpr = ", ";
        // Becomes true as soon as any of the three parts is non-empty, and decides whether the
        // address view is shown.
        boolean isAddress = false;
        if (dataPeople.getAddress() != null && dataPeople.getAddress().length() > 0) {
            strFullAddress = dataPeople.getAddress();
            isAddress = true;
        } else {
            strSepratpr = "";
        }
        if (dataPeople.getCity() != null && dataPeople.getCity().length() > 0) {
            isAddress = true;
            strFullAddress += strSepratpr + dataPeople.getCity();
            if (dataPeople.getState() != null && dataPeople.getState().length() > 0) {
                strFullAddress += citySateSeprator + dataPeople.getState();
            }
        } else {
            // Without a city, the state follows the address directly, or stands alone when the
            // address is empty too.
            if (dataPeople.getState() != null && dataPeople.getState().length() > 0) {
                isAddress = true;
                strFullAddress += strSepratpr + dataPeople.getState();
            }
        }

        // Visibility is set in both branches because a recycled row may still carry the other
        // state.
        if (isAddress) {
            viewHolder.tvAddress.setVisibility(View.VISIBLE);
            viewHolder.tvAddress.setText(strFullAddress);
        } else {
            viewHolder.tvAddress.setVisibility(View.GONE);
        }
        // The phone view is hidden when the number is null or empty.
        if (dataPeople.getPhone() != null && dataPeople.getPhone().length() > 0) {
            viewHolder.tvPhoneNumber.setVisibility(View.VISIBLE);
            viewHolder.tvPhoneNumber.setText(dataPeople.getPhone());
        } else {
            viewHolder.tvPhoneNumber.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tvName;
        public TextView tvAddress;
        public TextView tvPhoneNumber;
    }

}
