/*
 * Checks two rules that need no screen. One is how UrlConstants.parseConfigJson applies a config
 * document to the stored URLs. The other is how DeliveryAddressFragment.isTimeBetweenTwoTime
 * places a time of day in a window given as HH:mm:ss strings.
 */
package net.talrolor.buntytoys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.Fragments.DeliveryAddressFragment;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void parseConfigJsonReadsTheModeBlockAndKeepsWhatItLacks() throws JSONException {
        // Old values are set first so the test can tell which keys the parse overwrites and which
        // it leaves alone.
        UrlConstants.setUrlForGetLogin("old-login");
        UrlConstants.setUrlForGetPincodes("old-pincodes");
        // mode names the block to read, so only the live block applies. Login becomes live-login,
        // while pincodes, absent from live, keeps old-pincodes even though the test block has a
        // value for it.
        UrlConstants.parseConfigJson("{\"mode\":\"live\",\"live\":{\"URL_FOR_GET_LOGIN\":\"live-login\"},"
                + "\"test\":{\"URL_FOR_GET_LOGIN\":\"test-login\",\"URL_FOR_GET_PINCODES\":\"test-pincodes\"}}");
        assertEquals("live-login", UrlConstants.getUrlForGetLogin());
        assertEquals("old-pincodes", UrlConstants.getUrlForGetPincodes());

        // An empty string, an HTML page and a mode with no matching block must each throw
        // JSONException and leave the login URL from the earlier parse unchanged.
        for (String notConfig : new String[]{"", "<html>down</html>", "{\"mode\":\"none\"}"}) {
            try {
                UrlConstants.parseConfigJson(notConfig);
                fail("parsed: " + notConfig);
            } catch (JSONException expected) {
                assertEquals("live-login", UrlConstants.getUrlForGetLogin());
            }
        }
    }

    @Test
    public void isTimeBetweenTwoTimeIsStrictAndWrapsPastMidnight() throws Exception {
        // The bounds are exclusive: 09:00:00 and 18:00:00 both fall outside their own window.
        assertTrue(DeliveryAddressFragment.isTimeBetweenTwoTime("09:00:00", "18:00:00", "12:30:00"));
        assertFalse(DeliveryAddressFragment.isTimeBetweenTwoTime("09:00:00", "18:00:00", "19:00:00"));
        assertFalse(DeliveryAddressFragment.isTimeBetweenTwoTime("09:00:00", "18:00:00", "09:00:00"));
        assertFalse(DeliveryAddressFragment.isTimeBetweenTwoTime("09:00:00", "18:00:00", "18:00:00"));
        // A start later than the end wraps past midnight. 22:00 to 02:00 holds 23:00 and 01:00 but
        // not 03:00.
        assertTrue(DeliveryAddressFragment.isTimeBetweenTwoTime("22:00:00", "02:00:00", "23:00:00"));
        assertTrue(DeliveryAddressFragment.isTimeBetweenTwoTime("22:00:00", "02:00:00", "01:00:00"));
        assertFalse(DeliveryAddressFragment.isTimeBetweenTwoTime("22:00:00", "02:00:00", "03:00:00"));
    }
}
