/*
 * Acts as the launch screen. It asks for external storage read and write permissions. Once they
 * are granted, it waits 2.7 seconds and then runs two chained POST requests: first the category
 * list, then the home data for the saved user id. Both results go to MenuActivity as string
 * extras, and this activity finishes. One ProgressDialog is shared by both requests and stays up
 * from the first request until the second one ends. Any failure dismisses it and shows an alert
 * whose button closes the activity.
 */
package com.ixlalin.olshop;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.utils.Constants;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity
{
    boolean isLogin;
    SharedPreferences pref;
    String tag_json_obj = "json_obj_req";
    ProgressDialog dialog;
    Context context;
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        pref = getSharedPreferences(Constants._PREFS, MODE_PRIVATE);
        // Falls back to "-" when no user id has been saved, and that value is what home() sends as
        // id_user.
        user_id = pref.getString(Constants._PREFS_USERID, "-");

        dialog = new ProgressDialog(this);
        // Not cancelable, so back cannot close it while a request runs; only the response and
        // error handlers dismiss it.
        dialog.setCancelable(false);

        PermissionListener permissionlistener = new PermissionListener()
        {
            @Override
            public void onPermissionGranted()
            {
                // The Handler binds to the UI thread's looper. The Thread object is only posted as
                // a Runnable and never started, so getKategori runs on the UI thread, which it
                // needs in order to show the dialog.
                Handler handler = new Handler();
                Thread thread = new Thread()
                {
                    @Override
                    public void run()
                    {
                        getKategori();
                    }
                };

                handler.postDelayed(thread, 2700);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions)
            {
                // On denial only a toast appears; no request is made and the splash stays open.
                Toast.makeText(SplashActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * First step of the chain. On isSuccess "1" it hands the raw kategori string to home() without
     * dismissing the dialog. Otherwise it shows the server message or the parse error and stops.
     */
    private void getKategori()
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("", "");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();

        // Volley delivers both listeners on the main thread, so they can touch the dialog and show
        // alerts directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants._GET_KATEGORI, jsonObject,
                new Response.Listener<JSONObject>()
                {

                    @Override
                    public void onResponse(JSONObject response)
                    {
                        try
                        {
                            final String success = response.getString("isSuccess");
                            // getString coerces the value to text, so a numeric 1 from the server
                            // also passes; any other value, such as "0", takes the error branch.
                            if (success.equals("1"))
                            {
                                final String kategori = response.getString("kategori");
                                home(kategori);
                            } else
                            {
                                dialog.dismiss();
                                final String message = response.getString("message");
                                showAlert(message);
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            dialog.dismiss();

                            // The exception text itself becomes the alert message.
                            showAlert(e.toString());
                        }
                    }
                }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                dialog.dismiss();
                showAlert(error.getMessage());
            }

        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Second step of the chain. kategori is final so the response listener can forward it to
     * MenuActivity together with banner.
     */
    private void home(final String kategori)
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("id_user", user_id);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        // The dialog is normally still showing from getKategori here, because that step does not
        // dismiss it on success.
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants._HOME, jsonObject,
                new Response.Listener<JSONObject>()
                {

                    @Override
                    public void onResponse(JSONObject response)
                    {
                        try
                        {
                            final String success = response.getString("isSuccess");
                            if (success.equals("1"))
                            {
                                final String banner = response.getString("banner");

                                // finish() after startActivity removes the splash from the back
                                // stack, so back from MenuActivity does not return here.
                                dialog.dismiss();
                                Intent intent = new Intent(context, MenuActivity.class);
                                intent.putExtra("banner", banner);
                                intent.putExtra("kategori", kategori);
                                startActivity(intent);
                                finish();
                            } else
                            {
                                dialog.dismiss();
                                final String message = response.getString("message");
                                // In this step a server error, a missing field and a Volley error
                                // all show the same fixed message.
                                showAlert("No network connection !");
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            dialog.dismiss();

                            showAlert("No network connection !");
                        }
                    }
                }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                dialog.dismiss();
                showAlert("No network connection !");
            }

        });

// Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Every failure path ends here; the button finishes the activity, so there is no retry from
     * this screen.
     */
    public void showAlert(String message)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        finish();
                    }
                })
                .show();
    }
}
