/*
 * Renders each Varians entry as a cell showing its name, its price formatted as currency, and its
 * stock, inflating a new view on every getView call. The price handling matches ProductAdapter: an
 * empty or null price shows as zero. Unlike the product grid, the font is created inside getView
 * rather than in the constructor.
 */
package com.ixlalin.olshop.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlalin.olshop.R;
import com.ixlalin.olshop.model.Varians;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VarianAdapter extends BaseAdapter {
    Context context;
    ArrayList<Varians> list = new ArrayList<Varians>();
    String tag_json_obj = "json_obj_req";
    ProgressDialog dialog;
    Typeface custom_font;

    /**
     * Keeps the caller's list by reference. The typeface field stays null until the first getView
     * call.
     */
    public VarianAdapter(Context context, ArrayList<Varians> list) {
        this.context = context;
        this.list = list;

        this.dialog = new ProgressDialog(this.context);
        this.dialog.setCancelable(false);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int index) {
        // Returns the position, not the Varians object.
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
        View gridView = inflater.inflate(R.layout.model_varian, null);
        TextView namaTV = (TextView) gridView.findViewById(R.id.namaTV);
        TextView stokTV = (TextView) gridView.findViewById(R.id.stokTV);
        TextView hargaTV = (TextView) gridView.findViewById(R.id.hargaTV);

        // The name is shown untruncated, unlike in ProductAdapter.
        namaTV.setText(list.get(pos).getNama());
        double harga = 0;
        // A null or empty price string leaves harga at 0. A non-numeric string throws
        // NumberFormatException.
        if(list.get(pos).getHarga()!=null && list.get(pos).getHarga().length()>0){
            harga = Double.parseDouble(list.get(pos).getHarga());
        }
        // The typeface is read from assets again on every call and overwrites the shared field
        // before the three setTypeface calls below.
        custom_font = Typeface.createFromAsset(context.getAssets(), "fonts.ttf");
        hargaTV.setText(new DecimalFormat("Rp ##,##0.00").format(harga));
        stokTV.setText("Stock : "+list.get(pos).getStock());

        namaTV.setTypeface(custom_font);
        hargaTV.setTypeface(custom_font);
        stokTV.setTypeface(custom_font);

        return gridView;
    }
}
