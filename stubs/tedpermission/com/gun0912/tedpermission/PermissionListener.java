/*
 * Stand-in for TedPermission 2.x's PermissionListener (no registry serves 2.x): only what
 * SplashActivity uses.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
