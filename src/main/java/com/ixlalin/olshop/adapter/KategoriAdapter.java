/*
 * Adapts a list of Kotas to rows that show only each entry's name, in the app's custom font.
 */
package com.ixlalin.olshop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlalin.olshop.R;
import com.ixlalin.olshop.model.Kotas;

import java.util.ArrayList;

public class KategoriAdapter extends BaseAdapter
{
    Context context;
    ArrayList<Kotas> list = new ArrayList<Kotas>();
    Typeface custom_font;

    public KategoriAdapter(Context context, ArrayList<Kotas> list)
    {
        this.context = context;
        this.list = list;
        // The font is loaded once per adapter, not once per row, and reused for every row.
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
        // getItem returns the position itself, as getItemId does, not the Kotas at that position.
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
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and the passed view is not reused, so each row
        // costs one inflation.
        view = mInflater.inflate(R.layout.model_kategori, null);

        TextView namaTV = (TextView) view.findViewById(R.id.namaTV);
        namaTV.setTypeface(custom_font);
        namaTV.setText(list.get(i).getNama());

        return view;
    }
}
