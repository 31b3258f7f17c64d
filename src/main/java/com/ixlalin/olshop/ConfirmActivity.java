/*
 * Collects a payment confirmation for an order and posts it to the server. onCreate reads the
 * stored user id and the "nota" extra, then the confirm button checks the four input fields in
 * order before calling getsubmitNota. That method builds one JSON body, shows a blocking progress
 * dialog and queues a Volley POST. The response listeners dismiss the dialog, then either close
 * the activity or report the problem through showAlert.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmActivity extends AppCompatActivity {
    TextView konfirmasiTV;
    EditText namaRekeningET, nomorRekeningET, bankET, jumlahBayarET;
    /**
     * JSON array text from the launching intent; it stays a string until getsubmitNota parses it
     * into the request body.
     */
    String nota;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    ProgressDialog dialog;
    /**
     * The tag is passed with every request this activity queues.
     */
    String tag_json_obj = "json_obj_req", user_id;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);

        pref = ConfirmActivity.this.getSharedPreferences("OLSHOP_PREF_TNPHNRTL", Context.MODE_PRIVATE);
        editor = ConfirmActivity.this.getSharedPreferences("OLSHOP_PREF_TNPHNRTL", MODE_PRIVATE).edit();
        // Falls back to "-" when no user id has been stored, and that value is then sent as
        // id_user.
        user_id = pref.getString("user_id", "-");

        context = this;

        dialog = new ProgressDialog(this);
        // Not cancelable, so the dialog stays up until one of the response listeners dismisses it.
        dialog.setCancelable(false);

        Bundle bundle = getIntent().getExtras();

        nota = bundle.getString("nota");

        konfirmasiTV = findViewById(R.id.konfirmasiTV);
        namaRekeningET = findViewById(R.id.namaRekeningET);
        nomorRekeningET = findViewById(R.id.nomorRekeningET);
        bankET = findViewById(R.id.bankET);
        jumlahBayarET = findViewById(R.id.jumlahBayarET);

        konfirmasiTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked top to bottom, and only the first empty one is reported. A
                // field holding only spaces passes, since only the length is tested.
                if (namaRekeningET.getText().toString().length() < 1) {
                    showAlert("Masukan nama rekening !");
                } else if (nomorRekeningET.getText().toString().length() < 1) {
                    showAlert("Masukan nomor rekening !");
                } else if (bankET.getText().toString().length() < 1) {
                    showAlert("Masukan bank !");
                } else if (jumlahBayarET.getText().toString().length() < 1) {
                    showAlert("Masukan jumlah bayar !");
                } else {
                    // Arguments follow the method's parameter order, with the account number
                    // before the account name, not the on-screen order.
                    getsubmitNota(
                      nomorRekeningET.getText().toString(),
                            namaRekeningET.getText().toString(),
                            jumlahBayarET.getText().toString(),
                            bankET.getText().toString()
                    );
                }
            }
        });
    }

    /**
     * The positive button has an empty handler, so pressing it only closes the dialog.
     */
    public void showAlert(String pesan) {
        new AlertDialog.Builder(context)
                .setMessage(pesan)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .show();
    }

    private void getsubmitNota(String nomor_rekening, String nama_rekening, String jumlah, String bank) {
        JSONObject req = new JSONObject();

        try {
            req.put("id_user", user_id);
            req.put("nomor_rekening", nomor_rekening);
            req.put("nama_rekening", nama_rekening);
            req.put("jumlah", jumlah);
            req.put("bank", bank);
            // The nota text is parsed back into a JSONArray so it is sent as a nested array rather
            // than as a quoted string.
            req.put("nota", new JSONArray(nota));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Submit data...");
        dialog.show();

        // Volley delivers both listeners on the main thread, so they can touch the dialog and
        // finish the activity directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Constants._SUBMIT_PAYMENT, req, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Success means isSuccess reads "1". Any other value shows the server's
                    // message and leaves the form open for another try.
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
                    // is shown to the user.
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

        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume so the title is applied again each time the activity returns to the
        // front.
        getSupportActionBar().setTitle("Konfirmasi Pembayaran");
    }
}
