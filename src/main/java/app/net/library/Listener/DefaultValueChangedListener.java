/*
 * ValueChangedListener implementation that writes one verbose log line, tagged with the class
 * name, describing how the value changed.
 */
package app.net.library.Listener;

import android.util.Log;

import app.net.library.Enums.ActionEnum;
import app.net.library.Interface.ValueChangedListener;

public class DefaultValueChangedListener implements ValueChangedListener {

    @Override
    public void valueChanged(int value, ActionEnum action) {
        // Any action other than MANUAL or INCREMENT, null included, reads as "decremented";
        // DECREMENT with 5 logs "NumberPicker is decremented to 5".
        String actionString = action==ActionEnum.MANUAL?"manually set":action==ActionEnum.INCREMENT?"incremented":"decremented";
        String msg = String.format("NumberPicker is %s to %d", actionString, value);
        Log.v(getClass().getSimpleName(), msg );
    }
}
