/*
 * Exercises the cart screen against a cart seeded on the backend for user "1" before login. It
 * checks row text, the totals, quantity changes, deletion down to the empty state, the cart-update
 * request body, and the image upload path that waits for storage permission.
 */
package net.talrolor.buntytoys;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.Fragments.BookingSummaryFragment;
import net.talrolor.buntytoys.Fragments.CartFragment;
import net.talrolor.buntytoys.Login.HomePageActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class CartTest extends AppTest {

    /**
     * Opens the cart from the action bar's cart item and waits until the fragment has its view.
     */
    CartFragment open(HomePageActivity home) {
        menu(home, R.id.ic_cart);
        return waitShown(home, CartFragment.class);
    }

    @Test
    public void cartShowsRowsAndTotalsAndPlusChangesThem() {
        // Seeded before login so the home page and the cart load these two products, each with
        // quantity 1.
        cart("101", 1, "104", 1);
        HomePageActivity home = login();
        CartFragment f = open(home);
        RecyclerView list = rows(f, R.id.recyclerview_cartList, 2);
        View car = row(list, 0);
        assertEquals("Red Racing Car", text(car, R.id.textview_productName));
        // With quantity 1 the row amount is the single price, 240.00.
        assertEquals("Rs.240.00", text(car, R.id.textview_productAmount));
        assertEquals("Doll House", text(row(list, 1), R.id.textview_productName));
        // The sum is 240 for the car and 899 for the doll house.
        assertEquals("Rs.1139.00", text(f, R.id.textview_subTotal));
        assertEquals("Rs.40.00", text(f, R.id.textview_totalDeliveryCharge));
        // 1315.68 is 1139 subtotal plus 40 delivery, which is 2 products at 20.00, plus 136.68,
        // which is 12% of 1139.
        assertEquals("Rs.1315.68", text(f, R.id.textview_grandTotal));
        assertEquals("Delivery charge for each product - Rs.20.00", text(f, R.id.textview_deliveryCharge));

        // Plus raises the car to 2. The subtotal grows by one unit price, 1139 + 240 = 1379, and
        // the grand total becomes 1379 + 40 + 165.48 = 1584.48.
        click(car.findViewById(R.id.plus));
        see(f, R.id.textview_subTotal, "Rs.1379.00");
        assertEquals("Rs.1584.48", text(f, R.id.textview_grandTotal));
        // The new quantity must also be saved on the backend, not only shown.
        synchronized (backend) {
            assertEquals(2, (int) backend.carts.get("1").get("101"));
        }
        click(view(f, R.id.button_checkout));
        ready(home, BookingSummaryFragment.class);
    }

    @Test
    public void aChangedQuantityStaysOnRebindAndTheCartUpdateSendsEachRowsOwn() throws Exception {
        cart("101", 1, "104", 1);
        CartFragment f = open(login());
        RecyclerView list = rows(f, R.id.recyclerview_cartList, 2);
        click(row(list, 0).findViewById(R.id.plus));
        see(f, R.id.textview_subTotal, "Rs.1379.00");
        // Forces every row to be bound again from the adapter's data. The shown "2" must come from
        // the stored row, not from a view that happened to be reused.
        list.getAdapter().notifyDataSetChanged();
        waitFor("rebound", () -> !list.isLayoutRequested());
        assertEquals("2", text(row(list, 0), R.id.number));

        // Points the update-cart URL at the backend by replacing the config file's name in its URL
        // with the endpoint path.
        UrlConstants.setUrlForGetUpdateCart(backend.configUrl().replace("config.txt", "api/updatecart"));
        f.jsonCallForUpdateCart();
        // The request must carry each row's own quantity in list order: 2 for the car that was
        // raised, 1 for the untouched doll house.
        JSONArray sent = request("updatecart").getJSONArray("cartproducts");
        assertEquals("2", sent.getJSONObject(0).getString("quantity"));
        assertEquals("1", sent.getJSONObject(1).getString("quantity"));
    }

    @Test
    public void aProductWithoutImagesOrMinimumShowsInTheCartAndItsReload() {
        // Takes the image and minimum-quantity keys away from product 104, so the cart must build
        // that row and its reload without them.
        synchronized (backend) {
            backend.products.get("104").remove("Images");
            backend.products.get("104").remove("Minimumqty");
        }
        cart("101", 1, "104", 1);
        CartFragment f = open(login());
        assertEquals("1", text(row(rows(f, R.id.recyclerview_cartList, 2), 1), R.id.number));
        // Deleting a row reloads the list, so rows is called again to wait for the new layout with
        // one row.
        click(row(rows(f, R.id.recyclerview_cartList, 2), 0).findViewById(R.id.textview_delete));
        assertEquals("Doll House", text(row(rows(f, R.id.recyclerview_cartList, 1), 0), R.id.textview_productName));
    }

    @Test
    public void deleteRemovesRowsAndCountUntilTheEmptyMessage() {
        cart("101", 1, "104", 1);
        HomePageActivity home = login();
        // The badge counts the two cart products after login.
        assertEquals("2", badge());
        CartFragment f = open(home);
        click(row(rows(f, R.id.recyclerview_cartList, 2), 1).findViewById(R.id.textview_delete));
        RecyclerView list = rows(f, R.id.recyclerview_cartList, 1);
        assertEquals("Red Racing Car", text(row(list, 0), R.id.textview_productName));
        assertEquals("1", badge());
        click(row(list, 0).findViewById(R.id.textview_delete));
        // Deleting the last row hides the main layout, shows the empty message, and makes the
        // badge draw nothing. The backend cart for user "1" is then empty.
        waitFor("empty message", () -> view(f, R.id.textview_noProducts).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(f, R.id.layout_main).getVisibility());
        assertEquals("", badge());
        synchronized (backend) {
            assertTrue(backend.carts.get("1").isEmpty());
        }
    }

    @Test
    public void cameraUploadGoesOnAfterTheUserAllowsStorage() {
        cart("101", 1);
        HomePageActivity home = login();
        CartFragment f = open(home);
        rows(f, R.id.recyclerview_cartList, 1);
        click(view(f, R.id.textview_uploadImage));
        // The chooser is started for a result. Building it as a real activity lets its camera
        // option be clicked and its result handed back.
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity capture = build(chooser);
        click(capture.findViewById(R.id.textview_camera));
        shadowOf(home).receiveResult(chooser, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        ShadowActivity.PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, ask.requestedPermissions);
        // The permission request is recorded as a started activity. Taking it off here means the
        // next started activity read below is the camera.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The grant is set in the shadow application first so that a later permission check
        // passes, then delivered to the activity as the user's answer.
        home.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("the camera after the user allowed", MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitFor("the upload", () -> {
            synchronized (backend) {
                return backend.uploads.size() == 1;
            }
        });
    }
}
