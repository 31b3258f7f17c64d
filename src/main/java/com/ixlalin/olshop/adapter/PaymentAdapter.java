/*
 * Renders each Payments entry as a row: total with an Rp prefix, bank, account number, nota
 * numbers parsed from a JSON array string, date, and payment and shipping status. Status is
 * checked at two levels. complete "0" means not yet paid and not shipped. Otherwise, shipped "0"
 * means paid but not shipped, and any other value shows the receipt number plus its image when a
 * URL is present. Every text view uses the font loaded once from assets.
 */
package com.ixlalin.olshop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlalin.olshop.R;
import com.ixlalin.olshop.model.Payments;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentAdapter extends BaseAdapter
{
    Context context;
    ArrayList<Payments> list = new ArrayList<Payments>();
    Typeface custom_font;

    public PaymentAdapter(Context context, ArrayList<Payments> list)
    {
        this.context = context;
        this.list = list;
        // Loaded once here and reused for all eight text views in every row.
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
        view = mInflater.inflate(R.layout.model_payment, null);

        TextView totalTV = (TextView) view.findViewById(R.id.totalTV);
        TextView bankTV = (TextView) view.findViewById(R.id.bankTV);
        TextView rekeningTV = (TextView) view.findViewById(R.id.rekeningTV);
        TextView notaTV = (TextView) view.findViewById(R.id.notaTV);
        TextView tanggalTV = (TextView) view.findViewById(R.id.tanggalTV);
        TextView completeTV = (TextView) view.findViewById(R.id.completeTV);
        TextView shippedTV = (TextView) view.findViewById(R.id.shippedTV);
        TextView resiTV = (TextView) view.findViewById(R.id.resiTV);
        ImageView resiIV = (ImageView) view.findViewById(R.id.resiIV);

        // A null or empty total shows as "Rp 0.00"; "250000" shows as "Rp 250,000.00".
        double total = 0.0;
        String totalString = list.get(position).getTotal();
        if (totalString != null && totalString.length() > 0)
        {
            total = Double.parseDouble(totalString);
        }
        totalTV.setText("Total Bayar :\n" + new DecimalFormat("Rp ##,##0.00").format(total));
        bankTV.setText("Bank :\n" + list.get(position).getBank());
        rekeningTV.setText("No. Rekening :\n" + list.get(position).getRekening());

        try
        {
            String notaText = "";

            // getNota must hold a JSON array of objects that each have no_nota. For example, two
            // objects give two "No. Nota : ..." lines. On a parse error, notaTV keeps its layout
            // text and the rest of the row is still filled in.
            JSONArray jsonArray = new JSONArray(list.get(position).getNota());
            for (int i1 = 0; i1 < jsonArray.length(); i1++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i1);
                final String noNota = jsonObject.getString("no_nota");

                notaText = notaText + "No. Nota\t : " + noNota + "\n";
            }
            notaTV.setText(notaText);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        tanggalTV.setText("Tanggal:\n" + list.get(position).getTanggal());

        // complete is checked first; shipped is only looked at once payment is marked received.
        if (list.get(position).getComplete().equals("0"))
        {
            completeTV.setText("Status Pembayaran :\nPembayaran belum diterima");
            shippedTV.setText("Status Pengiriman :\nBelum dikirim");
            resiTV.setText("No. Resi :\n" + " -");
        } else
        {
            completeTV.setText("Status Pembayaran :\nPembayaran sudah diterima");
            if (list.get(position).getShipped().equals("0"))
            {
                shippedTV.setText("Status Pengiriman :\nBelum dikirim");
                resiTV.setText("No. Resi :\n" + " -");
            } else
            {
                shippedTV.setText("Status Pengiriman :\nSudah dikirim");
                resiTV.setText("No. Resi : \n" + list.get(position).getNo_resi());
                String url = list.get(position).getUrl();
                // Only this branch makes the receipt image visible. In every other case it keeps
                // its layout visibility, and url must be non-null to reach the length check.
                if (url.length() > 0)
                {
                    resiIV.setVisibility(View.VISIBLE);
                    Picasso.with(context)
                            .load(url)
                            .placeholder(R.drawable.image_holder)
                            .error(R.drawable.image_holder)
                            .resize(450, 450)
                            .centerCrop()
                            .into(resiIV);
                }
            }
        }

        totalTV.setTypeface(custom_font);
        bankTV.setTypeface(custom_font);
        rekeningTV.setTypeface(custom_font);
        notaTV.setTypeface(custom_font);
        tanggalTV.setTypeface(custom_font);
        completeTV.setTypeface(custom_font);
        shippedTV.setTypeface(custom_font);
        resiTV.setTypeface(custom_font);

        return view;
    }
}
