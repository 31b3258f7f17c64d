/*
 * Checks that OrderActivity refuses to confirm when no row is ticked, showing an alert and
 * starting no screen.
 */
package com.ixlalin.olshop;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Test
    public void confirmWithNothingTickedAsksForAnOrder() {
        // Rows start unticked, so the one parsed order is not counted; the "status" extra is
        // passed, but OrderActivity itself reads only "result".
        OrderActivity screen = Screens.open(OrderActivity.class, new Intent().putExtra("status", "2").putExtra("result",
                "{\"isSuccess\":\"1\",\"order\":[{\"id\":\"7\",\"nama_produk\":\"Kaos\",\"jumlah\":\"2\",\"keterangan\":\"-\",\"harga\":\"50000\",\"berat\":\"0.5\"}]}"));
        screen.findViewById(R.id.konfirmasiTV).performClick();
        assertEquals("Mohon pilih order !", Screens.alert());
        assertNull(Screens.started());
    }
}
