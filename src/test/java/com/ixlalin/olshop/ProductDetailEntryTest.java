/*
 * Checks each way of reaching ProductDetailActivity: a gallery grid before and after a search, the
 * home banner, the main menu banner and a posted notification. Each test reads the stock and
 * description the screen was handed and then orders through it. Every test starts from the reset
 * shop with user 1 stored as logged in. The helper stock reads the stock label, and slide opens a
 * detail screen from whichever banner slide is current; ShopJobsTest.order then waits for the
 * screen to finish once the backend accepts.
 */
package com.ixlalin.olshop;

import android.app.Notification;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.ixlalin.olshop.service.NotificationServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Every way into the product screen hands on its stock and pictures, so ordering works. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailEntryTest {

    /**
     * Reuses ShopJobsTest's static backend and its reset, so these tests share one server and its
     * seeded data. The login is written straight into preferences, so no login screen runs.
     */
    @Before
    public void loggedInOnAFreshShop() throws Exception {
        ShopJobsTest.freshShop();
        ShopJobsTest.logIn();
    }

    static String stock(ProductDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.stokTV)).getText().toString();
    }

    /**
     * Clicks the view of the slide now shown and follows the Intent it starts. Callers move the
     * slider first with setCurrentPosition to choose another banner.
     */
    static ProductDetailActivity slide(SliderLayout slider) throws Exception {
        slider.getCurrentSlider().getView().performClick();
        return Screens.follow(ProductDetailActivity.class);
    }

    @Test
    public void gallerySearchResultsAndBackHandOnStockAndDescription() throws Exception {
        ((ListView) ShopJobsTest.start().findViewById(R.id.homeLV)).performItemClick(null, 0, 0);
        PruductGalleryActivity gallery = Screens.follow(PruductGalleryActivity.class);
        GridView grid = gallery.findViewById(R.id.listView);
        Screens.type(gallery, R.id.searchET, "hitam");
        gallery.findViewById(R.id.searchLL).performClick();
        // After the search for "hitam", row 0 of the grid is the first match, which the assertions
        // show is handed stock 6.
        grid.performItemClick(null, 0, 0);
        ProductDetailActivity found = Screens.follow(ProductDetailActivity.class);
        assertEquals("Stock : 6", stock(found));
        assertEquals("Kaos katun combed 30s", ((TextView) found.findViewById(R.id.deskripsiTV)).getText().toString());
        ShopJobsTest.order(found);

        // The first back press restores the full list rather than closing the gallery, as
        // PruductGalleryActivityTest checks, so row 2 here indexes the unfiltered grid.
        gallery.onBackPressed();
        grid.performItemClick(null, 2, 2);
        ProductDetailActivity restored = Screens.follow(ProductDetailActivity.class);
        assertEquals("Stock : 30", stock(restored));
        assertEquals("Pre order, siap 2 minggu", ((TextView) restored.findViewById(R.id.deskripsiTV)).getText().toString());
        ShopJobsTest.order(restored);
    }

    @Test
    public void homeBannerHandsOnStock() throws Exception {
        ProductDetailActivity detail = slide((SliderLayout) ShopJobsTest.start().findViewById(R.id.slider));
        assertEquals("Stock : 20", stock(detail));
        ShopJobsTest.order(detail);
    }

    @Test
    public void mainMenuBannerHandsOnPicturesAndStock() throws Exception {
        MainActivity menu = ShopJobsTest.mainMenu();
        SliderLayout slider = menu.findViewById(R.id.slider);
        // Position 1 is the second banner; the extras show it hands on product KM-02 with four
        // picture URLs.
        slider.setCurrentPosition(1);
        ProductDetailActivity detail = slide(slider);
        assertEquals("KM-02", detail.getIntent().getStringExtra("kode_produk"));
        assertEquals(4, detail.getIntent().getStringArrayListExtra("url").size());
        assertEquals("Stock : 10", stock(detail));
        ShopJobsTest.order(detail);
    }

    @Test
    public void notificationHandsOnStockForTheStockCheck() throws Exception {
        Robolectric.buildService(NotificationServices.class, new Intent()).create().startCommand(0, 1);
        Notification shown = ShopJobsTest.nextNotification();

        // The notification's saved pending Intent is opened directly, as tapping the notification
        // would.
        ProductDetailActivity detail = Screens.open(ProductDetailActivity.class, shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals("Stock : 10", stock(detail));
        // Ten presses ask for more than the 10 the screen shows as stock.
        for (int i = 0; i < 10; i++) {
            detail.findViewById(R.id.plusTV).performClick();
        }
        detail.findViewById(R.id.orderTV).performClick();
        // The alert is read right after the click without waiting on a backend reply, so it comes
        // from the screen's own check against the stock the notification handed on.
        assertEquals("Order melebihi stok yang tersedia !", Screens.alert());
    }
}
