/*
 * Shows one product's details and takes an order for it, with all product data read from the
 * launching intent's extras in onCreate. onCreate fills the text views, builds a square main image
 * and a row of up to ten preview thumbnails with Picasso, and wires the quantity stepper, save and
 * order buttons. The order button checks the login flag and stock, then calls submitOrder, which
 * posts JSON through the shared Volley queue and closes the activity when the server reports
 * success. saveImageFile and getFilename write the displayed bitmap to external storage, and
 * refreshAndroidGallery then asks the media scanner to index it.
 */
package com.ixlalin.olshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.utils.Constants;
import com.ixlalin.olshop.model.Products;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends AppCompatActivity {

    /**
     * Holds this same activity; context below holds it too, and the listeners and helpers use one
     * or the other.
     */
    Activity activity;
    Typeface custom_font;

    String tag_json_obj = "json_obj_req";
    ProgressDialog dialog;

    ArrayList<Products> productListTemp = new ArrayList<>();
    /**
     * counter is the number of multiples ordered and starts at 1; the quantity shown is always
     * kelipatanInt times counter. For example, kelipatan "6" shows 6, then 12 after one plus, then
     * 0 after two minus taps.
     */
    int counter = 1, kelipatanInt;
    /**
     * Both are pixel sizes set in onCreate from the screen width. The main image is a square as
     * wide as the screen, and each preview is about a quarter of that.
     */
    int mainPictWidth, previewPictWidth;
    LinearLayout.LayoutParams mainParams;
    LinearLayout.LayoutParams previewParams;

    /**
     * Login state and user id are read from this preference file, both at startup and again on
     * each order click.
     */
    SharedPreferences pref;
    boolean isLogin;
    Context context;

    /** Komponen untuk activity detail produk **/
    ImageView  imageIV, preview1IV, preview2IV, preview3IV, preview4IV, preview5IV, preview6IV, preview7IV, preview8IV, preview9IV, preview10IV;
    TextView  plusTV, minusTV, namaTV, deskripsiTV, kodeTV, hargaTV, stokTV, orderCountTV, saveTV, orderTV;
    EditText keteranganET;
    /**
     * Every value except user_id and url comes from intent extras as a string; url is never
     * assigned in this class.
     */
    String nama_produk, harga, url, user_id, kode, status, kind, stok, kelipatan, deskripsi;
    /**
     * Replaced in onCreate by the "url" extra list; its first element is used as the main image,
     * so onCreate needs at least one entry.
     */
    ArrayList<String> gambarList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        custom_font = Typeface.createFromAsset(getAssets(), "fonts.ttf");

        activity = this;

        Bundle bundle = getIntent().getExtras();
        nama_produk = bundle.getString("nama_produk");
        harga = bundle.getString("harga");
        kode = bundle.getString("kode_produk");
        // A null list here would make the thumbnail loop below throw, because it reads
        // gambarList.size().
        gambarList = bundle.getStringArrayList("url");
        status = bundle.getString("status");
        kind = bundle.getString("kind");
        stok = bundle.getString("stok");
        kelipatan = bundle.getString("kelipatan");
        deskripsi = bundle.getString("deskripsi");

        // user_id falls back to "-" when no user is stored; the order click re-reads it so a login
        // done meanwhile is seen.
        pref = getSharedPreferences("OLSHOP_PREF_TNPHNRTL", Context.MODE_PRIVATE);
        user_id = pref.getString("user_id", "-");

        context = this;
        dialog = new ProgressDialog(ProductDetailActivity.this);
        // Not cancelable, so the user cannot dismiss it; every listener in submitOrder must
        // dismiss it itself.
        dialog.setCancelable(false);

        imageIV = (ImageView)findViewById(R.id.imageIV);
        keteranganET = (EditText)findViewById(R.id.keteranganET);
        plusTV = (TextView)findViewById(R.id.plusTV);
        stokTV = (TextView)findViewById(R.id.stokTV);
        minusTV = (TextView)findViewById(R.id.minusTV);
        deskripsiTV = (TextView)findViewById(R.id.deskripsiTV);
        kodeTV = (TextView)findViewById(R.id.kodeTV);
        orderCountTV = (TextView)findViewById(R.id.orderCountTV);
        namaTV = (TextView)findViewById(R.id.namaTV);
        hargaTV = (TextView)findViewById(R.id.hargaTV);
        orderTV = (TextView)findViewById(R.id.orderTV);
        saveTV = (TextView)findViewById(R.id.saveTV);
        preview1IV =  (ImageView) findViewById(R.id.preview1IV);
        preview2IV =  (ImageView) findViewById(R.id.preview2IV);
        preview3IV =  (ImageView) findViewById(R.id.preview3IV);
        preview4IV =  (ImageView) findViewById(R.id.preview4IV);
        preview5IV =  (ImageView) findViewById(R.id.preview5IV);
        preview6IV =  (ImageView) findViewById(R.id.preview6IV);
        preview7IV =  (ImageView) findViewById(R.id.preview7IV);
        preview8IV =  (ImageView) findViewById(R.id.preview8IV);
        preview9IV =  (ImageView) findViewById(R.id.preview9IV);
        preview10IV =  (ImageView) findViewById(R.id.preview10IV);


        namaTV.setText(nama_produk);
        namaTV.setTypeface(custom_font);
        deskripsiTV.setTypeface(custom_font);
        namaTV.setTypeface(custom_font);
        hargaTV.setTypeface(custom_font);
        kodeTV.setTypeface(custom_font);
        keteranganET.setTypeface(custom_font);
        saveTV.setTypeface(custom_font);
        orderTV.setTypeface(custom_font);
        plusTV.setTypeface(custom_font);
        minusTV.setTypeface(custom_font);
        orderCountTV.setTypeface(custom_font);
        stokTV.setTypeface(custom_font);
        deskripsiTV.setText(deskripsi);

        // Final so it can be formatted after the image setup; a missing or empty harga formats as
        // zero rather than failing.
        final double price;

        if(harga != null && harga.length() > 0)
            price = Double.parseDouble(harga);
        else
            price = 0;

        // Integer.parseInt throws NumberFormatException when the extra is null or not a whole
        // number, and that would end onCreate.
        kelipatanInt = Integer.parseInt(kelipatan);

        plusTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no upper bound here; stock is checked only when the order is submitted.
                counter++;
                orderCountTV.setText(Integer.toString(kelipatanInt * counter));
            }
        });

        kodeTV.setText(kode);

        minusTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps counter at zero or more, so the smallest quantity that can be shown is
                // "0".
                if(counter > 0){
                    counter--;
                    orderCountTV.setText(Integer.toString(kelipatanInt * counter));
                }
            }
        });

        // Shows the starting quantity, one multiple, before any taps.
        orderCountTV.setText(Integer.toString(kelipatanInt * counter));

        // A view keeps only one click listener, so the listener set near the end of onCreate
        // replaces this one before the user can tap.
        saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlert( "Gambar belum selesai di download !");
            }
        });


        orderTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked at click time, not in onCreate, so returning from LoginActivity
                // after signing in lets the next tap order.
                isLogin = pref.getBoolean("isLogin", false);
                user_id = pref.getString("user_id", "-");
                if (isLogin) {
                    // The check compares the displayed text, which is "0" when counter is 0 or
                    // when kelipatan is 0.
                    if(orderCountTV.getText().toString().equals("0")) {
                        showAlert("Masukan jumlah order !");
                    }
                    else {
                        // Both sides are parsed as ints, so stok must be a whole-number string.
                        // For example, a quantity of 12 against stok "10" shows the over-stock
                        // alert.
                        if( Integer.parseInt(orderCountTV.getText().toString()) > Integer.parseInt(stok) ) {
                            showAlert("Order melebihi stok yang tersedia !");
                        }
                        else {
                            // When the note field is empty the server gets "-" instead of an empty
                            // string.
                            String ket = "-";

                            if ( keteranganET.getText().toString().length() > 0 ) {
                                ket = keteranganET.getText().toString();
                            }

                            submitOrder(ket);

                        }
                    }
                }
                else {
                    // Users who are not logged in are sent to LoginActivity, and no order is made.
                    Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        stokTV.setText("Stock : " + stok);

        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        mainPictWidth = width;
        // Leaves room for the 5 dp margins on both sides of each preview so that four fit across.
        // For example, with a 1080 px screen and xdpi 320, dpToPx(10) is 20, so each preview is
        // 250 px, 270 px with margins, and four make 1080.
        previewPictWidth = (mainPictWidth/4) - dpToPx(10);

        // Only indexes 0 to 9 have a thumbnail view; any further URLs are skipped. Each branch
        // loads one URL into its preview and makes a tap on that preview load the same URL into
        // the main image.
        for (int i=0; i < gambarList.size(); i++) {
            // Final so each click listener keeps its own URL and not the loop variable.
            final String value = gambarList.get(i);

            if (i == 0) {

                // Thumbnails are fetched at full main-image size and center-cropped. That lets
                // Picasso reuse the same decoded size when the thumbnail is tapped and the image
                // moves to the main view.
                Picasso.with(context)
                        .load(value)
                        .resize(mainPictWidth, mainPictWidth)
                        .centerCrop()
                        .placeholder(R.drawable.image_holder)
                        .error(R.drawable.image_holder)
                        .into(preview1IV);

                preview1IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Picasso.with(context)
                                .load(value)
                                .resize(mainPictWidth, mainPictWidth)
                                .centerCrop()
                                .placeholder(R.drawable.image_holder)
                                .error(R.drawable.image_holder)
                                .into(imageIV);
                    }
                });
            }
            else if(i==1){
                Picasso.with(context)
                        .load(value)
                        .resize(mainPictWidth, mainPictWidth)
                        .centerCrop()
                        .placeholder(R.drawable.image_holder)
                        .error(R.drawable.image_holder)
                        .into(preview2IV);

                preview2IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Picasso.with(context)
                                .load(value)
                                .resize(mainPictWidth, mainPictWidth)
                                .centerCrop()
                                .placeholder(R.drawable.image_holder)
                                .error(R.drawable.image_holder)
                                .into(imageIV);
                    }
                });
            }
            else if(i==2){
                Picasso.with(context)
                        .load(value)
                        .resize(mainPictWidth, mainPictWidth)
                        .centerCrop()
                        .placeholder(R.drawable.image_holder)
                        .error(R.drawable.image_holder)
                        .into(preview3IV);

                preview3IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Picasso.with(context)
                                .load(value)
                                .resize(mainPictWidth, mainPictWidth)
                                .centerCrop()
                                .placeholder(R.drawable.image_holder)
                                .error(R.drawable.image_holder)
                                .into(imageIV);
                    }
                });
            }
            else if(i==3){
                Picasso.with(context)
                        .load(value)
                        .resize(mainPictWidth, mainPictWidth)
                        .centerCrop()
                        .placeholder(R.drawable.image_holder)
                        .error(R.drawable.image_holder)
                        .into(preview4IV);

                preview4IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Picasso.with(context)
                                .load(value)
                                .resize(mainPictWidth, mainPictWidth)
                                .centerCrop()
                                .placeholder(R.drawable.image_holder)
                                .error(R.drawable.image_holder)
                                .into(imageIV);
                    }
                });
            }
            else if(i==4){
                Picasso.with(context)
                        .load(value)
                        .resize(mainPictWidth, mainPictWidth)
                        .centerCrop()
                        .placeholder(R.drawable.image_holder)
                        .error(R.drawable.image_holder)
                        .into(preview5IV);

                preview5IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Picasso.with(context)
                                .load(value)
                                .resize(mainPictWidth, mainPictWidth)
                                .centerCrop()
                                .placeholder(R.drawable.image_holder)
                                .error(R.drawable.image_holder)
                                .into(imageIV);
                    }
                });
            }
            else if(i==5){
                Picasso.with(context)
                        .load(value)
                        .resize(mainPictWidth, mainPictWidth)
                        .centerCrop()
                        .placeholder(R.drawable.image_holder)
                        .error(R.drawable.image_holder)
                        .into(preview6IV);

                preview6IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Picasso.with(context)
                                .load(value)
                                .resize(mainPictWidth, mainPictWidth)
                                .centerCrop()
                                .placeholder(R.drawable.image_holder)
                                .error(R.drawable.image_holder)
                                .into(imageIV);
                    }
                });
            }
            else if(i==6){
                Picasso.with(context)
                        .load(value)
                        .resize(mainPictWidth, mainPictWidth)
                        .centerCrop()
                        .placeholder(R.drawable.image_holder)
                        .error(R.drawable.image_holder)
                        .into(preview7IV);

                preview7IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Picasso.with(context)
                                .load(value)
                                .resize(mainPictWidth, mainPictWidth)
                                .centerCrop()
                                .placeholder(R.drawable.image_holder)
                                .error(R.drawable.image_holder)
                                .into(imageIV);
                    }
                });
            }
            else if(i==7){
                Picasso.with(context)
                        .load(value)
                        .resize(mainPictWidth, mainPictWidth)
                        .centerCrop()
                        .placeholder(R.drawable.image_holder)
                        .error(R.drawable.image_holder)
                        .into(preview8IV);

                preview8IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Picasso.with(context)
                                .load(value)
                                .resize(mainPictWidth, mainPictWidth)
                                .centerCrop()
                                .placeholder(R.drawable.image_holder)
                                .error(R.drawable.image_holder)
                                .into(imageIV);
                    }
                });
            }
            else if(i==8){
                Picasso.with(context)
                        .load(value)
                        .resize(mainPictWidth, mainPictWidth)
                        .centerCrop()
                        .placeholder(R.drawable.image_holder)
                        .error(R.drawable.image_holder)
                        .into(preview9IV);

                preview9IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Picasso.with(context)
                                .load(value)
                                .resize(mainPictWidth, mainPictWidth)
                                .centerCrop()
                                .placeholder(R.drawable.image_holder)
                                .error(R.drawable.image_holder)
                                .into(imageIV);
                    }
                });
            }
            else if(i==9){
                Picasso.with(context)
                        .load(value)
                        .resize(mainPictWidth, mainPictWidth)
                        .centerCrop()
                        .placeholder(R.drawable.image_holder)
                        .error(R.drawable.image_holder)
                        .into(preview10IV);

                preview10IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Picasso.with(context)
                                .load(value)
                                .resize(mainPictWidth, mainPictWidth)
                                .centerCrop()
                                .placeholder(R.drawable.image_holder)
                                .error(R.drawable.image_holder)
                                .into(imageIV);
                    }
                });
            }
        }

        // Layout params are set in code after measuring the screen, which overrides whatever sizes
        // the layout file gives these views.
        mainParams = new LinearLayout.LayoutParams(mainPictWidth, mainPictWidth);
        previewParams = new LinearLayout.LayoutParams(previewPictWidth, previewPictWidth);
        // These 5 dp margins on each side are the same 10 dp that was taken off previewPictWidth
        // above.
        previewParams.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));

        imageIV.setLayoutParams(mainParams);
        preview1IV.setLayoutParams(previewParams);
        preview2IV.setLayoutParams(previewParams);
        preview3IV.setLayoutParams(previewParams);
        preview4IV.setLayoutParams(previewParams);
        preview5IV.setLayoutParams(previewParams);
        preview6IV.setLayoutParams(previewParams);
        preview7IV.setLayoutParams(previewParams);
        preview8IV.setLayoutParams(previewParams);
        preview9IV.setLayoutParams(previewParams);
        preview10IV.setLayoutParams(previewParams);


        // DecimalFormat uses the default locale's separators. In an English locale, harga "15000"
        // becomes "Rp 15,000.00", and a price of 0 becomes "Rp 0.00".
        String pattern = "Rp ##,##0.00";
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        String format = decimalFormat.format(price);

        hargaTV.setText(format);

        // Loads the first image into the main view; the callback then rescales the loaded bitmap
        // to the screen width.
        Picasso.with(context)
                .load(gambarList.get(0))
                .placeholder(R.drawable.image_holder)
                .error(R.drawable.button_normal)
                .resize(mainPictWidth, mainPictWidth)
                .centerCrop()
                .into(imageIV, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The cast depends on Picasso having set a BitmapDrawable, which is the
                        // case once onSuccess has been called.
                        Bitmap originalBitmap = ((BitmapDrawable) imageIV.getDrawable())
                                .getBitmap();
                        int originalWidth = originalBitmap.getWidth();
                        int originalHeight = originalBitmap.getHeight();

                        int width = getWindowManager().getDefaultDisplay().getWidth();
                        // keep the aspect ratio when scaling to the screen width
                        int adjustedHeight = (originalHeight * width)
                                / originalWidth;

                        Bitmap bmap = getResizedBitmap(originalBitmap, width,
                                adjustedHeight);
                        imageIV.setImageBitmap(bmap);
                    }

                    // On failure Picasso has already shown the error drawable, so nothing else is
                    // done here.
                    @Override
                    public void onError() {

                    }
                });

        // This listener replaces the alert listener set earlier and saves whatever bitmap the main
        // image shows now.
        saveTV.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                try {
                    // If the main view holds a drawable that is not a BitmapDrawable, the cast
                    // throws and the catch below ignores it, so nothing is saved and no toast is
                    // shown.
                    Bitmap bitmap = ((BitmapDrawable) imageIV.getDrawable()).getBitmap();
                    saveImageFile(bitmap);
                } catch (Exception e) { }
            }

        });

    }

    /**
     * Scales bm to exactly newWidth by newHeight using a scale matrix over the whole source. For
     * example, 800x600 to 1080x810 uses a factor of 1.35 on both axes. The final false turns off
     * bilinear filtering.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
                matrix, false);
        return resizedBitmap;
    }

    @Override
    public void onResume(){
        super.onResume();
        getSupportActionBar().setTitle("Detail Produk");
    }

    /**
     * Asks the system media scanner to index a saved image so it shows up in gallery apps.
     */
    public void refreshAndroidGallery(Uri fileUri)
    {

        // From KitKat on, only the single file is scanned. Older versions broadcast a mounted
        // event for the whole external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Intent mediaScanIntent = new
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); //Broadcast the Media Scanner Intent to trigger it
            mediaScanIntent.setData(fileUri);
            this.sendBroadcast(mediaScanIntent);
        }
        else
        {
            sendBroadcast(new
                    Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Shows a one-button dialog whose button only closes it; all user-facing errors and validation
     * messages go through here.
     */
    public void showAlert(String message){
        AlertDialog.Builder builder;
        // Uses the activity as the dialog context, which an AlertDialog needs for its window.
        builder = new AlertDialog.Builder(context);

        builder.setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();

    }

    /**
     * Writes the bitmap as PNG to a new file and returns that path. The path is returned even when
     * writing fails, in which case the IOException is only printed and no toast appears.
     */
    public String saveImageFile(Bitmap bitmap) {
        String filename=getFilename();

        try {
            FileOutputStream out = new FileOutputStream(filename);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The gallery is refreshed only after the stream is closed, so the scanner reads a
            // complete file.
            refreshAndroidGallery(Uri.fromFile(new File(filename)));
            Toast.makeText(context, "Gambar telah disimpan !", Toast.LENGTH_LONG).show();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return filename;
    }

    /**
     * Builds a unique path in a folder named after the app string under external storage. It
     * creates the folder if needed, and the file name is the current time in milliseconds.
     */
    private String getFilename() {
        File path = new File(Environment.getExternalStorageDirectory().getPath(), getResources().getString(R.string.app_name));
        if (!path.exists()) {
            // The mkdirs result is not checked; if creation fails, opening the stream in
            // saveImageFile throws an IOException there.
            path.mkdirs();
        }
        return path.getAbsolutePath() + "/"+System.currentTimeMillis()+".jpg";
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // When the launch extra kind is "2", closing this screen starts SplashActivity, so the app
        // goes back through its splash flow rather than to a previous screen.
        if(kind.equals("2")){
            startActivity(new Intent(ProductDetailActivity.this, SplashActivity.class));
            finish();
        }
    }

    /**
     * Sends the order as a JSON POST. The quantity is read from orderCountTV at call time, so it
     * matches what passed the stock check in the click handler.
     */
    private void submitOrder(final String keterangan){
        JSONObject jsonRequest = new JSONObject();

        try {
            jsonRequest.put("id_user", user_id);
            jsonRequest.put("status", status);
            jsonRequest.put("sku_produk", kode);
            jsonRequest.put("keterangan", keterangan);
            // The quantity is sent as the displayed string, not as a number.
            jsonRequest.put("jumlah", orderCountTV.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The blocking progress dialog stays up until one of the response listeners below
        // dismisses it.
        dialog.setMessage("Submit order...");
        dialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants._SUBMIT_PRODUK , jsonRequest,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String isSuccess = response.getString("isSuccess");

                            // The server signals success with the string "1" in isSuccess. Any
                            // other value makes the server's message appear in an alert, and the
                            // activity stays open.
                            if (isSuccess.equals("1")) {
                                dialog.dismiss();
                                // Closing the screen after success also triggers the kind check in
                                // onDestroy.
                                finish();
                            } else {
                                dialog.dismiss();
                                String message = response.getString("message");
                                showAlert(message);
                            }
                        } catch (JSONException e){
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

        // The request runs asynchronously on the app-wide queue under tag_json_obj, and the
        // listeners above run after this method has returned.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);


    }

    /**
     * Converts dp to pixels using the physical horizontal dpi over the 160 dpi baseline, rounded.
     * For example, 5 dp at 320 xdpi is 10 px.
     */
    public int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
