/*
 * Shows MaterialDialog prompts and reports the user's choice through DialogCallback, whose methods
 * are called only when a callback is given. showConfirmDialog and showMessageDialog show plain
 * text with two buttons or one. showStartupMessageDialog places a StartupMessage's optional icon
 * and text in a custom view. showRateAppDialog is gated by AppConfig.shouldShowRating; on
 * acceptance it opens the store page and records the rating in AppPreferences.
 */
package org.norvinia.app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.norvinia.app.R;
import org.norvinia.app.model.StartupMessage;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.startup.AppPreferences;

public class MessageDialogs {

  /**
   * onNegative comes from a dialog's negative button, or from showRateAppDialog when it decides
   * not to show.
   */
  public interface DialogCallback {

    void onPositive();
    void onNegative();
  }

  /**
   * The yes and no texts label the positive and negative buttons.
   */
  public static void showConfirmDialog(Context context, String title, int resId, String message, String yes, String no, final DialogCallback callback) {
    new MaterialDialog.Builder(context)
            .title(title)
            .content(message)
            .positiveText(yes)
            .negativeText(no)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dialog, DialogAction which) {
                if (callback != null) {
                  callback.onPositive();
                }
              }
            })
            .onNegative(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dialog, DialogAction which) {
                if (callback != null) {
                  callback.onNegative();
                }
              }
            })
            .build().show();

  }

  /**
   * Single-button variant, so only onPositive can be called.
   */
  public static void showMessageDialog(Context context, String title, int resId, String message, String ok, final DialogCallback callback) {

    new MaterialDialog.Builder(context)
            .title(title)
            .content(message)
            .positiveText(ok)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dialog, DialogAction which) {
                if (callback != null) {
                  callback.onPositive();
                }
              }
            })
            .build().show();

  }

  /**
   * Any StartupMessage field may be empty. With no icon the image view is hidden, with no title
   * the dialog is titled "Recommend", and with no message the text is left empty.
   */
  public static void showStartupMessageDialog(Context context, int id, StartupMessage message, final DialogCallback callback) {

    View customView = View.inflate(context, R.layout.z_custom_message_dialog, null);

    ImageView imageView = (ImageView) customView.findViewById(R.id.icon);
    TextView textView = (TextView) customView.findViewById(R.id.message);

    if (TextUtils.isEmpty(message.icon)) {
      imageView.setVisibility(View.GONE);
    } else {
      // The icon loads through ImageLoader, which shows a placeholder until the image arrives.
      ImageLoader.load(message.icon, imageView);
    }

    String title = TextUtils.isEmpty(message.title) ? "Recommend" : message.title;

    String msg = TextUtils.isEmpty(message.message) ? "" : message.message;

    textView.setText(msg);

    // The true flag wraps the custom view in a scroll view, so long messages can scroll.
    new MaterialDialog.Builder(context)
            .title(title)
            .positiveText("OK")
            .negativeText("Cancel")
            .customView(customView, true)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dialog, DialogAction which) {
                if (callback != null) {
                  callback.onPositive();
                }
              }
            })
            .onNegative(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dialog, DialogAction which) {
                if (callback != null) {
                  callback.onNegative();
                }
              }
            })
            .build().show();

  }

  /**
   * When rating should not be shown, the callback gets onNegative at once and no dialog appears,
   * so callers handle both outcomes through the same path.
   */
  public static void showRateAppDialog(final Context context, int id, final DialogCallback callback) {
    if (!AppConfig.shouldShowRating()) {
      if (callback != null) {
        callback.onNegative();
      }
      return;
    }

    String title = "Rate App";
    String msg = "We're glad you're enjoying using our app!\n" +
            "Would you mind giving us 5-star review in the play store?\n" +
            "It really helps us out!\n" +
            "Thanks for your support :)";

    new MaterialDialog.Builder(context)
            .title(title)
            .content(msg)
            .positiveText("Sure")
            .negativeText("Maybe later")
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dialog, DialogAction which) {
                // The callback runs first. The store page is then requested, and after that the
                // app is marked as rated.
                if (callback != null) {
                  callback.onPositive();
                }

                AppInstaller.openStorePage(context);
                AppPreferences.setRated(true);
              }
            })
            .onNegative(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dialog, DialogAction which) {
                if (callback != null) {
                  callback.onNegative();
                }
              }
            })
            .build().show();
  }
}
