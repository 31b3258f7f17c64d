/*
 * Renders each Notas entry as a row of labelled text: number, date, address, recipient and sender
 * details, money amounts with an Rp prefix, and a one-line summary of its orders. A checkbox in
 * each row reads and writes the entry's checked flag. Selections therefore live in the shared list
 * and survive rows being rebuilt, and any code holding the same list can see which entries are
 * checked.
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
import com.ixlalin.olshop.model.Notas;
import com.ixlalin.olshop.model.Orders;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class NotaAdapter extends BaseAdapter
{
    Context context;
    ArrayList<Notas> list = new ArrayList<Notas>();

    ProgressDialog dialog;

    String tag_json_obj = "json_obj_req";

    public NotaAdapter(Context context, ArrayList<Notas> list)
    {
        this.context = context;
        // Kept by reference, so checkbox changes write straight into the caller's Notas objects.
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
        // A fresh row is inflated on each call, so no state carries over from a recycled view.
        view = mInflater.inflate(R.layout.model_nota, null);

        TextView noNotaTV = (TextView) view.findViewById(R.id.noNotaTV);
        TextView tanggalTV = (TextView) view.findViewById(R.id.tanggalTV);
        TextView totalTV = (TextView) view.findViewById(R.id.totalTV);
        TextView ongkirTV = (TextView) view.findViewById(R.id.ongkirTV);
        TextView totalBayarTV = (TextView) view.findViewById(R.id.totalBayarTV);
        TextView alamatPengirimanTV = (TextView) view.findViewById(R.id.alamatPengirimanTV);
        TextView namaPengirimTV = (TextView) view.findViewById(R.id.namaPengirimTV);
        TextView hpPengirimTV = (TextView) view.findViewById(R.id.hpPengirimTV);
        TextView namaPenerimaTV = (TextView) view.findViewById(R.id.namaPenerimaTV);
        TextView telpTV = (TextView) view.findViewById(R.id.telpTV);
        TextView orderTV = (TextView) view.findViewById(R.id.orderTV);
        CheckBox CB = (CheckBox) view.findViewById(R.id.CB);

        noNotaTV.setText("No. Nota : " + list.get(position).getNoNota());
        tanggalTV.setText("Tanggal : " + list.get(position).getTanggal());
        alamatPengirimanTV.setText("Alamat Pengiriman : \n" + list.get(position).getAlamatPengiriman());
        namaPenerimaTV.setText("Nama Penerima : \n" + list.get(position).getNamaPenerima());
        namaPengirimTV.setText("Nama Pengirim : \n" + list.get(position).getNamaPengirim());
        hpPengirimTV.setText("HP Pengirim : \n" + list.get(position).getHPPengirim());
        telpTV.setText("Telpon : \n" + list.get(position).getTelepon());

        // A null or empty total counts as 0; a non-numeric string makes parseDouble throw
        // NumberFormatException.
        double total = 0.0;
        if (list.get(position).getTotal() != null && list.get(position).getTotal().length() > 0)
        {
            total = Double.parseDouble(list.get(position).getTotal());
        }
        // Grouping is by three from the last comma. For example, "150000" prints as "Rp
        // 150,000.00", with grouping and decimal symbols taken from the device's default locale.
        totalTV.setText("Total : " + new DecimalFormat("Rp ##,##0.00").format(total));

        double ongkir = 0.0;
        if (list.get(position).getOngkir() != null && list.get(position).getOngkir().length() > 0)
        {
            ongkir = Double.parseDouble(list.get(position).getOngkir());
        }
        ongkirTV.setText("Ongkos Kirim : " + new DecimalFormat("Rp ##,##0.00").format(ongkir));

        // With ongkir missing or empty, totalBayar is just total. Otherwise the two are added:
        // total 150000 plus ongkir 20000 gives "Rp 170,000.00".
        double totalBayar = total;
        if (list.get(position).getOngkir() != null && list.get(position).getOngkir().length() > 0)
        {
            totalBayar = ongkir + total;
        }
        totalBayarTV.setText("Total Bayar : " + new DecimalFormat("Rp ##,##0.00").format(totalBayar));

        // The state is restored before the listener is attached, so restoring it does not write
        // back into the model.
        if (list.get(position).getChecked())
        {
            CB.setChecked(true);
        } else
        {
            CB.setChecked(false);
        }

        // position is final so this listener, which outlives the call, updates the entry this row
        // was built for.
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

        ArrayList<Orders> orderses = list.get(position).getOrderList();
        String string = "";
        // Each order appends "No. Order : id ,name, Jumlah : n" directly after the previous one;
        // an empty order list leaves the text empty.
        for (int index = 0; index < orderses.size(); index++)
        {
            string = string + "No. Order : " + orderses.get(index).getId() + " ," + orderses.get(index).getNama() + ", Jumlah : " + orderses.get(index).getJumlah();
        }
        orderTV.setText(string);

        return view;
    }
}
