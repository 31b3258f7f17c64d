/*
 * Drives NotaActivity with invoice JSON built by the nota helper. It checks that confirm needs a
 * ticked row and sends only that row's number, and that the total to pay is formatted from the
 * total and shipping that are present.
 */
package com.ixlalin.olshop;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NotaActivityTest {

    static String nota(String nomor) {
        // Builds one invoice object whose "order" value is itself JSON array text, escaped inside
        // the string, holding one order line.
        return "{\"nomor_nota\":\"" + nomor + "\",\"tanggal\":\"2026-12-01\",\"total_harga\":\"100000\",\"ongkir\":\"9000\",\"total_bayar\":\"109000\","
                + "\"alamat_pengiriman\":\"Jl. Mawar 1\",\"nama_pengirim\":\"Budi\",\"nomor_pengirim\":\"0811\",\"nama_penerima\":\"Sari\",\"nomor_penerima\":\"0812\","
                + "\"order\":\"[{\\\"id\\\":\\\"7\\\",\\\"nama_produk\\\":\\\"Kaos\\\",\\\"jumlah\\\":\\\"2\\\",\\\"keterangan\\\":\\\"-\\\",\\\"berat\\\":\\\"0.5\\\",\\\"harga\\\":\\\"50000\\\"}]\"}";
    }

    @Test
    public void confirmNeedsATickAndSendsTheTickedNotas() {
        NotaActivity screen = Screens.open(NotaActivity.class, new Intent().putExtra("nota", "[" + nota("N-1") + "," + nota("N-2") + "]"));
        screen.findViewById(R.id.konfirmasiTV).performClick();
        assertEquals("Mohon pilih order !", Screens.alert());
        assertNull(Screens.started());

        // Ticks the second row only, so the sent array must contain N-2 alone, under the key
        // no_nota.
        Screens.tick((ListView) screen.findViewById(R.id.notaLV), 1, R.id.CB);
        screen.findViewById(R.id.konfirmasiTV).performClick();
        Intent confirm = Screens.started();
        assertEquals(ConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("[{\"no_nota\":\"N-2\"}]", confirm.getStringExtra("nota"));
    }

    static String totalToPay(ListView notas, int row) {
        // Builds the row view afresh from the adapter and reads its totalBayarTV text.
        return ((TextView) notas.getAdapter().getView(row, null, notas).findViewById(R.id.totalBayarTV)).getText().toString();
    }

    @Test
    public void totalToPayAddsTheTotalAndShippingThatAreGiven() {
        // Blanks ongkir on the first invoice and total_harga on the second; the expected texts
        // show that a blank part counts as zero, 100000 + 0 and 0 + 9000, formatted with thousands
        // commas and two decimals.
        NotaActivity screen = Screens.open(NotaActivity.class, new Intent().putExtra("nota", "["
                + nota("N-1").replace("\"ongkir\":\"9000\"", "\"ongkir\":\"\"") + ","
                + nota("N-2").replace("\"total_harga\":\"100000\"", "\"total_harga\":\"\"") + "]"));
        ListView notas = screen.findViewById(R.id.notaLV);
        assertEquals("Total Bayar : Rp 100,000.00", totalToPay(notas, 0));
        assertEquals("Total Bayar : Rp 9,000.00", totalToPay(notas, 1));
    }
}
