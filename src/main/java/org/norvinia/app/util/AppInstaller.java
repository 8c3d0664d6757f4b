/*
 * Static helpers that fire Android intents: viewing a URL or a store page, sharing through a
 * chooser and copying to the clipboard. The store helpers all go through openPlayStore, which
 * tries the store app's URI scheme first and falls back to the web page for the same package id.
 */
package org.norvinia.app.util;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.norvinia.app.startup.AppConfig;

/**
 * Opens store pages and URLs, and shares or copies text.
 */
public class AppInstaller {

  /**
   * Web prefix. The package name is appended directly, as in getAppUrl.
   */
  private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

  /**
   * Throws ActivityNotFoundException when nothing handles the URI; openPlayStore relies on that to
   * pick its fallback.
   */
  public static void openUrl(Context context, String url) {
    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }

  /**
   * Opens the store app on the package, or its web page when no store app is installed.
   */
  public static void openPlayStore(Context context, String packageName) {
    try {
      openUrl(context, "market://details?id=" + packageName);
    } catch (ActivityNotFoundException e) {
      openUrl(context, STORE_URL + packageName);
    }
  }

  public static void openStorePage(Context context) {
    openPlayStore(context, AppConfig.getPackageName());
  }

  /**
   * Rating only opens the app's own store page.
   */
  public static void rateApp(Context context) {
    openStorePage(context);
  }

  public static String getAppUrl() {
    return STORE_URL + AppConfig.getPackageName();
  }

  public static void shareText(Context context, String subject, String body) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, body);
    // The chooser is titled with the subject and lets the user pick the sending app.
    context.startActivity(Intent.createChooser(intent, subject));
  }

  public static void copyToClipboard(Context context, String text) {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    // The same text serves as both the clip's label and its content.
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
  }
}
