/*
 * Sends a password-reset request. The submit button checks that the email field is non-empty and
 * matches isValidEmail, then jsonCallForForgotPassword posts the email with the stored provider
 * id. A progress overlay covers the request. On a "1" code the server message is shown and the
 * activity closes; otherwise the message is shown as an error.
 */
package net.talrolor.buntytoys.Login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import es.dmoral.toasty.Toasty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mehdi.sakout.fancybuttons.FancyButton;

import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.Network.VolleySingleton;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

    FancyButton button_submit;
     EditText edittext_emailId;
    RelativeLayout progressLayout;
    String email,providerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Keeps the screen open when the user taps outside it, which matters when it is shown with
        // a dialog theme.
        setFinishOnTouchOutside(false);

        edittext_emailId = (EditText) findViewById(R.id.edittext_emailId);
        button_submit = (FancyButton) findViewById(R.id.button_submit);
        progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);

        providerId = PreferenceHandler.getPreferenceFromString(getApplicationContext(),
                Myconstants.providerId);


        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stored in the field that jsonCallForForgotPassword reads. It is not trimmed, so
                // a trailing space makes isValidEmail fail and shows the valid-email toast.
                email = edittext_emailId.getText().toString();
                if (email.length() != 0) {
                    if (isValidEmail(email)) {
                        jsonCallForForgotPassword();

                    } else {
                        Toasty.error(getApplicationContext(), "Please enter the valid email id", Toast.LENGTH_SHORT, true).show();
                    }

                } else {
                    Toasty.error(getApplicationContext(), "Please enter your email id", Toast.LENGTH_SHORT, true).show();
                }


            }
        });
    }


    public static boolean isValidEmail(String email) {
        String emailPattern = "^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

        Pattern p = Pattern.compile(emailPattern);
        Matcher m = p.matcher(email);

        return m.matches();

    }



    public void jsonCallForForgotPassword(){
        progressLayout.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        // A JSONException is only printed, and the request is still sent with the keys added so
        // far.
        try {
            obj.put("emailid", email);
            obj.put("ProviderId", providerId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Provision Store", "input: " + UrlConstants.getUrlForGetForgotPassword() + obj);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                UrlConstants.getUrlForGetForgotPassword(),
                obj
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);
                progressLayout.setVisibility(View.GONE);
                Log.i("Provision Store", "response: " + response);
                String code = response.optString("code");
                String message = response.optString("message");

                // The code is compared case-insensitively with "1". A missing code becomes an
                // empty string and lands in the error branch.
                if (code.equalsIgnoreCase("1")){

                    Toasty.success(getApplicationContext(), message, Toast.LENGTH_SHORT, true).show();
                    // Closing the activity returns the user to the screen that started it.
                    finish();
                }
                else {
                    Toasty.error(getApplicationContext(), message, Toast.LENGTH_SHORT, true).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the overlay is only hidden and no message is shown.
                progressLayout.setVisibility(View.GONE);

            }
        });
        VolleySingleton.getInstance(ForgotPasswordActivity.this).addToRequestQueue(jsObjRequest);

    }
}
