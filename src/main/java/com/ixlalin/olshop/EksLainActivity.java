/*
 * Shows an order's weight, item count, shipping cost and grand total, then collects sender and
 * receiver details and submits the order. onCreate reads six string extras, computes hargaDbl once
 * and formats it for display. The confirm button validates the five text fields in order. It then
 * passes them, with the extras and hargaDbl, to getsubmitOrder. That method builds a JSON body,
 * shows a blocking progress dialog and queues a Volley POST. Its listeners dismiss the dialog,
 * then finish on success or show a message through showAlert.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.utils.Constants;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EksLainActivity extends AppCompatActivity {
    TextView totalBarangTV, ongkirTV, totalTV, totalBeratTV, konfirmasiTV;
    EditText namaPengirimET, nomorPengirimET, namaPenerimaET, nomorPenerimaET, alamatPengirimanET;
    /**
     * Raw strings from the intent extras. total and ongkir are parsed as numbers, and order is
     * parsed as a JSON array. The rest are shown or sent as they are.
     */
    String berat, total, barang, ongkir, order, tipe;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String tag_json_obj = "json_obj_req", user_id;
    ProgressDialog dialog;
    Context context;
    /**
     * Computed once in onCreate and reused by the click listener, so the submitted total_bayar
     * matches the displayed total.
     */
    double hargaDbl = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eks_lain);

        dialog = new ProgressDialog(this);
        // Not cancelable, so only the response listeners can close it.
        dialog.setCancelable(false);

        context = this;

        Bundle bundle = getIntent().getExtras();

        berat = bundle.getString("berat");
        total = bundle.getString("total");
        barang = bundle.getString("barang");
        ongkir = bundle.getString("ongkir");
        order = bundle.getString("order");
        tipe = bundle.getString("tipe");

        pref = EksLainActivity.this.getSharedPreferences("OLSHOP_PREF_TNPHNRTL", Context.MODE_PRIVATE);
        editor = EksLainActivity.this.getSharedPreferences("OLSHOP_PREF_TNPHNRTL", MODE_PRIVATE).edit();
        // Falls back to "-" when no user id is stored.
        user_id = pref.getString("user_id", "-");

        totalBarangTV = findViewById(R.id.totalBarangTV);
        ongkirTV = findViewById(R.id.ongkirTV);
        totalTV = findViewById(R.id.totalTV);
        totalBeratTV = findViewById(R.id.totalBeratTV);
        konfirmasiTV = findViewById(R.id.konfirmasiTV);

        namaPengirimET = findViewById(R.id.namaPengirimET);
        nomorPengirimET = findViewById(R.id.nomorPengirimET);
        namaPenerimaET = findViewById(R.id.namaPenerimaET);
        nomorPenerimaET = findViewById(R.id.nomorPenerimaET);
        alamatPengirimanET = findViewById(R.id.alamatPengirimanET);

        totalBeratTV.setText("Total Berat : "+berat+"kg");
        totalBarangTV.setText("Total Barang : "+barang);

        // Total bayar = total harga barang + ongkos kirim
        if(total != null && total.length() > 0){
            // Parsed only when total is non-empty; otherwise hargaDbl stays 0. Example: total
            // "50000" with ongkir "10000" gives 60000.0.
            hargaDbl = Double.parseDouble(total)+ Double.parseDouble(ongkir);
        }
        // The pattern groups digits in threes and keeps two decimals. So 60000.0 becomes "Rp
        // 60,000.00" where the default locale uses comma grouping; the separators follow the
        // device locale.
        DecimalFormat formatHarga = new DecimalFormat("Rp ##,##0.00");
        String hargaStr = formatHarga.format(hargaDbl);
        totalTV.setText("Total : "+hargaStr);

        double ongkirDbl = 0;
        // Shipping cost is parsed separately for display and shows as Rp 0.00 when the extra is
        // missing or empty.
        if(ongkir != null && ongkir.length() > 0){
            ongkirDbl = Double.parseDouble(ongkir);
        }
        DecimalFormat formatOngkir = new DecimalFormat("Rp ##,##0.00");
        String ongkirStr = formatOngkir.format(ongkirDbl);
        ongkirTV.setText("Ongkos Kirim : "+ongkirStr);

        konfirmasiTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked top to bottom, and only the first empty field is reported.
                // Whitespace-only input passes, since only the length is tested.
                if (namaPenerimaET.getText().toString().length() < 1) {
                    showAlert("Masukan nama penerima !");
                } else if (nomorPenerimaET.getText().toString().length() < 1) {
                    showAlert("Masukan nomor penerima !");
                } else if (namaPengirimET.getText().toString().length() < 1) {
                    showAlert("Masukan nama pengirim !");
                } else if (nomorPengirimET.getText().toString().length() < 1) {
                    showAlert("Masukan nomor pengirim !");
                } else if (alamatPengirimanET.getText().toString().length() < 1) {
                    showAlert("Masukan alamat pengiriman !");
                } else {
                    // ongkir and total go out as received, while total_bayar is
                    // Double.toString(hargaDbl), e.g. "60000.0" for the example above.
                    getsubmitOrder(
                            namaPenerimaET.getText().toString(),
                            nomorPenerimaET.getText().toString(),
                            namaPengirimET.getText().toString(),
                            nomorPengirimET.getText().toString(),
                            alamatPengirimanET.getText().toString(),
                            ongkir,
                            Double.toString(hargaDbl),
                            total,
                            order
                    );
                }
            }
        });
    }

    /**
     * tipe is read from the field rather than passed in, while every other body value comes from
     * the parameters.
     */
    private void getsubmitOrder(String namaPenerima, String nomorPenerima, String namaPengirim, String nomorPengirim, String alamatPengiriman, String ongkir, String total_bayar, String total_harga, String order) {
        JSONObject req = new JSONObject();

        try {
            req.put("id_user", user_id);
            req.put("nama_penerima", namaPenerima);
            req.put("nomor_penerima", nomorPenerima);
            req.put("nama_pengirim", namaPengirim);
            req.put("nomor_pengirim", nomorPengirim);
            req.put("alamat_pengiriman", alamatPengiriman);
            req.put("ongkir", ongkir);
            req.put("total_bayar", total_bayar);
            req.put("total_harga", total_harga);
            req.put("tipe", tipe);
            // order is parsed from its JSON text so it is sent as a nested array rather than a
            // quoted string.
            req.put("order", new JSONArray(order));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Submit data...");
        dialog.show();

        // Volley runs both listeners on the main thread, so they can dismiss the dialog, finish
        // the activity and open alerts directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Constants._SUBMIT_ORDER, req, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Success means isSuccess reads "1". Any other value shows the server's
                    // message and keeps the form open.
                    if (response.getString("isSuccess").equals("1")) {
                        dialog.dismiss();

                        finish();
                    } else {
                        dialog.dismiss();

                        String message = response.getString("message");
                        showAlert(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    // A response missing isSuccess or message lands here, and the exception text
                    // is shown.
                    showAlert(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // Network and HTTP failures dismiss the dialog and show Volley's error message.
                showAlert(error.getMessage());
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * The button's handler is empty, so pressing it only closes the dialog.
     */
    public void showAlert(String pesan){
        new AlertDialog.Builder(context)
                .setMessage(pesan)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume so the title is applied again each time the screen returns.
        getSupportActionBar().setTitle("Data Pengiriman");
    }
}
