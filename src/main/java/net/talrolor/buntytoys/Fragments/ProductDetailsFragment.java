/*
 * Shows one product, chosen by its id from the fragment arguments, as an image slider with page
 * dots plus name, description and price, and lets the user add it to the cart one unit at a time.
 * The details reply sets productid and productprice. The add-to-cart request later sends these
 * together with the app id and provider id read from preferences. A successful cart reply stores
 * the new cart count in preferences and writes it to a CountDrawable badge placed in the cart icon
 * of HomePageActivity's shared menu. Both requests go through the shared Volley queue and toggle
 * the same progress overlay.
 */
package net.talrolor.buntytoys.Fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import net.talrolor.buntytoys.Adapter.ViewPagerAdapter;
import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.CountDrawable;
import net.talrolor.buntytoys.Login.HomePageActivity;
import net.talrolor.buntytoys.Network.VolleySingleton;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsFragment extends Fragment {
    /**
     * productId is the id received in the arguments; productid below is the id echoed by the
     * details reply, and it is what the cart request sends.
     */
    String productId,appId,providerId;
    CountDrawable badge;
    /**
     * Both stay null until a details reply arrives, which is why the add button checks productid.
     */
    String productid,productprice;
    /**
     * Image addresses from the last details reply, in server order, passed to the pager adapter.
     */
    ArrayList<String> arrayListImage=new ArrayList<>();
   RelativeLayout progressLayout;
    private ViewPager viewPager;
    private LinearLayout sliderDotspanel;
    /**
     * dotscount and dots describe one indicator per image and are read by the page-change
     * listener.
     */
    private int dotscount;
    private ImageView[] dots;
    TextView textview_productName,textview_productAmount,textview_description;
    MenuItem menuItem;
    FancyButton button_addToCart;
    LayerDrawable icon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_product_details, container, false);

        textview_productName=(TextView) view.findViewById(R.id.textview_productName);
        progressLayout=(RelativeLayout) view.findViewById(R.id.progressLayout);
        textview_productAmount=(TextView) view.findViewById(R.id.textview_productAmount);
        textview_description=(TextView) view.findViewById(R.id.textview_description);
        button_addToCart=(FancyButton) view.findViewById(R.id.button_addToCart);
        viewPager=(ViewPager) view.findViewById(R.id.viewPager);
        sliderDotspanel=(LinearLayout) view.findViewById(R.id.SliderDots);

        // The value stored under the androidId preference is sent as AppId when adding to the
        // cart.
        appId= PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.androidId);
        providerId= PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);

        Bundle bundle=this.getArguments();
        if(bundle!=null){
            Log.i("Provision Store","bundle: " + bundle);
            productId=bundle.getString("productId");
            Log.i("Provision Store","productId: " + productId);
            // The details request is made only when arguments exist. Without them the screen stays
            // empty, and adding to the cart does nothing.
            jsonCallForGetProductDetails();
        }

        // Requires HomePageActivity.menu to be set already, with a cart item whose icon is a
        // LayerDrawable holding an ic_group_count layer; otherwise this line or the cast below
        // throws.
        menuItem = HomePageActivity.menu.findItem(R.id.ic_cart);
        icon = (LayerDrawable) menuItem.getIcon();

        // To reuse CountDrawable
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_group_count);

        // A CountDrawable already in the icon is reused, so a count shown by another screen
        // carries over; otherwise a fresh one is made.
        if (reuse != null && reuse instanceof CountDrawable) {
            badge = (CountDrawable) reuse;
        } else {
            badge = new CountDrawable(getActivity());
        }


        // mutate gives this icon its own drawable state, so the layer change below does not alter
        // other drawables loaded from the same resource.
        icon.mutate();
        // Puts the badge into the count layer; jsonCallForUpdateCartList later changes its count
        // in place.
        icon.setDrawableByLayerId(R.id.ic_group_count, badge);

        button_addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to add until the details have arrived.
                if (productid != null) jsonCallForUpdateCartList();
            }
        });
        return view;
    }

    public void jsonCallForGetProductDetails(){
        progressLayout.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        try {
            obj.put("ProductId",productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("Provision Store","input: " + UrlConstants.getUrlForGetProductsDetails() + obj);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlConstants.getUrlForGetProductsDetails(),obj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (getActivity() == null) return;
                System.out.println(response);
                progressLayout.setVisibility(View.GONE);
                Log.i("Provision Store","response: " + response);

                // optString returns an empty string, not null, when ProductId is missing, so the
                // add button becomes active after any successful reply.
                productid=response.optString("ProductId");
                String productName=response.optString("ProductName");
                String productDesc=response.optString("ProductDesc");
                productprice=response.optString("Price");

                response.optString("IsPromocode");
                arrayListImage.clear();

                JSONArray jsonArray=response.optJSONArray("Images");
                if (jsonArray == null) jsonArray = new JSONArray();
                for(int i=0;i<jsonArray.length();i++){
                    // Each Images entry is stored as its string form, keeping server order.
                    String image= null;
                    try {
                        image = String.valueOf(jsonArray.get(i));
                        arrayListImage.add(image);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                ViewPagerAdapter viewPagerAdapter = new  ViewPagerAdapter(getActivity(), arrayListImage);
                viewPager.setAdapter(viewPagerAdapter);
                // One dot per image: with three images, dots[0] to dots[2] are added to the panel,
                // each with side margins of 8, and the first is then marked active.
                dotscount =arrayListImage.size();
                dots = new ImageView[dotscount];

                for(int i = 0; i < dotscount; i++){
                    dots[i] = new ImageView(getActivity());
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.non_active_dot));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(8, 0, 8, 0);
                    sliderDotspanel.addView(dots[i], params);
                }

                // With no images, dots is empty and dots[0] would be out of range, so highlighting
                // is skipped.
                if (dotscount > 0) {
                    dots[0].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
                }

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        // Every dot is reset before the selected one is lit, so only the selected
                        // dot stays active; the page position is used directly as the dot index.
                        for(int i = 0; i< dotscount; i++){
                            dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.non_active_dot));
                        }

                        dots[position].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                textview_productName.setText(productName);
                textview_description.setText(productDesc);
                // The price is shown as received, with the Rs. prefix; for example, Price 499
                // becomes Rs.499.
                textview_productAmount.setText("Rs."+productprice);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress layout
                progressLayout.setVisibility(View.GONE);
            }
        });
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }

    /**
     * Adds one unit of the loaded product to the cart, using the productid and productprice taken
     * from the details reply.
     */
    public void jsonCallForUpdateCartList(){
        progressLayout.setVisibility(View.VISIBLE);
        // Taken now, so the reply is stored and shown even if the user has left this screen.
        final Context context = getActivity();
        JSONObject obj = new JSONObject();
        try {
            obj.put("ProductId",productid);
            obj.put("AppId",appId);
            obj.put("SinglePrice",productprice);
            // Quantity is always one per tap; repeated taps send repeated requests.
            obj.put("Quantity","1");
            obj.put("ProviderId",providerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("Provision Store","input: " + UrlConstants.getUrlForUpdateCartList() + obj);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlConstants.getUrlForUpdateCartList(),obj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);
                progressLayout.setVisibility(View.GONE);
                Log.i("Provision Store","response: " + response);

                String code=response.optString("code");
                String message=response.optString("message");
                // Only a code of 1 counts as success, compared without regard to case; any other
                // code, including a missing one that reads as empty, shows the server message as
                // an error.
                if(code.equalsIgnoreCase("1")){

                    // For example, code 1 with cartproductcount 4 stores 4 under the cartCount
                    // preference and sets the badge to 4; the badge is the one found or made in
                    // onCreateView.
                    String count=response.optString("cartproductcount");
                    PreferenceHandler.storePreference(context, Myconstants.cartCount,count);
                    Toasty.success(context, message, Toast.LENGTH_SHORT, true).show();
                    badge.setCount(count);
                }
                else {
                    Toasty.error(context, message, Toast.LENGTH_SHORT, true).show();
                }
            }
        }, new Response.ErrorListener() {
            // On failure the cart count and badge stay as they were, and the user is told.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressLayout.setVisibility(View.GONE);
                Toasty.error(context, Myconstants.networkError, Toast.LENGTH_SHORT, true).show();
            }
        });
        // Uses getActivity at call time, unlike the callbacks, which use the captured context.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }
}
