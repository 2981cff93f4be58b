/*
 * Shows the cart of the stored user for the stored provider. On view creation it posts UserId and
 * ProviderId to the cart endpoint, then fills a RecyclerView and the total labels from the reply
 * and switches between the cart layout and an empty-cart message. Clearing and updating the cart
 * post to their own endpoints; when the reply code is "1", they save the returned item count to
 * preferences, set it on the toolbar badge and reload the list. An image is chosen through a
 * chooser activity, a storage permission check and a camera or gallery intent, then
 * JPEG-compressed, Base64-encoded and posted. Several views are public static fields, so they hold
 * the views of the latest instance to run onCreateView.
 */
package net.talrolor.buntytoys.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

import net.talrolor.buntytoys.Adapter.AdapterForCartList;
import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.CountDrawable;
import net.talrolor.buntytoys.ImageCaptureActivity;
import net.talrolor.buntytoys.Login.HomePageActivity;
import net.talrolor.buntytoys.Network.VolleySingleton;
import net.talrolor.buntytoys.PojoClass.PojoForCartList;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * A simple {@link Fragment} subclass.
 */
public class CartFragment extends Fragment {
    /**
     * Cart icon from the home activity's menu, a layer drawable whose count layer is replaced by
     * badge in onCreateView.
     */
    LayerDrawable icon;
    /**
     * Count badge drawn on the cart menu icon. It is static so the clear and update replies can
     * set the count through it, and each view creation reassigns it.
     */
    public static CountDrawable badge;

    public static RecyclerView recyclerview_cartList;
    /**
     * Backing list for the adapter. It is cleared and refilled on each cart reply, and
     * jsonCallForUpdateCart reads it to build its request.
     */
    ArrayList<PojoForCartList> arrayListCart = new ArrayList<>();
    AdapterForCartList adapterForCartList;
    PojoForCartList pojoForCartList;
    /**
     * Progress overlay shown when any request in this class starts and hidden in both its reply
     * and error paths.
     */
    public static RelativeLayout progressLayout;

    /**
     * Both ids are sent with the cart list request, but clear and update send only providerId.
     */
    String userId, providerId;
    MenuItem menuItem;

    public static TextView textview_noProducts, textview_subTotal, textview_grandTotal, textview_deliveryCharge,
            textview_totalDeliveryCharge;
    FancyButton button_checkout;
    TextView textview_uploadImage, textview_viewImage;
    /**
     * option keeps the chooser result so onRequestPermissionsResult can resume the flow after a
     * permission prompt. encodedImage is the Base64 JPEG that jsonCallForUploadImage posts.
     */
    String option, encodedImage;
    private EditText editText;

    /**
     * Container for the list and totals. It is hidden when the cart is empty, and
     * textview_noProducts is shown instead.
     */
    public static RelativeLayout layout_main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cart, container, false);

        // Read before jsonCallForGetCartList below, which puts these values into its request body.
        userId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.userId);
        providerId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);

        recyclerview_cartList = (RecyclerView) view.findViewById(R.id.recyclerview_cartList);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progressLayout);
        textview_noProducts = (TextView) view.findViewById(R.id.textview_noProducts);
        button_checkout = (FancyButton) view.findViewById(R.id.button_checkout);
        textview_viewImage = (TextView) view.findViewById(R.id.textview_viewImage);
        textview_uploadImage = (TextView) view.findViewById(R.id.textview_uploadImage);
        layout_main = (RelativeLayout) view.findViewById(R.id.layout_main);
        textview_subTotal = (TextView) view.findViewById(R.id.textview_subTotal);
        textview_grandTotal = (TextView) view.findViewById(R.id.textview_grandTotal);
        textview_deliveryCharge = (TextView) view.findViewById(R.id.textview_deliveryCharge);
        textview_totalDeliveryCharge = (TextView) view.findViewById(R.id.textview_totalDeliveryCharge);

        // HomePageActivity.menu is static and must already be inflated, since its cart item is
        // looked up here.
        menuItem = HomePageActivity.menu.findItem(R.id.ic_cart);
        icon = (LayerDrawable) menuItem.getIcon();
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_group_count);
        // If the count layer already holds a CountDrawable, for example from an earlier creation
        // of this view, that object is reused. Otherwise a new badge is made.
        if (reuse != null && reuse instanceof CountDrawable) {
            badge = (CountDrawable) reuse;
        } else {
            badge = new CountDrawable(getActivity());
        }

        // mutate() gives this icon its own drawable state, so replacing the count layer does not
        // change other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, badge);

        // Loading starts as soon as the views are bound, and the reply fills them asynchronously.
        jsonCallForGetCartList();

        textview_uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ImageCaptureActivity.class);
                // onActivityResult reads the chooser result's "option" extra to pick camera or
                // gallery.
                startActivityForResult(intent, Myconstants.finish_request_code_camera);
            }
        });

        textview_viewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        button_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The booking summary replaces the cart in content_frame and is put on the back
                // stack, so Back returns here. commitAllowingStateLoss commits even after the
                // activity has saved its state; in that case the transaction can be lost on
                // restore.
                BookingSummaryFragment bookingSummaryFragment = new BookingSummaryFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, bookingSummaryFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();

            }
        });

        return view;
    }

    /**
     * Posts UserId and ProviderId and rebuilds the list and totals from the reply. The clear and
     * update replies call it again so the screen shows the server's state.
     */
    public void jsonCallForGetCartList() {
        progressLayout.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserId", userId);
            obj.put("ProviderId", providerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("Provision Store", "input: " + UrlConstants.getUrlForGetCartItem() + obj);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest (Request.Method.POST, UrlConstants.getUrlForGetCartItem(), obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply can arrive after the fragment is detached. Returning early keeps
                        // it from touching views or using a null activity.
                        if (getActivity() == null) return;
                        System.out.println(response);
                        progressLayout.setVisibility(View.GONE);
                        Log.i("Provision Store", "response: " + response);

                        // Totals are shown exactly as received. A missing key gives an empty
                        // string, so the label reads just "Rs.".
                        String subTotal = response.optString("subtotal");
                        String granTotal = response.optString("grandtotal");
                        String deliveryCharge = response.optString("Deliverycharge");
                        String totalDeliveryCharge = response.optString("TotalDeliverycharge");

                        // Cleared before parsing so a reload replaces the rows instead of
                        // appending to them.
                        arrayListCart.clear();
                        // isNull is true for both a missing key and an explicit JSON null. In that
                        // case the list stays empty and the total labels keep their previous text.
                        if (!response.isNull("productlist")) {
                            JSONArray jsonArray = response.optJSONArray("productlist");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);

                                String productid = jsonObject.optString("ProductId");
                                String userId = jsonObject.optString("UserId");
                                String productName = jsonObject.optString("ProductName");
                                // Quantity and Minimumqty fall back to "1" only when the key is
                                // absent.
                                String qty = jsonObject.optString("Quantity", "1");
                                String singlePrice = jsonObject.optString("SinglePrice");
                                String totalPrice = jsonObject.optString("TotalPrice");
                                String isPromocode = jsonObject.optString("Ispromoocode");
                                String minQty = jsonObject.optString("Minimumqty", "1");
                                String soldOut = jsonObject.optString("Soldout");

                                String image = null;
                                // Only the first entry of Images is kept. A missing or empty array
                                // throws JSONException and leaves image null.
                                JSONArray jsonArrayImage = jsonObject.optJSONArray("Images");
                                if (jsonArrayImage == null) jsonArrayImage = new JSONArray();
                                try {
                                    image = String.valueOf(jsonArrayImage.get(0));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                pojoForCartList = new PojoForCartList(productid, image, productName, qty, singlePrice, totalPrice, userId, isPromocode, minQty, soldOut);

                                arrayListCart.add(pojoForCartList);
                            }

                            textview_subTotal.setText("Rs." + subTotal);
                            textview_grandTotal.setText("Rs." + granTotal);
                            textview_deliveryCharge.setText("Delivery charge for each product - Rs." + deliveryCharge);
                            textview_totalDeliveryCharge.setText("Rs." + totalDeliveryCharge);
                        }

                        // An empty productlist array and a missing one end the same way: no rows,
                        // so the empty-cart message replaces the main layout.
                        if (arrayListCart.size() != 0) {
                            textview_noProducts.setVisibility(View.GONE);
                            layout_main.setVisibility(View.VISIBLE);

                            // A new adapter is built over the same arrayListCart on each reply,
                            // and the layout manager is set again too.
                            adapterForCartList = new AdapterForCartList(getActivity(), arrayListCart);
                            recyclerview_cartList.setAdapter(adapterForCartList);
                            recyclerview_cartList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        }else {
                            textview_noProducts.setVisibility(View.VISIBLE);
                            layout_main.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress layout is hidden before the activity check so it is cleared even
                // when detached; the toast needs a live activity.
                progressLayout.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toasty.error(getActivity(), Myconstants.networkError, Toast.LENGTH_SHORT, true).show();
                }
            }
        }
        );

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }

    /**
     * Posts only ProviderId. The activity is captured before the request because the reply needs a
     * context for preferences and toasts.
     */
    public void jsonCallForClearCart() {
        progressLayout.setVisibility(View.VISIBLE);
        // Taken now, so the reply is stored and shown even if the user has left this screen.
        final Context context = getActivity();
        JSONObject obj = new JSONObject();
        try {
            obj.put("ProviderId", providerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("Provision Store", "input: " + UrlConstants.getUrlForGetClearCart() + obj);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest (Request.Method.POST, UrlConstants.getUrlForGetClearCart(), obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response);
                        progressLayout.setVisibility(View.GONE);
                        Log.i("Provision Store", "response: " + response);

                        // A code of "1" means success. Any other value, including the empty string
                        // from a missing code, shows the server message as an error.
                        String code = response.optString("code");
                        String message = response.optString("message");

                        if (code.equalsIgnoreCase("1")){
                            String cartCount = response.optString("cartproductcount");
                            // The returned count is saved under Myconstants.cartCount and set on
                            // the static badge, so the toolbar icon changes at once.
                            PreferenceHandler.storePreference(context, Myconstants.cartCount, cartCount);
                            badge.setCount(cartCount);

                            Toasty.success(context, message, Toast.LENGTH_SHORT, true).show();
                            // Reloading fetches the cart from the server so the list and totals
                            // match the clear.
                            jsonCallForGetCartList();
                        }else{
                            Toasty.error(context, message, Toast.LENGTH_SHORT, true).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only hide the progress layout, and no message is shown, unlike the list
                // request.
                progressLayout.setVisibility(View.GONE);
            }
        }
        );

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }

    /**
     * Sends each row of arrayListCart with its current quantity. Any quantity changes must
     * therefore already be on those PojoForCartList objects when this is called.
     */
    public void jsonCallForUpdateCart() {
        progressLayout.setVisibility(View.VISIBLE);
        // Taken now, so the reply is stored and shown even if the user has left this screen.
        final Context context = getActivity();
        JSONObject obj = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();

            // One entry per row. For example, a row with quantity "3" and single price "50" is
            // sent as quantity "3", price "50": the unit price, not TotalPrice.
            for(int i=0; i<arrayListCart.size(); i++){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("productid", arrayListCart.get(i).getProductId());
                jsonObject.put("quantity", arrayListCart.get(i).getProductQty());
                jsonObject.put("price", arrayListCart.get(i).getSinglePrice());

                jsonArray.put(jsonObject);
            }

            // ProviderId and the array are added after the loop, so both are in the body only if
            // every put above succeeded.
            obj.put("ProviderId", providerId);
            obj.put("cartproducts", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("Provision Store", "input: " + UrlConstants.getUrlForGetUpdateCart() + obj);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest (Request.Method.POST, UrlConstants.getUrlForGetUpdateCart(), obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response);
                        progressLayout.setVisibility(View.GONE);
                        Log.i("Provision Store", "response: " + response);

                        String code = response.optString("code");
                        String message = response.optString("message");

                        if (code.equalsIgnoreCase("1")){
                            String cartCount = response.optString("cartproductcount");
                            PreferenceHandler.storePreference(context, Myconstants.cartCount, cartCount);
                            badge.setCount(cartCount);

                            Toasty.success(context, message, Toast.LENGTH_SHORT, true).show();
                            // Reloading shows the list and totals as the server now has them,
                            // replacing the local values.
                            jsonCallForGetCartList();
                        }else{
                            Toasty.error(context, message, Toast.LENGTH_SHORT, true).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressLayout.setVisibility(View.GONE);
            }
        }
        );

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result flow: ImageCaptureActivity's result carries "option". "camera" starts a
        // capture with code 200, and anything else starts a gallery pick with code 100. On API 23
        // and above the storage permission is checked first. If it is missing, the flow resumes in
        // onRequestPermissionsResult.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("Provision Store", "request code" + requestCode);
        if (requestCode == Myconstants.finish_request_code_camera && data != null) {
            // Stored in a field because, when permission has to be requested, the flow continues
            // in onRequestPermissionsResult, which reads it.
            option = data.getStringExtra("option");
            Log.i("Provision Store", "option" + option);
            // Below API 23, permissions are granted at install time, so the intent is started
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkPermission()) {
                    if (option.equalsIgnoreCase("camera")){
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 200);
                    }else {
                        Intent pickIntent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pickIntent, 100);
                    }
                } else {
                    requestPermission();
                }
            } else {
                if (option.equalsIgnoreCase("camera")){
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 200);
                }else {
                    Intent pickIntent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickIntent, 100);
                }

            }
        }

        // A cancelled pick or capture is ignored.
        if (resultCode != Activity.RESULT_CANCELED) {
            // Gallery result: the picked content URI is resolved to a file path, decoded to a
            // bitmap from that file, and compressed.
            if (requestCode == 100) {
                Uri selectedImage = data.getData();
                String picturePath = getRealPathFromURI(selectedImage);
                Log.i("Provision Store", "Selected image: " + picturePath);
                Bitmap bm = BitmapFactory.decodeFile(picturePath);
                ByteArrayOutputStream bao = new ByteArrayOutputStream();

                // JPEG at quality 90. Base64.DEFAULT also inserts line breaks into the encoded
                // string.
                bm.compress(Bitmap.CompressFormat.JPEG, 90, bao);
                encodedImage = Base64.encodeToString(bao.toByteArray(), Base64.DEFAULT);

                Log.i("Provision Store", "Image: " + encodedImage);

                // encodedImage must be set before this call, because the upload reads the field.
                jsonCallForUploadImage();
            }
        }

        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == 200) {
                // Without an output URI, the camera returns its picture as a small bitmap under
                // the "data" extra.
                Bitmap bm = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 90, bao);
                encodedImage = Base64.encodeToString(bao.toByteArray(), Base64.DEFAULT);

                Log.i("Provision Store", "Image: " + encodedImage);
                jsonCallForUploadImage();
            }
        }
    }

    /**
     * Links the requestPermissions call to the matching case in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    // Checking storage permission
    private boolean checkPermission() {
        // Only WRITE_EXTERNAL_STORAGE is checked, and both the camera and gallery paths wait on
        // it.
        int result = ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * When the system says a rationale should be shown, only a toast appears and no request is
     * made, so the pending pick or capture does not go on. Otherwise the dialog's answer arrives
     * in onRequestPermissionsResult.
     */
    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(getActivity(), "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Reads the DATA column for a content URI through the activity's managed query and returns its
     * value from the first row.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result is checked because a single permission was requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can use local drive .");

                    // Resumes with the option saved in onActivityResult, using the same request
                    // codes, 200 for camera and 100 for gallery.
                    if (option.equalsIgnoreCase("camera")){
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 200);
                    }else {
                        Intent pickIntent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pickIntent, 100);
                    }

                } else {
                    // On denial nothing is started, and the user sees no message.
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;
        }
    }

    /**
     * Posts encodedImage under the key "ms". The reply's file count and file entries are read and
     * only logged, so nothing on screen changes apart from the progress layout.
     */
    public void jsonCallForUploadImage() {
        progressLayout.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        try {
            obj.put("ms", encodedImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("Provision Store", "input: " + UrlConstants.getUrlForGetUploadImage() + obj);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest (Request.Method.POST, UrlConstants.getUrlForGetUploadImage(), obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response);
                        progressLayout.setVisibility(View.GONE);
                        Log.i("Provision Store", "response: " + response);

                        String filecount = response.optString("filecount");

                        // A missing files array is treated as empty, so the loop runs zero times.
                        JSONArray jsonArrayImage = response.optJSONArray("files");
                        if (jsonArrayImage == null) jsonArrayImage = new JSONArray();
                        for (int i=0; i<jsonArrayImage.length(); i++) {
                            String image = jsonArrayImage.optString(i);

                            Log.i("Provision Store", "image: " + image);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressLayout.setVisibility(View.GONE);
            }
        }
        );

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }

}
