/*
 * Runs RegisterActivity's form checks in order, reading each alert right after the click. With
 * nothing filled the name alert shows. A name with an email lacking "@" gives the email alert. A
 * valid email without a password gives the password alert.
 */
package com.ixlalin.olshop;

import android.content.Intent;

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

        Screens.type(register, R.id.namaET, "Sari");
        Screens.type(register, R.id.emailET, "sari.example.com");
        register.findViewById(R.id.registerTV).performClick();
        assertEquals("Email tidak valid !!", Screens.alert());

        Screens.type(register, R.id.emailET, "sari@example.com");
        register.findViewById(R.id.registerTV).performClick();
        assertEquals("Masukan password !!", Screens.alert());
    }
}
