/*
 * Feeds PaymentActivity three payments that differ only in complete and shipped. It then reads the
 * views the adapter builds for each row to check the status texts, the receipt number and the
 * receipt image.
 */
package com.ixlalin.olshop;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    static String payment(String complete, String shipped) {
        // The nota field is JSON array text inside the string; the expected nota text shows it is
        // turned into one line per no_nota.
        return "{\"total\":\"109000\",\"bank\":\"BCA\",\"rekening\":\"123\",\"nota\":\"[{\\\"no_nota\\\":\\\"N-1\\\"}]\",\"complete\":\"" + complete
                + "\",\"tanggal\":\"2026-12-02\",\"no_resi\":\"JNE77\",\"shipped\":\"" + shipped + "\",\"url\":\"http://127.0.0.1:1/p.png\"}";
    }

    static String text(View row, int id) {
        // Reads the text of a child TextView in a built row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowPaymentAndShippingState() {
        // The rows are unpaid and unshipped ("0","0"), paid only ("1","0"), and paid and shipped
        // ("1","1").
        PaymentActivity screen = Screens.open(PaymentActivity.class, new Intent().putExtra("payment",
                "[" + payment("0", "0") + "," + payment("1", "0") + "," + payment("1", "1") + "]"));
        ListView list = screen.findViewById(R.id.paymentLV);
        View unpaid = list.getAdapter().getView(0, null, list);
        View paid = list.getAdapter().getView(1, null, list);
        View shipped = list.getAdapter().getView(2, null, list);

        assertEquals("Status Pembayaran :\nPembayaran belum diterima", text(unpaid, R.id.completeTV));
        assertEquals("Status Pengiriman :\nBelum dikirim", text(unpaid, R.id.shippedTV));
        assertEquals("Status Pembayaran :\nPembayaran sudah diterima", text(paid, R.id.completeTV));
        assertEquals("Status Pengiriman :\nBelum dikirim", text(paid, R.id.shippedTV));
        assertEquals("Status Pengiriman :\nSudah dikirim", text(shipped, R.id.shippedTV));
        // For the shipped row, the receipt number and its image are expected to be visible.
        assertEquals("No. Resi : \nJNE77", text(shipped, R.id.resiTV));
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.resiIV).getVisibility());
        assertEquals("No. Nota\t : N-1\n", text(shipped, R.id.notaTV));
    }
}
