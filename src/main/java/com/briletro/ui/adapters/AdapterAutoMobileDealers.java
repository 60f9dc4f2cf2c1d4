/*
 * A list adapter that turns each DataResult into a row showing the company name, its first address
 * and its logo. The logo is fetched through ImageLoader from a URL built from the company id. A
 * long press on the row's result container vibrates and shows a ChromeHelpPopup. A click on the
 * bottom container opens ActivityAddtionalLocations with all of that company's addresses. getView
 * stores each row's position as a tag on the bottom container, and onClick reads it back to index
 * the same list.
 */
package com.briletro.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briletro.ui.ActivityAddtionalLocations;
import com.briletro.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quabetix.designwizards.data.Constants;
import com.quabetix.designwizards.data.DataAddress;
import com.quabetix.designwizards.data.DataResult;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;
import com.quabetix.designwizards.utils.UtilApp;
import com.quabetix.designwizards.views.ChromeHelpPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter instance is the click listener for every row's bottom container, so onClick tells
 * clicks apart by view id and row by tag.
 */
public class AdapterAutoMobileDealers extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Indexed directly by getView and onClick, so a position stored in a tag refers to this list.
     */
    private List<DataResult> dataResults;


    public AdapterAutoMobileDealers(Context context,List<DataResult> data){
        super();
        this.context=context;
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dataResults=data;
    }

    public int getCount(){
        return dataResults.size();
    }

    public DataResult getItem(int position){
        return dataResults.get(position);
    }

    public long getItemId(int position){
        // The position doubles as the id, so ids move when items are inserted or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent){
        DataResult dataResult=dataResults.get(position);

        ViewHolder holder;

        // Views are looked up only when a row is first inflated; recycled rows get them back from
        // the ViewHolder stored as the tag.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.listitem_result,parent,false);

            ImageView imLogo            = (ImageView) convertView.findViewById(R.id.im_logo);
            TextView tvAddress          = (TextView) convertView.findViewById(R.id.tv_address);
            TextView tvCity             = (TextView) convertView.findViewById(R.id.tv_city);
            TextView tvCompanyName      = (TextView) convertView.findViewById(R.id.tv_company_name);
            RelativeLayout layout_item_result_item_container = (RelativeLayout) convertView.findViewById(R.id.layout_item_result_item_container);
            RelativeLayout layout_bottom_item_contatiner=(RelativeLayout) convertView.findViewById(R.id.layout_bottom_item_contatiner);
             holder = new ViewHolder(
                        tvCompanyName,
                        tvAddress,
                        tvCity,
                        imLogo,
                        layout_item_result_item_container,
                     layout_bottom_item_contatiner
                );

                convertView.setTag(holder);


        }
        else{
            holder=(ViewHolder)convertView.getTag();

        }
        // Every field is set again on each bind, because a recycled row still shows the previous
        // item's values.
        holder.tvCompanyName.setText(dataResult.getCompany().getName());
        // Only the first address is shown; a first address with city Austin and state TX gives the
        // city line "Austin,TX", with no space after the comma.
        if(dataResult.getCompany().getAddresses()!=null && dataResult.getCompany().getAddresses().size()>0){
            holder.tvAddress.setVisibility(View.VISIBLE);
            holder.tvCity.setVisibility(View.VISIBLE);
            holder.tvAddress.setText(dataResult.getCompany().getAddresses().get(0).getStreetAddress());
            holder.tvCity.setText(dataResult.getCompany().getAddresses().get(0).getCity()+","+dataResult.getCompany().getAddresses().get(0).getState());
        }else{
            // INVISIBLE rather than GONE keeps the space, so rows with and without an address keep
            // the same layout.
            holder.tvAddress.setVisibility(View.INVISIBLE);
            holder.tvCity.setVisibility(View.INVISIBLE);
        }

        // Additional locations are only offered when the company has more than one address
        if (dataResult.getCompany().getAddresses()!=null && dataResult.getCompany().getAddresses().size()>1) {
            holder.layout_item_result_item_container.setVisibility(View.VISIBLE);
        }else{
            holder.layout_item_result_item_container.setVisibility(View.GONE);
        }
		if (dataResult.getCompany().isLogo()) {
			holder.imLogo.setVisibility(View.VISIBLE);

            // Example: company id 42 gives base + logo path + "42/Logo/" + the height from
            // UtilApp.getPostHeight + "?vid=" + the stored visit id.
            String img_url=Constants.URL_BASE + Constants.URL_GET_COMPANY_LOGO + dataResult.getCompany().getId() + "/Logo/" + UtilApp.getPostHeight(context)+ "?vid=" + PreferenceManagerDesignWizards.getVisitID();
            System.out.println(img_url);
			ImageLoader.getInstance().displayImage(img_url,  holder.imLogo);
		}
		else {
			holder.imLogo.setVisibility(View.GONE);
		}

        // A new listener is attached on every bind and replaces the one left by the row's previous
        // item. Returning false leaves the long press unconsumed.
        holder.layout_item_result_item_container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                UtilApp.vibrateDevice(view.getContext());
                ChromeHelpPopup chromeHelpPopup=new ChromeHelpPopup(context);
                chromeHelpPopup.show(view);

                return false;
            }
        });
        // The row position is read back in onClick
        holder.layout_bottom_item_contatiner.setTag(position);
        // The click is wired on every row, whatever the address count, while the visibility check
        // above applies to the other container.
        holder.layout_bottom_item_contatiner.setOnClickListener(this);
        return convertView;
    }
    /**
     * Caches the six child views of one row so that rebinding skips findViewById.
     */
    class ViewHolder{
        public TextView         tvCompanyName;
        public TextView         tvAddress;
        public TextView         tvCity;
        public ImageView        imLogo;
        public RelativeLayout   layout_item_result_item_container ;
        public RelativeLayout layout_bottom_item_contatiner;



        public ViewHolder(TextView tvCompanyName,TextView tvAddress,TextView tvCity,ImageView imLogo,RelativeLayout layout_item_result_item_container,RelativeLayout layout_bottom_item_contatiner){
            this.tvCompanyName=tvCompanyName;
            this.tvAddress=tvAddress;
            this.tvCity=tvCity;
            this.imLogo=imLogo;
            this.layout_item_result_item_container=layout_item_result_item_container;
            this.layout_bottom_item_contatiner=layout_bottom_item_contatiner;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.layout_bottom_item_contatiner:
                    // The tag is the Integer boxed in getView, so this unboxes it to the row
                    // position.
                    int position=(int)view.getTag();
                    Intent intent=new Intent(context, ActivityAddtionalLocations.class);
                    // The addresses are copied into an ArrayList because the extra requires one.
                    // The reading activity must use the same "additional_locations" key.
                    intent.putParcelableArrayListExtra("additional_locations", new ArrayList<DataAddress>(dataResults.get(position).getCompany().getAddresses()));
                    context.startActivity(intent);
                break;
        }
    }
}
