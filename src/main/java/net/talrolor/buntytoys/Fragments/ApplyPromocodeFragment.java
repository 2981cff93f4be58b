/*
 * Shows the current provider's promo codes and the cart totals, then moves the user on to the next
 * checkout screen for the chosen delivery type. When the view is created, it reads the user,
 * provider and device ids from preferences and starts a chain of two POSTs. The first fetches the
 * provider's promo codes into the list. Whether or not any codes arrive, its reply then triggers
 * the apply-promocode call, whose reply fills the subtotal and grand total. The progress overlay
 * and the two total views are public static fields, so they always point at the views of the most
 * recently created instance. The submit button opens DeliveryAddressFragment for home delivery or
 * BookingSummaryFragment for direct delivery, passing the type under "deliveryType".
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

import net.talrolor.buntytoys.Adapter.AdapterForApplyPromocodeList;
import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.Network.VolleySingleton;
import net.talrolor.buntytoys.PojoClass.PojoForPromocodeList;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyPromocodeFragment extends Fragment {
    /**
     * If both buttons were checked at once, both blocks in the submit handler would run in turn,
     * and the second replace would leave BookingSummaryFragment on top.
     */
    RadioButton radio_direct, radio_homeDelivery;
    public RecyclerView recyclerview_promocode;
    AdapterForApplyPromocodeList adapterForApplyPromocodeList;
    /**
     * Reused across responses: it is cleared at the start of every promo-code reply, so a repeated
     * fetch replaces the list instead of adding to it.
     */
    ArrayList<PojoForPromocodeList> arrayListPromocode = new ArrayList<>();
    PojoForPromocodeList pojoForPromocodeList;
    FancyButton button_submit;
    public static TextView textview_subTotal, textview_grandTotal;
    public static RelativeLayout progressLayout;
    /**
     * deliverType is only set in the submit handler, to "H" or "S", just before it is put in the
     * next fragment's arguments.
     */
    String userid, appId, providerId, deliverType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_apply_promocode, container, false);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progressLayout);
        recyclerview_promocode = (RecyclerView) view.findViewById(R.id.recyclerview_promocode);
        textview_subTotal = (TextView) view.findViewById(R.id.textview_subTotal);
        textview_grandTotal = (TextView) view.findViewById(R.id.textview_grandTotal);
        button_submit = (FancyButton) view.findViewById(R.id.button_submit);
        radio_homeDelivery = (RadioButton) view.findViewById(R.id.radio_homeDelivery);
        radio_direct = (RadioButton) view.findViewById(R.id.radio_direct);

        // The ids are read once per view creation and sent as-is in the request bodies below.
        userid = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.userId);
        providerId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);
        appId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.androidId);

        // Called after all views are looked up, because both request callbacks touch
        // progressLayout, the recycler and the total views.
        jsonCallForGetPromocode();

        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With neither option checked, no navigation happens and only the error toast is
                // shown.
                if (radio_homeDelivery.isChecked() || radio_direct.isChecked()) {
                    if (radio_homeDelivery.isChecked()) {

                        deliverType = "H";
                        Bundle bundle = new Bundle();
                        bundle.putString("deliveryType", deliverType);


                        DeliveryAddressFragment deliveryAddFragment = new DeliveryAddressFragment();
                        deliveryAddFragment.setArguments(bundle);
                        // The next screen replaces content_frame and is added to the back stack,
                        // so Back returns here; commitAllowingStateLoss lets the commit go through
                        // even after the activity has saved its state.
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, deliveryAddFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                    if (radio_direct.isChecked()) {
                        deliverType = "S";
                        Bundle bundle = new Bundle();
                        bundle.putString("deliveryType", deliverType);


                        BookingSummaryFragment bookingSummaryFragment = new BookingSummaryFragment();
                        bookingSummaryFragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, bookingSummaryFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commitAllowingStateLoss();


                    }

                } else {
                    Toasty.error(getActivity(), "Please Select the delivery type", Toast.LENGTH_SHORT, true).show();
                }

            }
        });


        return view;
    }

    /**
     * Step one of the chain. It POSTs the provider id, and its success reply rebuilds the promo
     * list and always ends by calling jsonCallForApplyPromocode.
     */
    public void jsonCallForGetPromocode() {
        progressLayout.setVisibility(View.VISIBLE);

        JSONObject obj = new JSONObject();
        try {
            obj.put("ProviderId", providerId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Provision Store", "input: " + UrlConstants.getUrlForGetPromoCode() + obj);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlConstants.getUrlForGetPromoCode(), obj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // If the fragment has been detached, the reply is dropped here, and the apply call
                // (and so the totals) never runs.
                if (getActivity() == null) return;

                progressLayout.setVisibility(View.INVISIBLE);
                Log.i("Provision Store", UrlConstants.getUrlForGetStateList() + response);
                arrayListPromocode.clear();
                // isNull is true both for a missing "promocode" key and for a JSON null, and in
                // both cases the list stays empty.
                if(!response.isNull("promocode")) {
                    JSONArray jsonArray = response.optJSONArray("promocode");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // optString yields "" for any missing field, so an incomplete entry is
                        // still added with blank values.
                        String promocodeId = jsonObject.optString("PromocodeId");
                        String promocodeName = jsonObject.optString("Promocode");
                        String discount = jsonObject.optString("Discount");
                        String description = jsonObject.optString("DiscountDesc");
                        pojoForPromocodeList = new PojoForPromocodeList(promocodeId, promocodeName, discount, description);
                        arrayListPromocode.add(pojoForPromocodeList);
                    }
                }
                // The adapter is attached only when codes exist, but both branches request the
                // totals.
                if (arrayListPromocode.size() != 0) {
                    adapterForApplyPromocodeList = new AdapterForApplyPromocodeList(getActivity(), arrayListPromocode);
                    recyclerview_promocode.setAdapter(adapterForApplyPromocodeList);
                    recyclerview_promocode.setLayoutManager(new LinearLayoutManager(getActivity()));
                    jsonCallForApplyPromocode();

                } else {

                    jsonCallForApplyPromocode();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the overlay is hidden and the chain stops, so the totals keep
                // whatever the layout shows.
                progressLayout.setVisibility(View.GONE);

            }
        });


        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }


    /**
     * Asks the server for the cart totals with no promo code chosen: id "0" and Checked "false",
     * along with the user, device and provider ids.
     */
    public void jsonCallForApplyPromocode() {
        progressLayout.setVisibility(View.VISIBLE);

        JSONObject obj = new JSONObject();
        try {
            obj.put("UserId", userid);
            obj.put("AppId", appId);
            obj.put("Promocodeid", "0");
            obj.put("Checked", "false");
            obj.put("ProviderId", providerId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Provision Store", "input: " + UrlConstants.getUrlForApplyPromoCode() + obj);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlConstants.getUrlForApplyPromoCode(), obj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);
                progressLayout.setVisibility(View.GONE);
                Log.i("Provision Store", "response: " + response);

                // A missing key gives "", so the view would show just "Rs.".
                String subTotal = response.optString("subtotal");
                String grandTotal = response.optString("grandtotal");
                textview_subTotal.setText("Rs." + subTotal);
                textview_grandTotal.setText("Rs." + grandTotal);


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressLayout.setVisibility(View.GONE);

            }
        });


        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }
}
