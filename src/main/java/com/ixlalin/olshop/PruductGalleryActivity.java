/*
 * Shows a grid of products parsed from a JSON string passed in the Intent, lets the user filter it
 * by a name keyword, and opens ProductDetailActivity for a tapped item. onCreate parses the
 * "product" extra into productList, then attaches a ProductAdapter over it with half the screen
 * width and a click listener. A search fills productListTemp with matches and swaps in a new
 * adapter and listener over that list, setting isSearch. While isSearch is set, onBackPressed
 * restores the full list instead of leaving. Each click listener must read the same list its
 * adapter shows, because the position it receives indexes that list.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixlalin.olshop.adapter.ProductAdapter;
import com.ixlalin.olshop.model.Products;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PruductGalleryActivity extends AppCompatActivity {
    /**
     * product is the raw JSON array text; status is not read here and is passed unchanged to every
     * detail screen.
     */
    String product,status;
    /**
     * productList holds every parsed product; productListTemp is reused for search results and
     * cleared at the start of each search.
     */
    ArrayList<Products> productList,productListTemp ;
    GridView listView;
    Context context;
    LinearLayout searchLL;
    EditText searchET;
    Typeface custom_font;
    /**
     * True while the grid shows search results; onBackPressed checks and clears it.
     */
    boolean isSearch = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pruduct_gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        productList = new ArrayList<>();
        productListTemp = new ArrayList<>();
        listView = (GridView) findViewById(R.id.listView);
        searchET = (EditText) findViewById(R.id.searchET);
        searchLL = (LinearLayout) findViewById(R.id.searchLL);
        custom_font = Typeface.createFromAsset(getAssets(), "fonts.ttf");
        Bundle extras = getIntent().getExtras();
        product = extras.getString("product");
        status = extras.getString("status");
        context = this;
        searchET.setTypeface(custom_font);
        // Any JSONException, from malformed text or a missing key, lands in the catch below, which
        // only logs it. Products parsed before the failure stay in productList, but the adapter
        // and both listeners are never set, so the grid stays empty and the search button does
        // nothing.
        try {
            JSONArray array = new JSONArray(product);
            for (int i = 0; i < array.length(); i++) {
                // Every field is read with getString, so numeric JSON values arrive as text; for
                // example "harga": 15000 becomes "15000".
                String sku = array.getJSONObject(i).getString("sku_produk");
                String nama = array.getJSONObject(i).getString("nama_produk");
                String harga = array.getJSONObject(i).getString("harga");
                String urlProduk = array.getJSONObject(i).getString("url_produk");
                String kelipatan = array.getJSONObject(i).getString("kelipatan");
                String totalStok = array.getJSONObject(i).getString("total_stok");
                String deskripsi = array.getJSONObject(i).getString("deskripsi");
                // The url_produk text is parsed a second time as a JSON array; a value of
                // ["a.jpg","b.jpg"] gives a two-item gambar list.
                JSONArray urlArray = new JSONArray(urlProduk);
                ArrayList<String> gambar = new ArrayList<>();
                for(int j = 0 ; j< urlArray.length();j++){
                   gambar.add(urlArray.getString(j));
                }
                Products products = new Products(sku,nama,harga,gambar,kelipatan,deskripsi,totalStok);
                productList.add(products);
            }
            // Display width in pixels is used as the column width, and half of it goes to the
            // adapter; on a 1080-pixel-wide screen the adapter gets 540.
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;
            listView.setColumnWidth(screenWidth);
            listView.setAdapter(new ProductAdapter(context, productList,screenWidth/2));
            // Here position indexes productList, the list this adapter shows.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent intent = new Intent(PruductGalleryActivity.this,ProductDetailActivity.class);
                    intent.putExtra("kode_produk",productList.get(position).getKodeProduct());
                    intent.putExtra("nama_produk", productList.get(position).getNama());
                    intent.putExtra("kind", "1");
                    intent.putExtra("stok", productList.get(position).getTotalStock());
                    intent.putExtra("harga", productList.get(position).getHarga());
                    intent.putExtra("kelipatan", productList.get(position).getKelipatan());
                    // Image URLs travel as a string ArrayList extra under "url".
                    intent.putStringArrayListExtra("url", productList.get(position).getGambar());
                    intent.putExtra("deskripsi", productList.get(position).getDeskripsi());
                    intent.putExtra("status", status);
                    startActivity(intent);
                }
            });
            // Tapping searchLL runs the search using the current text of searchET; an empty field
            // shows an alert and leaves the grid and isSearch unchanged.
            searchLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(searchET.getText().toString().length()>0){
                        isSearch = true;
                        productListTemp.clear();
                        for(int i = 0 ; i < productList.size();i++){
                            // Case-insensitive substring match on the product name; the keyword
                            // "Kaos" matches "kaos polos". If nothing matches, the empty list
                            // still replaces the adapter and the grid shows no items.
                            if(productList.get(i).getNama().toLowerCase().contains(searchET.getText().toString().toLowerCase())){
                                productListTemp.add(productList.get(i));
                            }
                        }
                        Display display = getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int screenWidth = size.x;
                        // A fresh adapter over the filtered list, so the listener is replaced as
                        // well; the old one would index productList with positions from
                        // productListTemp.
                        listView.setAdapter(new ProductAdapter(context, productListTemp,screenWidth/2));
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                Intent intent = new Intent(PruductGalleryActivity.this,ProductDetailActivity.class);
                                intent.putExtra("kode_produk",productListTemp.get(position).getKodeProduct());
                                intent.putExtra("nama_produk", productListTemp.get(position).getNama());
                                intent.putExtra("kind", "1");
                                // Unlike the listener set in onCreate, this one also sends
                                // "curPos" and "canSwipe".
                                intent.putExtra("curPos", position);
                                intent.putExtra("stok", productListTemp.get(position).getTotalStock());
                                intent.putExtra("deskripsi", productListTemp.get(position).getDeskripsi());
                                intent.putExtra("harga", productListTemp.get(position).getHarga());
                                intent.putExtra("kelipatan", productListTemp.get(position).getKelipatan());
                                intent.putExtra("url", productListTemp.get(position).getGambar());
                                intent.putExtra("status", status);
                                intent.putExtra("canSwipe", 1);
                                startActivity(intent);
                            }
                        });
                    }
                    else{
                        showAlert("Masukan keyword !");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().setTitle("Gallery Produk");
    }
    /**
     * Shows a dialog with a single OK button whose handler does nothing; the button press closes
     * the dialog. It needs context, which onCreate sets.
     */
    public void showAlert(String text){
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
    /**
     * The first back press after a search rebuilds the full-list adapter and listener and clears
     * isSearch, so only a second press leaves the activity; the text in searchET is left as it is.
     */
    public void onBackPressed() {
        if(isSearch){
            isSearch = false;
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;
            listView.setAdapter(new ProductAdapter(context, productList,screenWidth/2));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent intent = new Intent(PruductGalleryActivity.this,ProductDetailActivity.class);
                    intent.putExtra("kode_produk",productList.get(position).getKodeProduct());
                    intent.putExtra("nama_produk", productList.get(position).getNama());
                    intent.putExtra("kind", "1");
                    intent.putExtra("curPos", position);
                    intent.putExtra("stok", productList.get(position).getTotalStock());
                    intent.putExtra("deskripsi", productList.get(position).getDeskripsi());
                    intent.putExtra("harga", productList.get(position).getHarga());
                    intent.putExtra("kelipatan", productList.get(position).getKelipatan());
                    intent.putExtra("url", productList.get(position).getGambar());
                    intent.putExtra("status", status);
                    intent.putExtra("canSwipe", 1);
                    startActivity(intent);
                }
            });
        }
        else {
            super.onBackPressed();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes at once, even while search results are shown, unlike the back
        // button.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
