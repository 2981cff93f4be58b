/*
 * Two static helpers. checkConnectivity asks the system connectivity service whether an active
 * network is connected. connectWithHttpGetWithBasicAuth runs a blocking GET and returns the whole
 * body as a string, so Android rejects it on the main thread.
 */
package net.talrolor.buntytoys.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Network {

    public static boolean checkConnectivity(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * GETs the url and returns the body; user info in the url goes as a Basic Authorization header.
     * Any answer other than 200 throws.
     */
    public static String connectWithHttpGetWithBasicAuth(String url) throws Exception {
        URL u = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        connection.setRequestMethod("GET");
        // Both limits are 15 seconds; a timeout surfaces as an exception from the calls below.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (u.getUserInfo() != null) {
            // User info is sent as written in the URL, including any percent escapes, encoded as
            // Base64 without line breaks.
            String auth = Base64.encodeToString(u.getUserInfo().getBytes("UTF-8"), Base64.NO_WRAP);
            connection.setRequestProperty("Authorization", "Basic " + auth);
        }
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads 4 KB at a time until the end of the stream, holding the whole body in memory.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // Runs on every exit, including the throw for a non-200 code.
            connection.disconnect();
        }
    }
}
