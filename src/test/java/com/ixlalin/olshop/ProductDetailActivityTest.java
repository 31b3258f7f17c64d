/*
 * Opens ProductDetailActivity with a price, a kelipatan of 3 and a stock of 7. It checks how the
 * quantity moves, that ordering while logged out opens LoginActivity, and the two quantity checks
 * made when logged in.
 */
package com.ixlalin.olshop;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    /**
     * Each call opens a fresh screen, so the count does not carry over between cases.
     */
    static ProductDetailActivity open() {
        return Screens.open(ProductDetailActivity.class, new Intent()
                .putExtra("kode_produk", "K1").putExtra("nama_produk", "Kaos Polos").putExtra("harga", "50000")
                .putExtra("kelipatan", "3").putExtra("stok", "7").putExtra("deskripsi", "Katun").putExtra("kind", "1")
                .putExtra("status", "2").putStringArrayListExtra("url", new ArrayList<>(Arrays.asList("http://127.0.0.1:1/p.png"))));
    }

    @Test
    public void quantityMovesInMultiplesOfKelipatan() {
        ProductDetailActivity detail = open();
        TextView count = detail.findViewById(R.id.orderCountTV);
        // The count is expected to start at one step, 3, not at 1.
        assertEquals("3", count.getText().toString());
        assertEquals("Stock : 7", ((TextView) detail.findViewById(R.id.stokTV)).getText().toString());

        detail.findViewById(R.id.plusTV).performClick();
        assertEquals("6", count.getText().toString());
        detail.findViewById(R.id.minusTV).performClick();
        // The count goes from 6 to 3 to 0, and the third press stays at 0, so the quantity never
        // drops below zero.
        detail.findViewById(R.id.minusTV).performClick();
        detail.findViewById(R.id.minusTV).performClick();
        assertEquals("0", count.getText().toString());
    }

    @Test
    public void orderWithoutLoginOpensLogin() {
        open().findViewById(R.id.orderTV).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.started().getComponent().getClassName());
    }

    @Test
    public void orderChecksQuantityAgainstZeroAndStock() {
        // Logs in first, so the order tap runs the quantity checks instead of opening the login
        // screen.
        ShopJobsTest.logIn();
        ProductDetailActivity detail = open();
        detail.findViewById(R.id.minusTV).performClick();
        detail.findViewById(R.id.orderTV).performClick();
        assertEquals("Masukan jumlah order !", Screens.alert());
        // Pressing OK must only close the alert; the screen is expected not to finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(detail.isFinishing());

        detail = open();
        detail.findViewById(R.id.plusTV).performClick();
        detail.findViewById(R.id.plusTV).performClick();
        // The count goes from 3 to 6 to 9, and 9 is over the stock of 7, so the stock alert is
        // expected.
        detail.findViewById(R.id.orderTV).performClick();
        assertEquals("Order melebihi stok yang tersedia !", Screens.alert());
    }
}
