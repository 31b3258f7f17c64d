/*
 * Walks the user through three dependent choices before handing a computed amount to
 * EkspedisiLainActivity. The kota extra supplies the autocomplete names. Picking one posts that
 * name to the kecamatan endpoint, whose results fill the kecamatanTV spinner; selecting an entry
 * there posts it to the price endpoint, which returns three prices listed in tipeTV. Selecting a
 * tipe sets ongkir, and the confirm view multiplies it by berat and forwards the result with the
 * other intent extras. getKecamatan and getHasil both reset ongkir first, so a price from an
 * earlier choice cannot be confirmed while new options load.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JNEActivity extends AppCompatActivity {

    /**
     * This activity, kept for the callbacks and showAlert, which build adapters and dialogs from
     * it.
     */
    Context context;

    SharedPreferences.Editor editor;
    SharedPreferences pref;
    String user_id;

    AutoCompleteTextView kotaTV;
    Spinner kecamatanTV;
    Spinner tipeTV;
    TextView konfirmasiTV;

    double hargaDbl = 0;

    /**
     * Price of the selected tipe option; 0 means none is chosen yet, and the confirm check rejects
     * it.
     */
    double ongkir;
    /**
     * Read from the launching intent's extras; all but kota are passed unchanged to the next
     * screen.
     */
    String berat, total, barang, order, kota;

    ProgressDialog dialog;
    String tag_json_obj = "json_obj_req";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jne);

        konfirmasiTV = (TextView) findViewById(R.id.konfirmasiTV);

        // Non-cancelable, so each request callback below dismisses it on every path.
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        context = this;

        pref = getSharedPreferences("OLSHOP_PREF_TNPHNRTL", MODE_PRIVATE);
        editor = getSharedPreferences("OLSHOP_PREF_TNPHNRTL", MODE_PRIVATE).edit();
        // user_id falls back to "-" when it has never been stored.
        user_id = pref.getString("user_id", "-");

        kotaTV = (AutoCompleteTextView) findViewById(R.id.kotaTV);
        kecamatanTV = (Spinner) findViewById(R.id.kecamatanTV);
        tipeTV = (Spinner) findViewById(R.id.tipeTV);

        // The launching intent must carry extras; getExtras returns null otherwise and the reads
        // below throw.
        Bundle bundle = getIntent().getExtras();
        berat = bundle.getString("berat");
        total = bundle.getString("total");
        barang = bundle.getString("barang");
        order = bundle.getString("order");
        kota = bundle.getString("kota");

        konfirmasiTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any ongkir below 1, including the 0 left before a tipe is chosen, blocks
                // confirmation.
                if (ongkir < 1){
                    showAlert("Pilih ongkos kirim !");
                }
                else {
                    // berat must parse as a number. Example: ongkir 9000 and berat "2" give
                    // 18000.0, sent as the string "18000.0".
                    double ongkos = ongkir * Double.parseDouble(berat);
                    Intent intent = new Intent(getApplicationContext(), EkspedisiLainActivity.class);
                    intent.putExtra("total", total);
                    intent.putExtra("berat", berat);
                    intent.putExtra("barang", barang);
                    intent.putExtra("ongkir", Double.toString(ongkos));
                    intent.putExtra("order", order);
                    intent.putExtra("tipe", "JNE");
                    startActivity(intent);
                    // finish removes this screen, so going back from the next screen skips it.
                    finish();
                }
            }
        });

        try {
            // kota must be a JSON array of objects with a nama field; the suggestions keep the
            // array's order.
            JSONArray array = new JSONArray(kota);
            String[] items = new String[array.length()];
            for (int i=0; i<array.length(); i++){
                items[i] = array.getJSONObject(i).getString("nama");
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(JNEActivity.this, R.layout.model_jne, R.id.namaTV, items);
            kotaTV.setAdapter(adapter);
            kotaTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Uses the item's text because a position in the filtered suggestion list need
                    // not match the index in the original array.
                    getKecamatan(adapterView.getItemAtPosition(i).toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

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

    /**
     * The parameter shadows the kota field; only the chosen name is sent.
     */
    private void getKecamatan(String kota){
        // Clears any earlier price so confirmation stays blocked until a tipe is picked for this
        // kota.
        ongkir = 0;
        JSONObject param = new JSONObject();
        try {
            param.put("nama", kota);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Constants._GET_KECAMATAN, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String isSuccess = response.getString("isSuccess");
                    if (isSuccess.equals("1")){
                        dialog.dismiss();
                        // kecamatan is a JSON array string nested inside the reply, parsed
                        // separately below.
                        String kecamatan = response.getString("kecamatan");

                        JSONArray array = new JSONArray(kecamatan);
                        String[] items = new String[array.length()];
                        for (int i=0; i<array.length(); i++){
                            items[i] = array.getJSONObject(i).getString("nama");
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.model_jne, R.id.namaTV, items);
                        // Each successful load replaces the adapter and listener, dropping the
                        // previous kecamatan list.
                        kecamatanTV.setAdapter(adapter);
                        kecamatanTV.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Choosing a kecamatan triggers the price request.
                                getHasil(adapterView.getItemAtPosition(i).toString());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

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
     * Same request pattern as getKecamatan, posting the kecamatan name to the price endpoint and
     * again clearing ongkir first.
     */
    private void getHasil(String kecamatan){
        ongkir = 0;
        JSONObject param = new JSONObject();
        try {
            param.put("nama", kecamatan);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Constants._GET_PRICE, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String isSuccess = response.getString("isSuccess");
                    if (isSuccess.equals("1")){
                        dialog.dismiss();
                        // Prices arrive as strings and are parsed only when an option is selected.
                        final String reguler = response.getString("reguler");
                        final String oke = response.getString("oke");
                        final String yes = response.getString("yes");

                        // This order fixes the index mapping below: 0 is reguler, 1 is oke, 2 is
                        // yes.
                        final String[] items = { "Reguler : Rp."+reguler, "Oke : Rp."+oke, "Yes : Rp."+yes};
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.model_jne, R.id.namaTV, items);
                        tipeTV.setAdapter(adapter);
                        tipeTV.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Example: choosing the second row (i = 1) sets ongkir from oke.
                                if (i==0){
                                    ongkir = Double.parseDouble(reguler);
                                }
                                else if (i==1){
                                    ongkir = Double.parseDouble(oke);
                                }
                                else if (i==2){
                                    ongkir = Double.parseDouble(yes);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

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

    @Override
    public void onResume(){
        super.onResume();
        getSupportActionBar().setTitle("Pilih Paket JNE");
    }

}
