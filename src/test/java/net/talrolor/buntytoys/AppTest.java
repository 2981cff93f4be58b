package net.talrolor.buntytoys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.Login.HomePageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

/**
 * Runs the app from its launcher activity against the backend stand-in, polling the paused main looper; a phone's
 * height so lists show their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public abstract class AppTest {
    /**
     * A fresh backend for every test, started before and stopped after it.
     */
    protected ShopBackend backend;

    @Before
    public void startBackend() throws Exception {
        // Glide outlives each test; an earlier test's unfinished load of the same image would swallow this one's.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // tearDown is not public, so it is reached by reflection.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        backend = ShopBackend.start();
        // Set before any activity is built, so the app's first request already goes to this test's
        // backend.
        UrlConstants.setUrlOfCofigFile(backend.configUrl());
        // A fixed device id keeps whatever the app sends with it the same on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Waits, running the main looper, until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // Fails after 15 s. A timeout's AssertionError passes straight through the catch;
        // exceptions thrown by the condition, or by an interrupted sleep, are wrapped.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // Replies posted to the main looper from other threads run only when it is idled,
                // so each round idles before checking.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets pending requests finish and their replies arrive. */
    protected static void settle() {
        // Fifteen rounds of 40 ms, about 600 ms in all. The final idle runs anything posted during
        // the last sleep.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows the activity to the next one it starts, and brings that one up. */
    protected static <T extends Activity> T next(final Activity from) {
        waitFor("an activity started from " + from, new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the started intent in place; getNextStartedActivity below then
                // consumes it, one start per call.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return build(shadowOf(from).getNextStartedActivity());
    }

    /** Starts the app as the launcher does and returns the screen it opens. */
    protected static <T extends Activity> T launch() {
        // The launch intent comes from the package manager, as the launcher gets it; next() then
        // waits for the screen that activity starts.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return next(AppTest.<Activity>build(launcher));
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T build(Intent intent) {
        try {
            // setup() takes the activity through create, start, resume and visible. The class is
            // read from the intent's component, so an intent without one fails here.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the seed user in through the login screen and returns the home page. */
    protected static HomePageActivity login() {
        // The seed user's credentials; the password tests expect exactly this current password.
        Activity login = launch();
        type(login, R.id.edittext_emailId, "asha@example.com");
        type(login, R.id.edittext_password, "asha123");
        click(login.findViewById(R.id.button_login));
        return next(login);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(View view) {
        // performClick returns false when the view has no click listener, so a tap on a view that
        // does nothing fails the test.
        assertTrue("not clickable: " + view, view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks an item of the home page's menu, as the action bar does. */
    protected static void menu(HomePageActivity home, int id) {
        // Relies on HomePageActivity.menu having been filled when the home page was set up.
        home.onOptionsItemSelected(HomePageActivity.menu.findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Fragment shown(AppCompatActivity activity) {
        // The fragment in the content frame, null when there is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Waits until the fragment of this type is on screen, with its view. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T waitShown(final AppCompatActivity activity, final Class<T> type) {
        waitFor(type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = shown(activity);
                // A fragment that is only being added has no view yet; both checks must hold.
                return type.isInstance(f) && f.getView() != null;
            }
        });
        return (T) shown(activity);
    }

    /** Taps a row of a list with a down and an up touch at its centre. */
    protected static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // Centre in the list's coordinates: a row at top 100 and height 60 is tapped at y = 130.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart, well short of a long press, so the gesture detector sees a
        // single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * Arguments alternate id and quantity, e.g. cart("101", 1, "104", 1). The LinkedHashMap keeps
     * that order. This replaces user 1's whole cart, and an odd argument count fails with an index
     * error.
     */
    protected void cart(Object... idQty) {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (int i = 0; i < idQty.length; i += 2) {
            m.put((String) idQty[i], (Integer) idQty[i + 1]);
        }
        synchronized (backend) {
            backend.carts.put("1", m);
        }
    }

    /**
     * Does the steps and leaves the screen with Back while the backend holds its replies back, as a slow server
     * would; the replies come once this returns.
     */
    protected void leaveBeforeTheReply(AppCompatActivity activity, Runnable steps) {
        // Holding the lock stalls the backend's request handling until the steps, Back and the
        // settle are all done.
        synchronized (backend) {
            steps.run();
            activity.onBackPressed();
            settle();
        }
    }

    /** Waits until the endpoint gets a request, and returns its body. */
    protected JSONObject request(String endpoint) {
        // The lock is taken per check, so the backend can handle the request between polls. last
        // keeps only the latest body per endpoint; clear it first to wait for a new one.
        waitFor("a request to " + endpoint, () -> {
            synchronized (backend) {
                return backend.last.containsKey(endpoint);
            }
        });
        synchronized (backend) {
            return backend.last.get(endpoint);
        }
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Fragment f, int id) {
        return text(f.getView(), id);
    }

    static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** Waits until the text shows (failing with the text shown). */
    static void see(Fragment f, int id, String s) {
        try {
            // On timeout, assertEquals fails with both the expected and the shown text; if the
            // text has just arrived, the original timeout is rethrown.
            waitFor(s, () -> s.equals(text(f, id)));
        } catch (AssertionError e) {
            assertEquals(s, text(f, id));
            throw e;
        }
    }

    /** Waits for the fragment and until its progress overlay is gone. */
    static <T extends Fragment> T ready(AppCompatActivity a, Class<T> type) {
        T f = waitShown(a, type);
        // The progress overlay is looked up once, so this relies on the fragment keeping the same
        // view.
        View p = view(f, R.id.progressLayout);
        waitFor(type.getSimpleName() + " loaded", () -> p.getVisibility() == View.GONE);
        return f;
    }

    /** Waits until the list lays out n rows. */
    static RecyclerView rows(Fragment f, int id, int n) {
        RecyclerView list = (RecyclerView) view(f, id);
        // Both the adapter count and the laid-out children must equal n, which depends on the tall
        // screen fitting every row.
        waitFor(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == n
                && list.getChildCount() == n);
        return list;
    }

    static View row(RecyclerView list, int pos) {
        // Scrolling first lets a row that is off screen be laid out before it is looked up.
        list.scrollToPosition(pos);
        waitFor("row " + pos, () -> list.getLayoutManager().findViewByPosition(pos) != null);
        return list.getLayoutManager().findViewByPosition(pos);
    }

    /** The text the cart badge draws, "" when it draws none. */
    static String badge() {
        // The badge layer is drawn onto a canvas that only records the last drawText call; if
        // nothing is drawn, the result stays "".
        final String[] s = {""};
        ((LayerDrawable) HomePageActivity.menu.findItem(R.id.ic_cart).getIcon()).findDrawableByLayerId(R.id.ic_group_count)
                .draw(new Canvas() {
                    @Override
                    public void drawText(String t, float x, float y, Paint p) {
                        s[0] = t;
                    }
                });
        return s[0];
    }
}
