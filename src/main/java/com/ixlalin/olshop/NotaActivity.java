/*
 * Shows a list of notes passed in as JSON text and sends the ones the user picks on to
 * ConfirmActivity. onCreate parses the "nota" extra into Notas objects, each holding Orders parsed
 * from its nested "order" string, and gives that list to NotaAdapter for the ListView. Clicking
 * konfirmasiTV collects the note number of every checked Notas into a new JSON array. A non-empty
 * array is passed on and this screen closes; an empty one raises an alert through showAlert, which
 * relies on the context field that onCreate sets.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlalin.olshop.adapter.NotaAdapter;
import com.ixlalin.olshop.adapter.OrdersAdapter;
import com.ixlalin.olshop.model.Notas;
import com.ixlalin.olshop.model.Orders;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotaActivity extends AppCompatActivity {

    /**
     * Raw JSON array text from the launching intent, kept as received after parsing.
     */
    String nota;

    Context context;

    ListView notaLV;

    /**
     * Parsed notes in the same order as the JSON array; the click handler reads each one's checked
     * flag from this list.
     */
    ArrayList<Notas> notaList = new ArrayList<>();
    ArrayList<Notas> notaListTemp = new ArrayList<>();


    Typeface custom_font;

    OrdersAdapter adapter;

    TextView konfirmasiTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nota);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The asset file must exist, otherwise creating the typeface fails before the screen is
        // built.
        custom_font = Typeface.createFromAsset(getAssets(), "fonts.ttf");

        konfirmasiTV = (TextView) findViewById(R.id.konfirmasiTV);
        konfirmasiTV.setTypeface(custom_font);

        notaLV = (ListView) findViewById(R.id.notaLV);

        Intent i = getIntent();

        // The launching intent must carry extras with a "nota" string; with no extras getExtras()
        // returns null and this line throws.
        nota = i.getExtras().getString("nota");

        context = this;


        // One try covers the whole parse, so a missing key or malformed text in any note stops
        // here: the ListView gets no adapter and konfirmasiTV gets no click listener.
        try {
            JSONArray notas = new JSONArray(nota);

            for (int num_nota = 0; num_nota < notas.length(); num_nota ++) {
                String nomor_nota = notas.getJSONObject(num_nota).getString("nomor_nota");
                String tanggal = notas.getJSONObject(num_nota).getString("tanggal");
                String total_harga = notas.getJSONObject(num_nota).getString("total_harga");
                String ongkir = notas.getJSONObject(num_nota).getString("ongkir");
                String total_bayar = notas.getJSONObject(num_nota).getString("total_bayar");
                String alamat_pengiriman = notas.getJSONObject(num_nota).getString("alamat_pengiriman");
                String nama_pengirim = notas.getJSONObject(num_nota).getString("nama_pengirim");
                String nomor_pengirim = notas.getJSONObject(num_nota).getString("nomor_pengirim");
                String nama_penerima = notas.getJSONObject(num_nota).getString("nama_penerima");
                String nomor_penerima = notas.getJSONObject(num_nota).getString("nomor_penerima");
                // The nested orders arrive as a string holding another JSON array, so they are
                // parsed a second time just below.
                String order = notas.getJSONObject(num_nota).getString("order");

                JSONArray orders = new JSONArray(order);
                ArrayList<Orders> ordersList = new ArrayList<Orders>();

                for (int num_order = 0; num_order < orders.length(); num_order ++){               //mengambil keseluruhan barang
                    String id = orders.getJSONObject(num_order).getString("id");
                    String nama_produk = orders.getJSONObject(num_order).getString("nama_produk");
                    String jumlah = orders.getJSONObject(num_order).getString("jumlah");
                    String keterangan = orders.getJSONObject(num_order).getString("keterangan");
                    String berat = orders.getJSONObject(num_order).getString("berat");
                    String harga = orders.getJSONObject(num_order).getString("harga");

                    // The constructor takes harga before berat, the reverse of the order they are
                    // read in above.
                    Orders orderItem = new Orders(id, nama_produk, jumlah, keterangan, harga, berat);

                    ordersList.add(orderItem);

                }
                // This local name shadows the String field nota inside the loop body.
                Notas nota = new Notas(nomor_nota,tanggal,total_harga,ongkir,total_bayar,alamat_pengiriman,nama_pengirim,nomor_pengirim,nama_penerima,nomor_penerima,ordersList);

                notaList.add(nota);


            }

            NotaAdapter notaAdapter = new NotaAdapter(context, notaList);

            notaLV.setAdapter(notaAdapter);

            konfirmasiTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    notaListTemp.clear();

                    // Only the note number is sent. For example, with three notes where only the
                    // second is checked, the result is a one-element array holding that note's
                    // number under "no_nota".
                    JSONArray JANota = new JSONArray();

                    for (int i=0;i < notaList.size(); i++){
                        if (notaList.get(i).getChecked() == true){
                            JSONObject joNota = new JSONObject();
                            try {
                                joNota.put("no_nota", notaList.get(i).getNoNota());
                                JANota.put(joNota);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    // Zero length means nothing was checked, which also covers an empty notaList.
                    if (JANota.length() > 0){

                        Intent i = new Intent(getApplicationContext(), ConfirmActivity.class);
                        i.putExtra("nota", JANota.toString());

                        startActivity(i);

                        // Finishing removes this screen, so going back from ConfirmActivity does
                        // not return here.
                        finish();

                    }else{
                        showAlert("Mohon pilih order !");

                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void showAlert(String message) {

        // Builds on the stored context, so this must not run before onCreate assigns it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);


        dialog.setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();


    }
    @Override
    public void onResume(){
        super.onResume();
        // Applied on every resume, not only at creation.
        getSupportActionBar().setTitle("My Nota");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow enabled in onCreate simply closes this activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

}
