/*
 * Drives the login and forgot-password screens. One test signs a user in and checks the stored
 * preferences. Other tests feed the email form blank, malformed and refused addresses and expect
 * one toast for each. submit types the email, clicks the button and polls until the current toast
 * equals the expected text, so each step waits for its own message before the next input is given.
 */
package net.talrolor.buntytoys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.HashMap;

import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Login.ForgotPasswordActivity;
import net.talrolor.buntytoys.Login.HomePageActivity;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.junit.Test;

public class LoginTest extends AppTest {

    static String pref(Activity a, String key) {
        return PreferenceHandler.getPreferenceFromString(a, key);
    }

    /**
     * The expected message also serves as the wait's description, so a timeout names the toast
     * that never appeared.
     */
    static void submit(Activity a, int button, String email, String message) {
        type(a, R.id.edittext_emailId, email);
        click(a.findViewById(button));
        waitFor(message, () -> message.equals(toast()));
    }

    @Test
    public void loginStoresTheUserAndOpensHome() {
        // User 1's backend cart is seeded with one line, product 105 at quantity 2, before login.
        // The stored cart count of "1" therefore counts lines, not the quantity 2.
        synchronized (backend) {
            backend.carts.put("1", new HashMap<>());
            backend.carts.get("1").put("105", 2);
        }
        HomePageActivity home = login();
        assertEquals("1", pref(home, Myconstants.userId));
        assertEquals("Asha Kumar", pref(home, Myconstants.userName));
        assertEquals("1", pref(home, Myconstants.cartCount));
    }

    @Test
    public void forgotPasswordSendsTheResetAndCloses() {
        Activity login = launch();
        click(login.findViewById(R.id.textview_forgotPassword));
        Activity forgot = next(login);
        assertTrue(forgot instanceof ForgotPasswordActivity);
        submit(forgot, R.id.button_submit, "asha@example.com", "Password reset details sent to asha@example.com");
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void loginFormChecksEmailThenPassword() {
        Activity login = launch();
        // The three submits follow the order of the checks. First is an empty email. Next is an
        // address with no dot after the @. Last is a valid email with the password left blank.
        submit(login, R.id.button_login, "", "Please enter your email id");
        submit(login, R.id.button_login, "asha@example", "Please enter the valid email id");
        submit(login, R.id.button_login, "asha@example.com", "Please enter your password");
        settle();
        // None of the refused submits may start another activity; settle runs first so a late
        // start would be seen.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void forgotPasswordChecksTheEmailAndShowsARefusal() {
        Activity login = launch();
        click(login.findViewById(R.id.textview_forgotPassword));
        Activity forgot = next(login);
        submit(forgot, R.id.button_submit, "", "Please enter your email id");
        submit(forgot, R.id.button_submit, "asha.example.com", "Please enter the valid email id");
        // This address passes the format check despite its plus sign and hyphen, and the refusal
        // that follows leaves the screen open, unlike a successful reset, which finishes it.
        submit(forgot, R.id.button_submit, "no.body+toys@my-shop.example.com", "No account with this email id");
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Activity login = launch();
        // submit fills only the email, so the password is typed beforehand; asha124 is not this
        // account's password.
        type(login, R.id.edittext_password, "asha124");
        submit(login, R.id.button_login, "asha@example.com", "Wrong password");
        assertNull(shadowOf(login).peekNextStartedActivity());
        // A refused login must leave no user id stored.
        assertNull(pref(login, Myconstants.userId));
    }
}
