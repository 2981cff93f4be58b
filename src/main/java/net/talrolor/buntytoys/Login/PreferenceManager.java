/*
 * An empty public class that declares no fields or methods.
 */
package net.talrolor.buntytoys.Login;

public class PreferenceManager {
}
