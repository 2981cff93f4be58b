/*
 * Shows the cart rows and sends delete and quantity-change requests for them through the shared
 * Volley queue. Each row shows a name, an image, a unit price, a quantity picker, an offer label
 * and a sold-out marker. A row's click listener first stores productId (and qty) in adapter
 * fields, then calls the request method, which reads those fields. Server replies update static
 * views held by CartFragment: the progress layout, the badge, the totals, the empty-state text and
 * the recycler view. A successful delete, or a failed quantity change, reloads the cart through
 * jsonCallForGetCartList, which refills the same list and installs a new adapter.
 */
package net.talrolor.buntytoys.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.net.library.Enums.ActionEnum;
import app.net.library.Interface.ValueChangedListener;
import app.net.library.NumberPicker;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.flyco.labelview.LabelView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.Fragments.CartFragment;
import net.talrolor.buntytoys.Network.VolleySingleton;
import net.talrolor.buntytoys.PojoClass.PojoForCartList;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the list it is given as a reference, so jsonCallForGetCartList's clear and refill act on
 * the caller's list too.
 */
public class AdapterForCartList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<PojoForCartList> data = new ArrayList<>();
    private LayoutInflater inflater;
    Typeface typefaceRegular;
    private Context context;
    /**
     * productId is overwritten on each delete or quantity click and read by the request method
     * called right after; userId and providerId are read once in the constructor.
     */
    String userId,productId,providerId;
    /**
     * Last picked quantity as a string, sent as "quantity" by jsonCallForCartIncDec.
     */
    private String qty;

    public AdapterForCartList(Context context, List<PojoForCartList> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;

        // Read once here, so a later change to these preferences is seen only by a new adapter,
        // such as the one jsonCallForGetCartList builds.
        userId = PreferenceHandler.getPreferenceFromString(context, Myconstants.userId);
        providerId = PreferenceHandler.getPreferenceFromString(context, Myconstants.providerId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cart_list_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;

        myHolder.textview_productName.setText(data.get(position).getProductName());
        Glide.with(context).load(data.get(position).getProductImage()).into(myHolder.image_product);
        // The price string is shown as given after "Rs.", e.g. "250" shows as "Rs.250".
        myHolder.textview_productAmount.setText("Rs."+data.get(position).getSinglePrice());
        // Both the minimum and the quantity come in as strings; when the server omits
        // "Minimumqty" or "Quantity", the cart reply is read with "1" in its place.
        myHolder.number_picker.setMin(Integer.parseInt(data.get(position).getMinQty()));

        // optString uses the "1" default only when the key is absent, so a present but empty
        // "Quantity" reaches parseInt as "" and throws NumberFormatException.
        myHolder.number_picker.setValue(Integer.parseInt(data.get(position).getProductQty()));

        // The label shows only for "Y" in any letter case; any other value, including the "" that
        // optString gives for a missing key, hides it.
        if(data.get(position).getIsPromocode().equalsIgnoreCase("Y")){
            myHolder.offers_lable.setVisibility(View.VISIBLE);
        }else {
            myHolder.offers_lable.setVisibility(View.GONE);
        }

        // Only "N" keeps the picker; any other Soldout value, including "" when the key is absent,
        // hides the picker and shows the sold-out text.
        if(data.get(position).getSoldOut().equalsIgnoreCase("N")){
            myHolder.number_picker.setVisibility(View.VISIBLE);
            myHolder.textview_soldOut.setVisibility(View.GONE);
        }else {
            myHolder.number_picker.setVisibility(View.GONE);
            myHolder.textview_soldOut.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind because holders are reused, and each one captures
        // the position it was bound at.
        myHolder.textview_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the call, because jsonCallForDeletCartItem reads the field
                // rather than taking a parameter.
                productId = data.get(position).getProductId();
                Log.i("Provision Store", "productid: "+productId);

                jsonCallForDeletCartItem();
            }
        });

        myHolder.number_picker.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void valueChanged(int value, ActionEnum action) {
                productId = data.get(position).getProductId();
                qty = String.valueOf(value);
                // The row is updated locally first, so a rebind shows the picked value before the
                // server has answered.
                data.get(position).setProductQty(qty);

                jsonCallForCartIncDec();
            }

        });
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
        ImageView image_product;
        LabelView offers_lable;
        TextView textview_productName,textview_productAmount,textview_delete,textview_soldOut;
        NumberPicker number_picker;

        public MyHolder(View itemView) {
            super(itemView);
            image_product = (ImageView) itemView.findViewById(R.id.image_product);
            textview_productName = (TextView) itemView.findViewById(R.id.textview_productName);
            number_picker = (NumberPicker) itemView.findViewById(R.id.number_picker);
            textview_productAmount = (TextView) itemView.findViewById(R.id.textview_productAmount);
            textview_delete = (TextView) itemView.findViewById(R.id.textview_delete);
            offers_lable = (LabelView)itemView.findViewById(R.id.offers_lable);
            textview_soldOut=(TextView)itemView.findViewById(R.id.textview_soldOut);
        }
    }

    /**
     * Posts UserId, ProductId and ProviderId to the delete endpoint. On code "1" it stores and
     * shows the new cart count, then reloads the whole cart; any other code toasts the server
     * message.
     */
    public void jsonCallForDeletCartItem() {
        // Shown here and hidden in both the success and error callbacks.
        CartFragment.progressLayout.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();

        try {
            obj.put("UserId", userId);
            obj.put("ProductId", productId);
            obj.put("ProviderId", providerId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Provision Store", "input: " + UrlConstants.getUrlForDeleteCartItem() + obj);


        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlConstants.getUrlForDeleteCartItem(), obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                System.out.println(response);
                CartFragment.progressLayout.setVisibility(View.GONE);

                Log.i("Provision Store", "response: " + response);

                // optString returns "" for a missing key, so a reply without "code" takes the
                // error branch and may toast an empty message.
                String code = response.optString("code");
                String message = response.optString("message");
                if (code.equalsIgnoreCase("1")) {
                    String cartCount=response.optString("cartproductcount");
                    // Stored as well as shown, so the count outlives this screen.
                    PreferenceHandler.storePreference(context, Myconstants.cartCount, cartCount);
                    CartFragment.badge.setCount(cartCount);

                    Toasty.success(context,message, Toast.LENGTH_SHORT, true).show();

                    // The deleted row and the totals come back only from this reload; this method
                    // changes neither itself.
                    jsonCallForGetCartList();
                }else {
                    Toasty.error(context,message, Toast.LENGTH_SHORT, true).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CartFragment.progressLayout.setVisibility(View.GONE);
                Toasty.error(context, Myconstants.networkError, Toast.LENGTH_SHORT, true).show();
            }

        });
        VolleySingleton.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    /**
     * Posts UserId and ProviderId, rebuilds data from "productlist", sets the subtotal and grand
     * total, and swaps in a new adapter or shows the empty state.
     */
    public void jsonCallForGetCartList() {
        CartFragment.progressLayout.setVisibility(View.VISIBLE);

        JSONObject obj = new JSONObject();

        try {
            obj.put("UserId", userId);
            obj.put("ProviderId", providerId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Provision Store", "input: " + UrlConstants.getUrlForGetCartItem() + obj);


        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlConstants.getUrlForGetCartItem(), obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                System.out.println(response);
                CartFragment.progressLayout.setVisibility(View.GONE);

                Log.i("Provision Store", "response: " + response);

                // Read before the list is parsed, but written to the views only when "productlist"
                // is present.
                String subTotal = response.optString("subtotal");
                String granTotal = response.optString("grandtotal");

                // Cleared before the null check, so a reply with an absent or JSON-null
                // "productlist" leaves the cart empty and shows the empty state.
                data.clear();
                if(!response.isNull("productlist")){
                    JSONArray jsonArray=response.optJSONArray("productlist");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject=jsonArray.optJSONObject(i);

                        String productid=jsonObject.optString("ProductId");
                        // Shadows the adapter's userId field inside this loop only; later requests
                        // still use the field.
                        String userId=jsonObject.optString("UserId");
                        String productName=jsonObject.optString("ProductName");
                        // Defaults apply only to missing keys: here "1" makes the picker show one
                        // item with a minimum of one.
                        String qty=jsonObject.optString("Quantity", "1");
                        String singlePrice=jsonObject.optString("SinglePrice");
                        String totalPrice=jsonObject.optString("TotalPrice");
                        // The key is read with the spelling used here; a reply that uses another
                        // spelling gives "" and hides the offer label.
                        String ispromocode=jsonObject.optString("Ispromoocode");
                        String minQty=jsonObject.optString("Minimumqty", "1");
                        String soldOut=jsonObject.optString("Soldout");


                        // Only the first image is kept. A missing or empty "Images" array
                        // throws JSONException here and leaves image null.
                        String image=null;
                        JSONArray jsonArrayImage=jsonObject.optJSONArray("Images");
                        // The empty-array fallback lets the get(0) below fail inside the try, so
                        // the row is still added with a null image.
                        if (jsonArrayImage == null) jsonArrayImage = new JSONArray();
                        try {
                             image=String.valueOf(jsonArrayImage.get(0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PojoForCartList pojoForCartList =new PojoForCartList(productid,image,productName,qty,singlePrice,totalPrice,userId,ispromocode,minQty,soldOut);
                        data.add(pojoForCartList);
                    }
                    // Totals change only when "productlist" is present; otherwise the previous
                    // totals stay on screen.
                    CartFragment.textview_subTotal.setText("Rs."+subTotal);
                    CartFragment.textview_grandTotal.setText("Rs."+granTotal);
                }

                if (data.size() != 0) {
                    CartFragment.textview_noProducts.setVisibility(View.GONE);
                    CartFragment.layout_main.setVisibility(View.VISIBLE);
                    // A new adapter over the same list replaces the current one, so every row is
                    // bound again from the refilled data.
                    AdapterForCartList adapterForCartList = new AdapterForCartList(context, data);
                    CartFragment.recyclerview_cartList.setAdapter(adapterForCartList);
                    CartFragment.recyclerview_cartList.setLayoutManager(new LinearLayoutManager(context));
                } else {
                    CartFragment.textview_noProducts.setVisibility(View.VISIBLE);
                    CartFragment.layout_main.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path only hides progress; data is cleared only in onResponse, so the
                // list is left as it was.
                CartFragment.progressLayout.setVisibility(View.GONE);
            }

        });
        VolleySingleton.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    /**
     * Sends the new quantity for the current productId and shows the returned subtotal, grand
     * total and delivery charge. Row data is not reloaded: the row already holds the quantity the
     * picker set, and a failed request reloads the cart to show what the server kept.
     */
    public void jsonCallForCartIncDec() {
        // Sends the picked quantity and shows the totals the server returns; rows are not reloaded
        // on success.
        CartFragment.progressLayout.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();

        try {
            obj.put("UserId", userId);
            // This endpoint takes lowercase "productid", "providerid" and "quantity", unlike the
            // capitalised keys the other two calls send.
            obj.put("productid", productId);
            obj.put("providerid", providerId);
            obj.put("quantity", qty);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Provision Store", "input: " + UrlConstants.getUrlForGetCartIncrementDecrement() + obj);


        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlConstants.getUrlForGetCartIncrementDecrement(), obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                System.out.println(response);
                CartFragment.progressLayout.setVisibility(View.GONE);

                Log.i("Provision Store", "response: " + response);

                String subTotal = response.optString("subtotal");
                String grandTotal = response.optString("grandtotal");
                // A missing key shows as "Rs." with nothing after it, since optString gives "".
                String totalDeliveryCharge = response.optString("TotalDeliverycharge");


                CartFragment.textview_subTotal.setText("Rs."+subTotal);
                CartFragment.textview_grandTotal.setText("Rs."+grandTotal);
                CartFragment.textview_totalDeliveryCharge.setText("Rs."+totalDeliveryCharge);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CartFragment.progressLayout.setVisibility(View.GONE);
                Toasty.error(context, Myconstants.networkError, Toast.LENGTH_SHORT, true).show();
                // The reload replaces the row list with the server's copy, so the picker drops
                // back to the quantity the server kept.
                jsonCallForGetCartList();
            }

        });
        VolleySingleton.getInstance(context).addToRequestQueue(jsObjRequest);
    }
}
