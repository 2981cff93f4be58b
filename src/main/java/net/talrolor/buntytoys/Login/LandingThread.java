/*
 * Loads the remote config and then opens the next screen. run starts a worker thread that calls
 * backgroundProcess once, which fetches and parses the config or falls back to the cached copy. It
 * then posts a task to the main thread that saves the provider and category ids and starts
 * HomePageActivity or LoginActivity.
 */
package net.talrolor.buntytoys.Login;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.Network.Network;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.json.JSONException;

public class LandingThread extends Thread {
    AppCompatActivity activity;
    private PreferenceManager prefManager;
    int progressState = 0;
    /**
     * Created when LandingActivity builds this object on the main thread, so posted tasks run
     * there, where starting activities is allowed.
     */
    Handler handler = new Handler();
    private int REUSLT_FROM_THREAD = 0;
    String userId = null;

    public LandingThread(AppCompatActivity activity) {
        this.activity = activity;

    }

    @Override
    public void run() {

        progressState = 0;

        // The nested thread does the network work, while the outer thread only starts it and ends.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The loop runs once: progressState starts at 0, backgroundProcess returns 0, the
                // task is posted, and the increment makes it 1, which ends the loop.
                while (progressState < 1) {
                    progressState = backgroundProcess();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The user has backed out of the landing screen; open nothing.
                            if (activity.isFinishing()) return;

                            // These are read after backgroundProcess has parsed the config. They
                            // are saved under Myconstants.providerId and categoryId, and the
                            // password screens read providerId back.
                            String providerId = UrlConstants.getUrlForGetProviderId();
                            String categoryId = UrlConstants.getUrlForGetCategoryId();

                            PreferenceHandler.storePreference(activity,Myconstants.categoryId,categoryId);
                            PreferenceHandler.storePreference(activity,Myconstants.providerId, providerId);

                            userId = PreferenceHandler.getPreferenceFromString(activity, Myconstants.userId);

                            // Only a null preference sends the user to LoginActivity, and any
                            // stored value goes to HomePageActivity. Either way the landing
                            // activity finishes, so Back cannot return to it.
                            if (userId != null) {
                                Intent i = new Intent(activity, HomePageActivity.class);
                                activity.startActivity(i);
                                activity.finish();
                            } else {
                                Intent i = new Intent(activity, LoginActivity.class);
                                activity.startActivity(i);
                                activity.finish();
                            }
                        }
                    });
                    progressState++;
                }
            }
        }).start();
    }


    private int backgroundProcess() {
        // When offline, REUSLT_FROM_THREAD is set and the last cached config is parsed; the method
        // still returns 0, so navigation still follows.
        if (Network.checkConnectivity(activity)) {
            String responseOfconfig = "";
            // Fetch the config file, retrying once on failure
            try {
                responseOfconfig = Network.connectWithHttpGetWithBasicAuth(UrlConstants.getUrlOfCofigFile());
                Log.v("Provision Store", "responseOfconfig : " + responseOfconfig);
            } catch (Exception e1) {
                e1.printStackTrace();
                try {
                    responseOfconfig = Network.connectWithHttpGetWithBasicAuth(UrlConstants.getUrlOfCofigFile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If parsing the fetched body throws JSONException, the body is not saved and the
            // cached config is parsed instead; a fetched body is saved only after it parses.
            try {
                Log.v("Provision Store", "Start parsing : " + responseOfconfig);
                UrlConstants.parseConfigJson(responseOfconfig);
                PreferenceHandler.storePreference(activity, UrlConstants.PREF_CONFIG_JSON, (responseOfconfig));

            } catch (JSONException e) {
                e.printStackTrace();
                parseCachedConfig();
            }
        } else {
            REUSLT_FROM_THREAD = 1;
            parseCachedConfig();
        }
        return 0;
    }

    private void parseCachedConfig() {
        // Does nothing when no config has been cached yet, and a cached copy that fails to parse
        // only has its stack trace printed.
        if (PreferenceHandler.getPreferenceFromString(activity, UrlConstants.PREF_CONFIG_JSON) != null) {
            try {
                UrlConstants.parseConfigJson(PreferenceHandler.getPreferenceFromString(activity, UrlConstants.PREF_CONFIG_JSON));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

}
