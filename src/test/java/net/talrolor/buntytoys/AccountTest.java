/*
 * Drives the account screens of the home page as the seeded user: changing the password, refusing
 * a bad change, leaving before the server answers, and listing the delivery address. The backend's
 * stored password for user "1" is read directly to confirm what the server actually kept.
 */
package net.talrolor.buntytoys;

import static org.junit.Assert.*;

import android.view.View;

import net.talrolor.buntytoys.Fragments.EditDeliveryAddressFragment;
import net.talrolor.buntytoys.Fragments.HomeFragment;
import net.talrolor.buntytoys.Login.ChangePasswordFragment;
import net.talrolor.buntytoys.Login.HomePageActivity;

import org.junit.Test;

public class AccountTest extends AppTest {

    /**
     * Fills the three password fields, then submits through whichever fragment is shown. click
     * idles the main looper, so local checks have already run when this returns.
     */
    static void change(HomePageActivity home, String old, String now, String again) {
        type(home, R.id.edittext_oldPassword, old);
        type(home, R.id.edittext_newPassword, now);
        type(home, R.id.ediitext_confirmPassword, again);
        click(view(shown(home), R.id.button_submit));
    }

    String password() {
        // Reads under the backend's lock, the same lock leaveBeforeTheReply holds to stall
        // replies. The value is therefore never read mid-update.
        synchronized (backend) {
            return backend.passwords.get("1");
        }
    }

    @Test
    public void changePasswordStoresTheNewOneAndGoesHome() {
        HomePageActivity home = login();
        menu(home, R.id.menu_changePassword);
        waitShown(home, ChangePasswordFragment.class);
        change(home, "asha123", "toys456", "toys456");
        waitShown(home, HomeFragment.class);
        assertEquals("Password changed", toast());
        // Checks the server side too, not just the toast.
        assertEquals("toys456", password());
    }

    @Test
    public void leavingChangePasswordBeforeTheReplyIsSafe() {
        HomePageActivity home = login();
        menu(home, R.id.menu_changePassword);
        waitShown(home, ChangePasswordFragment.class);
        // Back is pressed while the reply is held. The change must still reach the backend, and
        // the app must end on the home page once the delayed reply arrives.
        leaveBeforeTheReply(home, () -> change(home, "asha123", "toys456", "toys456"));
        waitFor("the change", () -> "toys456".equals(password()));
        settle();
        assertTrue(shown(home) instanceof HomeFragment);
    }

    @Test
    public void changePasswordRefusesAMismatchAndAWrongCurrentPassword() {
        HomePageActivity home = login();
        menu(home, R.id.menu_changePassword);
        ChangePasswordFragment f = waitShown(home, ChangePasswordFragment.class);
        // The mismatch toast is checked without waiting, so the refusal happens on the device
        // before any reply could arrive.
        change(home, "asha123", "toys456", "toys457");
        assertEquals("Password mismatch", toast());
        change(home, "asha124", "toys456", "toys456");
        // The wrong current password is only known from the server's answer, so this one has to be
        // waited for.
        waitFor("the server's refusal", () -> "Current password is wrong".equals(toast()));
        // Neither refusal navigates away, and the stored password stays the original.
        assertSame(f, shown(home));
        assertEquals("asha123", password());
    }

    @Test
    public void deliveryAddressListShowsTheUsersAddress() {
        HomePageActivity home = login();
        menu(home, R.id.menu_deliveryAddress);
        View r = row(rows(waitShown(home, EditDeliveryAddressFragment.class), R.id.recyclerview_addressList, 1), 0);
        assertEquals("Asha Kumar", text(r, R.id.textview_name));
        assertEquals("12 Lake View Road", text(r, R.id.textview_address1));
        // The second address line joins area, city and state with commas, then appends the pincode
        // after " - ".
        assertEquals("Anna Nagar,Chennai,Tamil Nadu - 600040", text(r, R.id.textview_address2));
        assertEquals("Ph: 9876543210", text(r, R.id.textview_phoneNumber));
    }
}
