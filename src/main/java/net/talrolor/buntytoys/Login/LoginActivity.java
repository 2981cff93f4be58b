/*
 * Signs the user in. The button checks the typed email and password locally, and only when they
 * pass sends them, with the stored provider and app ids, as a JSON POST through the Volley queue.
 * A reply whose code is 1 saves the user id, name and cart count to preferences, opens
 * HomePageActivity and closes this screen; any other code shows the server's message. The
 * forgot-password link opens ForgotPasswordActivity.
 */
package net.talrolor.buntytoys.Login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import es.dmoral.toasty.Toasty;

import mehdi.sakout.fancybuttons.FancyButton;

import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.Network.VolleySingleton;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText edittext_emailId, edittext_password;
    FancyButton button_login;
    TextView textview_forgotPassword;
    RelativeLayout progressLayout;
    /**
     * email and password are fields so that the click handler can hand them to jsonCallForLogin,
     * which reads them when building the body.
     */
    String email, password, providerId, appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        edittext_emailId = (EditText) findViewById(R.id.edittext_emailId);
        edittext_password = (EditText) findViewById(R.id.edittext_password);
        button_login = (FancyButton) findViewById(R.id.button_login);
        textview_forgotPassword = (TextView) findViewById(R.id.textview_forgotPassword);
        progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);

        providerId = PreferenceHandler.getPreferenceFromString(getApplicationContext(), Myconstants.providerId);
        // Both ids are read once when the screen is created, not on each login attempt.
        appId = PreferenceHandler.getPreferenceFromString(getApplicationContext(), Myconstants.androidId);

        button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email = edittext_emailId.getText().toString();
                password = edittext_password.getText().toString();
                // Checks run in order: empty email, email format via
                // ForgotPasswordActivity.isValidEmail, then empty password; only the first failure
                // is reported. Nothing is trimmed, so a lone space passes the emptiness checks.
                if (email.length() != 0) {
                    if (ForgotPasswordActivity.isValidEmail(email)) {
                        if (password.length() != 0) {
                            jsonCallForLogin();
                        } else {
                            Toasty.error(getApplicationContext(), "Please enter your password", Toast.LENGTH_SHORT, true).show();
                        }
                    } else {
                        Toasty.error(getApplicationContext(), "Please enter the valid email id", Toast.LENGTH_SHORT, true).show();
                    }
                } else {
                    Toasty.error(getApplicationContext(), "Please enter your email id", Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        textview_forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(i);
            }
        });
    }

    public void jsonCallForLogin() {
        // Hidden again in both the success and the error callback.
        progressLayout.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        try {
            obj.put("emailid", email);
            obj.put("password", password);
            obj.put("ProviderId", providerId);
            obj.put("AppId", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Provision Store", "input: " + UrlConstants.getUrlForGetLogin() + obj);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                UrlConstants.getUrlForGetLogin(), obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);
                progressLayout.setVisibility(View.GONE);
                Log.i("Provision Store", "response: " + response);
                // optString yields an empty string for a missing key, so a reply without a code
                // counts as a failure.
                String code = response.optString("code");
                String message = response.optString("message");

                if (code.equalsIgnoreCase("1")) {
                    PreferenceHandler.storePreference(getApplicationContext(), Myconstants.userId, response.optString("UserId"));
                    PreferenceHandler.storePreference(getApplicationContext(), Myconstants.userName, response.optString("UserName"));
                    // The cart count is what HomePageActivity later shows in its cart badge.
                    PreferenceHandler.storePreference(getApplicationContext(), Myconstants.cartCount, response.optString("cartproductcount"));

                    Intent i = new Intent(LoginActivity.this, HomePageActivity.class);
                    startActivity(i);
                    // Finishing removes this screen from the task, so Back from the home page does
                    // not return here.
                    finish();
                } else {
                    // A reply with no message shows an empty error toast.
                    Toasty.error(getApplicationContext(), message, Toast.LENGTH_SHORT, true).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only hide the overlay; no message is shown.
                progressLayout.setVisibility(View.GONE);
            }
        });
        // Queued, so jsonCallForLogin returns at once and the result arrives in a callback.
        VolleySingleton.getInstance(LoginActivity.this).addToRequestQueue(jsObjRequest);
    }
}
