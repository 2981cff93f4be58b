package net.talrolor.buntytoys.Constants;

/**
 * Shared preference-key strings and request codes; the two request codes must stay distinct so
 * results can be told apart.
 */
public class Myconstants {
    public static String PREFS_NAME = "pref.name";
    public static String userId = "user.id";
    public static String transaction_id = "transaction.id";
    public static String providerId = "provider.id";
    public static String categoryId = "category.id";
    public static String androidId = "android.id";
    public static String cartCount = "cart.count";
    public static String userName = "user.name";
    /**
     * Value 1 is for the login request; do not reuse it for the camera request.
     */
    public final static int finish_request_code_login = 1;
    public final static int finish_request_code_camera = 2;
    public final static String TAG = "Provision Store";
    /**
     * Shown when a request gets no usable reply: no network, a timeout or an HTTP error.
     */
    public final static String networkError = "Something went wrong, please try again";
}
