/*
 * Opens the product gallery with three products passed straight in its Intent, so no backend is
 * involved. It checks that a search needs a keyword and matches names ignoring case. It also
 * checks that back first clears the search and only then closes the screen.
 */
package com.ixlalin.olshop;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PruductGalleryActivityTest {

    /**
     * Builds one product as the gallery reads it. url_produk holds a JSON array written inside a
     * string, and the price, multiple and stock are fixed at 50000, 1 and 5.
     */
    static String product(String sku, String nama) {
        return "{\"sku_produk\":\"" + sku + "\",\"nama_produk\":\"" + nama + "\",\"harga\":\"50000\",\"url_produk\":\"[\\\"http://127.0.0.1:1/p.png\\\"]\","
                + "\"kelipatan\":\"1\",\"total_stok\":\"5\",\"deskripsi\":\"-\"}";
    }

    @Test
    public void searchNeedsKeywordNarrowsByNameAndBackRestores() {
        PruductGalleryActivity gallery = Screens.open(PruductGalleryActivity.class, new Intent()
                .putExtra("status", "")
                .putExtra("product", "[" + product("K1", "Kaos Polos") + "," + product("M1", "Kemeja") + "," + product("K2", "KAOS Hitam") + "]"));
        GridView grid = gallery.findViewById(R.id.listView);
        EditText search = gallery.findViewById(R.id.searchET);
        assertEquals(3, Screens.rows(grid));

        gallery.findViewById(R.id.searchLL).performClick();
        assertEquals("Masukan keyword !", Screens.alert());
        assertEquals(3, Screens.rows(grid));

        // "kaos" matches "Kaos Polos" and "KAOS Hitam" but not "Kemeja", giving 2 rows.
        search.setText("kaos");
        gallery.findViewById(R.id.searchLL).performClick();
        assertEquals(2, Screens.rows(grid));

        // The first back press only restores all 3 rows and leaves the screen open; the second one
        // finishes it.
        gallery.onBackPressed();
        assertEquals(3, Screens.rows(grid));
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }
}
