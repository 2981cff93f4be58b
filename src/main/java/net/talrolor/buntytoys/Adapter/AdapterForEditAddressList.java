/*
 * Shows each saved delivery address as a row with the name, first address line, a combined second
 * line and the phone number. Binding only sets text; the radio button and the edit and delete
 * images are found in each row but get no state or listeners here.
 */
package net.talrolor.buntytoys.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.buntytoys.PojoClass.PojoForEditDeliveryAddress;
import net.talrolor.buntytoys.R;

/**
 * Keeps the list it is given as a reference, so changes the caller makes show up after the adapter
 * is notified.
 */
public class AdapterForEditAddressList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<PojoForEditDeliveryAddress> data = new ArrayList<>();
    private LayoutInflater inflater;
    Typeface typefaceRegular;
    private Context context;

    public AdapterForEditAddressList(Context context, List<PojoForEditDeliveryAddress> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.edit_address_list_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;

        myHolder.textview_name.setText(data.get(position).getName());
        myHolder.textview_address1.setText(data.get(position).getAddress1());
        // Joins the second line, city, state and pincode, e.g. "Main Rd,Chennai,TN - 600001"; a
        // null part prints as "null".
        myHolder.textview_address2.setText(data.get(position).getAddress2() + "," + data.get(position).getCity() + "," + data.get(position).getState() + " - " + data.get(position).getPincode());
        // The number is shown as given, after the "Ph: " prefix.
        myHolder.textview_phoneNumber.setText("Ph: " + data.get(position).getPhoneNumber());

    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        RadioButton radio_address;
        ImageView image_delete, image_edit;
        TextView textview_name, textview_address1, textview_address2, textview_phoneNumber;

        public MyHolder(View itemView) {
            super(itemView);
            radio_address = (RadioButton) itemView.findViewById(R.id.radio_address);
            textview_name = (TextView) itemView.findViewById(R.id.textview_name);
            image_delete = (ImageView) itemView.findViewById(R.id.image_delete);
            image_edit = (ImageView) itemView.findViewById(R.id.image_edit);
            textview_address1 = (TextView) itemView.findViewById(R.id.textview_address1);
            textview_address2 = (TextView) itemView.findViewById(R.id.textview_address2);
            textview_phoneNumber = (TextView) itemView.findViewById(R.id.textview_phoneNumber);
        }
    }
}
