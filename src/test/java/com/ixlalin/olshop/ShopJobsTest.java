/*
 * Drives each shop job the way a user would, from the launcher or a menu, against the in-memory
 * HTTP backend in shopbackend. It checks both what screens show and the Intents they pass on. One
 * ShopBackend is shared by every test in the run and reset before each. The static helpers here
 * are also used by the other test classes. Screens the app starts are taken in start order through
 * Screens.follow, so each helper consumes the Intents its own clicks produce before the next step
 * runs.
 */
package com.ixlalin.olshop;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlalin.olshop.service.NotificationServices;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import shopbackend.ShopBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each job from where a user starts it, against the backend stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /**
     * Started lazily by freshShop and never stopped here, so one server on the port of the
     * olshop.url system property serves every test of the run.
     */
    private static ShopBackend backend;

    @Before
    public void freshShopForEachTest() throws Exception {
        freshShop();
    }

    /**
     * Must run before any screen talks to the backend. The first call binds the server; every call
     * then restores shop.json's state: users and stock, empty orders, invoices and payments, and
     * notification counters.
     */
    static void freshShop() throws Exception {
        if (backend == null) {
            backend = ShopBackend.start(System.getProperty("olshop.url"));
        }
        backend.reset();
    }

    /**
     * The preference file the app keeps its login in; tests write and read it directly.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("OLSHOP_PREF_TNPHNRTL", Context.MODE_PRIVATE);
    }

    /**
     * Marks user 1 as logged in without the login screen. commit writes synchronously, so the next
     * screen opened sees it.
     */
    static void logIn() {
        prefs().edit().putString("user_id", "1").putBoolean("isLogin", true).commit();
    }

    /** The manifest's launcher as a user who allows storage: Splash, its delay and loads, then home. */
    static MenuActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted first so the splash screen goes on to its loads;
        // SplashActivityTest covers the refused case.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the manifest at run time, so a change of launcher
        // activity is followed here.
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        // The 2.7 s of looper time must cover Splash's delay; Screens.follow then keeps idling
        // until the backend replies and MenuActivity is started.
        ShadowLooper.idleMainLooper(2700, TimeUnit.MILLISECONDS);
        return Screens.follow(MenuActivity.class);
    }

    static MainActivity mainMenu() throws Exception {
        MenuActivity home = start();
        // Item 1 of the home screen's options menu opens MainActivity.
        shadowOf(home).clickMenuItem(1);
        return Screens.follow(MainActivity.class);
    }

    /** Home, a category row, then a product of its gallery. */
    static ProductDetailActivity product(int category, int position) throws Exception {
        ListView categories = start().findViewById(R.id.homeLV);
        categories.performItemClick(null, category, category);
        GridView grid = Screens.follow(PruductGalleryActivity.class).findViewById(R.id.listView);
        grid.performItemClick(null, position, position);
        return Screens.follow(ProductDetailActivity.class);
    }

    /**
     * A successful order finishes the detail screen, so isFinishing turning true is the sign the
     * backend accepted it. A refused order makes Screens.await fail after 10 s.
     */
    static void order(ProductDetailActivity detail) throws Exception {
        detail.findViewById(R.id.orderTV).performClick();
        Screens.await(detail::isFinishing);
    }

    /** Orders 3 x Kaos Polos Putih (ready, 0.2 kg) and turns it into an invoice through JNE. */
    static void invoiceThroughJne() throws Exception {
        logIn();
        // product(0, 0) is the first product of the first category. The two plus presses bring the
        // amount to 3, as the later assertion on "barang" shows.
        ProductDetailActivity detail = product(0, 0);
        detail.findViewById(R.id.plusTV).performClick();
        detail.findViewById(R.id.plusTV).performClick();
        order(detail);

        // Ready orders are listed. Row 0 is the order just made, id 1 as the first order after a
        // reset, which the "order" extra then carries.
        mainMenu().findViewById(R.id.orderReadyTV).performClick();
        OrderActivity orders = Screens.follow(OrderActivity.class);
        Screens.tick((ListView) orders.findViewById(R.id.orderLV), 0, R.id.CB);
        orders.findViewById(R.id.konfirmasiTV).performClick();
        JNEActivity jne = Screens.follow(JNEActivity.class);
        Intent given = jne.getIntent();
        // Worked through: 3 items × 0.2 kg = 0.6 kg, and the total of 135000 means 3 × 45000.
        assertEquals("0.6", given.getStringExtra("berat"));
        assertEquals(135000, Double.parseDouble(given.getStringExtra("total")), 1e-9);
        assertEquals("3", given.getStringExtra("barang"));
        assertEquals("[{\"id\":\"1\"}]", given.getStringExtra("order"));

        // The city list holds the two cities of the backend's seeded JNE data.
        assertEquals(2, ((AutoCompleteTextView) jne.findViewById(R.id.kotaTV)).getAdapter().getCount());
        pickCity(jne, 0);
        final Spinner kecamatan = jne.findViewById(R.id.kecamatanTV);
        final Spinner tipe = jne.findViewById(R.id.tipeTV);
        // Both spinners get adapters only after the backend answers for the chosen city, so the
        // test waits for both.
        Screens.await(() -> kecamatan.getAdapter() != null && tipe.getAdapter() != null);
        assertEquals("Coblong", kecamatan.getSelectedItem());
        tipe.setSelection(2);
        // Position 2 picks the rate the next steps rely on. The click is repeated inside await
        // until the rate has arrived and the screen finishes.
        Screens.await(() -> { jne.findViewById(R.id.konfirmasiTV).performClick(); return jne.isFinishing(); });

        EkspedisiLainActivity shipping = Screens.follow(EkspedisiLainActivity.class);
        // The shipping cost is the chosen 18000 per kg times 0.6 kg, computed as the same double
        // so the strings match.
        assertEquals(Double.toString(18000 * 0.6), shipping.getIntent().getStringExtra("ongkir"));
        assertEquals("Total Berat : 0.6kg", ((TextView) shipping.findViewById(R.id.totalBeratTV)).getText().toString());
        Screens.type(shipping, R.id.namaPengirimET, "Budi");
        Screens.type(shipping, R.id.nomorPengirimET, "0811");
        Screens.type(shipping, R.id.namaPenerimaET, "Sari");
        Screens.type(shipping, R.id.nomorPenerimaET, "0812");
        Screens.type(shipping, R.id.alamatPengirimanET, "Jl. Dago 5, Bandung");
        // Confirming submits the invoice; submitNota removes the ticked order from the order list
        // and records the goods total plus shipping.
        shipping.findViewById(R.id.konfirmasiTV).performClick();
        Screens.await(shipping::isFinishing);
    }

    /** Picks a row of the JNE city list as its drop-down does. */
    static void pickCity(JNEActivity jne, int row) {
        // The drop-down is never shown. Its listener is called directly with a fresh ListView
        // carrying the same adapter as parent, so the row index resolves against the city list.
        AutoCompleteTextView kota = jne.findViewById(R.id.kotaTV);
        ListView picker = new ListView(jne);
        picker.setAdapter(kota.getAdapter());
        kota.getOnItemClickListener().onItemClick(picker, null, row, row);
    }

    /** Sends the notification service's alarm broadcast and waits for what it posts. */
    static Notification nextNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing all notifications first means id 11 appears only once this broadcast posts a
        // new one, not from an earlier call.
        manager.cancelAll();
        // Each broadcast of this action reaches the service's receiver, which asks
        // notification.php; the backend hands each user the next seeded notification once.
        app.sendBroadcast(new Intent("com.ixlalin.olshop.service.NotificationService"));
        // getNotification gives null until something is posted, which Screens.await treats as not
        // yet done.
        return Screens.await(() -> shadowOf(manager).getNotification(11));
    }

    @Test
    public void splashLoadsHomeWithCategoriesAndBanners() throws Exception {
        MenuActivity home = start();
        // Splash passes the loaded categories and banners to home as JSON strings in its Intent.
        assertEquals(3, new JSONArray(home.getIntent().getStringExtra("kategori")).length());
        assertEquals(2, new JSONArray(home.getIntent().getStringExtra("banner")).length());
        ListView categories = home.findViewById(R.id.homeLV);
        assertEquals(3, Screens.rows(categories));
    }

    @Test
    public void homeCategoryRowOpensItsGallery() throws Exception {
        MenuActivity home = start();
        ((ListView) home.findViewById(R.id.homeLV)).performItemClick(null, 1, 1);
        GridView grid = Screens.follow(PruductGalleryActivity.class).findViewById(R.id.listView);
        assertEquals(2, Screens.rows(grid));

        // A second home screen is built from the same Intent. Its row click sends the request, and
        // the screen is destroyed before any reply.
        ActivityController<MenuActivity> left = Robolectric.buildActivity(MenuActivity.class, home.getIntent()).setup();
        ((ListView) left.get().findViewById(R.id.homeLV)).performItemClick(null, 1, 1);
        left.pause().stop().destroy();
        // Spins the looper for a second so a late reply is delivered. Screens.follow already took
        // the first gallery Intent, so any Intent started now could only come from the destroyed
        // screen.
        long replied = System.currentTimeMillis() + 1000;
        Screens.await(() -> System.currentTimeMillis() > replied);
        assertNull(Screens.started());
    }

    @Test
    public void mainMenuCategoryListOpensGallery() throws Exception {
        mainMenu().findViewById(R.id.productReadyTV).performClick();
        ListView categories = Screens.follow(KategoriActivity.class).findViewById(R.id.kategoriLV);
        assertEquals(3, Screens.rows(categories));
        categories.performItemClick(null, 0, 0);
        PruductGalleryActivity gallery = Screens.follow(PruductGalleryActivity.class);
        assertEquals(3, Screens.rows((GridView) gallery.findViewById(R.id.listView)));
    }

    @Test
    public void loginStoresTheUserOrShowsTheRefusal() throws Exception {
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        Screens.type(login, R.id.emailET, "budi@example.com");
        Screens.type(login, R.id.passwordET, "salah");
        login.findViewById(R.id.loginTV).performClick();
        // The awaited text is not login.php's refusal message, so it comes from the screen itself.
        // The stored login flag stays false.
        Screens.await(() -> "Wrong email/password ! Or your account is not active !".equals(Screens.alert()));
        assertFalse(prefs().getBoolean("isLogin", false));

        Screens.type(login, R.id.passwordET, "rahasia");
        login.findViewById(R.id.loginTV).performClick();
        // On success the screen stores the id the backend returned and finishes.
        Screens.await(login::isFinishing);
        assertEquals("1", prefs().getString("user_id", "-"));
        assertTrue(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void registerThenLoginWithTheNewAccount() throws Exception {
        RegisterActivity register = Screens.open(RegisterActivity.class, new Intent());
        Screens.type(register, R.id.namaET, "Budi Lagi");
        // This email differs only in case from the seeded user's; the backend matches emails
        // ignoring case, so registration is refused.
        Screens.type(register, R.id.emailET, "BUDI@example.com");
        Screens.type(register, R.id.passwordET, "baru");
        register.findViewById(R.id.registerTV).performClick();
        Screens.await(() -> "Email sudah terdaftar !".equals(Screens.alert()));

        Screens.type(register, R.id.emailET, "sari@example.com");
        register.findViewById(R.id.registerTV).performClick();
        Screens.await(register::isFinishing);

        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        Screens.type(login, R.id.emailET, "sari@example.com");
        Screens.type(login, R.id.passwordET, "baru");
        login.findViewById(R.id.loginTV).performClick();
        Screens.await(login::isFinishing);
        // After a reset lastUser equals the number of seeded users. The new account gets id 2, one
        // past the single seeded user the login test shows.
        assertEquals("2", prefs().getString("user_id", "-"));
    }

    @Test
    public void orderFromDetailAppearsInOrderListAndServerStockRefusalShows() throws Exception {
        logIn();
        // Two detail screens of the same product, the third of the first category with stock 30,
        // are opened before any order, so both were handed the same stock.
        ProductDetailActivity first = product(0, 2);
        ProductDetailActivity second = product(0, 2);
        Screens.type(first, R.id.keteranganET, "ukuran M");
        first.findViewById(R.id.plusTV).performClick();
        first.findViewById(R.id.plusTV).performClick();
        order(first);

        // the stock shown on the second screen was read before the first order took 9 of 30
        for (int i = 0; i < 7; i++) {
            second.findViewById(R.id.plusTV).performClick();
        }
        // The screen's own check passes against its stale 30. The refusal comes from submitOrder,
        // which compares with the 21 left on the server.
        second.findViewById(R.id.orderTV).performClick();
        Screens.await(() -> "Stok tidak mencukupi ! Sisa stok 21".equals(Screens.alert()));

        // orderPOTV lists pre-orders. The only entry is the first order, with amount 9 and its
        // note; the refused order left no trace.
        mainMenu().findViewById(R.id.orderPOTV).performClick();
        OrderActivity orders = Screens.follow(OrderActivity.class);
        JSONArray listed = new JSONObject(orders.getIntent().getStringExtra("result")).getJSONArray("order");
        assertEquals(1, listed.length());
        assertEquals("Kaos Raglan Anak", listed.getJSONObject(0).getString("nama_produk"));
        assertEquals("9", listed.getJSONObject(0).getString("jumlah"));
        assertEquals("ukuran M", listed.getJSONObject(0).getString("keterangan"));
    }

    @Test
    public void orderThroughJneBecomesAnInvoiceInMyNota() throws Exception {
        invoiceThroughJne();
        MainActivity menu = mainMenu();
        menu.findViewById(R.id.myNotaTV).performClick();
        NotaActivity nota = Screens.follow(NotaActivity.class);
        JSONObject invoice = new JSONArray(nota.getIntent().getStringExtra("nota")).getJSONObject(0);
        // Invoice numbers count from 1 after each reset and are formatted as NT-%04d, giving
        // NT-0001.
        assertEquals("NT-0001", invoice.getString("nomor_nota"));
        assertEquals("135000", invoice.getString("total_harga"));
        // 135000 for the goods plus 10800 shipping (18000 × 0.6) makes 145800, written without a
        // fraction.
        assertEquals("145800", invoice.getString("total_bayar"));
        assertEquals("Jl. Dago 5, Bandung", invoice.getString("alamat_pengiriman"));

        menu.findViewById(R.id.orderReadyTV).performClick();
        OrderActivity orders = Screens.follow(OrderActivity.class);
        // Orders put into an invoice are removed from the order list, so no ready orders remain.
        assertEquals(0, Screens.rows((ListView) orders.findViewById(R.id.orderLV)));
    }

    @Test
    public void anotherJneCityWithoutTariffsLeavesNoRateToOrderWith() throws Exception {
        // The city list comes in the Intent, so it can name Bogor, which the backend's JNE data
        // lacks, as the awaited refusal shows.
        JNEActivity jne = Screens.open(JNEActivity.class, new Intent().putExtra("berat", "1").putExtra("total", "50000")
                .putExtra("barang", "1").putExtra("order", "[{\"id\":\"1\"}]").putExtra("kota", "[{\"nama\":\"Bandung\"},{\"nama\":\"Bogor\"}]"));
        pickCity(jne, 0);
        // ongkir is the screen's own field; a positive value means Bandung's rate has arrived.
        Screens.await(() -> jne.ongkir > 0);

        pickCity(jne, 1);
        Screens.await(() -> "Kota tidak ditemukan !".equals(Screens.alert()));
        // Choosing the unknown city leaves no rate, so confirming is refused on the screen and no
        // next screen starts.
        jne.findViewById(R.id.konfirmasiTV).performClick();
        assertEquals("Pilih ongkos kirim !", Screens.alert());
        assertNull(Screens.started());
    }

    @Test
    public void invoicePaymentIsConfirmedAndListedInMyPayment() throws Exception {
        invoiceThroughJne();
        MainActivity menu = mainMenu();
        menu.findViewById(R.id.myNotaTV).performClick();
        NotaActivity nota = Screens.follow(NotaActivity.class);
        // Ticks the only unpaid invoice, which ConfirmActivity then receives.
        Screens.tick((ListView) nota.findViewById(R.id.notaLV), 0, R.id.CB);
        nota.findViewById(R.id.konfirmasiTV).performClick();
        ConfirmActivity confirm = Screens.follow(ConfirmActivity.class);
        Screens.type(confirm, R.id.namaRekeningET, "Budi Santoso");
        Screens.type(confirm, R.id.nomorRekeningET, "777888");
        Screens.type(confirm, R.id.bankET, "BCA");
        Screens.type(confirm, R.id.jumlahBayarET, "145800");
        // submitPayment marks the invoice paid and records one payment naming its number.
        confirm.findViewById(R.id.konfirmasiTV).performClick();
        Screens.await(confirm::isFinishing);

        menu.findViewById(R.id.myPaymentTV).performClick();
        ListView payments = Screens.follow(PaymentActivity.class).findViewById(R.id.paymentLV);
        assertEquals(1, Screens.rows(payments));
        TextView notaTV = payments.getAdapter().getView(0, null, payments).findViewById(R.id.notaTV);
        // The row text, with its tab and trailing newline, is as the payment list's adapter writes
        // it.
        assertEquals("No. Nota\t : NT-0001\n", notaTV.getText().toString());

        menu.findViewById(R.id.myNotaTV).performClick();
        // nota_list.php leaves out paid invoices, so My Nota is now empty.
        assertEquals(0, new JSONArray(Screens.follow(NotaActivity.class).getIntent().getStringExtra("nota")).length());
    }

    @Test
    public void hubungiKamiShowsTheShopProfile() throws Exception {
        mainMenu().findViewById(R.id.hubungiKamiTV).performClick();
        ProfileActivity profile = Screens.follow(ProfileActivity.class);
        assertEquals("Jl. Merdeka 10, Bandung", ((TextView) profile.findViewById(R.id.alamatTV)).getText().toString());
        // These values come from the seeded profile, which profile.php passes on unchanged.
        assertEquals("D1A2B3C4", ((TextView) profile.findViewById(R.id.pinTV)).getText().toString());
        assertEquals("5544332211", ((TextView) profile.findViewById(R.id.bank4NumberTV)).getText().toString());
    }

    @Test
    public void termConditionFromTheHomeMenuShowsTheTerms() throws Exception {
        // Item 2 of the home screen's options menu opens the terms.
        shadowOf(start()).clickMenuItem(2);
        TermConditionActivity terms = Screens.follow(TermConditionActivity.class);
        String shown = ((TextView) terms.findViewById(R.id.deskripsiTV)).getText().toString();
        assertTrue(shown.startsWith("Syarat dan Ketentuan\nPembayaran dikonfirmasi"));
    }

    @Test
    public void notificationServicePostsEachNotificationOnceForTheLoggedInUser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is started twice; the next assertion checks that this still leaves exactly
        // one receiver for the alarm action.
        ServiceController<NotificationServices> service = Robolectric.buildService(NotificationServices.class, new Intent()).create().startCommand(0, 1);
        service.startCommand(0, 2);
        Intent alarm = new Intent("com.ixlalin.olshop.service.NotificationService");
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(alarm).size());
        // No user is stored yet, so one second of looper time posts nothing.
        app.sendBroadcast(new Intent("com.ixlalin.olshop.service.NotificationService"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(manager).getNotification(11));

        logIn();
        // The first call for user 1 gives the first seeded notification, which opens the detail
        // screen for KM-02 with four pictures.
        Notification shown = nextNotification();
        assertEquals("Batik baru sudah bisa dipesan", shadowOf(shown).getContentText().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ProductDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("KM-02", opens.getStringExtra("kode_produk"));
        assertEquals(4, opens.getStringArrayListExtra("url").size());

        // The backend counts notifications per user, so the next broadcast yields the second one.
        shown = nextNotification();
        assertEquals("Kaos hitam restock", shadowOf(shown).getContentText().toString());
        assertEquals("KS-02", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("kode_produk"));

        // Destroying the service unregisters its receiver.
        service.destroy();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(alarm).size());
    }
}
