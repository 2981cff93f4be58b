/*
 * RecyclerView adapter that lists promocodes as single-choice radio rows and applies the tapped
 * one on the server. User and provider ids are read from preferences once, at construction. A tap
 * records the row as selected and stores its promocode id, then jsonCallForApplyPromocode posts a
 * request through the shared Volley queue. On success the offer subtotal and grand total are
 * written into ApplyPromocodeFragment's static text views. On error the selection is cleared and a
 * toast is shown. Those static progressLayout and text views are shared state, so they must exist
 * before any row is tapped.
 */
package net.talrolor.buntytoys.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import es.dmoral.toasty.Toasty;

import java.util.List;

import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.Fragments.ApplyPromocodeFragment;
import net.talrolor.buntytoys.Network.VolleySingleton;
import net.talrolor.buntytoys.PojoClass.PojoForPromocodeList;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterForApplyPromocodeList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<PojoForPromocodeList> data;
    private Context context;
    /**
     * -1 means no row is selected, and only one row shows checked because every bind compares its
     * position against this value.
     */
    private int lastSelectedPosition = -1;
    /**
     * promocodeId is overwritten on each tap and read by jsonCallForApplyPromocode, so each
     * request carries the most recently tapped row's id.
     */
    String userId,promocodeId,providerId;

    public AdapterForApplyPromocodeList(Context context, List<PojoForPromocodeList> data) {

        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        // Read once here, so preference changes made after the adapter is built are not picked up.
        userId= PreferenceHandler.getPreferenceFromString(context, Myconstants.userId);
        providerId=PreferenceHandler.getPreferenceFromString(context, Myconstants.providerId);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.promocode_list_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MyHolder holder = (MyHolder) viewHolder;

        // Label is the promocode name and description joined by a single space.
        holder.radioButton.setText(data.get(position).getPromocodeName()+" "+data.get(position).getDescription());
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, and notifyDataSetChanged rebinds
                    // every row so the previously checked one is redrawn unchecked.
                    lastSelectedPosition = position;
                    notifyDataSetChanged();
                    // The selected promocode id is sent as "Promocodeid".
                    promocodeId=data.get(position).getPromocodeId();
                    jsonCallForApplyPromocode();
                }
            });

        // Set on every bind so that a recycled view never keeps a stale checked state from another
        // position.
        holder.radioButton.setChecked(lastSelectedPosition == position);


        // Rows alternate colours: position 0 is white, 1 is #E2E2E2, 2 is white again.
        if (position%2 == 0)
        {
            holder.layout_main.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        else
            holder.layout_main.setBackgroundColor(Color.parseColor("#E2E2E2"));
    }

    //set total number of items
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's radio button and root layout so binding avoids repeated view lookups.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;
        RelativeLayout layout_main;
        public MyHolder(View itemView) {

            super(itemView);

            radioButton= (RadioButton)itemView.findViewById(R.id.radioButton);
            layout_main = (RelativeLayout)itemView.findViewById(R.id.layout_main);
        }
    }

    /**
     * Shows the progress layout, builds the JSON body and queues a POST; the result arrives later
     * on the Volley callbacks below.
     */
    public void jsonCallForApplyPromocode() {

        ApplyPromocodeFragment.progressLayout.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();

        try {
            obj.put("UserId", userId);
            obj.put("Promocodeid", promocodeId);
            // "Checked" is always sent as the string "true", never a boolean.
            obj.put("Checked", "true");
            obj.put("ProviderId", providerId);
        } catch (JSONException e) {
            // If a put fails the exception is only printed, and the request is still sent with
            // whichever fields were already added.
            e.printStackTrace();
        }

        Log.i("Provision Store", "input: " + UrlConstants.getUrlForApplyPromoCode() +obj);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                UrlConstants.getUrlForApplyPromoCode(), obj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        System.out.println(response);
                        //Hiding progress layout
                        ApplyPromocodeFragment.progressLayout.setVisibility(View.GONE);
                        Log.i("Provision Store", "response: " + response);
                        // optString does not throw when a key is absent, so a partial response
                        // still reaches the text views.
                        String subTotal=response.optString("Offersubtotal");

                        String grandTotal=response.optString("Offergrandtotal");
                        // Values are shown with a "Rs." prefix, so an Offersubtotal of "450"
                        // displays as "Rs.450".
                        ApplyPromocodeFragment.textview_subTotal.setText("Rs."+subTotal);
                        ApplyPromocodeFragment.textview_grandTotal.setText("Rs."+grandTotal);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the totals keep their previous text, so the row is unchecked again and
                // the user is told.
                ApplyPromocodeFragment.progressLayout.setVisibility(View.GONE);
                lastSelectedPosition = -1;
                notifyDataSetChanged();
                // The same network error message is shown whatever kind of VolleyError occurred.
                Toasty.error(context, Myconstants.networkError, Toast.LENGTH_SHORT, true).show();
            }
        });
        // Queued on the app-wide singleton queue, so overlapping taps can leave several requests
        // in flight at once.
        VolleySingleton.getInstance(context).addToRequestQueue(jsObjRequest);
    }

}
