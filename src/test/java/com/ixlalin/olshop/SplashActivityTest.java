/*
 * Opens SplashActivity without granting storage permissions and lets 3 s of looper time pass its
 * delay. The screen must show a toast naming WRITE_EXTERNAL_STORAGE and an alert explaining the
 * refusal, and start no further screen.
 */
package com.ixlalin.olshop;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void refusedStoragePermissionsShowToastAndLoadNothing() {
        Screens.open(SplashActivity.class, new Intent());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("WRITE_EXTERNAL_STORAGE"));
        assertTrue(Screens.alert().startsWith("If you reject permission"));
        assertNull(Screens.started());
    }
}
