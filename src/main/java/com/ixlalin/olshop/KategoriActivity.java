/*
 * Lists categories from the kategori extra and, when one is tapped, asks the server for that
 * category's products. onCreate parses the extra into Kotas rows for KategoriAdapter. A tap passes
 * the row's id to getProduct, which posts it behind a non-cancelable progress dialog. A success
 * reply opens PruductGalleryActivity with the returned produk string; any other reply, parse error
 * or network error is shown through showAlert.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.utils.Constants;
import com.ixlalin.olshop.adapter.KategoriAdapter;
import com.ixlalin.olshop.model.Kotas;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KategoriActivity extends AppCompatActivity {

    String kategori;
    Context context;

    ListView kategoriLV;
    /**
     * Rows in adapter order; the click handler reads them by position.
     */
    ArrayList<Kotas> kategoriList = new ArrayList<>();

    ProgressDialog dialog;
    String tag_json_obj = "json_obj_req";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kategori);

        // The intent must carry extras holding a kategori JSON array string.
        Bundle bundle = getIntent().getExtras();
        context = this;
        kategori = bundle.getString("kategori");

        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);

        kategoriLV = (ListView) findViewById(R.id.kategoriLV);
        // A JSONException skips setAdapter, so the list shows no rows at all.
        try {
            JSONArray array = new JSONArray(kategori);
            for (int i=0; i<array.length(); i++){
                // Each item needs id_kategori and nama_kategori; the id is what a tap sends.
                Kotas kotas = new Kotas(array.getJSONObject(i).getString("id_kategori"), array.getJSONObject(i).getString("nama_kategori"));
                kategoriList.add(kotas);
            }
            kategoriLV.setAdapter(new KategoriAdapter(context, kategoriList));
            kategoriLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    getProduct(kategoriList.get(i).getId());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same POST and reply handling as HomeFragment's getProduct, but it uses this activity
     * directly as the context.
     */
    private void getProduct(String kode){
        JSONObject param = new JSONObject();
        try {
            param.put("id_kategori", kode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Constants._PRODUCT_LIST, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String isSuccess = response.getString("isSuccess");
                    // Only "1" is success; any other value reads message instead, and a missing
                    // message key lands in the catch below.
                    if (isSuccess.equals("1")){
                        String produk = response.getString("produk");

                        dialog.dismiss();

                        Intent intent = new Intent(KategoriActivity.this, PruductGalleryActivity.class);
                        intent.putExtra("product", produk);
                        intent.putExtra("status", "");
                        startActivity(intent);
                    }
                    else {
                        dialog.dismiss();
                        String message = response.getString("message");
                        showAlert(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    showAlert(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                showAlert(error.getMessage());
            }
        });
        AppController.getInstance().addToRequestQueue(request, tag_json_obj);
    }

    /**
     * Alert built on this activity; the OK button only closes it.
     */
    public void showAlert(String message){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }

}
