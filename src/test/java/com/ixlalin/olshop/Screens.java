package com.ixlalin.olshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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
        ((android.widget.CheckBox) list.getAdapter().getView(row, null, list).findViewById(checkBoxId)).setChecked(true);
    }
}
