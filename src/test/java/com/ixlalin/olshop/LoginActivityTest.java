/*
 * Robolectric checks of LoginActivity's tap handling: the order its input checks run in, and that
 * the register link opens RegisterActivity.
 */
package com.ixlalin.olshop;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emailIsCheckedBeforePassword() {
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        // An address with nothing after the at sign must fail the email check while the password
        // is still empty, which proves the email is checked first.
        Screens.type(login, R.id.emailET, "budi@");
        login.findViewById(R.id.loginTV).performClick();
        assertEquals("Email tidak valid !!", Screens.alert());

        Screens.type(login, R.id.emailET, "budi@example.com");
        login.findViewById(R.id.loginTV).performClick();
        assertEquals("Masukan password !!", Screens.alert());
    }

    @Test
    public void registerOpensRegisterScreen() {
        Screens.open(LoginActivity.class, new Intent()).findViewById(R.id.registerTV).performClick();
        assertEquals(RegisterActivity.class.getName(), Screens.started().getComponent().getClassName());
    }
}
