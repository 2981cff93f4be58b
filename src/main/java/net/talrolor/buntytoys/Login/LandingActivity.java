/*
 * Start-up screen. It saves the device's ANDROID_ID, logs the stored user id, and hands the rest
 * of start-up, including choosing the next screen, to a LandingThread built on this activity.
 */
package net.talrolor.buntytoys.Login;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

public class LandingActivity extends AppCompatActivity {

    String userId;
    TextView textview;
    private static int SPLASH_TIME_OUT = 3000;
    private PreferenceManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);


        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Stored before LandingThread starts, so the id is already in preferences when any later
        // screen opens.
        PreferenceHandler.storePreference(getApplicationContext(), Myconstants.androidId, android_id);

        // This local shadows the userId field and is only logged; LandingThread reads the
        // preference again itself.
        String userId = PreferenceHandler.getPreferenceFromString(getApplicationContext(), Myconstants.userId);
        Log.i("Provision Store", "userId: " + userId);

        // The thread starts with or without connectivity; offline it uses the cached config.
        LandingThread mLandingThread = new LandingThread(LandingActivity.this);
        mLandingThread.start();

    }

}
