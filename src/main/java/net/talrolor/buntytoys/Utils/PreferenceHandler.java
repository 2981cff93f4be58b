/*
 * Reads and writes single string values in one private SharedPreferences file whose name comes
 * from Myconstants. Each call opens that file afresh through the given context.
 */
package net.talrolor.buntytoys.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.talrolor.buntytoys.Constants.Myconstants;

public class PreferenceHandler {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Myconstants.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void storePreference(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // read right after this sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String getPreferenceFromString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void clearPreferenceParticularData(Context context, String key) {
        // Removing a key makes later reads of it return null, the same as a key never stored.
        prefs(context).edit().remove(key).apply();
    }
}
