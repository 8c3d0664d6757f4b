/*
 * Checks and requests runtime storage permissions through the support-library compat helpers and
 * interprets the grant results. The request codes passed to requestPermissions come back in the
 * activity's result callback, where they tell requests apart.
 */
package org.norvinia.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

  public static int REQUEST_READ_STORAGE = 10;

  public static int REQUEST_WRITE_STORAGE = 11;

  public static int REQUEST_OTHER_PERMISSION = 13;

  public static boolean hasReadStoragePermission(Context context) {
    return ContextCompat.checkSelfPermission(context,
            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
  }

  public static boolean hasWriteStoragePermission(Context context) {
    return ContextCompat.checkSelfPermission(context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
  }

  public static void requestPermissions(Activity activity, String[] perms, int requestCode) {

    ActivityCompat.requestPermissions(activity,
            perms,
            requestCode);
  }

  /**
   * An empty result array, as after an interrupted request, counts as not granted. Otherwise a
   * single denied entry is enough to fail, so {GRANTED, DENIED} gives false.
   */
  public static boolean allGranted(int[] results) {
    boolean result = results.length > 0;
    for (int grantResult : results) {
      if (grantResult != PackageManager.PERMISSION_GRANTED) {
        result = false;
        break;
      }
    }
    return result;
  }

}
