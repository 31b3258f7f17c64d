/*
 * Builds one grid cell per Products entry for a grid-style widget. The constructor turns the
 * screen width it is given into pixel sizes for one large square image and four smaller square
 * previews, and loads the font once. Each getView call inflates a fresh layout, fills the name,
 * stock and formatted price, and loads the pictures with Picasso. Tapping a preview loads that
 * preview's picture into the large image of the same cell.
 */
package com.ixlalin.olshop.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalin.olshop.R;
import com.ixlalin.olshop.model.Products;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {
    /**
     * The list is held by reference, not copied, so the caller's later changes to it show up here.
     */
    Context context;
    ArrayList<Products> list = new ArrayList<Products>();
    String tag_json_obj = "json_obj_req";
    ProgressDialog dialog;
    /**
     * Pixel sizes computed once in the constructor. mainPictWidth is the side of the large square
     * image; previewPictWidth is the side of each preview, sized so that four previews fit across
     * it.
     */
    int screenWidth, mainPictWidth, previewPictWidth;
    Typeface custom_font;

    public ProductAdapter(Context context, ArrayList<Products> list, int width) {
        this.context = context;
        this.list = list;

        this.screenWidth = width;

        this.dialog = new ProgressDialog(this.context);
        this.dialog.setCancelable(false);

        // Worked example: with screenWidth 1080 and xdpi 480, dpToPx(16) is 48 and dpToPx(4) is
        // 12. That gives mainPictWidth 1032 and previewPictWidth 1032/4 - 12 = 246, using integer
        // division.
        mainPictWidth = screenWidth - dpToPx(16);
        previewPictWidth = (mainPictWidth /4) - dpToPx(4);
        // The typeface is loaded once here and shared by every cell, instead of being read from
        // assets on each getView call.
        custom_font = Typeface.createFromAsset(this.context.getAssets(), "fonts.ttf");

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int index) {
        // Returns the position itself, not the Products object, so callers must look the item up
        // in the list.
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        final int pos = index;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call and the recycled view argument is ignored, so each
        // cell gets its own listeners and image targets.
        View gridView = inflater.inflate(R.layout.model_product_grid, null);
        TextView namaTV = (TextView) gridView.findViewById(R.id.namaTV);
        TextView hargaTV = (TextView) gridView.findViewById(R.id.hargaTV);
        TextView stokTV = (TextView) gridView.findViewById(R.id.stokTV);
        namaTV.setTypeface(custom_font);
        hargaTV.setTypeface(custom_font);
        stokTV.setTypeface(custom_font);

        final ImageView thumbnailIV = (ImageView) gridView.findViewById(R.id.thumbnailIV);
        final ImageView preview1IV = (ImageView) gridView.findViewById(R.id.preview1IV);
        final ImageView preview2IV = (ImageView) gridView.findViewById(R.id.preview2IV);
        final ImageView preview3IV = (ImageView) gridView.findViewById(R.id.preview3IV);
        final ImageView preview4IV = (ImageView) gridView.findViewById(R.id.preview4IV);

        String nama = list.get(pos).getNama();
        // Names longer than 18 characters are cut to their first 16 plus "..". A 20-character name
        // becomes 18 characters, and names of 17 or 18 characters stay whole. A null name throws
        // here.
        if(nama.length()>18){
            nama = nama.substring(0,16)+"..";
        }

        namaTV.setText(nama);
        // The price stays 0 when the string is null or empty. A non-numeric string makes
        // parseDouble throw NumberFormatException.
        double harga = 0;
        if(list.get(pos).getHarga()!=null && list.get(pos).getHarga().length()>0){
            harga = Double.parseDouble(list.get(pos).getHarga());
        }
        // The large image and the previews each get one shared square LayoutParams, so all four
        // previews end up the same size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mainPictWidth, mainPictWidth);
        LinearLayout.LayoutParams params_preview = new LinearLayout.LayoutParams(previewPictWidth, previewPictWidth);
        params.setMargins(dpToPx(3), dpToPx(5), dpToPx(5), dpToPx(3));
        params_preview.setMargins(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(8));
        thumbnailIV.setLayoutParams(params);
        preview1IV.setLayoutParams(params_preview);
        preview2IV.setLayoutParams(params_preview);
        preview3IV.setLayoutParams(params_preview);
        preview4IV.setLayoutParams(params_preview);
        stokTV.setText("Stok : "+list.get(pos).getTotalStock());
        // The pattern groups in threes and keeps two decimals, using the default locale's
        // separators. For example, 1500000 becomes "Rp 1,500,000.00" in a US locale.
        hargaTV.setText(new DecimalFormat("Rp ##,##0.00").format(harga));
        // This list must hold at least one URL, because get(0) below throws on an empty list.
        final ArrayList<String> pictures = list.get(pos).getGambar();

        // The large image starts with the first picture, center-cropped to its full square size.
        // The placeholder drawable shows while loading and on failure.
        Picasso.with(context).load(pictures.get(0))
                .resize(mainPictWidth, mainPictWidth)
                .centerCrop()
                .placeholder(R.drawable.image_holder)
                .error(R.drawable.image_holder)
                .into(thumbnailIV);

        // Only indices 0 to 3 are used, one per preview, and any further pictures are ignored.
        // With fewer than four pictures, the unused previews keep the layout's content and get no
        // click listener.
        for(int i=0; i<pictures.size();i++){
            final String url = pictures.get(i);
            if(i==0){
                // The preview is requested at the large image's size and then shrunk to fit by its
                // smaller layout params.
                Picasso.with(context).load(url)
                    .resize(mainPictWidth, mainPictWidth)
                    .centerCrop()
                    .placeholder(R.drawable.image_holder)
                    .error(R.drawable.image_holder)
                    .into(preview1IV);
                // The listener captures this iteration's url, because it is a final local.
                // Clicking reloads that picture into the large image.
                preview1IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Picasso.with(context).load(url)
                                .resize(mainPictWidth, mainPictWidth)
                                .centerCrop()
                                .placeholder(R.drawable.image_holder)
                                .error(R.drawable.image_holder)
                                .into(thumbnailIV);
                    }
                });
            }else if(i==1){
                // Same as the first preview, but for the second picture.
                Picasso.with(context).load(url)
                        .resize(mainPictWidth, mainPictWidth)
                        .centerCrop()
                        .placeholder(R.drawable.image_holder)
                        .error(R.drawable.image_holder)
                        .into(preview2IV);
                preview2IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Picasso.with(context).load(url)
                                .resize(mainPictWidth, mainPictWidth)
                                .centerCrop()
                                .placeholder(R.drawable.image_holder)
                                .error(R.drawable.image_holder)
                                .into(thumbnailIV);
                    }
                });
            }else if(i==2){
                // Same as the first preview, but for the third picture.
                Picasso.with(context).load(url)
                        .resize(mainPictWidth, mainPictWidth)
                        .centerCrop()
                        .placeholder(R.drawable.image_holder)
                        .error(R.drawable.image_holder)
                        .into(preview3IV);
                preview3IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Picasso.with(context).load(url)
                                .resize(mainPictWidth, mainPictWidth)
                                .centerCrop()
                                .placeholder(R.drawable.image_holder)
                                .error(R.drawable.image_holder)
                                .into(thumbnailIV);
                    }
                });
            }else if(i==3){
                // Same as the first preview, but for the fourth picture.
                Picasso.with(context).load(url)
                        .resize(mainPictWidth, mainPictWidth)
                        .centerCrop()
                        .placeholder(R.drawable.image_holder)
                        .error(R.drawable.image_holder)
                        .into(preview4IV);
                preview4IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Picasso.with(context).load(url)
                                .resize(mainPictWidth, mainPictWidth)
                                .centerCrop()
                                .placeholder(R.drawable.image_holder)
                                .error(R.drawable.image_holder)
                                .into(thumbnailIV);
                    }
                });
            }
        }


        return gridView;
    }
    /**
     * Converts dp to pixels using the horizontal physical dpi divided by 160, rounded to the
     * nearest int. For example, with xdpi 320, dpToPx(5) = 5 * 2 = 10.
     */
    public int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().xdpi;
        float pixel = (float) dp * (density / (float) DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(pixel);
    }

}
