/*
 * Shows past orders as rows with the transaction number, item count, grand total, booking type,
 * delivery address, date and time. The user id is read from preferences once, when the adapter is
 * built; binding only copies each order's fields into text views.
 */
package net.talrolor.buntytoys.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.PojoClass.PojoForOrderHistory;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

public class AdapterForOrderHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<PojoForOrderHistory> data = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    String userId,productId;

    public AdapterForOrderHistory(Context context, List<PojoForOrderHistory> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;

        // Read once here; binding does not use it.
        userId = PreferenceHandler.getPreferenceFromString(context, Myconstants.userId);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.order_history_list_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;

        myHolder.textview_transactionId.setText(data.get(position).getTransactionNo());
        myHolder.textview_totalItems.setText(data.get(position).getItemCount());
        // The total string is shown as given after "Rs.".
        myHolder.textview_grandTotal.setText("Rs."+data.get(position).getGrandTotal());
        myHolder.textview_bookingType.setText(data.get(position).getBookingType());
        // Joins address lines, city and pincode with commas and no spaces, e.g. "12 Park St,Block
        // B,Pune,411001".
        myHolder.textview_deliveryAddress.setText(data.get(position).getAddress1()+","+data.get(position).getAddress2()+","+data.get(position).getCity()+","+data.get(position).getPincode());


        // The "Self Pickup" match ignores letter case; both branches set the same time and date,
        // so the booking type does not change what is shown.
        if(data.get(position).getBookingType().equalsIgnoreCase("Self Pickup")){
            myHolder.textview_time.setText(data.get(position).getTime());
            myHolder.textview_date.setText(data.get(position).getDate());
        }else {
            myHolder.textview_time.setText(data.get(position).getTime());
            myHolder.textview_date.setText(data.get(position).getDate());
        }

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
        TextView textview_transactionId,textview_date,textview_time,textview_totalItems,textview_grandTotal,textview_deliveryAddress,textview_bookingType;
        LinearLayout layout_main;

        public MyHolder(View itemView) {
            super(itemView);

            textview_transactionId = (TextView) itemView.findViewById(R.id.textview_transactionId);
            textview_date = (TextView) itemView.findViewById(R.id.textview_date);
            textview_time = (TextView) itemView.findViewById(R.id.textview_time);
            textview_totalItems = (TextView) itemView.findViewById(R.id.textview_totalItems);
            textview_grandTotal = (TextView) itemView.findViewById(R.id.textview_grandTotal);
            textview_deliveryAddress = (TextView) itemView.findViewById(R.id.textview_deliveryAddress);
            textview_bookingType = (TextView)itemView.findViewById(R.id.textview_bookingType);
            layout_main = (LinearLayout)itemView.findViewById(R.id.layout_main);

        }
    }
}
