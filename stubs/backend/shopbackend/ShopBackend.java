/*
 * Stand-in for the shop's PHP backend, which can't be had here: a small HTTP server bound to
 * 127.0.0.1 that answers every endpoint the app posts to, with the keys the app reads. Its state
 * lives in memory, seeded from stubs/backend/shop.json; every call does the real work (login
 * checks the password, orders check the stock, invoices and payments follow from the orders).
 * Picture paths in the data become URLs on this server, which serves one placeholder PNG for all.
 */
package shopbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopBackend {

    private static final Path DIR = Paths.get("stubs", "backend");

    private final HttpServer server;
    private final String base;
    private final byte[] picture;

    private JSONObject seed;
    private List<JSONObject> users;
    private Map<String, JSONObject> products;
    private List<JSONObject> orders;
    private List<JSONObject> notas;
    private List<JSONObject> payments;
    private Map<String, Integer> notificationsGiven;
    private int lastUser, lastOrder, lastNota;

    /** Starts on the host and port of the app's base URL, e.g. http://127.0.0.1:18765/API/. */
    public static ShopBackend start(String apiUrl) throws IOException {
        return new ShopBackend(URI.create(apiUrl).getPort());
    }

    private ShopBackend(int port) throws IOException {
        picture = Files.readAllBytes(DIR.resolve("placeholder.png"));
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Back to the state of the data file. */
    public synchronized void reset() throws IOException {
        try {
            seed = new JSONObject(new String(Files.readAllBytes(DIR.resolve("shop.json")), StandardCharsets.UTF_8));
            users = list(seed.getJSONArray("user"));
            products = new LinkedHashMap<>();
            for (JSONObject p : list(seed.getJSONArray("produk"))) {
                products.put(p.getString("sku_produk"), p);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        orders = new ArrayList<>();
        notas = new ArrayList<>();
        payments = new ArrayList<>();
        notificationsGiven = new HashMap<>();
        lastUser = users.size();
        lastOrder = 0;
        lastNota = 0;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", picture);
                return;
            }
            String body = read(exchange.getRequestBody());
            JSONObject reply = answer(path.substring(path.lastIndexOf('/') + 1), new JSONObject(body.isEmpty() ? "{}" : body));
            if (reply == null) {
                send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    synchronized JSONObject answer(String endpoint, JSONObject in) throws JSONException {
        switch (endpoint) {
            case "get_kategori.php": {
                JSONArray kategori = new JSONArray();
                for (JSONObject k : list(seed.getJSONArray("kategori"))) {
                    kategori.put(copy(k).put("gambar_kategori", base + k.getString("gambar_kategori")));
                }
                return ok().put("kategori", kategori);
            }
            case "home.php": {
                JSONArray banner = new JSONArray();
                for (JSONObject b : list(seed.getJSONArray("banner"))) {
                    banner.put(product(products.get(b.getString("sku_produk"))).put("url", base + b.getString("url")));
                }
                return ok().put("banner", banner);
            }
            case "produk_list.php": {
                JSONArray produk = new JSONArray();
                for (JSONObject p : products.values()) {
                    if (in.optString("id_kategori", p.getString("id_kategori")).equals(p.getString("id_kategori"))
                            && in.optString("status", p.getString("status")).equals(p.getString("status"))) {
                        produk.put(product(p));
                    }
                }
                return produk.length() > 0 ? ok().put("produk", produk) : refuse("Produk belum tersedia !");
            }
            case "login.php": {
                JSONObject user = find(users, "email", in.optString("email"));
                if (user == null || !user.getString("password").equals(in.optString("password")) || !user.getString("aktif").equals("1")) {
                    return refuse("Email atau password salah !");
                }
                return ok().put("id_user", user.getString("id_user"));
            }
            case "register.php": {
                if (in.optString("nama").isEmpty() || in.optString("email").isEmpty() || in.optString("password").isEmpty()) {
                    return refuse("Data belum lengkap !");
                }
                if (find(users, "email", in.getString("email")) != null) {
                    return refuse("Email sudah terdaftar !");
                }
                users.add(new JSONObject().put("id_user", Integer.toString(++lastUser)).put("nama", in.getString("nama"))
                        .put("email", in.getString("email")).put("password", in.getString("password")).put("aktif", "1"));
                return ok();
            }
            case "profile.php": {
                JSONObject reply = copy(seed.getJSONObject("profile"));
                return reply.put("isSuccess", "1");
            }
            case "term_condition.php": {
                JSONObject term = seed.getJSONObject("term_condition");
                return ok().put("name", term.getString("name")).put("url", base + term.getString("url"))
                        .put("deskripsi", term.getString("deskripsi"));
            }
            case "submit_order.php":
                return submitOrder(in);
            case "order_list.php": {
                JSONArray order = new JSONArray();
                for (JSONObject o : orders) {
                    if (o.getString("id_user").equals(in.optString("id_user")) && o.getString("status").equals(in.optString("status"))) {
                        order.put(orderLine(o));
                    }
                }
                return ok().put("order", order);
            }
            case "jne_kota.php": {
                JSONArray kota = new JSONArray();
                for (JSONObject k : list(seed.getJSONArray("jne"))) {
                    kota.put(new JSONObject().put("nama", k.getString("nama")));
                }
                return ok().put("kota", kota);
            }
            case "jne_kecamatan.php": {
                for (JSONObject k : list(seed.getJSONArray("jne"))) {
                    if (k.getString("nama").equals(in.optString("nama"))) {
                        JSONArray kecamatan = new JSONArray();
                        for (JSONObject d : list(k.getJSONArray("kecamatan"))) {
                            kecamatan.put(new JSONObject().put("nama", d.getString("nama")));
                        }
                        return ok().put("kecamatan", kecamatan);
                    }
                }
                return refuse("Kota tidak ditemukan !");
            }
            case "jne_hasil.php": {
                for (JSONObject k : list(seed.getJSONArray("jne"))) {
                    for (JSONObject d : list(k.getJSONArray("kecamatan"))) {
                        if (d.getString("nama").equals(in.optString("nama"))) {
                            return ok().put("reguler", d.getString("reguler")).put("oke", d.getString("oke")).put("yes", d.getString("yes"));
                        }
                    }
                }
                return refuse("Kecamatan tidak ditemukan !");
            }
            case "submit_nota.php":
                return submitNota(in);
            case "nota_list.php": {
                JSONArray nota = new JSONArray();
                for (JSONObject n : notas) {
                    if (n.getString("id_user").equals(in.optString("id_user")) && !n.getBoolean("paid")) {
                        JSONObject item = copy(n);
                        item.remove("id_user");
                        item.remove("paid");
                        nota.put(item);
                    }
                }
                return ok().put("nota", nota);
            }
            case "submit_payment.php":
                return submitPayment(in);
            case "payment_list.php": {
                JSONArray payment = new JSONArray();
                for (JSONObject p : payments) {
                    if (p.getString("id_user").equals(in.optString("id_user"))) {
                        JSONObject item = copy(p);
                        item.remove("id_user");
                        payment.put(item);
                    }
                }
                return ok().put("payment", payment);
            }
            case "notification.php":
                return notification(in.optString("id_user"));
            default:
                return null;
        }
    }

    private JSONObject submitOrder(JSONObject in) throws JSONException {
        if (find(users, "id_user", in.optString("id_user")) == null) {
            return refuse("Silakan login terlebih dahulu !");
        }
        JSONObject p = products.get(in.optString("sku_produk"));
        if (p == null) {
            return refuse("Produk tidak ditemukan !");
        }
        int jumlah, stok = Integer.parseInt(p.getString("total_stok"));
        try {
            jumlah = Integer.parseInt(in.optString("jumlah"));
        } catch (NumberFormatException e) {
            return refuse("Jumlah order tidak valid !");
        }
        if (jumlah < 1 || jumlah % Integer.parseInt(p.getString("kelipatan")) != 0) {
            return refuse("Jumlah order tidak valid !");
        }
        if (jumlah > stok) {
            return refuse("Stok tidak mencukupi ! Sisa stok " + stok);
        }
        p.put("total_stok", Integer.toString(stok - jumlah));
        String status = in.optString("status");
        orders.add(new JSONObject().put("id", Integer.toString(++lastOrder)).put("id_user", in.getString("id_user"))
                .put("sku_produk", p.getString("sku_produk")).put("nama_produk", p.getString("nama_produk"))
                .put("jumlah", Integer.toString(jumlah)).put("keterangan", in.optString("keterangan", "-"))
                .put("harga", p.getString("harga")).put("berat", p.getString("berat"))
                .put("status", status.isEmpty() ? p.getString("status") : status));
        return ok();
    }

    private JSONObject submitNota(JSONObject in) throws JSONException {
        String user = in.optString("id_user");
        JSONArray ids = in.optJSONArray("order");
        if (ids == null || ids.length() == 0) {
            return refuse("Mohon pilih order !");
        }
        List<JSONObject> picked = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject o = find(orders, "id", ids.getJSONObject(i).optString("id"));
            if (o == null || !o.getString("id_user").equals(user)) {
                return refuse("Order tidak ditemukan !");
            }
            picked.add(o);
        }
        double total = 0, ongkir;
        try {
            ongkir = Double.parseDouble(in.optString("ongkir"));
        } catch (NumberFormatException e) {
            return refuse("Ongkos kirim tidak valid !");
        }
        JSONArray lines = new JSONArray();
        for (JSONObject o : picked) {
            total += Double.parseDouble(o.getString("harga")) * Integer.parseInt(o.getString("jumlah"));
            lines.put(orderLine(o));
            orders.remove(o);
        }
        notas.add(new JSONObject().put("id_user", user).put("paid", false)
                .put("nomor_nota", String.format("NT-%04d", ++lastNota)).put("tanggal", today())
                .put("total_harga", plain(total)).put("ongkir", plain(ongkir)).put("total_bayar", plain(total + ongkir))
                .put("alamat_pengiriman", in.optString("alamat_pengiriman")).put("nama_pengirim", in.optString("nama_pengirim"))
                .put("nomor_pengirim", in.optString("nomor_pengirim")).put("nama_penerima", in.optString("nama_penerima"))
                .put("nomor_penerima", in.optString("nomor_penerima")).put("tipe", in.optString("tipe")).put("order", lines));
        return ok();
    }

    private JSONObject submitPayment(JSONObject in) throws JSONException {
        String user = in.optString("id_user");
        JSONArray picked = in.optJSONArray("nota");
        if (picked == null || picked.length() == 0) {
            return refuse("Mohon pilih nota !");
        }
        List<JSONObject> paid = new ArrayList<>();
        for (int i = 0; i < picked.length(); i++) {
            JSONObject n = find(notas, "nomor_nota", picked.getJSONObject(i).optString("no_nota"));
            if (n == null || !n.getString("id_user").equals(user) || n.getBoolean("paid")) {
                return refuse("Nota tidak ditemukan !");
            }
            paid.add(n);
        }
        JSONArray nota = new JSONArray();
        for (JSONObject n : paid) {
            n.put("paid", true);
            nota.put(new JSONObject().put("no_nota", n.getString("nomor_nota")));
        }
        payments.add(new JSONObject().put("id_user", user).put("total", in.optString("jumlah")).put("bank", in.optString("bank"))
                .put("rekening", in.optString("nomor_rekening")).put("nama_rekening", in.optString("nama_rekening"))
                .put("nota", nota).put("complete", "0").put("tanggal", today()).put("no_resi", "").put("shipped", "0").put("url", ""));
        return ok();
    }

    private JSONObject notification(String user) throws JSONException {
        JSONArray all = seed.getJSONArray("notification");
        Integer given = notificationsGiven.get(user);
        int next = given == null ? 0 : given;
        if (find(users, "id_user", user) == null || next >= all.length()) {
            return refuse("Tidak ada notifikasi");
        }
        notificationsGiven.put(user, next + 1);
        JSONObject n = all.getJSONObject(next);
        JSONObject p = products.get(n.getString("sku_produk"));
        JSONArray gambar = new JSONArray();
        JSONArray urls = p.getJSONArray("url_produk");
        for (int i = 0; i < urls.length(); i++) {
            gambar.put(new JSONObject().put("url", base + urls.getString(i)));
        }
        return ok().put("notif", new JSONArray().put(new JSONObject().put("kode_produk", p.getString("sku_produk"))
                .put("judul", n.getString("judul")).put("nama_produk", p.getString("nama_produk")).put("harga", p.getString("harga"))
                .put("gambar", gambar).put("jenis", p.getString("jenis")).put("status", p.getString("status"))
                .put("kelipatan", p.getString("kelipatan")).put("deskripsi", p.getString("deskripsi"))
                .put("total_stok", p.getString("total_stok"))));
    }

    /** A product as the app's lists read it, with its pictures as URLs on this server. */
    private JSONObject product(JSONObject p) throws JSONException {
        JSONArray urls = new JSONArray();
        JSONArray pictures = p.getJSONArray("url_produk");
        for (int i = 0; i < pictures.length(); i++) {
            urls.put(base + pictures.getString(i));
        }
        JSONObject item = copy(p).put("url_produk", urls);
        item.remove("id_kategori");
        item.remove("berat");
        return item;
    }

    private static JSONObject orderLine(JSONObject o) throws JSONException {
        return new JSONObject().put("id", o.getString("id")).put("nama_produk", o.getString("nama_produk"))
                .put("jumlah", o.getString("jumlah")).put("keterangan", o.getString("keterangan"))
                .put("harga", o.getString("harga")).put("berat", o.getString("berat"));
    }

    /** The item whose key holds the value, ignoring case (emails are matched so). */
    private static JSONObject find(List<JSONObject> items, String key, String value) throws JSONException {
        for (JSONObject item : items) {
            if (item.getString(key).equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("isSuccess", "1");
    }

    private static JSONObject refuse(String message) throws JSONException {
        return new JSONObject().put("isSuccess", "0").put("message", message);
    }

    private static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    /** Whole amounts without a fraction, as the shop's prices are written. */
    private static String plain(double amount) {
        return amount == Math.rint(amount) ? Long.toString((long) amount) : Double.toString(amount);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
