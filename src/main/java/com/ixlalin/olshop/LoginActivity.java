/*
 * Shows an email and password form, checks the input locally, then posts it as JSON through the
 * app-wide Volley queue. When the server answers with isSuccess "1", it stores the returned user
 * id and a login flag in private shared preferences and closes. MainActivity reads user_id from
 * the same preference file and clears both values on logout. A non-cancelable progress dialog is
 * shown before each request, and the callbacks dismiss it before any alert. getKategori and home
 * chain two more requests: the category text fetched first is carried into home, which opens
 * MenuActivity with it and the banner data.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class LoginActivity extends AppCompatActivity {
    EditText emailET,passwordET;
    TextView loginTV;
    TextView registerTV;

    /**
     * Created once in onCreate and reused by every request. Because it is not cancelable, only the
     * response callbacks can close it.
     */
    ProgressDialog dialog;

    String tag_json_obj = "json_obj_req";

    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Typeface custom_font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login);
        // showAlert builds its dialogs from this field, so alerts work only after this assignment.
        context = this;

        // MainActivity uses the same file name, and both screens read and write user_id and
        // isLogin here. The editor is taken once and reused for the commit after a successful
        // login.
        pref = getSharedPreferences("OLSHOP_PREF_TNPHNRTL", Context.MODE_PRIVATE);
        editor = getSharedPreferences("OLSHOP_PREF_TNPHNRTL", Context.MODE_PRIVATE).edit();

        emailET = (EditText) findViewById(R.id.emailET);
        passwordET = (EditText) findViewById(R.id.passwordET);
        loginTV = (TextView) findViewById(R.id.loginTV);
        registerTV = (TextView) findViewById(R.id.registerTV);

        dialog = new ProgressDialog(LoginActivity.this);
        dialog.setCancelable(false);

        // Loaded from the app's assets. The file must be present, because createFromAsset fails
        // otherwise.
        custom_font = Typeface.createFromAsset(getAssets(),  "fonts.ttf");


        registerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        loginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so a bad email raises its
                // alert even when the password is also empty. The password needs only one
                // character of any kind.
                if (!isValidEmail(emailET.getText().toString())){
                    showAlert("Email tidak valid !!");
                }else if (passwordET.getText().toString().length()<1){
                    showAlert("Masukan password !!");
                }else{
                    login(emailET.getText().toString(),passwordET.getText().toString());
                }
            }
        });

        loginTV.setTypeface(custom_font);
        registerTV.setTypeface(custom_font);
        emailET.setTypeface(custom_font);
        passwordET.setTypeface(custom_font);
        loginTV.setTypeface(custom_font);
    }

    /**
     * Sends {"email":..., "password":...} as the POST body to Constants._LOGIN. The progress
     * dialog is shown before the request is queued and stays up until one of the callbacks runs.
     */
    private void login (String email,String password){
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("email",email);
            jsonBody.put("password",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Login...");
        dialog.show();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, Constants._LOGIN, jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // getString turns a numeric 1 into the text "1", so either
                                    // form counts as success. Any other value fails, and a missing
                                    // key throws into the catch.
                                    if (response.getString("isSuccess").equals("1")){
                                        String userId = response.getString("id_user");

                                        editor.putString("user_id",userId);
                                        editor.putBoolean("isLogin", true);
                                        // commit writes synchronously, so the stored id and flag
                                        // are saved before finish() closes this screen and the
                                        // next screen reads them.
                                        editor.commit();
                                        dialog.dismiss();
                                        finish();
                                    }else{
                                        dialog.dismiss();
                                        // The alert text is fixed whatever the server says.
                                        // Reading message still requires the key: without it
                                        // getString throws, and the catch below shows its own
                                        // alert.
                                        String message = response.getString("message");
                                        showAlert("Wrong email/password ! Or your account is not active !");
                                    }
                                } catch (JSONException e) {
                                    // Reached when isSuccess, id_user or message is missing. The
                                    // user then sees the same text as for a connection problem.
                                    e.printStackTrace();
                                    dialog.dismiss();
                                    showAlert("No network connection !");
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley delivers this on the main thread, so the dialog and alert can be
                        // used directly. The alert shows the error's own message text.
                        dialog.dismiss();
                        showAlert(error.getMessage());
                    }
                });

// Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);

    }

    /**
     * First step of a two-request chain. On success it passes the given user id and the category
     * text to home without dismissing the dialog, and home shows the dialog again. On failure it
     * dismisses the dialog and alerts with the server message or the exception text.
     */
    private void getKategori (final String userId){
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("","");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, Constants._GET_KATEGORI, jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (response.getString("isSuccess").equals("1")){

                                        String kategori = response.getString("kategori");

                                        home(userId,kategori);

                                    }else{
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

// Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);

    }

    /**
     * Posts the user id to Constants._HOME. On success it opens MenuActivity with the banner from
     * this response and the kategori text from the previous step, then finishes this screen. Every
     * failure shows the same connection alert, whether the server refused, a key was missing or
     * the request failed.
     */
    private void home (String user_id, final String kategori){
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("id_user",user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, Constants._HOME, jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (response.getString("isSuccess").equals("1")){

                                        String banner = response.getString("banner");

                                        dialog.dismiss();
                                        Intent intent = new Intent(LoginActivity.this,MenuActivity.class);
                                        intent.putExtra("banner",banner);
                                        intent.putExtra("kategori",kategori);

                                        startActivity(intent);
                                        finish();
                                    }else{
                                        dialog.dismiss();
                                        String message = response.getString("message");
                                        showAlert("No network connection !");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    dialog.dismiss();
                                    showAlert("No network connection !");
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        showAlert("No network connection !");
                    }
                });

// Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);

    }

    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows a modal message with one button. The button's listener does nothing; the dialog closes
     * because AlertDialog dismisses itself when a button is tapped. It uses the context field, so
     * it must not run before onCreate sets it.
     */
    public void showAlert(String message){
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }
}
