/*
 * Walks the shopping screens after login: a home image leads to the category list, a category
 * leads to the product list, and a product leads to its details or its full image. Cart lines are
 * added, changed and removed from product rows and from the details page. Each cart change is
 * checked against user 1's backend cart, read under the backend lock, and some also against the
 * stored cart count.
 */
package net.talrolor.buntytoys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Fragments.*;
import net.talrolor.buntytoys.Login.HomePageActivity;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ShopTest extends AppTest {
    /**
     * The logged-in activity, set by categories or by a test, and read by later helpers and wait
     * conditions.
     */
    HomePageActivity home;

    RecyclerView list(android.support.v4.app.Fragment f, int id, int rows) {
        RecyclerView list = (RecyclerView) f.getView().findViewById(id);
        // The list must have an adapter with exactly rows items, children only when rows is
        // positive, and no layout pending. With rows 0, the wait therefore lasts until the old
        // children are gone.
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && list.getChildCount() > 0 == rows > 0 && !list.isLayoutRequested());
        return list;
    }

    /**
     * Taps the first home image. The category list then has four rows: All Products, then the
     * three subcategories.
     */
    RecyclerView categories() {
        home = login();
        tapRow(list(waitShown(home, HomeFragment.class), R.id.recyclerview_home, 3), 0);
        return list(waitShown(home, CategoryListFragment.class), R.id.recyclerview_categoryList, 4);
    }

    RecyclerView products(int category, int rows) {
        RecyclerView categories = categories();
        row(categories, category);
        tapRow(categories, category);
        return list(waitShown(home, ProductListFragment.class), R.id.recyclerview_productList, rows);
    }

    /**
     * String.valueOf renders the map, so user 1's cart holding product 105 at 2 reads {105=2}, an
     * empty cart reads {}, and a missing cart reads null.
     */
    String backendCart() {
        synchronized (backend) {
            return String.valueOf(backend.carts.get("1"));
        }
    }

    @Test
    public void homeImageOpensSubcategoriesAfterAllProducts() {
        RecyclerView list = categories();
        String[] names = {"All Products", "Cars", "Dolls", "Puzzles"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], text(row(list, i), R.id.list_name));
        }
    }

    @Test
    public void aCategoryWithoutSubcategoriesListsAllProductsAlone() throws Exception {
        synchronized (backend) {
            // Replacing SubCategories with an empty array leaves All Products as the only row.
            backend.category.put("SubCategories", new JSONArray());
        }
        home = login();
        tapRow(list(waitShown(home, HomeFragment.class), R.id.recyclerview_home, 3), 0);
        RecyclerView list = list(waitShown(home, CategoryListFragment.class), R.id.recyclerview_categoryList, 1);
        assertEquals("All Products", text(row(list, 0), R.id.list_name));
    }

    @Test
    public void productListShowsRowsAndSearchFilters() {
        // Category 0 is All Products, which lists five products.
        RecyclerView list = products(0, 5);
        assertEquals("Red Racing Car", text(list.getChildAt(0), R.id.textview_productName));
        assertEquals("Rs.240.00", text(list.getChildAt(0), R.id.textview_productAmount));
        // The same RecyclerView and empty-message view are checked after each search, so searching
        // filters the shown fragment in place.
        View noProducts = shown(home).getView().findViewById(R.id.textview_noProducts);
        // The match ignores case: DOLL finds Rag Doll and Doll House, and kite finds nothing,
        // which shows the empty message.
        type(home, R.id.edittext_search, "DOLL");
        list(shown(home), R.id.recyclerview_productList, 2);
        assertEquals("Rag Doll", text(list.getChildAt(0), R.id.textview_productName));
        assertEquals("Doll House", text(list.getChildAt(1), R.id.textview_productName));
        assertEquals(View.GONE, noProducts.getVisibility());
        type(home, R.id.edittext_search, "kite");
        list(shown(home), R.id.recyclerview_productList, 0);
        assertEquals(View.VISIBLE, noProducts.getVisibility());
    }

    @Test
    public void addChangeAndRemoveAProductFromItsRow() {
        // Category 3, Puzzles, holds the single product 105.
        View row = products(3, 1).getChildAt(0);
        assertEquals("Jigsaw Puzzle 100 Pieces", text(row, R.id.textview_productName));
        // Add puts the product in at its minimum quantity of 2, not 1, and the stored count
        // becomes 1 line.
        click(row.findViewById(R.id.textview_add));
        waitFor("added at the minimum", () -> backendCart().equals("{105=2}")
                && "1".equals(PreferenceHandler.getPreferenceFromString(home, Myconstants.cartCount)));
        click(row.findViewById(R.id.plus));
        waitFor("quantity 3", () -> backendCart().equals("{105=3}"));
        click(row.findViewById(R.id.minus));
        waitFor("quantity 2", () -> backendCart().equals("{105=2}"));
        // Minus at the minimum removes the line instead of going to 1. The count drops to 0 and
        // the add button shows again.
        click(row.findViewById(R.id.minus));
        waitFor("removed", () -> backendCart().equals("{}")
                && "0".equals(PreferenceHandler.getPreferenceFromString(home, Myconstants.cartCount)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.textview_add).getVisibility());
    }

    @Test
    public void aRowKeepsItsCartQuantityWhenASearchRebindsIt() {
        click(products(3, 1).getChildAt(0).findViewById(R.id.textview_add));
        waitFor("added at the minimum", () -> backendCart().equals("{105=2}"));
        type(home, R.id.edittext_search, "jig");
        View row = list(shown(home), R.id.recyclerview_productList, 1).getChildAt(0);
        // After the search rebinds the row, it must show the picker at 2 rather than the add
        // button. The later plus must also survive the next rebind.
        assertEquals(View.GONE, row.findViewById(R.id.textview_add).getVisibility());
        assertEquals("2", text(row, R.id.number));
        click(row.findViewById(R.id.plus));
        waitFor("quantity 3", () -> backendCart().equals("{105=3}"));
        type(home, R.id.edittext_search, "jigsaw");
        assertEquals("3", text(list(shown(home), R.id.recyclerview_productList, 1).getChildAt(0), R.id.number));
    }

    @Test
    public void aProductWithoutImagesOrMinimumOpensAndIsAdded() {
        synchronized (backend) {
            JSONObject car = backend.products.get("101");
            car.remove("Images");
            car.remove("Minimumqty");
        }
        tapRow(products(0, 5), 0);
        View v = waitShown(home, ProductDetailsFragment.class).getView();
        waitFor("details", () -> text(v, R.id.textview_productName).equals("Red Racing Car"));
        assertEquals(0, ((LinearLayout) v.findViewById(R.id.SliderDots)).getChildCount());
        // Back returns to the product list, whose rows are awaited before the add.
        home.onBackPressed();
        click(list(waitShown(home, ProductListFragment.class), R.id.recyclerview_productList, 5).getChildAt(0)
                .findViewById(R.id.textview_add));
        waitFor("in the cart", () -> backendCart().equals("{101=1}"));
    }

    @Test
    public void leavingProductDetailsBeforeTheyArriveIsSafe() {
        RecyclerView list = products(0, 5);
        // The tap and the wait for the details screen run inside leaveBeforeTheReply. Afterwards
        // the product list must show its five rows again, and pending work is settled.
        leaveBeforeTheReply(home, () -> {
            tapRow(list, 0);
            waitShown(home, ProductDetailsFragment.class);
        });
        list(waitShown(home, ProductListFragment.class), R.id.recyclerview_productList, 5);
        settle();
    }

    @Test
    public void productImageOpensInFull() {
        click(products(3, 1).getChildAt(0).findViewById(R.id.image_product));
        ViewImageFragment f = waitShown(home, ViewImageFragment.class);
        // The image argument is the config URL with config.txt replaced by the product's image
        // path.
        assertEquals(backend.configUrl().replace("config.txt", "image/jigsaw-puzzle.png"), f.getArguments().getString("image"));
        waitFor("image drawn", () -> ((ImageView) f.getView().findViewById(R.id.image_product)).getDrawable() != null);
    }

    @Test
    public void productDetailsShowPagesAndAddToTheDevicesCart() {
        tapRow(products(0, 5), 0);
        View v = waitShown(home, ProductDetailsFragment.class).getView();
        waitFor("details", () -> text(v, R.id.textview_productName).equals("Red Racing Car"));
        assertEquals("Rs.240.00", text(v, R.id.textview_productAmount));
        assertEquals("Die-cast racing car with a pull-back motor.", text(v, R.id.textview_description));
        LinearLayout dots = (LinearLayout) v.findViewById(R.id.SliderDots);
        // Two images give two dots. The first dot is active until the pager moves to page 1.
        assertEquals(2, dots.getChildCount());
        assertDots(dots, R.drawable.active_dot, R.drawable.non_active_dot);
        ((ViewPager) v.findViewById(R.id.viewPager)).setCurrentItem(1);
        settle();
        assertDots(dots, R.drawable.non_active_dot, R.drawable.active_dot);
        click(v.findViewById(R.id.button_addToCart));
        waitFor("in the cart", () -> backendCart().equals("{101=1}"));
    }

    /**
     * Compares each dot's drawable with the resource id that Robolectric recorded when it was
     * created; drawables gives the expected ids in dot order.
     */
    static void assertDots(LinearLayout dots, int... drawables) {
        for (int i = 0; i < drawables.length; i++) {
            assertEquals(drawables[i], shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
    }
}
