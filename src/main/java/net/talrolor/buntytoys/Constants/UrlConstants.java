/*
 * Keeps the app's server endpoint URLs as mutable public static strings. The endpoint fields start
 * out null and get their values from parseConfigJson: it parses a config JSON text, picks the
 * object named by its "mode" entry, and copies each matching key into the field of the same name.
 * The getters and setters read and write those same static fields directly. Code that builds
 * requests needs parseConfigJson, or the matching setter, to have run first, or it will get null.
 * The location of the config file is also held here and can be changed through its own setter.
 */
package net.talrolor.buntytoys.Constants;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the URLs are shared across the whole process: one parseConfigJson
 * call serves every later reader, and a setter call from one place changes what every other caller
 * gets.
 */
public class UrlConstants {

    public static ArrayList<String> opcode = new ArrayList<>();

    /**
     * Each endpoint field here is null until parseConfigJson finds its key in the selected mode
     * object or its setter is called. parseConfigJson has an entry for every one of these fields,
     * keyed by the exact field name with the spellings as they stand, so renaming a field without
     * changing the config key breaks the link.
     */
    public static String URL_FOR_GET_STATE_LIST;
    public static String URL_FOR_GET_REGISTARTION;
    public static String URL_FOR_GET_COUNTRY_LIST;
    public static String URL_FOR_GET_LOGIN;
    public static String URL_FOR_GET_CATEGORY_LIST;
    public static String URL_FOR_GET_SUB_CATEGORY_LIST;
    public static String URL_FOR_GET_PRODUCTS;
    public static String URL_FOR_GET_PRODUCTS_DETAILS;
    public static String URL_FOR_UPDATE_CART_LIST;
    public static String URL_FOR_GET_CART_ITEM;
    public static String URL_FOR_DELETE_CART_ITEM;
    public static String URL_FOR_GET_CLEAR_CART;
    public static String URL_FOR_GET_UPDATE_CART;
    public static String URL_FOR_GET_PROMO_CODE;
    public static String URL_FOR_APPLY_PROMO_CODE;
    public static String URL_FOR_GET_DELIVERY_ADDRESS;
    public static String URL_FOR_GET_SUMMARY_DETAILS;
    public static String URL_FOR_GET_PLACE_ORDER;
    public static String URL_FOR_GET_FORGOT_PASSWORD;
    public static String URL_FOR_GET_CHANGE_PASSWORD;
    public static String URL_FOR_GET_CART_INFO;
    public static String URL_FOR_GET_ODER_HISTORY;
    public static String URL_FOR_GET_ODER_HISTORY_DETAILS;
    public static String URL_FOR_GET_CART_INCREMENT_DECREMENT;
    public static String URL_FOR_GET_UPLOAD_IMAGE;
    public static String URL_FOR_GET_PINCODES;
    public static String URL_FOR_GET_CART_COUNT;
    public static String URL_FOR_GET_HASH;
    public static String URL_FOR_GET_PAYMENT_INFO;
    public static String URL_FOR_GET_PAYMENT_CALL;
    public static String URL_FOR_GET_PAYMENT_KEY;
    public static String URL_FOR_GET_PAYMENT_SALT;
    public static String URL_FOR_GET_PAYMENT_SURL;
    public static String URL_FOR_GET_PAYMENT_FURL;
    public static String URL_FOR_GET_PROVIDER_ID;
    public static String URL_FOR_GET_MERCHANTID;
    public static String URL_FOR_GET_DEBUG;
    public static String URL_FOR_GET_CATEGORY_ID;
    public static String URL_FOR_GET_MENU_LIST;

    public static String PREF_CONFIG_JSON = "configValue";
    /**
     * Unlike the endpoint fields, this one has a starting value, and parseConfigJson never assigns
     * it. The config text therefore cannot point to a different config location; only
     * setUrlOfCofigFile changes it.
     */
    public static String URL_OF_COFIG_FILE = "https://config-host.example/app_config_file.txt";

    private static String TEST_URL_API = "https://config-host.example/API/";


    /**
     * Like every accessor pair below, this reads the static field with no check, so it returns
     * null until a value has arrived. A value put in through a setter lasts only until the next
     * parseConfigJson call whose mode object carries the same key.
     */
    public static String getUrlForGetStateList() {
        return URL_FOR_GET_STATE_LIST;
    }

    /**
     * Accepts any string, null included, with no format check. Passing null puts the field back in
     * its unset state, and a later parseConfigJson without this key would leave it null, because
     * the current value is the fallback there.
     */
    public static void setUrlForGetStateList(String urlForGetStateList) {
        URL_FOR_GET_STATE_LIST = urlForGetStateList;
    }

    public static String getUrlForGetRegistartion() {
        return URL_FOR_GET_REGISTARTION;
    }

    public static void setUrlForGetRegistartion(String urlForGetRegistartion) {
        URL_FOR_GET_REGISTARTION = urlForGetRegistartion;
    }

    public static String getUrlForGetLogin() {
        return URL_FOR_GET_LOGIN;
    }

    public static void setUrlForGetLogin(String urlForGetLogin) {
        URL_FOR_GET_LOGIN = urlForGetLogin;
    }

    public static String getUrlForGetCountryList() {
        return URL_FOR_GET_COUNTRY_LIST;
    }

    public static void setUrlForGetCountryList(String urlForGetCountryList) {
        URL_FOR_GET_COUNTRY_LIST = urlForGetCountryList;
    }

    public static String getUrlForGetCategoryList() {
        return URL_FOR_GET_CATEGORY_LIST;
    }

    public static void setUrlForGetCategoryList(String urlForGetCategoryList) {
        URL_FOR_GET_CATEGORY_LIST = urlForGetCategoryList;
    }

    public static String getUrlForGetSubCategoryList() {
        return URL_FOR_GET_SUB_CATEGORY_LIST;
    }

    public static void setUrlForGetSubCategoryList(String urlForGetSubCategoryList) {
        URL_FOR_GET_SUB_CATEGORY_LIST = urlForGetSubCategoryList;
    }

    public static String getUrlForGetProducts() {
        return URL_FOR_GET_PRODUCTS;
    }

    public static void setUrlForGetProducts(String urlForGetProducts) {
        URL_FOR_GET_PRODUCTS = urlForGetProducts;
    }

    public static String getUrlForGetProductsDetails() {
        return URL_FOR_GET_PRODUCTS_DETAILS;
    }

    public static void setUrlForGetProductsDetails(String urlForGetProductsDetails) {
        URL_FOR_GET_PRODUCTS_DETAILS = urlForGetProductsDetails;
    }

    public static String getUrlForUpdateCartList() {
        return URL_FOR_UPDATE_CART_LIST;
    }

    public static void setUrlForUpdateCartList(String urlForUpdateCartList) {
        URL_FOR_UPDATE_CART_LIST = urlForUpdateCartList;
    }

    public static String getUrlForGetCartItem() {
        return URL_FOR_GET_CART_ITEM;
    }

    public static void setUrlForGetCartItem(String urlForGetCartItem) {
        URL_FOR_GET_CART_ITEM = urlForGetCartItem;
    }

    public static String getUrlForDeleteCartItem() {
        return URL_FOR_DELETE_CART_ITEM;
    }

    public static void setUrlForDeleteCartItem(String urlForDeleteCartItem) {
        URL_FOR_DELETE_CART_ITEM = urlForDeleteCartItem;
    }

    public static String getUrlForGetClearCart() {
        return URL_FOR_GET_CLEAR_CART;
    }

    public static void setUrlForGetClearCart(String urlForGetClearCart) {
        URL_FOR_GET_CLEAR_CART = urlForGetClearCart;
    }

    public static String getUrlForGetUpdateCart() {
        return URL_FOR_GET_UPDATE_CART;
    }

    public static void setUrlForGetUpdateCart(String urlForGetUpdateCart) {
        URL_FOR_GET_UPDATE_CART = urlForGetUpdateCart;
    }

    public static String getUrlForGetPromoCode() {
        return URL_FOR_GET_PROMO_CODE;
    }

    public static void setUrlForGetPromoCode(String urlForGetPromoCode) {
        URL_FOR_GET_PROMO_CODE = urlForGetPromoCode;
    }

    public static String getUrlForApplyPromoCode() {
        return URL_FOR_APPLY_PROMO_CODE;
    }

    public static void setUrlForApplyPromoCode(String urlForApplyPromoCode) {
        URL_FOR_APPLY_PROMO_CODE = urlForApplyPromoCode;
    }

    public static String getUrlForGetDeliveryAddress() {
        return URL_FOR_GET_DELIVERY_ADDRESS;
    }

    public static void setUrlForGetDeliveryAddress(String urlForGetDeliveryAddress) {
        URL_FOR_GET_DELIVERY_ADDRESS = urlForGetDeliveryAddress;
    }

    public static String getUrlForGetSummaryDetails() {
        return URL_FOR_GET_SUMMARY_DETAILS;
    }

    public static void setUrlForGetSummaryDetails(String urlForGetSummaryDetails) {
        URL_FOR_GET_SUMMARY_DETAILS = urlForGetSummaryDetails;
    }

    public static String getUrlForGetPlaceOrder() {
        return URL_FOR_GET_PLACE_ORDER;
    }

    public static void setUrlForGetPlaceOrder(String urlForGetPlaceOrder) {
        URL_FOR_GET_PLACE_ORDER = urlForGetPlaceOrder;
    }

    public static String getUrlForGetForgotPassword() {
        return URL_FOR_GET_FORGOT_PASSWORD;
    }

    public static void setUrlForGetForgotPassword(String urlForGetForgotPassword) {
        URL_FOR_GET_FORGOT_PASSWORD = urlForGetForgotPassword;
    }

    public static String getUrlForGetChangePassword() {
        return URL_FOR_GET_CHANGE_PASSWORD;
    }

    public static void setUrlForGetChangePassword(String urlForGetChangePassword) {
        URL_FOR_GET_CHANGE_PASSWORD = urlForGetChangePassword;
    }

    public static String getUrlForGetCartInfo() {
        return URL_FOR_GET_CART_INFO;
    }

    public static void setUrlForGetCartInfo(String urlForGetCartInfo) {
        URL_FOR_GET_CART_INFO = urlForGetCartInfo;
    }

    public static String getUrlForGetOderHistory() {
        return URL_FOR_GET_ODER_HISTORY;
    }

    public static void setUrlForGetOderHistory(String urlForGetOderHistory) {
        URL_FOR_GET_ODER_HISTORY = urlForGetOderHistory;
    }

    public static String getUrlForGetOderHistoryDetails() {
        return URL_FOR_GET_ODER_HISTORY_DETAILS;
    }

    public static void setUrlForGetOderHistoryDetails(String urlForGetOderHistoryDetails) {
        URL_FOR_GET_ODER_HISTORY_DETAILS = urlForGetOderHistoryDetails;
    }

    public static String getUrlForGetCartIncrementDecrement() {
        return URL_FOR_GET_CART_INCREMENT_DECREMENT;
    }

    public static void setUrlForGetCartIncrementDecrement(String urlForGetCartIncrementDecrement) {
        URL_FOR_GET_CART_INCREMENT_DECREMENT = urlForGetCartIncrementDecrement;
    }

    public static String getUrlForGetUploadImage() {
        return URL_FOR_GET_UPLOAD_IMAGE;
    }

    public static void setUrlForGetUploadImage(String urlForGetUploadImage) {
        URL_FOR_GET_UPLOAD_IMAGE = urlForGetUploadImage;
    }

    /**
     * Returns the config file location, which starts at the address given in its declaration
     * rather than null. That makes it the one getter here that gives a usable value before any
     * config has been parsed.
     */
    public static String getUrlOfCofigFile() {
        return URL_OF_COFIG_FILE;
    }

    public static void setUrlOfCofigFile(String urlOfCofigFile) {
        URL_OF_COFIG_FILE = urlOfCofigFile;
    }

    public static String getUrlForGetPincodes() {
        return URL_FOR_GET_PINCODES;
    }

    public static void setUrlForGetPincodes(String urlForGetPincodes) {
        URL_FOR_GET_PINCODES = urlForGetPincodes;
    }

    public static String getUrlForGetCartCount() {
        return URL_FOR_GET_CART_COUNT;
    }

    public static void setUrlForGetCartCount(String urlForGetCartCount) {
        URL_FOR_GET_CART_COUNT = urlForGetCartCount;
    }

    public static String getUrlForGetHash() {
        return URL_FOR_GET_HASH;
    }

    public static void setUrlForGetHash(String urlForGetHash) {
        URL_FOR_GET_HASH = urlForGetHash;
    }

    public static String getUrlForGetPaymentInfo() {
        return URL_FOR_GET_PAYMENT_INFO;
    }

    public static void setUrlForGetPaymentInfo(String urlForGetPaymentInfo) {
        URL_FOR_GET_PAYMENT_INFO = urlForGetPaymentInfo;
    }

    public static String getUrlForGetPaymentCall() {
        return URL_FOR_GET_PAYMENT_CALL;
    }

    public static void setUrlForGetPaymentCall(String urlForGetPaymentCall) {
        URL_FOR_GET_PAYMENT_CALL = urlForGetPaymentCall;
    }

    public static String getUrlForGetPaymentKey() {
        return URL_FOR_GET_PAYMENT_KEY;
    }

    public static void setUrlForGetPaymentKey(String urlForGetPaymentKey) {
        URL_FOR_GET_PAYMENT_KEY = urlForGetPaymentKey;
    }

    public static String getUrlForGetPaymentSalt() {
        return URL_FOR_GET_PAYMENT_SALT;
    }

    public static void setUrlForGetPaymentSalt(String urlForGetPaymentSalt) {
        URL_FOR_GET_PAYMENT_SALT = urlForGetPaymentSalt;
    }

    public static String getUrlForGetPaymentSurl() {
        return URL_FOR_GET_PAYMENT_SURL;
    }

    public static void setUrlForGetPaymentSurl(String urlForGetPaymentSurl) {
        URL_FOR_GET_PAYMENT_SURL = urlForGetPaymentSurl;
    }

    public static String getUrlForGetPaymentFurl() {
        return URL_FOR_GET_PAYMENT_FURL;
    }

    public static void setUrlForGetPaymentFurl(String urlForGetPaymentFurl) {
        URL_FOR_GET_PAYMENT_FURL = urlForGetPaymentFurl;
    }

    public static String getUrlForGetProviderId() {
        return URL_FOR_GET_PROVIDER_ID;
    }

    public static void setUrlForGetProviderId(String urlForGetProviderId) {
        URL_FOR_GET_PROVIDER_ID = urlForGetProviderId;
    }

    public static String getUrlForGetMerchantid() {
        return URL_FOR_GET_MERCHANTID;
    }

    public static void setUrlForGetMerchantid(String urlForGetMerchantid) {
        URL_FOR_GET_MERCHANTID = urlForGetMerchantid;
    }

    public static String getUrlForGetDebug() {
        return URL_FOR_GET_DEBUG;
    }

    public static void setUrlForGetDebug(String urlForGetDebug) {
        URL_FOR_GET_DEBUG = urlForGetDebug;
    }

    public static String getUrlForGetMenuList() {
        return URL_FOR_GET_MENU_LIST;
    }

    public static void setUrlForGetMenuList(String urlForGetMenuList) {
        URL_FOR_GET_MENU_LIST = urlForGetMenuList;
    }

    public static String getUrlForGetCategoryId() {
        return URL_FOR_GET_CATEGORY_ID;
    }

    /**
     * This field and URL_FOR_GET_CATEGORY_LIST are separate fields with separate config keys, so
     * setting one never changes the other.
     */
    public static void setUrlForGetCategoryId(String urlForGetCategoryId) {
        URL_FOR_GET_CATEGORY_ID = urlForGetCategoryId;
    }

    // Reads the URL set named by "mode"; keys missing from it keep their current value.
    public static void parseConfigJson(String responseOfconfig) throws JSONException {
        // The raw text is logged before parsing, so even text that the next line rejects as
        // malformed shows up in the log under the shared tag.
        Log.i(Myconstants.TAG, "Parsing config : " + responseOfconfig);
        // Throws JSONException when the text is not a JSON object. Nothing has been assigned yet
        // at this point, so every field keeps its previous value in that case.
        JSONObject jsonObject = new JSONObject(responseOfconfig);
        // getString throws if the top-level object has no "mode" entry, again before any field
        // changes.
        String mode = jsonObject.getString("mode");
        // The mode value names a sibling entry that holds the URL set. For example,
        // {"mode":"test","test":{...},"live":{...}} reads only the "test" object and ignores
        // "live". A missing entry, or one that is not an object, throws here with all fields
        // untouched. Past this point the optString calls do not throw, so the method either
        // changes nothing or runs to the end.
        JSONObject jsonObjectOfUrls = jsonObject.getJSONObject(mode);
        // Each lookup passes the field's current value as its fallback, so earlier values carry
        // through. Traced over two calls: a first config that sets only URL_FOR_GET_LOGIN and a
        // second that sets only URL_FOR_GET_PRODUCTS leave both fields set, while any field named
        // in neither stays null.
        URL_FOR_GET_STATE_LIST = jsonObjectOfUrls.optString("URL_FOR_GET_STATE_LIST", URL_FOR_GET_STATE_LIST);
        Log.i(Myconstants.TAG, "URL of get access token : " + URL_FOR_GET_STATE_LIST);
        URL_FOR_GET_REGISTARTION = jsonObjectOfUrls.optString("URL_FOR_GET_REGISTARTION", URL_FOR_GET_REGISTARTION);
        URL_FOR_GET_COUNTRY_LIST = jsonObjectOfUrls.optString("URL_FOR_GET_COUNTRY_LIST", URL_FOR_GET_COUNTRY_LIST);
        URL_FOR_GET_LOGIN = jsonObjectOfUrls.optString("URL_FOR_GET_LOGIN", URL_FOR_GET_LOGIN);
        URL_FOR_GET_CATEGORY_LIST = jsonObjectOfUrls.optString("URL_FOR_GET_CATEGORY_LIST", URL_FOR_GET_CATEGORY_LIST);
        URL_FOR_GET_SUB_CATEGORY_LIST = jsonObjectOfUrls.optString("URL_FOR_GET_SUB_CATEGORY_LIST", URL_FOR_GET_SUB_CATEGORY_LIST);
        URL_FOR_GET_PRODUCTS = jsonObjectOfUrls.optString("URL_FOR_GET_PRODUCTS", URL_FOR_GET_PRODUCTS);
        URL_FOR_GET_PRODUCTS_DETAILS = jsonObjectOfUrls.optString("URL_FOR_GET_PRODUCTS_DETAILS", URL_FOR_GET_PRODUCTS_DETAILS);
        URL_FOR_UPDATE_CART_LIST = jsonObjectOfUrls.optString("URL_FOR_UPDATE_CART_LIST", URL_FOR_UPDATE_CART_LIST);
        URL_FOR_GET_CART_ITEM = jsonObjectOfUrls.optString("URL_FOR_GET_CART_ITEM", URL_FOR_GET_CART_ITEM);
        URL_FOR_DELETE_CART_ITEM = jsonObjectOfUrls.optString("URL_FOR_DELETE_CART_ITEM", URL_FOR_DELETE_CART_ITEM);
        URL_FOR_GET_CLEAR_CART = jsonObjectOfUrls.optString("URL_FOR_GET_CLEAR_CART", URL_FOR_GET_CLEAR_CART);
        URL_FOR_GET_UPDATE_CART = jsonObjectOfUrls.optString("URL_FOR_GET_UPDATE_CART", URL_FOR_GET_UPDATE_CART);
        URL_FOR_GET_PROMO_CODE = jsonObjectOfUrls.optString("URL_FOR_GET_PROMO_CODE", URL_FOR_GET_PROMO_CODE);
        URL_FOR_APPLY_PROMO_CODE = jsonObjectOfUrls.optString("URL_FOR_APPLY_PROMO_CODE", URL_FOR_APPLY_PROMO_CODE);
        URL_FOR_GET_DELIVERY_ADDRESS = jsonObjectOfUrls.optString("URL_FOR_GET_DELIVERY_ADDRESS", URL_FOR_GET_DELIVERY_ADDRESS);
        URL_FOR_GET_SUMMARY_DETAILS = jsonObjectOfUrls.optString("URL_FOR_GET_SUMMARY_DETAILS", URL_FOR_GET_SUMMARY_DETAILS);
        URL_FOR_GET_PLACE_ORDER = jsonObjectOfUrls.optString("URL_FOR_GET_PLACE_ORDER", URL_FOR_GET_PLACE_ORDER);
        URL_FOR_GET_FORGOT_PASSWORD = jsonObjectOfUrls.optString("URL_FOR_GET_FORGOT_PASSWORD", URL_FOR_GET_FORGOT_PASSWORD);
        URL_FOR_GET_CHANGE_PASSWORD = jsonObjectOfUrls.optString("URL_FOR_GET_CHANGE_PASSWORD", URL_FOR_GET_CHANGE_PASSWORD);
        URL_FOR_GET_CART_INFO = jsonObjectOfUrls.optString("URL_FOR_GET_CART_INFO", URL_FOR_GET_CART_INFO);
        URL_FOR_GET_ODER_HISTORY = jsonObjectOfUrls.optString("URL_FOR_GET_ODER_HISTORY", URL_FOR_GET_ODER_HISTORY);
        URL_FOR_GET_ODER_HISTORY_DETAILS = jsonObjectOfUrls.optString("URL_FOR_GET_ODER_HISTORY_DETAILS", URL_FOR_GET_ODER_HISTORY_DETAILS);
        URL_FOR_GET_CART_INCREMENT_DECREMENT = jsonObjectOfUrls.optString("URL_FOR_GET_CART_INCREMENT_DECREMENT", URL_FOR_GET_CART_INCREMENT_DECREMENT);
        URL_FOR_GET_UPLOAD_IMAGE = jsonObjectOfUrls.optString("URL_FOR_GET_UPLOAD_IMAGE", URL_FOR_GET_UPLOAD_IMAGE);
        URL_FOR_GET_PINCODES = jsonObjectOfUrls.optString("URL_FOR_GET_PINCODES", URL_FOR_GET_PINCODES);
        URL_FOR_GET_CART_COUNT = jsonObjectOfUrls.optString("URL_FOR_GET_CART_COUNT", URL_FOR_GET_CART_COUNT);
        URL_FOR_GET_HASH = jsonObjectOfUrls.optString("URL_FOR_GET_HASH", URL_FOR_GET_HASH);
        URL_FOR_GET_PAYMENT_INFO = jsonObjectOfUrls.optString("URL_FOR_GET_PAYMENT_INFO", URL_FOR_GET_PAYMENT_INFO);
        URL_FOR_GET_PAYMENT_CALL = jsonObjectOfUrls.optString("URL_FOR_GET_PAYMENT_CALL", URL_FOR_GET_PAYMENT_CALL);
        URL_FOR_GET_PAYMENT_KEY = jsonObjectOfUrls.optString("URL_FOR_GET_PAYMENT_KEY", URL_FOR_GET_PAYMENT_KEY);
        URL_FOR_GET_PAYMENT_SALT = jsonObjectOfUrls.optString("URL_FOR_GET_PAYMENT_SALT", URL_FOR_GET_PAYMENT_SALT);
        URL_FOR_GET_PAYMENT_SURL = jsonObjectOfUrls.optString("URL_FOR_GET_PAYMENT_SURL", URL_FOR_GET_PAYMENT_SURL);
        URL_FOR_GET_PAYMENT_FURL = jsonObjectOfUrls.optString("URL_FOR_GET_PAYMENT_FURL", URL_FOR_GET_PAYMENT_FURL);
        URL_FOR_GET_PROVIDER_ID = jsonObjectOfUrls.optString("URL_FOR_GET_PROVIDER_ID", URL_FOR_GET_PROVIDER_ID);
        URL_FOR_GET_MERCHANTID = jsonObjectOfUrls.optString("URL_FOR_GET_MERCHANTID", URL_FOR_GET_MERCHANTID);
        URL_FOR_GET_DEBUG = jsonObjectOfUrls.optString("URL_FOR_GET_DEBUG", URL_FOR_GET_DEBUG);
        URL_FOR_GET_CATEGORY_ID = jsonObjectOfUrls.optString("URL_FOR_GET_CATEGORY_ID", URL_FOR_GET_CATEGORY_ID);
        // Values are stored exactly as they appear in the config, with no trimming, joining to a
        // base address or format check. A mistyped entry therefore reaches every caller of the
        // matching getter unchanged.
        URL_FOR_GET_MENU_LIST = jsonObjectOfUrls.optString("URL_FOR_GET_MENU_LIST", URL_FOR_GET_MENU_LIST);
    }
}
