/*
 * Lets a signed-in user change their password. The submit listener reads the three fields into
 * shared fields and checks them in order, and only then calls jsonCallForChnagePassword, which
 * posts them with the stored user and provider ids through the shared Volley queue. A progress
 * overlay stays up while the request runs. The response then either shows the server message and
 * swaps in HomeFragment, or shows the message as an error.
 */
package net.talrolor.buntytoys.Login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import es.dmoral.toasty.Toasty;

import mehdi.sakout.fancybuttons.FancyButton;

import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.Fragments.HomeFragment;
import net.talrolor.buntytoys.Network.VolleySingleton;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *       ChangePassword fragment -- SUBMIT THE PASSWORD
 */

public class ChangePasswordFragment extends Fragment {

    EditText edittext_oldPassword, edittext_newPassword, ediitext_confirmPassword;
    FancyButton button_submit;
    /**
     * The click listener fills these just before jsonCallForChnagePassword runs, and that method
     * reads them from here rather than from parameters, so it must only be called after they are
     * set.
     */
    String oldPass, newPass, confirmPass;
    RelativeLayout progressLayout;
    String userId, providerId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_change_password, container, false);

        edittext_oldPassword = (EditText) view.findViewById(R.id.edittext_oldPassword);
        edittext_newPassword = (EditText) view.findViewById(R.id.edittext_newPassword);
        ediitext_confirmPassword = (EditText) view.findViewById(R.id.ediitext_confirmPassword);
        button_submit = (FancyButton) view.findViewById(R.id.button_submit);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progressLayout);

        // Both ids come from preferences, and providerId is the one LandingThread saves at
        // start-up; they are read only here, when the view is created, so a later change is not
        // seen until the view is rebuilt.
        userId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.userId);
        providerId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);

        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oldPass = edittext_oldPassword.getText().toString();
                newPass = edittext_newPassword.getText().toString();
                confirmPass = ediitext_confirmPassword.getText().toString();
                // Checks run in the order old, new, confirm, then equality, and the first failure
                // shows its own toast and stops. Lengths are not trimmed, so a single space counts
                // as entered. For new "abc" and confirm "abd", all three length checks pass and
                // the mismatch toast is shown without any request.
                if (oldPass.length() != 0) {
                    if (newPass.length() != 0) {
                        if (confirmPass.length() != 0) {
                            if (newPass.equals(confirmPass)) {

                                jsonCallForChnagePassword();
                            } else {
                                Toasty.error(getActivity(),
                                        "Password mismatch", Toast.LENGTH_SHORT, true).show();
                            }
                        } else {
                            Toasty.error(getActivity(),
                                    "Please enter your confirm password", Toast.LENGTH_SHORT, true).show();
                        }
                    } else {
                        Toasty.error(getActivity(),
                                "Please enter your new password", Toast.LENGTH_SHORT, true).show();
                    }
                } else {
                    Toasty.error(getActivity(),
                            "Please enter your old password", Toast.LENGTH_SHORT, true).show();
                }
            }
        });
        return view;
    }


    public void jsonCallForChnagePassword() {
        // Whichever listener Volley calls hides the overlay again.
        progressLayout.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        // A JSONException here is only printed, and the request is still sent with whatever keys
        // were added before it.
        try {
            obj.put("userid", userId);
            obj.put("newpassword", newPass);
            obj.put("confirmnewpassword", confirmPass);
            obj.put("currentpassword", oldPass);
            obj.put("ProviderId", providerId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Provision Store", "input: " + UrlConstants.getUrlForGetChangePassword());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                UrlConstants.getUrlForGetChangePassword(),
                obj
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Once the fragment is detached this skips everything, including hiding the
                // overlay, because the toasts and the fragment manager below need an attached
                // activity.
                if (getActivity() == null) return;
                System.out.println(response);
                progressLayout.setVisibility(View.GONE);
                Log.i("Provision Store", "response: " + response);
                // optString gives an empty string for a missing key, so a reply without "code"
                // falls to the error branch and a reply without "message" shows an empty toast.
                String code = response.optString("code");
                String message = response.optString("message");

                if (code.equalsIgnoreCase("1")){

                    Toasty.success(getActivity(),
                            message, Toast.LENGTH_SHORT, true).show();

                    HomeFragment fragment = new HomeFragment();
                    // Replaces whatever is in content_frame with HomeFragment and puts the
                    // transaction on the back stack, so Back returns to this form.
                    // commitAllowingStateLoss lets the commit go through even if the activity
                    // state has already been saved, rather than throwing.
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                }
                else {
                    Toasty.error(getActivity(),message, Toast.LENGTH_SHORT, true).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures hide the overlay and tell the user.
                progressLayout.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toasty.error(getActivity(), Myconstants.networkError, Toast.LENGTH_SHORT, true).show();
                }

            }
        });
        // The request joins the shared singleton queue tied to the fragment's activity, and Volley
        // delivers both listeners back on the main thread.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);

    }



}
