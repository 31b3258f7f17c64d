/*
 * Collects name, email and password, validates them in that order, and posts them as a JSON body
 * to the register endpoint through the shared Volley queue. A non-cancelable progress dialog
 * covers the request and is dismissed on every reply or failure before anything else is shown. The
 * same font asset is applied to all four views.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Register screen. It checks the input like LoginActivity, posts the new account and closes on
 * success; a refusal shows the server's message.
 */
public class RegisterActivity extends AppCompatActivity {
    /**
     * Input fields read on each tap; their text is validated, then sent unchanged.
     */
    EditText namaET, emailET, passwordET;
    TextView registerTV;

    ProgressDialog dialog;
    String tag_json_obj = "json_obj_req";
    Context context;
    Typeface custom_font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden, so this screen has no up arrow and is left only by back or
        // finish.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_register);
        context = this;

        namaET = (EditText) findViewById(R.id.namaET);
        emailET = (EditText) findViewById(R.id.emailET);
        passwordET = (EditText) findViewById(R.id.passwordET);
        registerTV = (TextView) findViewById(R.id.registerTV);

        dialog = new ProgressDialog(RegisterActivity.this);
        dialog.setCancelable(false);

        // Loaded once from the assets folder and shared by the four views below; createFromAsset
        // throws if the file is absent.
        custom_font = Typeface.createFromAsset(getAssets(), "fonts.ttf");

        registerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failing check is reported: an empty name hides any email or
                // password problem, and the request is sent only when all three checks pass.
                if (namaET.getText().toString().length() < 1) {
                    showAlert("Masukan nama !!");
                } else if (!isValidEmail(emailET.getText().toString())) {
                    showAlert("Email tidak valid !!");
                } else if (passwordET.getText().toString().length() < 1) {
                    showAlert("Masukan password !!");
                } else {
                    // getText is read again here rather than cached, so the values sent are the
                    // ones just validated.
                    register(namaET.getText().toString(), emailET.getText().toString(), passwordET.getText().toString());
                }
            }
        });

        namaET.setTypeface(custom_font);
        emailET.setTypeface(custom_font);
        passwordET.setTypeface(custom_font);
        registerTV.setTypeface(custom_font);
    }

    /**
     * Builds the body with the keys nama, email and password, shows the dialog and queues a POST;
     * the reply decides whether the screen closes.
     */
    private void register(String nama, String email, String password) {
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("nama", nama);
            jsonBody.put("email", email);
            jsonBody.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Register...");
        dialog.show();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, Constants._REGISTER, jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    dialog.dismiss();
                                    // isSuccess "1" closes this screen and returns to the one that
                                    // opened it; anything else shows the server's message.
                                    if (response.getString("isSuccess").equals("1")) {
                                        finish();
                                    } else {
                                        showAlert(response.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    // A reply without isSuccess, or a refusal without message,
                                    // ends here and shows the exception text.
                                    e.printStackTrace();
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

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }

    private boolean isValidEmail(String email) {
        // The empty check comes first, so an empty string fails before the pattern is tried; a
        // value such as "a@", with nothing after the at sign, fails the pattern.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public void showAlert(String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }
}
