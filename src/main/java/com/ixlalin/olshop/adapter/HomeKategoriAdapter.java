/*
 * Feeds a list view with category tiles. Each row inflates a layout, shows the category name in
 * the asset font, and loads the category image with Picasso into a banner as wide as the screen
 * and half as tall.
 */
package com.ixlalin.olshop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlalin.olshop.R;
import com.ixlalin.olshop.model.HomeKategori;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeKategoriAdapter extends BaseAdapter
{
    Context context;
    ArrayList<HomeKategori> list = new ArrayList<HomeKategori>();
    Typeface custom_font;

    public HomeKategoriAdapter(Context context, ArrayList<HomeKategori> list)
    {
        this.context = context;
        this.list = list;
        // The font is loaded once here and shared by every row, instead of being read from assets
        // per row.
        custom_font = Typeface.createFromAsset(this.context.getAssets(), "fonts.ttf");
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Returns the position itself rather than the HomeKategori entry, the same value as
        // getItemId.
        return i;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        final int position = i;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; the recycled view passed in is replaced, not
        // reused.
        view = mInflater.inflate(R.layout.model_kategori_home, null);

        RelativeLayout baseLayout = (RelativeLayout) view.findViewById(R.id.baseLL);
        TextView namaTV = (TextView) view.findViewById(R.id.namaTV);
        ImageView backIV = (ImageView) view.findViewById(R.id.backIV);

        namaTV.setTypeface(custom_font);

        namaTV.setText(list.get(position).getNama());
        // For example, a 1080 px wide screen gives a 1080 x 540 tile. The image is resized and
        // center-cropped to that same size so it fills the tile exactly.
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        Picasso.with(context).load(list.get(position).getGambar())
                .error(R.drawable.holder)
                .placeholder(R.drawable.holder)
                .resize(screenWidth, screenWidth / 2)
                .centerCrop()
                .into(backIV);

        // Gives the base layout the same size as the image request, so each tile keeps the 2:1
        // shape.
        baseLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth / 2));

        return view;
    }
}
