/*
 * Fetches the stored address with a POST of the saved user and provider ids and shows the reply as
 * a one-item list. onCreateView binds the views, reads both ids from preferences and then starts
 * the request. The response callback hides the progress wheel and installs a fresh adapter each
 * time.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

import net.talrolor.buntytoys.Adapter.AdapterForEditAddressList;
import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.Network.VolleySingleton;
import net.talrolor.buntytoys.PojoClass.PojoForEditDeliveryAddress;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's stored delivery address through AdapterForEditAddressList, loaded with the
 * progress wheel shown.
 */
public class EditDeliveryAddressFragment extends Fragment {

    RecyclerView recyclerview_addressList;
    com.pnikosis.materialishprogress.ProgressWheel progressWheel;
    ArrayList<PojoForEditDeliveryAddress> arrayListAddress = new ArrayList<>();
    AdapterForEditAddressList adapterForEditAddressList;
    String userId, providerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_edit_delivery_address,container,false);

        recyclerview_addressList=(RecyclerView)view.findViewById(R.id.recyclerview_addressList);
        progressWheel=(ProgressWheel)view.findViewById(R.id.progressWheel);

        userId=PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.userId);
        providerId=PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);

        jsonCallForGetDeliveryAddress();


        return view;
    }

    /**
     * The wheel is shown here and hidden by whichever callback runs.
     */
    public void jsonCallForGetDeliveryAddress(){
        progressWheel.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserId",userId);
            obj.put("ProviderId",providerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Provision Store","input: "+ UrlConstants.getUrlForGetDeliveryAddress()+obj);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,UrlConstants.getUrlForGetDeliveryAddress(), obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Returns early when the fragment is no longer attached, since the adapter and
                // layout manager need the activity.
                if (getActivity() == null) return;
                System.out.println(response);
                progressWheel.setVisibility(View.GONE);
                Log.i("Provision Store","response: "+response);

                // Missing keys give empty strings, so the row is built even from a partial reply.
                String name=response.optString("Customername");
                String phoneNumber=response.optString("ContactNo");
                String address1=response.optString("Address1");
                String address2=response.optString("Address2");
                // The city is read from "Address3". This screen also reads "Pincode" from the
                // reply, but no email or country.
                String city=response.optString("Address3");
                String state=response.optString("Statename");
                String pincode=response.optString("Pincode");

                // Cleared first, so a repeated call replaces the single entry instead of adding a
                // second.
                arrayListAddress.clear();
                arrayListAddress.add(new PojoForEditDeliveryAddress(name,phoneNumber,address1,address2,city,state,pincode));
                adapterForEditAddressList=new AdapterForEditAddressList(getActivity(),arrayListAddress);
                recyclerview_addressList.setAdapter(adapterForEditAddressList);
                // The adapter and the layout manager are both set again on every reply.
                recyclerview_addressList.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the wheel is hidden; the list stays as it was, which is empty on
                // first load.
                progressWheel.setVisibility(View.GONE);
            }
        });
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }
}
