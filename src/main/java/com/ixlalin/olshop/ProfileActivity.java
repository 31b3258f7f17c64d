/*
 * Shows a shop's contact and payment details. onCreate reads a fixed set of string extras from the
 * launching Intent, looks up one TextView per value in activity_profile, and copies each string
 * into its view, in that order: read extras, find views, set text. onResume sets the action bar
 * title, and the Up arrow enabled in onCreate is handled by onOptionsItemSelected, which closes
 * the screen.
 */
package com.ixlalin.olshop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

public class ProfileActivity extends AppCompatActivity {
    /**
     * One view per value shown; each of the four bank slots has a bank label view, an account
     * number view and an account holder name view.
     */
    TextView namaTV,waTV,lineTV,igTV,alamatTV,telpTV,hpTV,pinTV,emailTV,bank1TV,bank1NumberTV,bank1NameTV,bank2TV,bank2NumberTV,bank2NameTV,
                newsTV,caraOrderTV,bank3TV,bank3NumberTV,bank3NameTV,bank4TV,bank4NumberTV,bank4NameTV;
    /**
     * Values read from the Intent extras, held only until they are copied into the views below.
     */
    String nama,wa,line,ig,alamat,telp,hp,pin,email,bank1,bank1name,bank1numb,bank2,bank2name,bank2numb,bank3,bank3name,bank3numb,bank4,
        bank4name,bank4numb,news,cara_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Each key is read with getString, so a key absent from the bundle yields null. Bank
        // holder names use the "_nama" suffix and account numbers use "_nomor".
        Bundle extras = getIntent().getExtras();
        nama = extras.getString("nama");
        alamat = extras.getString("alamat");
        telp = extras.getString("telp");
        hp = extras.getString("hp");
        pin = extras.getString("pin");
        wa = extras.getString("wa");
        line = extras.getString("line");
        ig = extras.getString("ig");
        news = extras.getString("news");
        cara_order = extras.getString("cara_order");
        email = extras.getString("email");
        bank1 = extras.getString("bank1");
        bank2 = extras.getString("bank2");
        bank3 = extras.getString("bank3");
        bank4 = extras.getString("bank4");
        bank1name = extras.getString("bank1_nama");
        bank2name = extras.getString("bank2_nama");
        bank1numb = extras.getString("bank1_nomor");
        bank2numb = extras.getString("bank2_nomor");
        bank3name = extras.getString("bank3_nama");
        bank4name = extras.getString("bank4_nama");
        bank3numb = extras.getString("bank3_nomor");
        bank4numb = extras.getString("bank4_nomor");
        // Lookups must come after setContentView, because before it the layout holding these ids
        // is not attached and findViewById finds nothing.
        namaTV = (TextView) findViewById(R.id.namaTV);
        waTV = (TextView) findViewById(R.id.waTV);
        lineTV = (TextView) findViewById(R.id.lineTV);
        igTV = (TextView) findViewById(R.id.igTV);
        alamatTV = (TextView) findViewById(R.id.alamatTV);
        telpTV = (TextView) findViewById(R.id.telpTV);
        hpTV = (TextView) findViewById(R.id.hpTV);
        pinTV = (TextView) findViewById(R.id.pinTV);
        emailTV = (TextView) findViewById(R.id.emailTV);
        bank1TV = (TextView) findViewById(R.id.bank1TV);
        bank1NameTV = (TextView) findViewById(R.id.bank1NameTV);
        bank1NumberTV = (TextView) findViewById(R.id.bank1NumberTV);
        bank2TV = (TextView) findViewById(R.id.bank2TV);
        bank2NameTV = (TextView) findViewById(R.id.bank2NameTV);
        bank2NumberTV = (TextView) findViewById(R.id.bank2NumberTV);
        newsTV = (TextView) findViewById(R.id.newsTV);
        caraOrderTV = (TextView) findViewById(R.id.caraOrderTV);
        bank3TV = (TextView) findViewById(R.id.bank3TV);
        bank3NameTV = (TextView) findViewById(R.id.bank3NameTV);
        bank3NumberTV = (TextView) findViewById(R.id.bank3NumberTV);
        bank4TV = (TextView) findViewById(R.id.bank4TV);
        bank4NameTV = (TextView) findViewById(R.id.bank4NameTV);
        bank4NumberTV = (TextView) findViewById(R.id.bank4NumberTV);

        // Each value goes to its matching view; these calls are independent, so their order does
        // not matter.
        namaTV.setText(nama);
        alamatTV.setText(alamat);
        telpTV.setText(telp);
        hpTV.setText(hp);
        waTV.setText(wa);
        lineTV.setText(line);
        igTV.setText(ig);
        pinTV.setText(pin);
        emailTV.setText(email);
        bank1TV.setText(bank1);
        bank1NameTV.setText(bank1name);
        bank1NumberTV.setText(bank1numb);
        bank2TV.setText(bank2);
        bank2NameTV.setText(bank2name);
        bank2NumberTV.setText(bank2numb);
        newsTV.setText(news);
        caraOrderTV.setText(cara_order);
        bank3TV.setText(bank3);
        bank3NameTV.setText(bank3name);
        bank3NumberTV.setText(bank3numb);
        bank4TV.setText(bank4);
        bank4NameTV.setText(bank4name);
        bank4NumberTV.setText(bank4numb);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Setting the title here rather than once in onCreate applies it every time the screen
        // returns to the foreground.
        getSupportActionBar().setTitle("Hubungi Kami");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow enabled in onCreate; finishing returns to whatever
        // screen is below in the back stack, and every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
