package com.ixlalin.olshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

/** What the tests do as a user: open a screen, read its alert, follow what it started. */
final class Screens {

    private Screens() {
    }

    static <T extends Activity> T open(Class<T> screen, Intent extras) {
        extras.setClass(RuntimeEnvironment.getApplication(), screen);
        T activity = Robolectric.buildActivity(screen, extras).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run, and replies from the backend arrive, until done or 10 s have passed. */
    static <T> T await(Callable<T> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        for (T value = done.call(); ; value = done.call()) {
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Waits for the screen that the app starts next and opens it with the intent it was given. */
    static <T extends Activity> T follow(Class<T> screen) throws Exception {
        Intent intent = await(Screens::started);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static int rows(AdapterView<?> list) {
        return list.getAdapter().getCount();
    }

    /** Ticks the check box of one row the way the row's own view does it. */
    static void tick(AdapterView<? extends ListAdapter> list, int row, int checkBoxId) {
        ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(checkBoxId)).setChecked(true);
    }
}
