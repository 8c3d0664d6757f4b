/*
 * Reports whether a package is installed and enabled, using MyApp's context. A package that is not
 * installed counts as not enabled.
 */
package org.norvinia.app.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.norvinia.app.MyApp;

public class PackageUtils {

  public static boolean isAppEnabled(String packageName) {
    PackageManager pm = MyApp.getContext().getPackageManager();
    try {
      ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
      return info.enabled;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
