/*
 * Stand-in for the permission-request library's callback (see PermissionRequester).
 */
package com.permissions.request;

public interface PermissionCallback {

    void onGranted();

    void onDenied(String permission);
}
