/*
 * Walks the checkout path from the promocode screen through delivery type, delivery address and
 * the booking summary to placing the order. It checks the totals at each step, the date and time
 * pickers, the pincode choices, field validation, and what happens when a request fails, returns
 * nothing, or is answered after the user has left.
 */
package net.talrolor.buntytoys;

import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.Fragments.ApplyPromocodeFragment;
import net.talrolor.buntytoys.Fragments.BookingSummaryFragment;
import net.talrolor.buntytoys.Fragments.CartFragment;
import net.talrolor.buntytoys.Fragments.DeliveryAddressFragment;
import net.talrolor.buntytoys.Fragments.HomeFragment;
import net.talrolor.buntytoys.Login.HomePageActivity;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CheckoutTest extends AppTest {

    /**
     * performClick is used on the radio button rather than click, so no idle runs between choosing
     * the delivery type and submitting.
     */
    static void submit(ApplyPromocodeFragment f, int radio) {
        view(f, radio).performClick();
        click(view(f, R.id.button_submit));
    }

    /**
     * Home delivery is the choice that leads from the promocode screen to the address form.
     */
    static DeliveryAddressFragment address(HomePageActivity home) {
        menu(home, R.id.menu_promocode);
        submit(ready(home, ApplyPromocodeFragment.class), R.id.radio_homeDelivery);
        return ready(home, DeliveryAddressFragment.class);
    }

    @Test
    public void promocodeScreenShowsOfferTotalsAndLeadsOnByDeliveryType() {
        cart("101", 1, "104", 1);
        HomePageActivity home = login();
        menu(home, R.id.menu_promocode);
        ApplyPromocodeFragment f = ready(home, ApplyPromocodeFragment.class);
        RecyclerView list = rows(f, R.id.recyclerview_promocode, 2);
        assertEquals("TOYS10 10% off offer toys", text(row(list, 0), R.id.radioButton));
        assertEquals("Rs.1139.00", text(f, R.id.textview_subTotal));
        assertEquals("Rs.1315.68", text(f, R.id.textview_grandTotal));
        click(view(f, R.id.button_submit));
        // Submitting without a delivery type only shows a toast; the screen stays.
        assertEquals("Please Select the delivery type", toast());
        assertSame(f, shown(home));

        click(row(list, 1).findViewById(R.id.radioButton));
        // The second offer lowers the subtotal by 48, from 1139 to 1091. The grand total is 1091 +
        // 40 + 130.92 (12% of 1091) = 1261.92. The backend records offer "2" against user "1".
        see(f, R.id.textview_subTotal, "Rs.1091.00");
        assertEquals("Rs.1261.92", text(f, R.id.textview_grandTotal));
        synchronized (backend) {
            assertEquals("2", backend.discounts.get("1"));
        }
        // Direct delivery skips the address form and goes straight to the summary. Back then
        // returns to the promocode screen, where home delivery leads to the address form.
        submit(f, R.id.radio_direct);
        ready(home, BookingSummaryFragment.class);
        home.onBackPressed();
        submit(ready(home, ApplyPromocodeFragment.class), R.id.radio_homeDelivery);
        ready(home, DeliveryAddressFragment.class);
    }

    @Test
    public void deliveryAddressIsPrefilledAndAPincodeLeadsToTheSummary() {
        DeliveryAddressFragment f = address(login());
        assertEquals("Asha Kumar", text(f, R.id.edittext_name));
        assertEquals("asha@example.com", text(f, R.id.edittext_emailId));
        assertEquals("9876543210", text(f, R.id.editext_phoneNumber));
        assertEquals("12 Lake View Road", text(f, R.id.editext_address1));
        assertEquals("Anna Nagar", text(f, R.id.edittext_address2));
        assertEquals("Chennai", text(f, R.id.editext_city));
        assertEquals("Tamil Nadu", text(f, R.id.edittext_state));
        assertEquals("India", text(f, R.id.edittext_country));

        Calendar day = Calendar.getInstance();
        // Three days ahead, so the picked date is in the future.
        day.add(Calendar.DATE, 3);
        click(view(f, R.id.editext_deliveryDate));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        // The field shows the date as two-digit day, short month name and four-digit year.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(day.getTime()), text(f, R.id.editext_deliveryDate));
        click(view(f, R.id.textview_deliveryTime));
        // The time picker is shown through the framework fragment manager. Pending transactions
        // must run before it can be found by its empty tag.
        f.getActivity().getFragmentManager().executePendingTransactions();
        TimePickerDialog time = (TimePickerDialog) f.getActivity().getFragmentManager().findFragmentByTag("");
        time.getOnTimeSetListener().onTimeSet(time, 16, 5, 0);
        // 16:05 shows as 04:05 PM, with the hour zero-padded.
        assertEquals("04:05 PM", text(f, R.id.textview_deliveryTime));
        time.getOnTimeSetListener().onTimeSet(time, 12, 5, 0);
        // 12:05 shows as 12:05 PM, not 00:05. Noon keeps 12 and stays PM.
        assertEquals("12:05 PM", text(f, R.id.textview_deliveryTime));

        Spinner pins = (Spinner) view(f, R.id.spinner_pincode);
        // Four pincodes come from the backend. Index 3 is 600042.
        assertEquals(4, pins.getCount());
        assertEquals("600042", pins.getItemAtPosition(3));
        pins.setSelection(3);
        // settle lets the spinner's selection callback run before submitting.
        settle();
        click(view(f, R.id.button_submit));
        Bundle picked = ready((HomePageActivity) f.getActivity(), BookingSummaryFragment.class).getArguments();
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(day.getTime()), picked.getString("deliveryDate"));
        // The summary gets the date and the last time set, not the first.
        assertEquals("12:05 PM", picked.getString("deliveryTime"));
    }

    @Test
    public void deliveryAddressCopesWithAFailedAddressNoPincodesAndLeaving() throws Exception {
        HomePageActivity home = login();
        String url = UrlConstants.getUrlForGetDeliveryAddress();
        // The address URL is made to fail, so the form shows the network-error toast. The
        // pincodes, fetched separately, still arrive.
        UrlConstants.setUrlForGetDeliveryAddress(url + "-gone");
        DeliveryAddressFragment f = address(home);
        assertEquals(Myconstants.networkError, toast());
        waitFor("the pincodes", () -> ((Spinner) view(f, R.id.spinner_pincode)).getCount() == 4);

        UrlConstants.setUrlForGetDeliveryAddress(url);
        JSONArray pincodes;
        synchronized (backend) {
            pincodes = backend.seed.getJSONArray("Pincodes");
            // An empty pincode list must leave the spinner with no entries while the address
            // itself still fills in.
            backend.seed.put("Pincodes", new JSONArray());
        }
        home.onBackPressed();
        submit(ready(home, ApplyPromocodeFragment.class), R.id.radio_homeDelivery);
        DeliveryAddressFragment g = ready(home, DeliveryAddressFragment.class);
        see(g, R.id.edittext_name, "Asha Kumar");
        settle();
        assertEquals(0, ((Spinner) view(g, R.id.spinner_pincode)).getCount());

        home.onBackPressed();
        ApplyPromocodeFragment p = ready(home, ApplyPromocodeFragment.class);
        synchronized (backend) {
            backend.seed.put("Pincodes", pincodes);
            // Clearing the recorded requests makes request("pincodes") wait for a new one, sent
            // after the list is restored.
            backend.last.clear();
        }
        // Back is pressed while the address form's replies are held. Once they arrive, the
        // promocode screen must still be the one shown.
        leaveBeforeTheReply(home, () -> {
            submit(p, R.id.radio_homeDelivery);
            waitShown(home, DeliveryAddressFragment.class);
        });
        request("pincodes");
        settle();
        assertTrue(shown(home) instanceof ApplyPromocodeFragment);
    }

    @Test
    public void deliveryAddressRefusesAnEmptyFieldABadEmailAndNoPincode() {
        HomePageActivity home = login();
        DeliveryAddressFragment f = address(home);
        View submit = view(f, R.id.button_submit);
        // Checks run in order: an empty city first, then an email without a domain ending, then a
        // missing pincode. Each refusal only shows a toast and keeps the form.
        type(home, R.id.editext_city, "");
        click(submit);
        assertEquals("Please enter your city", toast());
        type(home, R.id.editext_city, "Chennai");
        type(home, R.id.edittext_emailId, "asha@example");
        click(submit);
        assertEquals("Please enter the valid email id", toast());
        type(home, R.id.edittext_emailId, "asha@example.com");
        click(submit);
        assertEquals("Please Select the pincode", toast());
        settle();
        assertSame(f, shown(home));
    }

    @Test
    public void summaryShowsTheOrderAndPlaceOrderBooksIt() throws Exception {
        // Car quantity 1 at 240 and rag doll quantity 2 for 360, so the subtotal is 600.
        cart("101", 1, "103", 2);
        HomePageActivity home = login();
        menu(home, R.id.ic_cart);
        click(view(ready(home, CartFragment.class), R.id.button_checkout));
        BookingSummaryFragment f = ready(home, BookingSummaryFragment.class);
        View doll = row(rows(f, R.id.recyclerview_summary, 2), 1);
        assertEquals("Rag Doll", text(doll, R.id.textview_productName));
        // The doll's tax is 18.00, 5% of 360. The car's share, 46.80 - 18.00 = 28.80, is 12% of
        // 240.
        assertEquals("\u20B9 18.00", text(doll, R.id.textview_tax));
        assertEquals("2", text(doll, R.id.textview_qty));
        assertEquals("\u20B9 360.00", text(doll, R.id.textview_amount));
        assertEquals("12 Lake View Road,Anna Nagar,Chennai,600040", text(f, R.id.textView_address));
        assertEquals("Rs. 600.00", text(f, R.id.textview_subTotal));
        assertEquals("Rs. 46.80", text(f, R.id.textview_taxAmount));
        // 686.80 is 600 + 46.80 tax + 40.00 delivery for two products.
        assertEquals("Rs. 686.80", text(f, R.id.textview_grandTotal));
        assertEquals("2", badge());

        // Placing the order returns to the home page, clears the badge, and books one order with
        // that grand total while emptying the backend cart.
        click(view(f, R.id.textview_placeOrder));
        waitShown(home, HomeFragment.class);
        assertEquals("", badge());
        synchronized (backend) {
            assertEquals(1, backend.bookings.size());
            assertEquals("686.80", backend.bookings.get(0).getString("GrandTotal"));
            assertTrue(backend.carts.get("1").isEmpty());
        }
    }

    @Test
    public void leavingTheSummaryWhileTheOrderIsPlacedStillEmptiesTheCart() {
        cart("101", 1);
        HomePageActivity home = login();
        menu(home, R.id.ic_cart);
        click(view(ready(home, CartFragment.class), R.id.button_checkout));
        BookingSummaryFragment f = ready(home, BookingSummaryFragment.class);
        // Back from the summary returns to the cart. The order's reply arrives afterwards.
        leaveBeforeTheReply(home, () -> click(view(f, R.id.textview_placeOrder)));
        waitFor("the order", () -> "Order placed, transaction no TXN100001".equals(toast()));
        // Even after leaving, the reply still removes the stored cart count and clears the badge.
        assertNull(PreferenceHandler.getPreferenceFromString(home, Myconstants.cartCount));
        assertEquals("", badge());
        assertTrue(shown(home) instanceof CartFragment);
    }
}
