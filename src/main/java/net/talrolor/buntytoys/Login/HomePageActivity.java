/*
 * Hosts the app's main screen: a content frame that starts with HomeFragment, and an options menu
 * whose entries each swap another fragment into that frame. Building the menu also fits a
 * CountDrawable into the cart icon's badge layer and loads it with the cart count stored at login.
 * The inflated menu is also kept in a public static field.
 */
package net.talrolor.buntytoys.Login;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.CountDrawable;
import net.talrolor.buntytoys.Fragments.ApplyPromocodeFragment;
import net.talrolor.buntytoys.Fragments.CartFragment;
import net.talrolor.buntytoys.Fragments.EditDeliveryAddressFragment;
import net.talrolor.buntytoys.Fragments.HomeFragment;
import net.talrolor.buntytoys.Fragments.OrderHistoryFragment;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

public class HomePageActivity extends AppCompatActivity {

    public static Menu menu;
    LayerDrawable icon;
    CountDrawable badge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        // On recreation the fragment manager restores the existing fragments itself, so adding
        // HomeFragment again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, new HomeFragment());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        HomePageActivity.menu = menu;

        // The cast requires the cart item's icon to be a LayerDrawable.
        icon = (LayerDrawable) menu.findItem(R.id.ic_cart).getIcon();
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_group_count);
        // An existing CountDrawable in the layer is kept; anything else there is replaced by a new
        // one.
        if (reuse != null && reuse instanceof CountDrawable) {
            badge = (CountDrawable) reuse;
        } else {
            badge = new CountDrawable(this);
        }
        // mutate gives this icon its own state, so swapping the layer does not alter other
        // drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, badge);
        // The count string comes from preferences; null, empty or "0" leave the badge blank.
        badge.setCount(PreferenceHandler.getPreferenceFromString(this, Myconstants.cartCount));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.ic_cart) {
            // Every listed item pushes a new fragment onto the back stack; ids that are not listed
            // fall through to the default handling.
            replaceFragment(new CartFragment());
        } else if (id == R.id.menu_orderHistory) {
            replaceFragment(new OrderHistoryFragment());
        } else if (id == R.id.menu_changePassword) {
            replaceFragment(new ChangePasswordFragment());
        } else if (id == R.id.menu_promocode) {
            replaceFragment(new ApplyPromocodeFragment());
        } else if (id == R.id.menu_deliveryAddress) {
            replaceFragment(new EditDeliveryAddressFragment());
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
