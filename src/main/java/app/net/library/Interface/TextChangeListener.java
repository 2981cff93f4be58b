/*
 * Callback interface that receives an integer value and the ActionEnum describing its change.
 */
package app.net.library.Interface;

import app.net.library.Enums.ActionEnum;

public interface TextChangeListener {

    void textChanged(int value, ActionEnum action);
}
