/*
 * Fallback limit handler that only writes a verbose log line naming the rejected value and the
 * limit.
 */
package app.net.library.Listener;

import android.util.Log;

import app.net.library.Interface.LimitExceededListener;

public class DefaultLimitExceededListener implements LimitExceededListener {

    @Override
    public void limitExceeded(int maximum, int value) {
        Log.v(getClass().getSimpleName(), String.format("Value %d exceeds the limit %d", value, maximum));
    }
}
