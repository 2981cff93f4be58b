/*
 * Places an order from the cart through the booking summary, then checks the order history list
 * and the details screen. The order holds one Red Racing Car and two Rag Dolls: 240.00 + 360.00 =
 * 600.00 subtotal, plus 46.80 tax, gives 686.80, the grand total asserted on both screens. The
 * details test also shows that returning to the screen reloads it, by deleting the booking's
 * products between two visits.
 */
package net.talrolor.buntytoys;

import static org.junit.Assert.*;

import android.view.View;

import net.talrolor.buntytoys.Fragments.BookingSummaryFragment;
import net.talrolor.buntytoys.Fragments.CartFragment;
import net.talrolor.buntytoys.Fragments.HomeFragment;
import net.talrolor.buntytoys.Fragments.OrderHistoryDetailsFragment;
import net.talrolor.buntytoys.Fragments.OrderHistoryFragment;
import net.talrolor.buntytoys.Login.HomePageActivity;

import org.junit.Test;

public class OrdersTest extends AppTest {

    /** Places an order of a Red Racing Car and two Rag Dolls from the cart. */
    void order(HomePageActivity home) {
        // Product id and quantity pairs: 101 at 1 and 103 at 2. The history row later shows 2
        // items, the number of lines, not the three units.
        cart("101", 1, "103", 2);
        menu(home, R.id.ic_cart);
        click(view(ready(home, CartFragment.class), R.id.button_checkout));
        click(view(ready(home, BookingSummaryFragment.class), R.id.textview_placeOrder));
        // The order is placed once the home fragment is shown again.
        waitShown(home, HomeFragment.class);
    }

    static OrderHistoryFragment history(HomePageActivity home) {
        menu(home, R.id.menu_orderHistory);
        return ready(home, OrderHistoryFragment.class);
    }

    @Test
    public void orderHistoryShowsNoOrdersThenThePlacedOrder() {
        HomePageActivity home = login();
        // Before any order, the history screen shows the empty message.
        assertEquals(View.VISIBLE, view(history(home), R.id.textview_noProducts).getVisibility());
        order(home);
        OrderHistoryFragment f = history(home);
        assertEquals(View.GONE, view(f, R.id.textview_noProducts).getVisibility());
        View r = row(rows(f, R.id.recyclerview_orderHistory, 1), 0);
        assertEquals("TXN100001", text(r, R.id.textview_transactionId));
        assertEquals("2", text(r, R.id.textview_totalItems));
        assertEquals("Rs.686.80", text(r, R.id.textview_grandTotal));
        assertEquals("S", text(r, R.id.textview_bookingType));
        assertEquals("12 Lake View Road,Anna Nagar,Chennai,600040", text(r, R.id.textview_deliveryAddress));
    }

    @Test
    public void tappingAnOrderOpensItsDetails() {
        HomePageActivity home = login();
        order(home);
        tapRow(rows(history(home), R.id.recyclerview_orderHistory, 1), 0);
        OrderHistoryDetailsFragment f = ready(home, OrderHistoryDetailsFragment.class);
        View doll = row(rows(f, R.id.recyclerview_summary, 2), 1);
        assertEquals("Rag Doll", text(doll, R.id.textview_productName));
        // Row amounts use the rupee sign and a space, while the totals below use the "Rs." prefix.
        assertEquals("\u20B9 18.00", text(doll, R.id.textview_tax));
        assertEquals("2", text(doll, R.id.textview_qty));
        assertEquals("\u20B9 360.00", text(doll, R.id.textview_amount));
        assertEquals("Rs.600.00", text(f, R.id.textview_subTotal));
        assertEquals("Rs.46.80", text(f, R.id.textview_taxAmount));
        assertEquals("Rs.686.80", text(f, R.id.textview_grandTotal));

        // Opening the promocode screen and pressing back brings the details fragment back. The
        // first round shows its two rows are rebuilt; the second round runs after Products is
        // deleted from the stored booking.
        menu(home, R.id.menu_promocode);
        home.onBackPressed();
        rows(ready(home, OrderHistoryDetailsFragment.class), R.id.recyclerview_summary, 2);
        synchronized (backend) {
            backend.bookings.get(0).remove("Products");
        }
        menu(home, R.id.menu_promocode);
        home.onBackPressed();
        OrderHistoryDetailsFragment g = ready(home, OrderHistoryDetailsFragment.class);
        // A booking without Products gives an empty list, yet the grand total still reads 686.80,
        // so the totals are not summed from the rows.
        assertEquals(0, rows(g, R.id.recyclerview_summary, 0).getAdapter().getItemCount());
        assertEquals("Rs.686.80", text(g, R.id.textview_grandTotal));
    }
}
