/*
 * Shows a summary of the cart and places the order. When the view is created, it takes the count
 * badge from the cart item of HomePageActivity.menu, reads the provider and user ids, and stamps
 * the current date and time. It then requests the cart info, whose reply fills the address, the
 * amounts and the product list. Tapping place order POSTs a booking of type "S" with empty
 * customer and address fields. A reply code of "1" zeroes the badge and clears the stored cart
 * count.
 */
package net.talrolor.buntytoys.Fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.talrolor.buntytoys.Adapter.AdapterForSummaryList;
import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.CountDrawable;
import net.talrolor.buntytoys.Login.HomePageActivity;
import net.talrolor.buntytoys.Network.VolleySingleton;
import net.talrolor.buntytoys.PojoClass.PojoForSummaryList;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingSummaryFragment extends Fragment {
    TextView textView_address, textview_subTotal, textview_taxAmount, textview_grandTotal, textview_placeOrder;
    AdapterForSummaryList adapterForSummaryList;
    RecyclerView recyclerview_summary;
    /**
     * Only providerId, userid, deliveryDate and deliveryTime are sent in requests; the name,
     * contact and address fields are filled only in the "H" branch of onCreateView.
     */
    String providerId, userid, deliveryDate, deliveryTime, name, emailId, phoneNo, address1, address2, city, state, country, pincode, deliveryType;
    PojoForSummaryList pojoForSummaryList;
    ArrayList<PojoForSummaryList> arrayListSummary = new ArrayList<>();
    LayerDrawable icon;
    MenuItem menuItem;
    /**
     * The count layer inside the cart icon. It is set to "0" after a successful order so the
     * toolbar shows an empty cart.
     */
    CountDrawable badge;
    RelativeLayout progressLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_booking_summary, container, false);
        // HomePageActivity.menu must already be set and contain ic_cart when this view is created;
        // otherwise findItem or getIcon is called on null and throws.
        menuItem = HomePageActivity.menu.findItem(R.id.ic_cart);
        icon = (LayerDrawable) menuItem.getIcon();
        // An existing CountDrawable layer is reused so its current count stays; otherwise a fresh
        // one is created and put in that layer below.
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_group_count);
        if (reuse != null && reuse instanceof CountDrawable) {
            badge = (CountDrawable) reuse;
        } else {
            badge = new CountDrawable(getActivity());
        }
        // mutate gives this icon its own drawable state, so swapping the layer does not change
        // other drawables that share the same resource state.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, badge);

        providerId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);
        userid = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.userId);

        textView_address = (TextView) view.findViewById(R.id.textView_address);
        recyclerview_summary = (RecyclerView) view.findViewById(R.id.recyclerview_summary);
        textview_subTotal = (TextView) view.findViewById(R.id.textview_subTotal);
        textview_taxAmount = (TextView) view.findViewById(R.id.textview_taxAmount);
        textview_grandTotal = (TextView) view.findViewById(R.id.textview_grandTotal);
        textview_placeOrder = (TextView) view.findViewById(R.id.textview_placeOrder);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progressLayout);

        // These are the defaults. "yyyy-MM-dd" gives a four-digit year with two-digit month and
        // day, and "hh:mm aa" gives 12-hour time with a marker, so 14:05 becomes "02:05 PM" in an
        // English locale.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
        deliveryDate = df.format(c);
        deliveryTime = sdf.format(c);

        Bundle bundle = getArguments();
        if (bundle != null) {
            Log.i("Provision Store", "bundle: " + bundle);
            // deliveryType is fixed to "S" right before the test, so the "H" branch never runs
            // here. The contact and address fields stay null, and the date and time keep the
            // current values set above.
            deliveryType = "S";
            if (deliveryType.equalsIgnoreCase("H")) {
                name = bundle.getString("name");
                emailId = bundle.getString("emailId");
                phoneNo = bundle.getString("phoneNo");
                deliveryDate = bundle.getString("deliveryDate");
                deliveryTime = bundle.getString("deliveryTime");
                address1 = bundle.getString("address1");
                address2 = bundle.getString("address2");
                city = bundle.getString("city");
                state = bundle.getString("state");
                country = bundle.getString("country");
                pincode = bundle.getString("pincode");

            }
            Log.i("Provision Store", "phoneNo: " + phoneNo);

        }
        // The summary is requested whether or not arguments were passed.
        jsonCallForBookingSummary();

        textview_placeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                jsonCallForPlaceOrder();

            }
        });

        return view;
    }

    /**
     * POSTs the order. Apart from the user id, date, time and provider id, every customer and
     * address field is sent as an empty string.
     */
    public void jsonCallForPlaceOrder() {
        progressLayout.setVisibility(View.VISIBLE);
        // Taken now, so the reply is stored and shown even if the user has left this screen.
        final Context context = getActivity();

        JSONObject obj = new JSONObject();
        try {
            obj.put("UserId", userid);
            obj.put("BookingType", "S");
            obj.put("Customername", "");
            obj.put("EmailId", "");
            obj.put("ContactNo", "");
            obj.put("Address1", "");
            obj.put("Address2", "");
            obj.put("City", "");
            obj.put("State", "");
            obj.put("Country", "");
            obj.put("Pincode", "");
            obj.put("DeliveryDate", deliveryDate);
            obj.put("DeliveryTime", deliveryTime);
            obj.put("ProviderId", providerId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Provision Store", "input: " + UrlConstants.getUrlForGetPlaceOrder() + obj);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlConstants.getUrlForGetPlaceOrder(), obj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);
                progressLayout.setVisibility(View.GONE);
                Log.i("Provision Store", "response: " + response);

                // A missing code or message becomes "", so only a literal "1" (in any case) counts
                // as success, and the error toast may then be empty.
                String code = response.optString("code");
                String message = response.optString("message");
                if (code.equalsIgnoreCase("1")) {

                    badge.setCount("0");
                    // The saved cart count is removed using the context captured above, so this
                    // still works after the fragment has detached.
                    PreferenceHandler.clearPreferenceParticularData(context, Myconstants.cartCount);

                    response.optString("lsTransactionNo");
                    response.optString("total");
                    response.optString("UserName");
                    response.optString("EmailId");
                    response.optString("ContactNo");
                    response.optString("bookingid");
                    String bookingType = response.optString("BookingType");

                    // Only a non-"H" booking type returns to HomeFragment, and only while this
                    // screen is still shown. For "H" the user stays on this screen, and no toast is
                    // shown.
                    if (!bookingType.equalsIgnoreCase("H")) {
                        Toasty.success(context, message, Toast.LENGTH_SHORT, true).show();
                        // The success toast is shown before this check because it only needs the
                        // captured context, while the transaction below needs the fragment to be
                        // attached.
                        if (getActivity() == null) return;

                        HomeFragment homeFragment = new HomeFragment();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, homeFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commitAllowingStateLoss();

                    }


                } else {
                    Toasty.error(context, message, Toast.LENGTH_SHORT, true).show();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressLayout.setVisibility(View.GONE);
                // On a transport failure, the fixed network-error text is shown instead of a
                // server message.
                Toasty.error(context, Myconstants.networkError, Toast.LENGTH_SHORT, true).show();

            }
        });

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }


    /**
     * Fetches the cart for a direct ("S") booking with empty address fields. The reply supplies
     * the offer totals, the tax, the shipping address and the product lines.
     */
    public void jsonCallForBookingSummary() {
        progressLayout.setVisibility(View.VISIBLE);

        JSONObject obj = new JSONObject();
        try {
            obj.put("UserId", userid);
            obj.put("BookingType", "S");
            obj.put("Address1", "");
            obj.put("Address2", "");
            obj.put("City", "");
            obj.put("Pincode", "");
            obj.put("ProviderId", providerId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Provision Store", "input: " + UrlConstants.getUrlForGetCartInfo() + obj);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlConstants.getUrlForGetCartInfo(), obj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // A reply that arrives after the fragment has detached is dropped before any view
                // is touched.
                if (getActivity() == null) return;
                System.out.println(response);
                progressLayout.setVisibility(View.GONE);
                Log.i("Provision Store", "response: " + response);

                // The offer-adjusted totals are shown, not plain subtotal or grand-total keys.
                String subTotal = response.optString("Offersubtotal");
                String grandTotal = response.optString("Offergrandtotal");
                String totalTaxAmount = response.optString("TotalTaxAmount");
                // The reply must contain a "shippinginfo" object and a "productlist" array,
                // because optJSONObject and optJSONArray return null when these are absent and the
                // results are used directly below.
                JSONObject jObject = response.optJSONObject("shippinginfo");

                String address1 = jObject.optString("Address1");
                String address2 = jObject.optString("Address2");
                String city = jObject.optString("City");
                String pincode = jObject.optString("Pincode");

                // The list is cleared first so a repeated summary call does not duplicate the
                // product rows.
                arrayListSummary.clear();

                JSONArray jsonArray = response.optJSONArray("productlist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    String name = jsonObject.optString("ProductName");
                    String tax = jsonObject.optString("TaxAmount");
                    String qty = jsonObject.optString("Quantity");
                    String amount = jsonObject.optString("TotalPrice");

                    pojoForSummaryList = new PojoForSummaryList(name, tax, qty, amount);
                    arrayListSummary.add(pojoForSummaryList);

                }

                // Empty fields still keep their separators, so an empty address shows as ",,,".
                textView_address.setText(address1 + "," + address2 + "," + city + "," + pincode);
                textview_subTotal.setText("Rs. " + subTotal);
                textview_grandTotal.setText("Rs. " + grandTotal);
                textview_taxAmount.setText("Rs. " + totalTaxAmount);
                // A new adapter is built on every reply around the same list object.
                adapterForSummaryList = new AdapterForSummaryList(getActivity(), arrayListSummary);
                recyclerview_summary.setAdapter(adapterForSummaryList);
                recyclerview_summary.setLayoutManager(new LinearLayoutManager(getActivity()));


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the overlay is hidden, and the views keep their layout values.
                progressLayout.setVisibility(View.GONE);

            }
        });

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }
}
