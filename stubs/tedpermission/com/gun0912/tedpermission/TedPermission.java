/*
 * Stand-in for TedPermission 2.x (no registry serves 2.x): only the members SplashActivity calls.
 * check() looks each permission up for real; it never grants one itself. When some are refused
 * it reports them to the listener and shows the denied message in a dialog.
 */
package com.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {

    private final Context context;
    private PermissionListener listener;
    private String deniedMessage;
    private String[] permissions = new String[0];

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        listener.onPermissionDenied(denied);
        if (deniedMessage != null) {
            new AlertDialog.Builder(context)
                    .setMessage(deniedMessage)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
