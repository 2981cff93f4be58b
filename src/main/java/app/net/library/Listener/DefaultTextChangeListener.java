/*
 * TextChangeListener implementation that logs each reported value at info level and ignores the
 * action argument entirely.
 */
package app.net.library.Listener;

import android.util.Log;

import app.net.library.Enums.ActionEnum;
import app.net.library.Interface.TextChangeListener;

public class DefaultTextChangeListener implements TextChangeListener {

    @Override
    public void textChanged(int value, ActionEnum action) {
        Log.i("Provision","value: "+value);
    }
}
