/*
 * Home screen that takes the banner and category strings from its starting intent and passes them
 * unchanged to HomeFragment. Its two options menu items either open MainActivity with the banner
 * alone, or fetch the terms and conditions from the server and open TermConditionActivity with the
 * reply. That request shares one progress dialog, which is closed on both the success path and the
 * error path.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen. It hosts HomeFragment with the banner and category JSON it was started with; its
 * options menu opens the main menu and the terms and conditions.
 */
public class MenuActivity extends AppCompatActivity implements HomeFragment.OnFragmentInteractionListener {

    /**
     * Item ids for the two options menu entries; onOptionsItemSelected matches on these values.
     */
    private static final int MENU_MAIN = 1;
    private static final int MENU_TERM = 2;

    String banner, kategori;
    Context context;
    ProgressDialog dialog;
    String tag_json_obj = "json_obj_req";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        context = this;

        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);

        // The intent must carry extras; both strings are kept in fields so the menu can reuse the
        // banner later.
        Bundle bundle = getIntent().getExtras();
        banner = bundle.getString("banner");
        kategori = bundle.getString("kategori");

        // replace rather than add, so a recreated activity still holds one HomeFragment in the
        // container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, HomeFragment.newInstance(banner, kategori))
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_MAIN, Menu.NONE, "Menu");
        menu.add(Menu.NONE, MENU_TERM, Menu.NONE, "Term & Condition");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_MAIN:
                // Only the banner travels to MainActivity; the category string is not passed on.
                Intent intent = new Intent(MenuActivity.this, MainActivity.class);
                intent.putExtra("banner", banner);
                startActivity(intent);
                return true;
            case MENU_TERM:
                getTermCondition();
                return true;
            default:
                // Any other item id falls through to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    private void getTermCondition() {
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog was made non-cancelable, so it stays up until one of the two listeners below
        // dismisses it.
        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, Constants._TERM_COND, jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Dismissed before any field is read, so a reply missing a key
                                    // still closes the dialog before the exception alert appears.
                                    dialog.dismiss();
                                    // isSuccess is compared as the text "1"; any other value, such
                                    // as "0", shows the server's message instead.
                                    if (response.getString("isSuccess").equals("1")) {
                                        Intent intent = new Intent(MenuActivity.this, TermConditionActivity.class);
                                        intent.putExtra("name", response.getString("name"));
                                        intent.putExtra("url", response.getString("url"));
                                        intent.putExtra("deskripsi", response.getString("deskripsi"));
                                        startActivity(intent);
                                    } else {
                                        showAlert(response.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A missing name, url, deskripsi or message key lands here,
                                    // and the exception text is shown.
                                    showAlert(e.toString());
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        // Network or HTTP failures come here; the dialog is closed before the
                        // alert is shown.
                        showAlert(error.getMessage());
                    }
                });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }

    /**
     * Shows a message with a single OK button whose empty listener just lets the dialog close.
     */
    public void showAlert(String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }
}
