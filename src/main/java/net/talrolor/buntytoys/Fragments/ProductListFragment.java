/*
 * Fetches the products for the stored category, the subcategory passed in the arguments, and the
 * stored user and provider, then lists them and filters them as the user types. onCreateView reads
 * the ids, starts the POST through the Volley queue and wires up the search box and row taps. The
 * response callback rebuilds arrayListProduct and a fresh adapter over it. The progress overlay
 * and the empty-list text are static fields reassigned on every onCreateView, so they refer to the
 * most recently created view. Tapping a row opens ProductDetailsFragment with that product's id.
 */
package net.talrolor.buntytoys.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import net.talrolor.buntytoys.Adapter.AdapterForProductList;
import net.talrolor.buntytoys.ClickListener;
import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.Network.VolleySingleton;
import net.talrolor.buntytoys.PojoClass.PojoForProductList;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.RecyclerTouchListener;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListFragment extends Fragment {

    public static RelativeLayout progressLayout;
    public static TextView textview_noProducts;
    RecyclerView recyclerview_productList;
    EditText edittext_search;
    ArrayList<PojoForProductList> arrayListProduct = new ArrayList<>();
    AdapterForProductList adapterForProductList;
    PojoForProductList pojoForProductList;
    String userId, providerId, categoryId, subCategoryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_list, container, false);

        edittext_search = (EditText) view.findViewById(R.id.edittext_search);
        recyclerview_productList = (RecyclerView) view.findViewById(R.id.recyclerview_productList);
        textview_noProducts = (TextView) view.findViewById(R.id.textview_noProducts);
        // Found before the request starts, because jsonCallForGetProductList shows this overlay
        // straight away.
        progressLayout = (RelativeLayout) view.findViewById(R.id.progressLayout);

        // Read on every view creation; userId is the value LoginActivity stores after a successful
        // sign-in.
        userId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.userId);
        providerId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);
        categoryId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.categoryId);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Without arguments subCategoryId keeps its previous value, null at first, and
            // JSONObject.put with a null value leaves that key out of the request body.
            subCategoryId = bundle.getString("subCategoryId");
        }

        jsonCallForGetProductList();

        edittext_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after the first successful response, so text typed
                // before that filters nothing.
                if (adapterForProductList != null) {
                    adapterForProductList.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        recyclerview_productList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerview_productList, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("productId", arrayListProduct.get(position).getProductId());

                ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment();
                productDetailsFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, productDetailsFragment);
                fragmentTransaction.addToBackStack(null);
                // On the back stack, so Back returns to this list, which rebuilds its view and
                // fetches again.
                fragmentTransaction.commitAllowingStateLoss();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return view;
    }

    public void jsonCallForGetProductList() {
        // Shown here and hidden in both the success and the error callback, unless the fragment
        // has left its activity by the time a response arrives.
        progressLayout.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        try {
            obj.put("CategoryId", categoryId);
            obj.put("SubCategoryId", subCategoryId);
            obj.put("UserId", userId);
            obj.put("ProviderId", providerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("Provision Store", "input: " + UrlConstants.getUrlForGetProducts() + obj);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlConstants.getUrlForGetProducts(), obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A detached fragment has no activity to build an adapter with, so the
                        // whole response is dropped, overlay included.
                        if (getActivity() == null) return;
                        System.out.println(response);
                        progressLayout.setVisibility(View.GONE);
                        Log.i("Provision Store", "response: " + response);

                        // Cleared before parsing so that a repeated fetch replaces rows rather
                        // than appending them.
                        arrayListProduct.clear();
                        // isNull is true both for a missing key and for JSON null, so either one
                        // means an empty list.
                        if (!response.isNull("lsproduct")) {
                            JSONArray jsonArray = response.optJSONArray("lsproduct");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);

                                String productId = jsonObject.optString("ProductId");
                                String productName = jsonObject.optString("ProductName");
                                String productPrice = jsonObject.optString("Price");
                                String isPromoCode = jsonObject.optString("IsPromocode");
                                // A missing quantity becomes 0 and a missing minimum becomes 1;
                                // other missing fields become empty strings through optString.
                                String productCount = jsonObject.optString("Quantity", "0");
                                String minQty = jsonObject.optString("Minimumqty", "1");

                                String productImage = null;
                                JSONArray jsonArrayImage = jsonObject.optJSONArray("Images");
                                // A product without an Images array is treated as having an empty
                                // one.
                                if (jsonArrayImage == null) jsonArrayImage = new JSONArray();
                                try {
                                    // For an empty array get(0) throws, the exception is logged,
                                    // and productImage stays null.
                                    productImage = String.valueOf(jsonArrayImage.get(0));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                pojoForProductList = new PojoForProductList(productId, productName, productPrice,
                                        productImage, isPromoCode, productCount, minQty);
                                arrayListProduct.add(pojoForProductList);
                            }
                        }

                        // The no-products text shows exactly when nothing was parsed.
                        if (arrayListProduct.size() != 0) {
                            textview_noProducts.setVisibility(View.GONE);
                        } else {
                            textview_noProducts.setVisibility(View.VISIBLE);
                        }
                        // A new adapter is built over the same list on every response rather than
                        // notifying the old one.
                        adapterForProductList = new AdapterForProductList(getActivity(), arrayListProduct, getFragmentManager());
                        recyclerview_productList.setAdapter(adapterForProductList);
                        recyclerview_productList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request only the overlay is hidden; the list and the empty text keep
                // their last state.
                progressLayout.setVisibility(View.GONE);
            }
        }
        );

        // The request is queued, so onCreateView returns before any result arrives.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }
}
