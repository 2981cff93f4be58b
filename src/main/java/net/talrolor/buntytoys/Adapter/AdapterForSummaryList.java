/*
 * Binds each order summary line to a row showing the product name, tax, quantity and amount, with
 * the tax and amount prefixed by the rupee sign and a space.
 */
package net.talrolor.buntytoys.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.PojoClass.PojoForSummaryList;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

public class AdapterForSummaryList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    Typeface typefaceRegular;
    List<PojoForSummaryList> data = new ArrayList<>();
    private Context context;
    String userId, productId;

    /**
     * The given list is used as is, so changes to it show only after the caller notifies the
     * adapter.
     */
    public AdapterForSummaryList(Context context, List<PojoForSummaryList> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        userId = PreferenceHandler.getPreferenceFromString(context, Myconstants.userId);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.summary_list_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because every holder comes from onCreateViewHolder below.
        MyHolder myHolder = (MyHolder) holder;

        myHolder.textview_productName.setText(data.get(position).getName());
        myHolder.textview_tax.setText("\u20B9" + " " + data.get(position).getTax());
        // getQty must return text; setText with an int would be taken as a string resource id.
        myHolder.textview_qty.setText(data.get(position).getQty());
        myHolder.textview_amount.setText("\u20B9" + " " + data.get(position).getAmount());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView textview_productName, textview_tax, textview_qty, textview_amount;

        public MyHolder(View itemView) {
            super(itemView);
            textview_productName = (TextView) itemView.findViewById(R.id.textview_productName);
            textview_tax = (TextView) itemView.findViewById(R.id.textview_tax);
            textview_qty = (TextView) itemView.findViewById(R.id.textview_qty);
            textview_amount = (TextView) itemView.findViewById(R.id.textview_amount);
        }
    }
}
