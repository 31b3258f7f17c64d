/*
 * Shows a terms-and-conditions screen built from three intent extras: an HTML description drawn in
 * a font from assets, and an optional image loaded from a URL with Picasso.
 */
package com.ixlalin.olshop;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class TermConditionActivity extends AppCompatActivity
{
    String name, url, deskripsi;
    TextView deskripsiTV;
    Typeface custom_font;
    ImageView imageIV;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_condition);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getExtras();
        custom_font = Typeface.createFromAsset(getAssets(), "fonts.ttf");
        // The extras bundle must exist, and url and deskripsi must be non-null for the length
        // check and Html.fromHtml below.
        name = bundle.getString("name");
        url = bundle.getString("url");
        deskripsi = bundle.getString("deskripsi");

        imageIV = (ImageView) findViewById(R.id.imageIV);
        deskripsiTV = (TextView) findViewById(R.id.deskripsiTV);

        deskripsiTV.setTypeface(custom_font);
        deskripsiTV.setText(Html.fromHtml(deskripsi));

        // An empty url hides the image view instead of leaving the placeholder on screen.
        if (url.length() > 0)
        {
            Picasso.with(this)
                    .load(url)
                    .placeholder(R.drawable.image_holder)
                    .error(R.drawable.image_holder)
                    .resize(400, 400)
                    .centerCrop()
                    .into(imageIV);
        } else
        {
            imageIV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Set in onResume, so the title is reapplied each time the screen comes back to the
        // foreground.
        getSupportActionBar().setTitle("Term & Condition");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The up arrow enabled in onCreate simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
