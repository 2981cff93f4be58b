/*
 * Lists the subcategories of the category id stored in preferences. onCreateView reads the ids and
 * posts the category id. Each reply rebuilds the list with a fixed "All Products" entry (id "0")
 * ahead of the server's entries. Tapping a row opens a product list fragment in content_frame,
 * with that row's id as the "subCategoryId" argument.
 */
package net.talrolor.buntytoys.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import net.talrolor.buntytoys.Adapter.AdapterForCategoryList;
import net.talrolor.buntytoys.ClickListener;
import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.Network.VolleySingleton;
import net.talrolor.buntytoys.PojoClass.PojoForCategoryList;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.RecyclerTouchListener;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class CategoryListFragment extends Fragment {

    RecyclerView recyclerview_categoryList;
    RelativeLayout progressLayout;
    /**
     * The adapter and the tap handler share this list, and it is cleared and refilled in place on
     * each reply. A tap's position therefore indexes the rows on screen.
     */
    ArrayList<PojoForCategoryList> arrayListCategoryList = new ArrayList<>();
    AdapterForCategoryList adapterForCategoryList;
    PojoForCategoryList pojoForCategoryList;

    private static final int VERTICAL_ITEM_SPACE = 0;

    String providerId;

    String categoryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_category_list, container, false);

        recyclerview_categoryList = (RecyclerView) view.findViewById(R.id.recyclerview_categoryList);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progressLayout);

        providerId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);
        // categoryId comes from preferences rather than fragment arguments, so it must be stored
        // before this screen opens.
        categoryId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.categoryId);

        jsonCallForGetCategoryList();

        // A tap at position 0 passes "0", the id of the All Products entry, and any later position
        // passes that subcategory's id.
        recyclerview_categoryList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerview_categoryList, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("subCategoryId", arrayListCategoryList.get(position).getId());

                ProductListFragment productListFragment = new ProductListFragment();
                productListFragment.setArguments(bundle);
                // Replacing content_frame and adding to the back stack lets Back return to this
                // list.
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, productListFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return view;
    }

    /**
     * Posts CategoryId to the subcategory endpoint and rebuilds the list from the reply.
     */
    public void jsonCallForGetCategoryList() {
        progressLayout.setVisibility(View.VISIBLE);

        JSONObject obj = new JSONObject();
        try {
            obj.put("CategoryId", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("Provision Store", "input: " + UrlConstants.getUrlForGetSubCategoryList() + obj);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlConstants.getUrlForGetSubCategoryList(), obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply is skipped if the fragment has been detached, since the views
                        // and getActivity() would be unusable.
                        if (getActivity() == null) return;
                        // On success the progress layout becomes INVISIBLE and keeps its layout
                        // space, while the error path uses GONE.
                        progressLayout.setVisibility(View.INVISIBLE);
                        Log.i("Provision Store", UrlConstants.getUrlForGetCategoryList() + response);

                        arrayListCategoryList.clear();
                        // All Products is added first on every reply, so the list is never empty.
                        // For example, two subcategories from the server give three rows.
                        pojoForCategoryList = new PojoForCategoryList("0","All Products","","");
                        arrayListCategoryList.add(pojoForCategoryList);

                        JSONArray jsonArray = response.optJSONArray("lssubcategory");
                        // A missing array is treated as empty, which leaves only the All Products
                        // row.
                        if (jsonArray == null) jsonArray = new JSONArray();
                        for (int i=0; i<jsonArray.length(); i++){
                            JSONObject jsonObject = jsonArray.optJSONObject(i);

                            String id = jsonObject.optString("SubCategoryId");
                            String name = jsonObject.optString("SubCategoryName");
                            String image = jsonObject.optString("Image");
                            String description = jsonObject.optString("SubCategorydesc");

                            pojoForCategoryList = new PojoForCategoryList(id, name, image, description);

                            arrayListCategoryList.add(pojoForCategoryList);
                        }

                        recyclerview_categoryList.setVisibility(View.VISIBLE);
                        // A new adapter and layout manager are set on each reply over the same
                        // list object.
                        adapterForCategoryList = new AdapterForCategoryList(getActivity(),
                                arrayListCategoryList);
                        recyclerview_categoryList.setAdapter(adapterForCategoryList);
                        recyclerview_categoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the progress layout is hidden. The list keeps whatever it showed
                // before, and no message appears.
                progressLayout.setVisibility(View.GONE);
            }
        }
        );

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }

}
