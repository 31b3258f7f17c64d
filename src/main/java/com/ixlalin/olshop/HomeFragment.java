/*
 * Shows a home screen with an image slider built from the banner JSON and a list built from the
 * kategori JSON. Both strings arrive as fragment arguments from newInstance and are read back in
 * onCreate. onCreateView parses both: each slide opens ProductDetailActivity with that banner
 * item's fields, and each list row calls getProduct. getProduct posts the row's id_kategori behind
 * a non-cancelable progress dialog and, on success, opens PruductGalleryActivity with the returned
 * produk string, while failures go to showAlert. The host context must implement
 * OnFragmentInteractionListener, which onAttach checks.
 */
package com.ixlalin.olshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.utils.Constants;
import com.ixlalin.olshop.adapter.HomeKategoriAdapter;
import com.ixlalin.olshop.model.HomeKategori;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    /**
     * Bundle keys; onCreate reads back the same keys that newInstance writes.
     */
    private static final String ARG_BANNER = "banner";
    private static final String ARG_KATEGORI = "kategori";

    /**
     * Raw JSON array strings taken from the arguments; they stay null when the fragment has no
     * arguments.
     */
    private String banner;
    private String kategori;

    private SliderLayout slider;

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;

    ListView homeLV;
    /**
     * Rows backing the list adapter; onItemClick indexes into it by position, so it must keep the
     * same order as the adapter's rows.
     */
    ArrayList<HomeKategori> list = new ArrayList<>();

    /**
     * Shared by getProduct's callbacks; it is created non-cancelable, so each reply path has to
     * dismiss it.
     */
    ProgressDialog dialog;
    /**
     * Tag passed with every request to AppController's queue.
     */
    String tag_json_obj = "json_obj_req";

    public HomeFragment() {

    }

    /**
     * Use this instead of the constructor so both strings are stored as arguments, which the
     * framework keeps across recreation and onCreate reads again.
     */
    public static HomeFragment newInstance(String banner, String kategori) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BANNER, banner);
        args.putString(ARG_KATEGORI, kategori);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            banner = getArguments().getString(ARG_BANNER);
            kategori = getArguments().getString(ARG_KATEGORI);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_home, null);
        slider = (SliderLayout) view.findViewById(R.id.slider);
        homeLV = (ListView) view.findViewById(R.id.homeLV);
        // Created here, so getProduct can only run after onCreateView, which is also where the row
        // click that calls it is set.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please wait..");
        dialog.setCancelable(false);

        // Banner slider spans the screen width at half its height
        @SuppressWarnings("deprecation")
        int display_width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Example: a display 1080 pixels wide gives a 1080 by 540 slider.
        int display_height = display_width/2;
        LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(display_width, display_height);
        slider.setLayoutParams(parames);

        // One try covers both arrays, so a JSONException while reading a banner also skips
        // building the list and its click listener.
        try {
            final JSONArray banner_array = new JSONArray(banner);

            for (int i=0; i<banner_array.length(); i++){

                // Each banner object must hold every key read here; a missing one makes getString
                // throw and ends the loop.
                final String kode_produk = banner_array.getJSONObject(i).getString("sku_produk");
                final String nama_produk = banner_array.getJSONObject(i).getString("nama_produk");
                String url_produk = banner_array.getJSONObject(i).getString("url_produk");
                final String harga = banner_array.getJSONObject(i).getString("harga");
                String url = banner_array.getJSONObject(i).getString("url");
                final String deskripsi = banner_array.getJSONObject(i).getString("deskripsi");
                final String kelipatan = banner_array.getJSONObject(i).getString("kelipatan");
                final String stok = banner_array.getJSONObject(i).getString("total_stok");

                final ArrayList<String> gambarList = new ArrayList<>();

                // url_produk is itself a JSON array string, decoded into the image list handed to
                // the detail screen.
                JSONArray gambar_array = new JSONArray(url_produk);
                for (int k=0; k<gambar_array.length(); k++) {
                    gambarList.add(gambar_array.getString(k));
                }

                // The listener captures the final locals above, and each pass declares new ones,
                // so every slide opens with its own item's data.
                final BaseSliderView textSliderView = new DefaultSliderView(getActivity());
                textSliderView.image(url)
                        .description(null)
                        .setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView baseSliderView) {
                        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                        intent.putExtra("kode_produk", kode_produk);
                        intent.putExtra("nama_produk", nama_produk);
                        intent.putExtra("harga", harga);
                        intent.putExtra("deskripsi", deskripsi);
                        intent.putStringArrayListExtra("url", gambarList);
                        intent.putExtra("kelipatan", kelipatan);
                        intent.putExtra("stok", stok);
                        // kind, status and canSwipe are the same fixed values for every slide, not
                        // read from the banner object.
                        intent.putExtra("kind", "1");
                        intent.putExtra("status", "2");
                        intent.putExtra("canSwipe", 0);
                        startActivity(intent);
                    }
                });

                // Slides are added in the banner array's order.
                slider.addSlider(textSliderView);
            }

            JSONArray array = new JSONArray(kategori);
            for (int i=0; i<array.length(); i++){
                // Each row needs id_kategori, nama_kategori and gambar_kategori; the id is what a
                // tap sends to getProduct.
                HomeKategori homeKategori = new HomeKategori(array.getJSONObject(i).getString("id_kategori"),
                        array.getJSONObject(i).getString("nama_kategori"),
                        array.getJSONObject(i).getString("gambar_kategori"));
                list.add(homeKategori);
            }
            homeLV.setAdapter(new HomeKategoriAdapter(getActivity(), list));
            homeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    getProduct(list.get(i).getId());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host does not implement the interface, instead of failing
        // later on a cast.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the detached fragment no longer holds its former host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Sends id_kategori in a POST body; the dialog is shown before queuing and dismissed by the
     * callback that handles the reply.
     */
    private void getProduct(String kode){
        JSONObject param = new JSONObject();
        try {
            param.put("id_kategori", kode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog.setMessage("Get data...");
        dialog.show();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Constants._PRODUCT_LIST, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply can arrive after the fragment is detached; getActivity is then null, and
                // both the Intent and showAlert need it, so the reply is ignored.
                if (getActivity() == null) return;
                try {
                    String isSuccess = response.getString("isSuccess");
                    // Only the string "1" counts as success; any other value takes the message
                    // branch.
                    if (isSuccess.equals("1")){
                        String produk = response.getString("produk");

                        dialog.dismiss();

                        Intent intent = new Intent(getActivity(), PruductGalleryActivity.class);
                        // produk is forwarded unparsed, together with an empty status.
                        intent.putExtra("product", produk);
                        intent.putExtra("status", "");
                        startActivity(intent);
                    }
                    else {
                        dialog.dismiss();
                        String message = response.getString("message");
                        showAlert(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    // Parse errors, including a missing isSuccess, produk or message key, are
                    // shown as the exception text.
                    showAlert(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same detached check as in onResponse, for network and server errors.
                if (getActivity() == null) return;
                dialog.dismiss();
                showAlert(error.getMessage());
            }
        });
        AppController.getInstance().addToRequestQueue(request, tag_json_obj);
    }

    /**
     * Builds a message-only dialog on the activity, so it must be called while attached; the OK
     * button just closes it, through the builder's default behaviour.
     */
    public void showAlert(String message){
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }

}
