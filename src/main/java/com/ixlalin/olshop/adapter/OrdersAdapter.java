/*
 * Shows each Orders entry as a row with its name, Jumlah and Keterangan text and a checkbox bound
 * to the entry's checked flag. The list is held by reference, so toggling a box updates the
 * caller's Orders objects. The flag is restored each time a row is rebuilt.
 */
package com.ixlalin.olshop.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixlalin.olshop.R;
import com.ixlalin.olshop.model.Orders;

import java.util.ArrayList;

public class OrdersAdapter extends BaseAdapter
{
    Context context;
    ArrayList<Orders> list = new ArrayList<Orders>();

    ProgressDialog dialog;

    String tag_json_obj = "json_obj_req";

    public OrdersAdapter(Context context, ArrayList<Orders> list)
    {
        this.context = context;
        this.list = list;

        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int i)
    {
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
        // A fresh row is inflated on each call, so the recycled view is never reused.
        view = mInflater.inflate(R.layout.model_order, null);

        TextView namaTV = (TextView) view.findViewById(R.id.namaTV);
        TextView jumlahTV = (TextView) view.findViewById(R.id.jumlahTV);
        // Looked up but never set, so it keeps whatever text the layout gives it.
        TextView varianTV = (TextView) view.findViewById(R.id.varianTV);
        TextView keteranganTV = (TextView) view.findViewById(R.id.keteranganTV);
        CheckBox CB = (CheckBox) view.findViewById(R.id.CB);

        namaTV.setText(list.get(position).getNama());
        jumlahTV.setText("Jumlah : " + list.get(position).getJumlah());
        keteranganTV.setText("Keterangan : " + list.get(position).getKeterangan());

        // Restored before the listener is attached, so setting the box here does not write back
        // into the model.
        if (list.get(position).getChecked())
        {
            CB.setChecked(true);
        } else
        {
            CB.setChecked(false);
        }

        // position is final so the listener, which fires after getView returns, updates the entry
        // this row was built for.
        CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    list.get(position).setChecked(true);
                } else
                {
                    list.get(position).setChecked(false);
                }
            }
        });

        return view;
    }
}
