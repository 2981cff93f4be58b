/*
 * Shows the product catalogue as a scrollable list and lets the user put items in the cart, change
 * their quantity or remove them, keeping the toolbar cart badge in step with the server. Each row
 * binds one product. Tapping the image opens a full-screen image fragment. Tapping Add or turning
 * the quantity picker first writes the product id, price and quantity into shared adapter fields,
 * then calls one of three request methods that post JSON built from those fields. Success replies
 * store the returned cart count in preferences and push it to the badge. A search box can call
 * filter, which rebuilds the shown rows from a copy of the full list taken at construction.
 */
package net.talrolor.buntytoys.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import java.util.Locale;

import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.CountDrawable;
import net.talrolor.buntytoys.Fragments.ProductListFragment;
import net.talrolor.buntytoys.Fragments.ViewImageFragment;
import net.talrolor.buntytoys.Login.HomePageActivity;
import net.talrolor.buntytoys.Network.VolleySingleton;
import net.talrolor.buntytoys.PojoClass.PojoForProductList;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterForProductList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    Typeface typefaceRegular;
    /**
     * The caller's own list, not a copy, so the caller sees filter's clear and adds on it as well.
     */
    List<PojoForProductList> data = new ArrayList<>();
    /**
     * Copy of every product as passed to the constructor; filter always searches this copy, never
     * the shown list.
     */
    List<PojoForProductList> arrayListAllProducts = new ArrayList<>();
    private Context context;
    /**
     * productId, productPrice and qty are scratch values shared by all rows: a click handler sets
     * them just before calling a request method, which reads them when it builds its body. userId
     * and providerId are read once from preferences here.
     */
    String userId, providerId, productId, productPrice, qty;
    FragmentManager manager;
    MenuItem menuItem;
    LayerDrawable icon;
    /**
     * Count layer inside the toolbar cart icon; request callbacks write the new cart count into
     * it.
     */
    CountDrawable badge;

    /**
     * HomePageActivity.menu must already be set and must hold the ic_cart item with a
     * LayerDrawable icon, or this throws a NullPointerException or ClassCastException.
     */
    public AdapterForProductList(Context context, List<PojoForProductList> data, FragmentManager manager) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The copy is taken before data is assigned, so clearing data in filter cannot empty the
        // search source.
        arrayListAllProducts.addAll(data);
        this.data = data;
        this.manager = manager;
        userId = PreferenceHandler.getPreferenceFromString(context, Myconstants.userId);
        providerId = PreferenceHandler.getPreferenceFromString(context, Myconstants.providerId);

        menuItem = HomePageActivity.menu.findItem(R.id.ic_cart);
        icon = (LayerDrawable) menuItem.getIcon();
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_group_count);
        // Reusing an existing CountDrawable keeps the count already shown when a new adapter is
        // created; a fresh one is made only the first time.
        if (reuse != null && reuse instanceof CountDrawable) {
            badge = (CountDrawable) reuse;
        } else {
            badge = new CountDrawable(context);
        }
        // mutate stops the layer change below from being shared with other drawables loaded from
        // the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, badge);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.product_list_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // All holders come from onCreateViewHolder, so the cast always holds.
        final MyHolder myHolder = (MyHolder) holder;
        myHolder.textview_productName.setText(data.get(position).getProductName());
        myHolder.textview_productAmount.setText("Rs." + data.get(position).getProductPrice());
        // Glide loads the image in the background and fills the view when it arrives.
        Glide.with(context).load(data.get(position).getProductImage()).into(myHolder.image_product);

        myHolder.image_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("image", data.get(position).getProductImage());
                ViewImageFragment viewImageFragment = new ViewImageFragment();
                viewImageFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, viewImageFragment);
                fragmentTransaction.addToBackStack(null);
                // This commit is also accepted after the activity has saved its state, where a
                // plain commit would throw; the change can then be lost if the activity is
                // restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
        });

        // Both branches set visibility, so a recycled row never keeps the offer label of the
        // product it showed before.
        if (data.get(position).getIsPromoCode().equalsIgnoreCase("Y")) {
            myHolder.offers_lable.setVisibility(View.VISIBLE);
        } else {
            myHolder.offers_lable.setVisibility(View.GONE);
        }

        // A count of "0" means the product is not in the cart, so Add is shown; any other count
        // shows the picker instead.
        if (data.get(position).getProductCount().equalsIgnoreCase("0")) {
            myHolder.textview_add.setVisibility(View.VISIBLE);
            myHolder.number_picker.setVisibility(View.GONE);
        } else {
            myHolder.textview_add.setVisibility(View.GONE);
            myHolder.number_picker.setVisibility(View.VISIBLE);
            // The picker's floor is the product's minimum order; parseInt throws if minQty or
            // productCount is not a whole number.
            myHolder.number_picker.setMin(Integer.parseInt(data.get(position).getMinQty()));
            myHolder.number_picker.setValue(Integer.parseInt(data.get(position).getProductCount()));
        }

        myHolder.textview_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set the shared fields before the request method reads them.
                productId = data.get(position).getProductId();
                productPrice = data.get(position).getProductPrice();
                myHolder.textview_add.setVisibility(View.GONE);
                myHolder.number_picker.setVisibility(View.VISIBLE);
                myHolder.number_picker.setMin(Integer.parseInt(data.get(position).getMinQty()));
                // The first add always uses the minimum quantity, e.g. minQty "3" sets the picker
                // to 3, so qty becomes "3" and the server gets Quantity "3".
                myHolder.number_picker.setValue(Integer.parseInt(data.get(position).getMinQty()));
                qty = String.valueOf(myHolder.number_picker.getValue());
                // The count is stored on the item so the picker stays shown when the row is bound
                // again.
                data.get(position).setProductCount(qty);
                Log.i("Provision Store", "qty: " + qty);
                jsonCallForUpdateCartList();
            }
        });

        // Setting a listener replaces the one left by the row this holder showed before.
        myHolder.number_picker.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void valueChanged(int value, ActionEnum action) {
                productId = data.get(position).getProductId();
                data.get(position).setProductCount(String.valueOf(value));
                // A value of 0 removes the product from the cart and puts the Add button back; any
                // other value sends the new quantity.
                if (value == 0) {
                    myHolder.textview_add.setVisibility(View.VISIBLE);
                    myHolder.number_picker.setVisibility(View.GONE);
                    jsonCallForDeletCartItem();
                } else {
                    qty = String.valueOf(value);
                    jsonCallForCartIncDec();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView image_product;
        TextView textview_productName, textview_productAmount, textview_add;
        NumberPicker number_picker;
        LabelView offers_lable;

        public MyHolder(View itemView) {
            super(itemView);
            image_product = (ImageView) itemView.findViewById(R.id.image_product);
            textview_productName = (TextView) itemView.findViewById(R.id.textview_productName);
            textview_productAmount = (TextView) itemView.findViewById(R.id.textview_productAmount);
            offers_lable = (LabelView) itemView.findViewById(R.id.offers_lable);
            textview_add = (TextView) itemView.findViewById(R.id.textview_add);
            number_picker = (NumberPicker) itemView.findViewById(R.id.number_picker);
        }

    }

    public void filter(String charText) {

        // Lower-casing both the query and the names makes the match ignore case, e.g. "CAR" finds
        // "Toy car".
        charText = charText.toLowerCase(Locale.getDefault());

        ProductListFragment.textview_noProducts.setVisibility(View.GONE);

        // The list is cleared first so each search starts empty. Matches are then taken only from
        // arrayListAllProducts.
        data.clear();

        // If there is no search value, then add all original list items to filter list

        if (charText.length() == 0) {
            // This will add all the listitems to data in case if user does not search anything inside the search box.
            data.addAll(arrayListAllProducts);
            ProductListFragment.textview_noProducts.setVisibility(View.GONE);

        } else {
            // Iterate in the original List and add it to filter list...
            for (PojoForProductList wp : arrayListAllProducts) {
                // A plain substring test, so "ar" matches both "Car" and "Guitar".
                if (wp.getProductName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    // Adding the specific list item to filtered list if the search query is contained inside any list item...

                    ProductListFragment.textview_noProducts.setVisibility(View.GONE);
                    data.add(wp);
                }

            }

            // This check runs after the loop, so the "no products" label reflects the final match
            // count, also when there was nothing to search.
            if (data.size() == 0) {
                ProductListFragment.textview_noProducts.setVisibility(View.VISIBLE);

            } else {

                ProductListFragment.textview_noProducts.setVisibility(View.GONE);
            }
        }

        // Every row may have changed, so the whole list is redrawn.
        notifyDataSetChanged();
    }

/* Call For Add Product List To Cart*/

    public void jsonCallForUpdateCartList() {
        // The shared progress overlay stays up until the success or the error callback hides it.
        ProductListFragment.progressLayout.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        try {
            // The body is built from the fields the Add handler set just before this call.
            obj.put("ProductId", productId);
            obj.put("UserId", userId);
            obj.put("SinglePrice", productPrice);
            obj.put("Quantity", qty);
            obj.put("ProviderId", providerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Provision Store", "input: " + UrlConstants.getUrlForUpdateCartList() + obj);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, UrlConstants.getUrlForUpdateCartList(), obj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);
                ProductListFragment.progressLayout.setVisibility(View.GONE);
                Log.i("Provision Store", "response: " + response);
                String code = response.optString("code");
                String message = response.optString("message");
                // The server reports success with code "1"; any other code shows its message as an
                // error toast.
                if (code.equalsIgnoreCase("1")) {
                    String count = response.optString("cartproductcount");
                    // The count is kept in preferences as well as on the badge, so it can be read
                    // again later.
                    PreferenceHandler.storePreference(context, Myconstants.cartCount, count);
                    Toasty.success(context, message, Toast.LENGTH_SHORT, true).show();
                    badge.setCount(count);
                } else {
                    Toasty.error(context, message, Toast.LENGTH_SHORT, true).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only the overlay is hidden; no message is shown and
                // the row keeps its local change.
                ProductListFragment.progressLayout.setVisibility(View.GONE);
            }
        });
        VolleySingleton.getInstance(context).addToRequestQueue(jsObjRequest);
    }

/* Call For Remove/Delete Item from Cart*/

    public void jsonCallForDeletCartItem() {
        // Only the product id set by the picker listener and the stored user and provider ids are
        // sent.
        ProductListFragment.progressLayout.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserId", userId);
            obj.put("ProductId", productId);
            obj.put("ProviderId", providerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Provision Store", "input: " + UrlConstants.getUrlForDeleteCartItem() + obj);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, UrlConstants.getUrlForDeleteCartItem(), obj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);
                ProductListFragment.progressLayout.setVisibility(View.GONE);
                Log.i("Provision Store", "response: " + response);
                String code = response.optString("code");
                String message = response.optString("message");
                if (code.equalsIgnoreCase("1")) {
                    // Same success handling as the add call: store the new cart count, update the
                    // badge, then show the message.
                    String cartCount = response.optString("cartproductcount");
                    PreferenceHandler.storePreference(context, Myconstants.cartCount, cartCount);
                    badge.setCount(cartCount);
                    Toasty.success(context, message, Toast.LENGTH_SHORT, true).show();
                } else {
                    Toasty.error(context, message, Toast.LENGTH_SHORT, true).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProductListFragment.progressLayout.setVisibility(View.GONE);
            }
        });
        VolleySingleton.getInstance(context).addToRequestQueue(jsObjRequest);
    }

/* Call For Increment/Descrement cart item*/

    public void jsonCallForCartIncDec() {
        ProductListFragment.progressLayout.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserId", userId);
            // This endpoint takes lower-case productid, providerid and quantity keys, unlike the
            // add and delete calls.
            obj.put("productid", productId);
            obj.put("providerid", providerId);
            obj.put("quantity", qty);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Provision Store", "input: " + UrlConstants.getUrlForGetCartIncrementDecrement() + obj);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, UrlConstants.getUrlForGetCartIncrementDecrement(), obj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);
                ProductListFragment.progressLayout.setVisibility(View.GONE);
                Log.i("Provision Store", "response: " + response);
                // The totals are read but not used or shown here, and the cart badge is not
                // changed by this call. A refused change shows the server's message.
                String subTotal = response.optString("subtotal");
                String grandTotal = response.optString("grandtotal");
                String delivaryCharges = response.optString("TotalDeliverycharge");
                // On success nothing is shown; only a refused change raises a toast.
                if (!response.optString("code").equalsIgnoreCase("1")) {
                    Toasty.error(context, response.optString("message"), Toast.LENGTH_SHORT, true).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProductListFragment.progressLayout.setVisibility(View.GONE);
            }
        });
        VolleySingleton.getInstance(context).addToRequestQueue(jsObjRequest);
    }

}
