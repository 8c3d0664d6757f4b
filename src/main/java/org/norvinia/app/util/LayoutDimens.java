/*
 * Unrelated static helpers: a connectivity check, a host-name trim for display, and the theme's
 * action bar height.
 */
package org.norvinia.app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

import org.norvinia.app.R;

public class LayoutDimens {

  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    // With no active network, the info is null and counts as offline.
    return info != null && info.isConnected();
  }

  /**
   * The URL's host without "www.", or "Unknown" when it has none.
   */
  public static String getHostName(String url) throws URISyntaxException {
    // Malformed input throws URISyntaxException to the caller. A URI with no host, such as a
    // relative path, gives null and therefore "Unknown".
    String host = new URI(url).getHost();
    if (TextUtils.isEmpty(host))
      return "Unknown";
    return host.startsWith("www.") ? host.substring(4) : host;
  }

  /**
   * The theme's action bar size in pixels.
   */
  public static int getScrollRange(Context context) {
    TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
    int actionBarSize = (int) styledAttributes.getDimension(0, 0);
    // Recycled before returning, because TypedArray instances are pooled. The cast truncates the
    // float, so 56.5 px becomes 56.
    styledAttributes.recycle();
    return actionBarSize;
  }
}
