/*
 * Callback interface that receives a maximum and the value exceeding it.
 */
package app.net.library.Interface;

public interface LimitExceededListener {

    void limitExceeded(int maximum, int value);
}
