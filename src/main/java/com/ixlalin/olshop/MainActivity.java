/*
 * Acts as the home screen after login. It reads user_id from the shared preference file that
 * LoginActivity writes, starts NotificationServices, builds an image slider from a "banner" JSON
 * array passed in the launching intent, and wires each menu text to a server request. Every
 * request follows one pattern: show the non-cancelable progress dialog, post a JSON body through
 * the app-wide Volley queue, and on isSuccess "1" pass the response data as extras to the next
 * screen; otherwise dismiss the dialog and alert. Logout resets the stored login values and closes
 * this screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.utils.Constants;
import com.ixlalin.olshop.service.NotificationServices;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Holds one slide per banner element. onCreate sizes it to the screen width and half that
     * height.
     */
    private SliderLayout mDemoSlider;
    TextView productReadyTV;
    TextView productPOTV;
    TextView orderReadyTV;
    TextView orderPOTV;
    TextView myNotaTV;
    TextView myPaymentTV;
    TextView hubungiKamiTV;
    TextView logoutTV;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    String tag_json_obj = "json_obj_req";

    /**
     * Raw JSON array text from the launching intent's "banner" extra, parsed once in onCreate.
     */
    String banner;

    ProgressDialog dialog;

    Context context;

    /**
     * Read once in onCreate. It is "-" when no id is stored, and getOrder, getPayment and getNota
     * then send that value as id_user.
     */
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mDemoSlider = (SliderLayout)findViewById(R.id.slider);

        // LoginActivity writes this same file, and logout below resets its two values.
        pref = getSharedPreferences("OLSHOP_PREF_TNPHNRTL", Context.MODE_PRIVATE);
        editor = getSharedPreferences("OLSHOP_PREF_TNPHNRTL", Context.MODE_PRIVATE).edit();

        user_id = pref.getString("user_id","-");

        productReadyTV = (TextView) findViewById(R.id.productReadyTV);
        productPOTV = (TextView) findViewById(R.id.productPOTV);
        orderReadyTV = (TextView) findViewById(R.id.orderReadyTV);
        orderPOTV = (TextView) findViewById(R.id.orderPOTV);
        myNotaTV = (TextView) findViewById(R.id.myNotaTV);
        myPaymentTV = (TextView) findViewById(R.id.myPaymentTV);
        hubungiKamiTV = (TextView) findViewById(R.id.hubungiKamiTV);
        logoutTV = (TextView) findViewById(R.id.logoutTV);

        // Set before any listener can run, because showAlert builds its dialogs from it.
        context = this;

        // Runs on every creation of this screen. Calling startService on a service that is already
        // running creates no second instance; the service gets another start request instead.
        startService(new Intent(context,NotificationServices.class));

        // The two order texts differ only in the status code they send: "1" here and "2" for
        // orderReadyTV. OrderActivity receives the same code back as an extra.
        orderPOTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrder("1");
            }
        });

        orderReadyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrder("2");
            }
        });

        // This text and productReadyTV run the same category request, and neither sends a status.
        productPOTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getKategori();
            }
        });

        logoutTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // commit writes synchronously, so the reset values are stored before finish(). "-"
                // matches the default read at startup, so a later read of user_id finds no user.
                editor.putBoolean("isLogin",false);
                editor.putString("user_id","-");
                editor.commit();

                finish();
            }
        });

        myNotaTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNota();
            }
        });

        myPaymentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPayment();
            }
        });

        hubungiKamiTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProfile();
            }
        });

        productReadyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getKategori();
            }
        });

        // getExtras returns null when the intent has no extras, so this screen must be launched
        // with a bundle that holds "banner".
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        banner = bundle.getString("banner");

        // The height is half the width, giving a 2:1 slider. For example, a 1080-pixel-wide
        // display gives a 1080 x 540 slider.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = screenWidth/2;

        // Created after the listeners are attached, but still before any of them can run, because
        // clicks arrive only after onCreate returns.
        dialog = new ProgressDialog(this);

        dialog.setCancelable(false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);

        mDemoSlider.setLayoutParams(layoutParams);

        // Each array element must have all ten keys. A missing one throws, stops the loop and
        // keeps only the slides added so far. Banner text that does not parse leaves the slider
        // empty.
        try {
            // Each element's fields go into final locals, so the click listener made for that
            // slide keeps its own copies and opens its own product.
            JSONArray jsonArray = new JSONArray(banner);
            for (int i = 0; i < jsonArray.length(); i++) {
                final String kode_produk = jsonArray.getJSONObject(i).getString("sku_produk");
                final String nama_produk = jsonArray.getJSONObject(i).getString("nama_produk");
                final String url_produk = jsonArray.getJSONObject(i).getString("url_produk");
                final String harga = jsonArray.getJSONObject(i).getString("harga");
                // url is the slide image. url_produk, parsed into a list, is what the detail screen
                // receives under the "url" extra.
                final String url = jsonArray.getJSONObject(i).getString("url");
                final String deskripsi = jsonArray.getJSONObject(i).getString("deskripsi");
                final String jenis = jsonArray.getJSONObject(i).getString("jenis");
                final String status = jsonArray.getJSONObject(i).getString("status");
                final String kelipatan = jsonArray.getJSONObject(i).getString("kelipatan");
                final String stok = jsonArray.getJSONObject(i).getString("total_stok");
                final ArrayList<String> gambarList = new ArrayList<>();
                // url_produk must itself hold JSON array text. If it does not, this line throws
                // and the loop stops, the same as for a missing key.
                JSONArray gambarArray = new JSONArray(url_produk);
                for (int k = 0; k < gambarArray.length(); k++) {
                    gambarList.add(gambarArray.getString(k));
                }

                TextSliderView textSliderView = new TextSliderView(context);

                    // Fit scales the image named by url into the 2:1 box set above.
                    textSliderView
                            .image(url)
                            .setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            Intent intent = new Intent(MainActivity.this, ProductDetailActivity.class);
                            intent.putExtra("kode_produk",kode_produk);
                            intent.putExtra("nama_produk",nama_produk);
                            intent.putExtra("harga",harga);
                            intent.putExtra("deskripsi",deskripsi);
                            intent.putStringArrayListExtra("url",gambarList);
                            intent.putExtra("kelipatan",kelipatan);
                            intent.putExtra("stok",stok);
                            // kind is the text "1" but canSwipe is the int 0, so the detail screen
                            // has to read canSwipe as an int extra.
                            intent.putExtra("kind","1");
                            intent.putExtra("jenis",jenis);
                            intent.putExtra("status",status);
                            intent.putExtra("canSwipe",0);
                            startActivity(intent);
                        }
                    });
                mDemoSlider.addSlider(textSliderView);

            }
        } catch (JSONException e) {
            e.printStackTrace();

        }


    }
    /**
     * Posts a status and, on success, opens PruductGalleryActivity with the response's produk text
     * under the extra key "product", together with the same status. Failures show the server
     * message, the exception text or the Volley error message.
     */
    private void getProduct(final String status){
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("status",status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, Constants._PRODUCT_LIST, jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // isSuccess is compared as text, and getString turns a numeric
                                    // 1 into "1", so both forms succeed. A missing key throws into
                                    // the catch, which dismisses the dialog and shows the
                                    // exception.
                                    if (response.getString("isSuccess").equals("1")){
                                        String produk = response.getString("produk");

                                        dialog.dismiss();
                                        Intent intent = new Intent(MainActivity.this,PruductGalleryActivity.class);
                                        intent.putExtra("product",produk);
                                        // status is the captured final parameter, so the gallery
                                        // learns which list it is showing.
                                        intent.putExtra("status",status);
                                        startActivity(intent);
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
                    // Volley calls this on the main thread for network failures, timeouts and
                    // error status codes. The alert shows the error's message.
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
     * Opens KategoriActivity with the response's kategori text under the same key. Unlike the
     * version in LoginActivity, it stops after this single request.
     */
    private void getKategori (){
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

                                        dialog.dismiss();
                                        Intent intent = new Intent(MainActivity.this,KategoriActivity.class);
                                        intent.putExtra("kategori",kategori);
                                        startActivity(intent);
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
     * Sends both the status and the stored user id. On success the whole response goes to
     * OrderActivity as text under "result", not just one field, so that screen parses the full
     * object itself.
     */
    private void getOrder(final String status){
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("status",status);
            jsonBody.put("id_user",user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, Constants._ORDER_LIST, jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (response.getString("isSuccess").equals("1")){
                                        dialog.dismiss();
                                        Intent intent = new Intent(MainActivity.this,OrderActivity.class);
                                        intent.putExtra("result",response.toString());
                                        intent.putExtra("status",status);
                                        startActivity(intent);
                                    }else{
                                        dialog.dismiss();
                                        // If the failure response has no message, getString throws
                                        // here and the catch shows the exception text instead.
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
     * Sends the stored user id and passes the payment field as text to PaymentActivity. Each
     * callback branch dismisses the dialog before it alerts or changes screen.
     */
    private void getPayment(){
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("id_user",user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, Constants._PAYMENT_LIST, jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (response.getString("isSuccess").equals("1")){
                                        String payment = response.getString("payment");
                                        dialog.dismiss();
                                        Intent intent = new Intent(MainActivity.this,PaymentActivity.class);
                                        intent.putExtra("payment",payment);
                                        startActivity(intent);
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
     * Works like getPayment, but reads the nota field and opens NotaActivity.
     */
    private void getNota(){
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("id_user",user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, Constants._NOTA_LIST, jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (response.getString("isSuccess").equals("1")){
                                        String nota = response.getString("nota");
                                        dialog.dismiss();
                                        Intent intent = new Intent(MainActivity.this,NotaActivity.class);
                                        intent.putExtra("nota",nota);
                                        startActivity(intent);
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
     * Requests the shop profile without sending any user id, and passes twenty fields to
     * ProfileActivity.
     */
    private void getProfile (){
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("","");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, Constants._PROFILE, jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Dismissed before any parsing, so the success, failure and
                                    // catch branches below do not need their own dismiss.
                                    dialog.dismiss();
                                    if (response.getString("isSuccess").equals("1")){
                                        // All twenty keys must be present. The first missing one
                                        // throws before the intent is built, so no profile screen
                                        // opens and the catch shows the exception text.
                                        String nama = response.getString("nama");
                                        String alamat = response.getString("alamat");
                                        String telp = response.getString("telp");
                                        String hp = response.getString("hp");
                                        String pinbb = response.getString("pinbb");
                                        String email = response.getString("email");
                                        String bank1 = response.getString("bank1");
                                        String accountName1 = response.getString("account_name1");
                                        String accountNumber1 = response.getString("account_number1");
                                        String bank2 = response.getString("bank2");
                                        String accountName2 = response.getString("account_name2");
                                        String accountNumber2 = response.getString("account_number2");
                                        String bank3 = response.getString("bank3");
                                        String accountName3 = response.getString("account_name3");
                                        String accountNumber3 = response.getString("account_number3");
                                        String bank4 = response.getString("bank4");
                                        String accountName4 = response.getString("account_name4");
                                        String accountNumber4 = response.getString("account_number4");
                                        String news = response.getString("news");
                                        String caraOrder = response.getString("cara_order");

                                        Intent intent = new Intent(MainActivity.this,ProfileActivity.class);
                                        // Several extra keys differ from the response keys: pinbb
                                        // is sent as "pin", and account_nameN and account_numberN
                                        // are sent as "bankN_nama" and "bankN_nomor".
                                        intent.putExtra("nama",nama);
                                        intent.putExtra("alamat",alamat);
                                        intent.putExtra("telp",telp);
                                        intent.putExtra("hp",hp);
                                        intent.putExtra("pin",pinbb);
                                        intent.putExtra("email",email);
                                        intent.putExtra("bank1",bank1);
                                        intent.putExtra("bank1_nama",accountName1);
                                        intent.putExtra("bank1_nomor",accountNumber1);
                                        intent.putExtra("bank2",bank2);
                                        intent.putExtra("bank2_nama",accountName2);
                                        intent.putExtra("bank2_nomor",accountNumber2);
                                        intent.putExtra("bank3",bank3);
                                        intent.putExtra("bank3_nama",accountName3);
                                        intent.putExtra("bank3_nomor",accountNumber3);
                                        intent.putExtra("bank4",bank4);
                                        intent.putExtra("bank4_nama",accountName4);
                                        intent.putExtra("bank4_nomor",accountNumber4);
                                        intent.putExtra("news",news);
                                        intent.putExtra("cara_order",caraOrder);
                                        startActivity(intent);
                                    }else{
                                        String message = response.getString("message");
                                        showAlert(message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showAlert(e.toString());
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike the success listener, this path never ran the early dismiss
                        // above, so it has to close the dialog itself.
                        dialog.dismiss();
                        showAlert(error.getMessage());
                    }
                });

// Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);

    }

    /**
     * Shows a one-button modal built from the context field. The empty listener works because
     * AlertDialog dismisses itself when the button is tapped.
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
