/*
 * Checks which screen a launch opens and what it stores. A fresh install reaches login with the
 * provider, category and device ids saved from the config. A stored user id goes straight to the
 * home page. A failed or offline config fetch still reaches login, with the login URL from the
 * earlier launch restored. The two fallback tests clear that URL before relaunching, so the
 * restored value must come from what the first launch kept.
 */
package net.talrolor.buntytoys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.Login.HomePageActivity;
import net.talrolor.buntytoys.Login.LoginActivity;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: `mvn test -Dtest=StartTest` runs the app in Robolectric against the backend stand-in,
 * prints the first screen's texts and saves it as target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void freshInstallOpensLoginWithTheConfigStored() throws Exception {
        Activity screen = launch();
        assertTrue(screen instanceof LoginActivity);
        assertEquals("5", PreferenceHandler.getPreferenceFromString(screen, Myconstants.providerId));
        assertEquals("2", PreferenceHandler.getPreferenceFromString(screen, Myconstants.categoryId));
        assertEquals("device-1", PreferenceHandler.getPreferenceFromString(screen, Myconstants.androidId));

        // The decor view covers the whole window, so its size sets the bitmap's size.
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        // The class's NATIVE graphics mode makes this draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target if it is absent; the result is ignored because the directory may already
        // exist.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
    }

    @Test
    public void storedUserOpensTheHomePage() {
        // Storing only the user id is enough to skip the login screen.
        PreferenceHandler.storePreference(org.robolectric.RuntimeEnvironment.getApplication(), Myconstants.userId, "1");
        assertTrue(launch() instanceof HomePageActivity);
    }

    @Test
    public void failedConfigFetchFallsBackToTheCachedConfig() {
        // The first launch must reach login for its login URL to serve as the reference; otherwise
        // the reference is null.
        String login = launch() instanceof LoginActivity ? UrlConstants.getUrlForGetLogin() : null;
        UrlConstants.setUrlForGetLogin(null);
        // Appending .gone to the config URL sends the second launch's config fetch to a path that
        // is not served.
        UrlConstants.setUrlOfCofigFile(backend.configUrl() + ".gone");
        assertTrue(launch() instanceof LoginActivity);
        assertEquals(login, UrlConstants.getUrlForGetLogin());
    }

    @Test
    public void offlineStartOpensLoginWithTheCachedConfig() {
        String login = launch() instanceof LoginActivity ? UrlConstants.getUrlForGetLogin() : null;
        UrlConstants.setUrlForGetLogin(null);
        // Clearing the active network info makes the device appear offline for the second launch.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertTrue(launch() instanceof LoginActivity);
        assertEquals(login, UrlConstants.getUrlForGetLogin());
    }

    /**
     * Prints each visible TextView's text, or its hint in brackets when the text is empty, walking
     * child views depth-first. A view that is not VISIBLE hides its whole subtree from the
     * printout.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
