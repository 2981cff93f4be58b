/*
 * Logs in, waits for the home list to draw three category images, and checks that the cart menu
 * icon carries a count layer. It then opens each menu screen in turn and waits for that screen's
 * fragment to be shown.
 */
package net.talrolor.buntytoys;

import static org.junit.Assert.*;

import android.graphics.drawable.LayerDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import net.talrolor.buntytoys.Fragments.*;
import net.talrolor.buntytoys.Login.ChangePasswordFragment;
import net.talrolor.buntytoys.Login.HomePageActivity;

import org.junit.Test;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsImagesBadgeAndMenuScreens() {
        HomePageActivity home = login();
        RecyclerView list = (RecyclerView) waitShown(home, HomeFragment.class).getView().findViewById(R.id.recyclerview_home);
        // The images can be set after the rows exist, so the count of rows whose category image
        // has a drawable is polled until it reaches three.
        waitFor("three home images drawn", () -> {
            int drawn = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                drawn += ((ImageView) list.getChildAt(i).findViewById(R.id.category_image)).getDrawable() != null ? 1 : 0;
            }
            return drawn == 3;
        });
        // The icon is reached through the activity's static menu field and must be a
        // LayerDrawable; its count layer must be a CountDrawable.
        LayerDrawable icon = (LayerDrawable) HomePageActivity.menu.findItem(R.id.ic_cart).getIcon();
        assertTrue(icon.findDrawableByLayerId(R.id.ic_group_count) instanceof CountDrawable);

        int[] items = {R.id.menu_orderHistory, R.id.menu_changePassword, R.id.menu_promocode, R.id.menu_deliveryAddress, R.id.ic_cart};
        Class<?>[] screens = {OrderHistoryFragment.class, ChangePasswordFragment.class, ApplyPromocodeFragment.class,
                EditDeliveryAddressFragment.class, CartFragment.class};
        // items and screens are parallel arrays that must stay the same length and in step: index
        // 0 pairs the order history item with OrderHistoryFragment, and the last pairs the cart
        // icon with CartFragment.
        for (int i = 0; i < items.length; i++) {
            menu(home, items[i]);
            waitShown(home, screens[i].asSubclass(Fragment.class));
            settle();
        }
    }
}
