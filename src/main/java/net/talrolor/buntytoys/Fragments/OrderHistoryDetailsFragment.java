/*
 * Shows one past order. It reads the booking id from the fragment arguments and the provider id
 * from stored preferences, then posts both to the order-details endpoint through the shared Volley
 * queue. From the reply it fills the subtotal, tax and grand-total labels and a list of product
 * rows. The request starts in onCreateView only after every view is found, because the callbacks
 * write to those views. The progress overlay is shown when the request is queued and hidden by
 * either the success or the error callback.
 */
package net.talrolor.buntytoys.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import net.talrolor.buntytoys.Adapter.AdapterForSummaryList;
import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.Network.VolleySingleton;
import net.talrolor.buntytoys.PojoClass.PojoForSummaryList;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryDetailsFragment extends Fragment {
    AdapterForSummaryList adapterForSummaryList;
    ArrayList<PojoForSummaryList> arrayListSummary=new ArrayList<>();
    PojoForSummaryList pojoForSummaryList;

    String providerId;
    String bookingId;
    RelativeLayout progressLayout;
    TextView textview_taxAmount,textview_subTotal,textview_grandTotal;
    RecyclerView recyclerview_summary;
    /**
     * Arguments must be passed through setArguments rather than a constructor, because the
     * framework re-creates fragments with this no-argument constructor.
     */
    public OrderHistoryDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_order_history_details, container, false);

        // Without arguments bookingId stays null, and JSONObject.put with a null value drops the
        // key, so the request then carries no BookingId.
        Bundle bundle=this.getArguments();
        if(bundle!=null) {
            Log.i("Provision Store","bundle: " + bundle);
            bookingId=bundle.getString("bookingId");
            Log.i("Provision Store", "bookingId: " + bookingId);
        }
        providerId= PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);
        recyclerview_summary=(RecyclerView) view.findViewById(R.id.recyclerview_summary);
        textview_subTotal=(TextView) view.findViewById(R.id.textview_subTotal);
        textview_taxAmount=(TextView) view.findViewById(R.id.textview_taxAmount);
        textview_grandTotal=(TextView) view.findViewById(R.id.textview_grandTotal);
        progressLayout=(RelativeLayout)view.findViewById(R.id.progressLayout);

        jsonCallForGetOrderHistoryDetails();
        return view;
    }

    public void jsonCallForGetOrderHistoryDetails(){
        progressLayout.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        try {
            obj.put("BookingId",bookingId);
            obj.put("ProviderId",providerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("Provision Store","input: " + UrlConstants.getUrlForGetOderHistoryDetails() + obj);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlConstants.getUrlForGetOderHistoryDetails(),obj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // A reply that arrives after the fragment has left its activity is dropped before
                // any view is touched, since the adapter and layout manager need that activity as
                // context.
                if (getActivity() == null) return;
                System.out.println(response);
                progressLayout.setVisibility(View.GONE);
                Log.i("Provision Store","response: " + response);

                String subTotal=response.optString("Subtotal");
                String taxAmount=response.optString("TotalTax");
                String grandTotal=response.optString("GrandTotal");

                // optJSONArray yields null when Products is absent or not an array; the empty
                // substitute lets the totals still be shown, with an empty list.
                JSONArray jsonArray = response.optJSONArray("Products");
                if (jsonArray == null) jsonArray = new JSONArray();
                // Each row is taken from "Products" in server order, replacing the rows of an
                // earlier load. A missing per-item field becomes "" rather than stopping the loop.
                arrayListSummary.clear();
                for(int i=0;i<jsonArray.length();i++) {
                  JSONObject jsonObject = jsonArray.optJSONObject(i);
                    String productname=jsonObject.optString("Productname");
                      String tax=jsonObject.optString("TaxAmount");
                    String qty=jsonObject.optString("Quantity");
                    String amount=jsonObject.optString("OfferPrice");
                    pojoForSummaryList=new PojoForSummaryList(productname,tax,qty,amount);
                   arrayListSummary.add(pojoForSummaryList);
                }

                // optString gives an empty string for a missing total, so a reply with Subtotal
                // 250 shows Rs.250 while one without it shows just Rs..
                textview_subTotal.setText("Rs."+subTotal);
                textview_taxAmount.setText("Rs."+taxAmount);
                textview_grandTotal.setText("Rs."+grandTotal);
                // A new adapter is built on every reply over the same list instance, and the
                // layout manager is set right after it; rows are drawn only once both are in
                // place.
                adapterForSummaryList=new AdapterForSummaryList(getActivity(),arrayListSummary);
                recyclerview_summary.setAdapter(adapterForSummaryList);
                recyclerview_summary.setLayoutManager(new LinearLayoutManager(getActivity()));

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress layout
                progressLayout.setVisibility(View.GONE);
            }
        });
        // Queuing returns at once; the callbacks above run later on the main thread, after
        // onCreateView has returned.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }
}
