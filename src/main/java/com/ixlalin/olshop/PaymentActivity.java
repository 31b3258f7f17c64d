/*
 * Builds one Payments object per array element, nine string fields each, and hands the whole list
 * to PaymentAdapter in one step; the title is reapplied on every resume.
 */
package com.ixlalin.olshop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.ixlalin.olshop.adapter.PaymentAdapter;
import com.ixlalin.olshop.model.Payments;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's payments from the JSON array text in the "payment" extra.
 */
public class PaymentActivity extends AppCompatActivity {

    String payment;
    ListView paymentLV;
    ArrayList<Payments> paymentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra holds a top-level JSON array, not an object with a named array.
        payment = getIntent().getExtras().getString("payment");
        paymentLV = (ListView) findViewById(R.id.paymentLV);

        try {
            // Each element must carry all nine keys; a missing one throws before setAdapter runs,
            // leaving the list empty.
            JSONArray array = new JSONArray(payment);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                paymentList.add(new Payments(item.getString("total"), item.getString("bank"), item.getString("rekening"),
                        item.getString("nota"), item.getString("complete"), item.getString("tanggal"),
                        item.getString("no_resi"), item.getString("shipped"), item.getString("url")));
            }
            paymentLV.setAdapter(new PaymentAdapter(this, paymentList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume so the title is restored each time the screen comes back.
        getSupportActionBar().setTitle("My Payment");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
