/*
 * Parses the order array from the result extra into Orders rows shown by OrdersAdapter. When the
 * confirm text is tapped, it sums the ticked rows and fetches the city list before handing
 * everything to JNEActivity. Each row's checked flag is read only at confirm time. The city
 * request runs only when at least one row is ticked; on success this screen finishes, so going
 * back skips it.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.adapter.OrdersAdapter;
import com.ixlalin.olshop.model.Orders;
import com.ixlalin.olshop.utils.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the orders of one status from the whole order_list reply in the "result" extra. The
 * ticked orders go on to the JNE screen with their weight, price and item count added up.
 */
public class OrderActivity extends AppCompatActivity {

    /**
     * Raw JSON reply text; only its "order" array is read.
     */
    String result;
    Context context;
    ListView orderLV;
    TextView konfirmasiTV;
    /**
     * Backing list handed to OrdersAdapter; the confirm handler reads each row's checked flag from
     * this same list.
     */
    ArrayList<Orders> orderList = new ArrayList<>();

    ProgressDialog dialog;
    String tag_json_obj = "json_obj_req";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;

        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);

        Bundle bundle = getIntent().getExtras();
        result = bundle.getString("result");

        orderLV = (ListView) findViewById(R.id.orderLV);
        konfirmasiTV = (TextView) findViewById(R.id.konfirmasiTV);

        // Every element needs all six keys; one missing key throws before setAdapter, so the list
        // shows nothing at all, not even the rows already parsed.
        try {
            JSONArray array = new JSONObject(result).getJSONArray("order");
            for (int i = 0; i < array.length(); i++) {
                JSONObject order = array.getJSONObject(i);
                orderList.add(new Orders(order.getString("id"), order.getString("nama_produk"), order.getString("jumlah"),
                        order.getString("keterangan"), order.getString("harga"), order.getString("berat")));
            }
            orderLV.setAdapter(new OrdersAdapter(context, orderList));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        konfirmasiTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weight is summed with BigDecimal so decimal weights add exactly; price uses
                // double and the item count uses int.
                BigDecimal berat = BigDecimal.ZERO;
                double total = 0;
                int barang = 0;
                JSONArray order = new JSONArray();
                try {
                    // Worked example: one ticked row with jumlah "2", berat "0.5" and harga
                    // "50000" gives berat 1.0, total 100000.0 and barang 2, sent on as "1.0",
                    // "100000.0" and "2".
                    for (int i = 0; i < orderList.size(); i++) {
                        if (orderList.get(i).getChecked()) {
                            // jumlah must be integer text, and berat and harga decimal text, for
                            // the parses below.
                            int jumlah = Integer.parseInt(orderList.get(i).getJumlah());
                            berat = berat.add(new BigDecimal(orderList.get(i).getBerat()).multiply(BigDecimal.valueOf(jumlah)));
                            total += Double.parseDouble(orderList.get(i).getHarga()) * jumlah;
                            barang += jumlah;
                            // Only the ids go into the order array, each as an object of the form
                            // {"id": ...}.
                            order.put(new JSONObject().put("id", orderList.get(i).getId()));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // order.length() counts the ticked rows, so nothing is requested unless at least
                // one is ticked.
                if (order.length() > 0) {
                    getKota(berat.toPlainString(), Double.toString(total), Integer.toString(barang), order.toString());
                } else {
                    showAlert("Mohon pilih order !");
                }
            }
        });
    }

    /**
     * Fetches the city list, then hands it to JNEActivity with the sums and ids; the four
     * arguments are final so the response listener can use them.
     */
    private void getKota(final String berat, final String total, final String barang, final String order) {
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Non-cancelable, so it stays up until a listener below dismisses it.
        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, Constants._GET_CITY, jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    dialog.dismiss();
                                    if (response.getString("isSuccess").equals("1")) {
                                        Intent intent = new Intent(OrderActivity.this, JNEActivity.class);
                                        intent.putExtra("berat", berat);
                                        intent.putExtra("total", total);
                                        intent.putExtra("barang", barang);
                                        intent.putExtra("order", order);
                                        // The city data is passed on as the raw string under
                                        // "kota".
                                        intent.putExtra("kota", response.getString("kota"));
                                        startActivity(intent);
                                        // Finishing here removes this screen from the back stack,
                                        // so pressing back in JNEActivity does not return to it.
                                        finish();
                                    } else {
                                        showAlert(response.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showAlert(e.toString());
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures close the dialog before showing Volley's message.
                        dialog.dismiss();
                        showAlert(error.getMessage());
                    }
                });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }

    public void showAlert(String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on each resume, not just on create.
        getSupportActionBar().setTitle("My Order");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate just closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
