package com.ixlalin.olshop;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void nameThenEmailThenPasswordAreChecked() {
        RegisterActivity register = Screens.open(RegisterActivity.class, new Intent());
        register.findViewById(R.id.registerTV).performClick();
        assertEquals("Masukan nama !!", Screens.alert());

        ((EditText) register.findViewById(R.id.namaET)).setText("Sari");
        ((EditText) register.findViewById(R.id.emailET)).setText("sari.example.com");
        register.findViewById(R.id.registerTV).performClick();
        assertEquals("Email tidak valid !!", Screens.alert());

        ((EditText) register.findViewById(R.id.emailET)).setText("sari@example.com");
        register.findViewById(R.id.registerTV).performClick();
        assertEquals("Masukan password !!", Screens.alert());
    }
}
