/*
 * Lists the user's past bookings and opens the details screen for the one tapped. On view creation
 * it reads the user and provider ids from stored preferences, posts them to the order-history
 * endpoint through the shared Volley queue, and turns each BookingList entry into a row object in
 * arrayListOrderList. That list both feeds the adapter and resolves taps: the touch listener reads
 * the booking id at the tapped position and passes it to OrderHistoryDetailsFragment in an
 * argument bundle. An empty or missing list swaps the recycler for the textview_noProducts
 * message.
 */
package net.talrolor.buntytoys.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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

import net.talrolor.buntytoys.Adapter.AdapterForOrderHistory;
import net.talrolor.buntytoys.ClickListener;
import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.Network.VolleySingleton;
import net.talrolor.buntytoys.PojoClass.PojoForOrderHistory;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.RecyclerTouchListener;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryFragment extends Fragment {
    AdapterForOrderHistory adapterForOrderHistory;
    /**
     * Filled only by the response callback and read by position in the tap handler, so a row's
     * index on screen must match its index here.
     */
    ArrayList<PojoForOrderHistory> arrayListOrderList=new ArrayList<>();
    PojoForOrderHistory pojoForOrderHistory;
    String userId,providerId;
    TextView textview_noProducts;
    RelativeLayout progressLayout;
    RecyclerView recyclerview_orderHistory;
    public OrderHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_order_history, container, false);
        // Read once per view creation, so the request uses whatever ids are stored at that moment.
        userId=PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.userId);
        providerId=PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);
        recyclerview_orderHistory=(RecyclerView)view.findViewById(R.id.recyclerview_orderHistory);
        progressLayout=(RelativeLayout)view.findViewById(R.id.progressLayout);
       textview_noProducts=(TextView) view.findViewById(R.id.textview_noProducts);
        // Started before the touch listener is added; the order does not matter, because the reply
        // arrives asynchronously after onCreateView returns.
        jsonCallForGetOrderHistory();

        recyclerview_orderHistory.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerview_orderHistory, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
              Bundle bundle=new Bundle();
                // The key must stay bookingId, the name OrderHistoryDetailsFragment reads back
                // from its arguments.
                bundle.putString("bookingId",arrayListOrderList.get(position).getBookingId());
                OrderHistoryDetailsFragment orderHistoryDetailsFragment =new OrderHistoryDetailsFragment();
                orderHistoryDetailsFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // Replacing what is in content_frame swaps this list out for the details screen.
                fragmentTransaction.replace(R.id.content_frame, orderHistoryDetailsFragment);
                // With the transaction on the back stack, the back button returns to this list,
                // which then re-creates its view and fetches the history again.
                fragmentTransaction.addToBackStack(null);
                // commitAllowingStateLoss commits even after the activity has saved its state, at
                // the cost that this transaction may be lost if that state is later restored.
                fragmentTransaction.commitAllowingStateLoss();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return view;
    }

    public void jsonCallForGetOrderHistory(){
        progressLayout.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserId",userId);
            obj.put("ProviderId",providerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("Provision Store","input: " + UrlConstants.getUrlForGetOderHistory() + obj);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlConstants.getUrlForGetOderHistory(),obj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Drops a reply that arrives after the fragment is detached, since the adapter
                // needs the activity as its context.
                if (getActivity() == null) return;
                System.out.println(response);
                progressLayout.setVisibility(View.GONE);
                Log.i("Provision Store","response: " + response);
                // Emptied first so that a reload does not keep rows from an earlier reply.
                arrayListOrderList.clear();

                // isNull is true both when BookingList is absent and when it is JSON null; either
                // way the list stays empty and the empty message is shown below.
                if(!response.isNull("BookingList")){
                    JSONArray jsonArray=response.optJSONArray("BookingList");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject=jsonArray.optJSONObject(i);
                        String bookingId=jsonObject.optString("BookingId");
                        String transactionNo=jsonObject.optString("TransactionNo");
                        String bookingType=jsonObject.optString("BookingType");
                        String date=jsonObject.optString("BookingDate");
                        String time=jsonObject.optString("BookingTime");
                        // Every field is kept as a string; optString turns a missing field into an
                        // empty string rather than failing.
                        String itemCount=jsonObject.optString("BookingCount");
                        String grandTotal=jsonObject.optString("BookingAmount");
                        String address1=jsonObject.optString("Address1");
                        String address2=jsonObject.optString("Address2");
                        String city=jsonObject.optString("City");
                        String pincode=jsonObject.optString("Pincode");
                        pojoForOrderHistory=new PojoForOrderHistory(bookingId,transactionNo,bookingType,date,time,itemCount,grandTotal,address1,address2,city,pincode);
                        arrayListOrderList.add(pojoForOrderHistory);
                    }
                }
                // Only one of the message and the recycler is made visible: for example, two
                // bookings show the list, while zero show textview_noProducts.
                if(arrayListOrderList.size()!=0){
                    textview_noProducts.setVisibility(View.GONE);
                    recyclerview_orderHistory.setVisibility(View.VISIBLE);
                    adapterForOrderHistory=new AdapterForOrderHistory(getActivity(),arrayListOrderList);
                    recyclerview_orderHistory.setAdapter(adapterForOrderHistory);
                    recyclerview_orderHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
                }
                else {
                    textview_noProducts.setVisibility(View.VISIBLE);
                    recyclerview_orderHistory.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            // On failure only the overlay is hidden; the list and the message keep whatever
            // visibility they had.
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress layout
                progressLayout.setVisibility(View.GONE);
            }
        });
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }
}
