// Stands in for the shop's backend server: JSON over HTTP on a loopback port, in-memory state seeded from shop-seed.json.
package shopbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopBackend {
    static final String KEYS = "GET_LOGIN GET_FORGOT_PASSWORD GET_CHANGE_PASSWORD GET_SUB_CATEGORY_LIST GET_PRODUCTS "
            + "GET_PRODUCTS_DETAILS UPDATE_CART_LIST GET_CART_INCREMENT_DECREMENT DELETE_CART_ITEM GET_CART_ITEM GET_PROMO_CODE "
            + "APPLY_PROMO_CODE GET_DELIVERY_ADDRESS GET_PINCODES GET_CART_INFO GET_PLACE_ORDER GET_ODER_HISTORY "
            + "GET_ODER_HISTORY_DETAILS GET_UPLOAD_IMAGE";
    static final List<String> NEEDS_USER = Arrays.asList(("changepassword updatecartlist cartincrementdecrement deletecartitem "
            + "cartitem applypromocode deliveryaddress cartinfo placeorder oderhistory").split(" "));

    // State, read by tests under synchronized (backend): userId -> (productId -> quantity); userId -> password;
    // placed bookings; uploaded file name -> bytes; userId -> PromocodeId kept for the next booking; the seed, its
    // category and products by id, which tests may change; the last request body each endpoint got.
    public final Map<String, Map<String, Integer>> carts = new HashMap<>();
    public final Map<String, String> passwords = new HashMap<>();
    public final List<JSONObject> bookings = new ArrayList<>();
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    public final Map<String, String> discounts = new HashMap<>();
    public final Map<String, JSONObject> last = new HashMap<>();
    final Map<String, String> devices = new HashMap<>();
    public final Map<String, JSONObject> products = new LinkedHashMap<>();
    final Map<String, JSONObject> users = new LinkedHashMap<>(), promos = new LinkedHashMap<>();
    public JSONObject seed, category;
    HttpServer server;
    ExecutorService pool;
    String base;

    public static ShopBackend start() {
        try {
            ShopBackend b = new ShopBackend();
            b.seed = new JSONObject(new String(read(ShopBackend.class.getResourceAsStream("/shop-seed.json")), "UTF-8"));
            b.category = b.seed.getJSONObject("Category");
            b.index("Users", "UserId", b.users);
            b.index("Products", "ProductId", b.products);
            b.index("Promocodes", "PromocodeId", b.promos);
            for (JSONObject u : b.users.values()) {
                b.passwords.put(u.getString("UserId"), u.getString("Password"));
            }
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            b.base = "http://127.0.0.1:" + b.server.getAddress().getPort() + "/";
            b.pool = Executors.newCachedThreadPool();
            b.server.setExecutor(b.pool);
            b.server.createContext("/", b::serve);
            b.server.start();
            return b;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String configUrl() {
        return base + "config.txt";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    void index(String list, String id, Map<String, JSONObject> into) throws Exception {
        JSONArray a = seed.getJSONArray(list);
        for (int i = 0; i < a.length(); i++) {
            into.put(a.getJSONObject(i).getString(id), a.getJSONObject(i));
        }
    }

    void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().substring(1), type = "application/json; charset=utf-8";
        byte[] out;
        int status = 200;
        try {
            if (path.startsWith("image/") && path.endsWith(".png")) {
                out = png(path.substring(6, path.length() - 4));
                type = "image/png";
            } else if (path.equals("config.txt")) {
                out = config().toString().getBytes("UTF-8");
            } else {
                JSONObject in = new JSONObject(new String(read(x.getRequestBody()), "UTF-8")), r = null;
                if (path.startsWith("api/")) {
                    synchronized (this) {
                        last.put(path.substring(4), in);
                        r = handle(path.substring(4), in);
                    }
                }
                if (r == null) {
                    status = 404;
                    r = fail("No such endpoint");
                }
                out = r.toString().getBytes("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 400;
            out = "{\"code\":\"0\",\"message\":\"Bad request\"}".getBytes("UTF-8");
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    JSONObject config() throws Exception {
        JSONObject s = new JSONObject().put("URL_FOR_GET_PROVIDER_ID", seed.getString("ProviderId"))
                .put("URL_FOR_GET_CATEGORY_ID", category.getString("CategoryId"));
        for (String k : KEYS.split(" ")) {
            s.put("URL_FOR_" + k, base + "api/" + k.replace("GET_", "").replace("_", "").toLowerCase(Locale.ROOT));
        }
        return new JSONObject().put("mode", "stub").put("stub", s);
    }

    JSONObject handle(String p, JSONObject in) throws Exception {
        String provider = in.optString("ProviderId", in.optString("providerid", null));
        if (provider != null && !provider.equals(seed.getString("ProviderId"))) {
            return fail("Unknown provider");
        }
        String uid = in.optString("UserId", in.optString("userid", devices.get(in.optString("AppId"))));
        JSONObject u = uid == null ? null : users.get(uid);
        if (u == null && NEEDS_USER.contains(p)) {
            return fail("Unknown user");
        }
        Map<String, Integer> cart = u == null ? new HashMap<String, Integer>() : cart(uid);
        JSONObject x, r;
        JSONArray a = new JSONArray();
        switch (p) {
            case "login":
                x = byEmail(in.optString("emailid"));
                if (x == null || !passwords.get(x.getString("UserId")).equals(in.optString("password"))) {
                    return fail(x == null ? "No account with this email id" : "Wrong password");
                }
                uid = x.getString("UserId");
                if (!in.optString("AppId").isEmpty()) {
                    devices.put(in.optString("AppId"), uid);
                }
                return ok("Welcome " + x.getString("UserName")).put("UserId", uid).put("UserName", x.getString("UserName"))
                        .put("cartproductcount", "" + cart(uid).size());
            case "forgotpassword":
                x = byEmail(in.optString("emailid"));
                return x == null ? fail("No account with this email id") : ok("Password reset details sent to " + x.getString("EmailId"));
            case "changepassword":
                String np = in.optString("newpassword");
                if (!passwords.get(uid).equals(in.optString("currentpassword"))) {
                    return fail("Current password is wrong");
                }
                if (np.isEmpty() || !np.equals(in.optString("confirmnewpassword"))) {
                    return fail("New and confirm passwords do not match");
                }
                passwords.put(uid, np);
                return ok("Password changed");
            case "subcategorylist":
                if (!category.getString("CategoryId").equals(in.optString("CategoryId"))) {
                    return fail("Unknown category");
                }
                JSONArray subs = category.getJSONArray("SubCategories");
                for (int i = 0; i < subs.length(); i++) {
                    x = subs.getJSONObject(i);
                    a.put(new JSONObject(x.toString()).put("Image", img(x.getString("Image"))));
                }
                return a.length() == 0 ? ok("No subcategories") : ok("").put("lssubcategory", a);
            case "products":
                if (!category.getString("CategoryId").equals(in.optString("CategoryId"))) {
                    return fail("Unknown category");
                }
                String sub = in.optString("SubCategoryId", "0");
                for (JSONObject y : products.values()) {
                    if (sub.equals("0") || sub.equals(y.getString("SubCategoryId"))) {
                        Integer n = cart.get(y.getString("ProductId"));
                        a.put(view(y).put("Quantity", "" + (n == null ? 0 : n)));
                    }
                }
                r = ok(a.length() == 0 ? "No products" : "");
                return a.length() == 0 ? r : r.put("lsproduct", a);
            case "productsdetails":
                x = products.get(in.optString("ProductId"));
                return x == null ? fail("Unknown product") : view(x).put("code", "1").put("message", "");
            case "updatecartlist":
                x = products.get(in.optString("ProductId"));
                int q = number(in.optString("Quantity"));
                if (x == null || q < 1 || "Y".equals(x.getString("Soldout"))) {
                    return fail(x == null ? "Unknown product" : q < 1 ? "Invalid quantity" : x.getString("ProductName") + " is sold out");
                }
                Integer had = cart.get(x.getString("ProductId"));
                cart.put(x.getString("ProductId"), had == null ? Math.max(q, x.optInt("Minimumqty", 1)) : had + q);
                return ok(x.getString("ProductName") + " added to cart").put("cartproductcount", "" + cart.size());
            case "cartincrementdecrement":
                x = products.get(in.optString("productid"));
                q = number(in.optString("quantity"));
                if (x == null || q < 0) {
                    return fail(x == null ? "Unknown product" : "Invalid quantity");
                }
                if (q == 0) {
                    cart.remove(x.getString("ProductId"));
                } else {
                    cart.put(x.getString("ProductId"), q);
                }
                return totals(uid, 0).put("message", "Cart updated");
            case "deletecartitem":
                if (cart.remove(in.optString("ProductId")) == null) {
                    return fail("This product is not in the cart");
                }
                return ok("Removed from cart").put("cartproductcount", "" + cart.size());
            case "cartitem":
                r = totals(uid, 0);
                if (cart.isEmpty()) {
                    r.remove("productlist");
                }
                return r;
            case "promocode":
                for (JSONObject c : promos.values()) {
                    a.put(c);
                }
                return ok("").put("promocode", a);
            case "applypromocode":
                discounts.remove(uid);
                if (!"true".equals(in.optString("Checked"))) {
                    return totals(uid, 0);
                }
                x = promos.get(in.optString("Promocodeid"));
                if (x == null) {
                    return fail("Unknown promocode");
                }
                r = totals(uid, x.getInt("Discount"));
                if (r.getString("Offersubtotal").equals(r.getString("subtotal"))) {
                    return r.put("code", "0").put("message", "No product in the cart takes this promocode");
                }
                discounts.put(uid, x.getString("PromocodeId"));
                return r.put("message", "Promocode " + x.getString("Promocode") + " applied");
            case "deliveryaddress":
                return ok("").put("Customername", u.get("UserName")).put("EmailId", u.get("EmailId")).put("ContactNo", u.get("ContactNo"))
                        .put("Address1", u.get("Address1")).put("Address2", u.get("Address2")).put("Address3", u.get("City"))
                        .put("Statename", u.get("State")).put("CountryName", u.get("Country")).put("Pincode", u.get("Pincode"));
            case "pincodes":
                JSONArray pins = seed.getJSONArray("Pincodes");
                for (int i = 0; i < pins.length(); i++) {
                    a.put(new JSONObject().put("Pincode", pins.get(i)));
                }
                return a.length() == 0 ? ok("No pincodes") : ok("").put("Pincodes", a);
            case "cartinfo":
                r = totals(uid, discount(discounts.get(uid))).put("shippinginfo", shipping(in, u));
                return cart.isEmpty() ? r.put("code", "0").put("message", "Your cart is empty") : r;
            case "placeorder":
                if (cart.isEmpty()) {
                    return fail("Your cart is empty");
                }
                JSONObject t = totals(uid, discount(discounts.remove(uid))), b = shipping(in, u);
                JSONArray lines = t.getJSONArray("productlist");
                for (int i = 0; i < lines.length(); i++) {
                    x = lines.getJSONObject(i);
                    a.put(new JSONObject().put("Productname", x.get("ProductName")).put("TaxAmount", x.get("TaxAmount"))
                            .put("Quantity", x.get("Quantity")).put("OfferPrice", x.get("TotalPrice")));
                }
                String id = "" + (bookings.size() + 1), tx = "TXN" + (100000 + bookings.size() + 1);
                Date now = new Date();
                b.put("BookingId", id).put("TransactionNo", tx).put("UserId", uid).put("BookingType", in.optString("BookingType"))
                        .put("BookingDate", or(in.optString("DeliveryDate"), new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(now)))
                        .put("BookingTime", or(in.optString("DeliveryTime"), new SimpleDateFormat("hh:mm a", Locale.ROOT).format(now)))
                        .put("BookingCount", "" + lines.length()).put("BookingAmount", t.get("Offergrandtotal"))
                        .put("Subtotal", t.get("Offersubtotal")).put("TotalTax", t.get("TotalTaxAmount"))
                        .put("TotalDeliverycharge", t.get("TotalDeliverycharge")).put("GrandTotal", t.get("Offergrandtotal")).put("Products", a);
                bookings.add(b);
                cart.clear();
                return ok("Order placed, transaction no " + tx).put("BookingType", b.get("BookingType")).put("lsTransactionNo", tx)
                        .put("bookingid", id).put("total", t.get("Offergrandtotal")).put("cartproductcount", "0");
            case "oderhistory":
                for (int i = bookings.size() - 1; i >= 0; i--) {
                    if (uid.equals(bookings.get(i).getString("UserId"))) {
                        a.put(bookings.get(i));
                    }
                }
                r = ok(a.length() == 0 ? "No orders yet" : "");
                return a.length() == 0 ? r : r.put("BookingList", a);
            case "oderhistorydetails":
                for (JSONObject k : bookings) {
                    if (k.getString("BookingId").equals(in.optString("BookingId"))) {
                        return new JSONObject(k.toString()).put("code", "1").put("message", "");
                    }
                }
                return fail("Unknown booking");
            case "uploadimage":
                byte[] d;
                try {
                    d = Base64.getMimeDecoder().decode(in.optString("ms"));
                } catch (IllegalArgumentException e) {
                    d = new byte[0];
                }
                if (d.length > 0) {
                    String name = "upload" + (uploads.size() + 1) + ".jpg";
                    uploads.put(name, d);
                    a.put(name);
                }
                return (d.length > 0 ? ok("Image uploaded") : fail("No image")).put("filecount", "" + a.length()).put("files", a);
            default:
                return null;
        }
    }

    // Totals of a user's cart: subtotal/grandtotal plain; Offer* and line TotalPrice/TaxAmount with pct % off promo products.
    // grandtotal = subtotal + tax + delivery charge (one per product line). Amounts as "240.00".
    JSONObject totals(String uid, int pct) throws Exception {
        long sub = 0, osub = 0, tax = 0, otax = 0, del = 0, each = 0;
        JSONArray a = new JSONArray();
        Map<String, Integer> cart = cart(uid);
        for (Map.Entry<String, Integer> e : cart.entrySet()) {
            JSONObject p = products.get(e.getKey());
            double rate = p.getDouble("Tax") / 100;
            long line = cents(p.getString("Price")) * e.getValue(), d = cents(p.getString("Deliverycharge"));
            long offer = "Y".equals(p.getString("IsPromocode")) ? line - Math.round(line * pct / 100.0) : line;
            long otx = Math.round(offer * rate);
            sub += line;
            osub += offer;
            tax += Math.round(line * rate);
            otax += otx;
            del += d;
            each = Math.max(each, d);
            a.put(view(p).put("UserId", uid).put("Quantity", "" + e.getValue()).put("SinglePrice", money(cents(p.getString("Price"))))
                    .put("TotalPrice", money(offer)).put("TaxAmount", money(otx)).put("Ispromoocode", p.get("IsPromocode")));
        }
        return ok("").put("subtotal", money(sub)).put("grandtotal", money(sub + tax + del)).put("Offersubtotal", money(osub))
                .put("Offergrandtotal", money(osub + otax + del)).put("TotalTaxAmount", money(otax)).put("TotalDeliverycharge", money(del))
                .put("Deliverycharge", money(each)).put("cartproductcount", "" + cart.size()).put("productlist", a);
    }

    JSONObject view(JSONObject p) throws Exception {
        JSONArray names = p.optJSONArray("Images"), urls = new JSONArray();
        for (int i = 0; names != null && i < names.length(); i++) {
            urls.put(img(names.getString(i)));
        }
        return new JSONObject(p, new String[]{"ProductId", "ProductName", "ProductDesc", "IsPromocode", "Minimumqty", "Soldout"})
                .put("Price", money(cents(p.getString("Price")))).put("Images", names == null ? null : urls);
    }

    JSONObject shipping(JSONObject in, JSONObject u) throws Exception {
        return new JSONObject().put("Address1", or(in.optString("Address1"), u.getString("Address1")))
                .put("Address2", or(in.optString("Address2"), u.getString("Address2")))
                .put("City", or(in.optString("City"), u.getString("City"))).put("Pincode", or(in.optString("Pincode"), u.getString("Pincode")));
    }

    JSONObject byEmail(String email) throws Exception {
        for (JSONObject u : users.values()) {
            if (u.getString("EmailId").equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    Map<String, Integer> cart(String uid) {
        if (!carts.containsKey(uid)) {
            carts.put(uid, new LinkedHashMap<String, Integer>());
        }
        return carts.get(uid);
    }

    int discount(String promocodeId) throws Exception {
        return promocodeId == null ? 0 : promos.get(promocodeId).getInt("Discount");
    }

    String img(String name) {
        return base + "image/" + name + ".png";
    }

    static JSONObject ok(String message) throws Exception {
        return new JSONObject().put("code", "1").put("message", message);
    }

    static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("code", "0").put("message", message);
    }

    static String or(String s, String fallback) {
        return s.isEmpty() ? fallback : s;
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static long cents(String amount) {
        return Math.round(Double.parseDouble(amount) * 100);
    }

    static String money(long cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    // A plain square of one colour, the hue spread from the name's hash.
    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[200 * 200];
        Arrays.fill(pixels, Color.HSBtoRGB(((name.hashCode() * 0x9E3779B1) >>> 24) / 256f, 0.55f, 0.85f));
        image.setRGB(0, 0, 200, 200, pixels, 0, 200);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
