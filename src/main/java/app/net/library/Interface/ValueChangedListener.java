/*
 * Callback interface that receives a new integer value and the ActionEnum that produced it.
 */
package app.net.library.Interface;

import app.net.library.Enums.ActionEnum;

public interface ValueChangedListener {

    void valueChanged(int value, ActionEnum action);
}
