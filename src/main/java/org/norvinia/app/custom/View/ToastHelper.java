/*
 * Static helpers that show a long, centered toast using a custom layout with an icon and a text.
 * The plain toast shows the launcher icon and the warning toast a warning icon. The resource-id
 * overloads resolve the text first and pass it to the CharSequence versions.
 */
package org.norvinia.app.custom.View;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.norvinia.app.R;

public class ToastHelper {

    public static void showToast(Context context, int resId) throws Resources.NotFoundException {
        // Throws Resources.NotFoundException when resId names no text resource.
        showToast(context, context.getResources().getText(resId));
    }

    public static void showWarningToast(Context context, int resId) throws Resources.NotFoundException {
        showWarningToast(context, context.getResources().getText(resId));
    }

    public static void showToast(Context context, CharSequence text) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, since the toast holds the layout rather than a view group.
        View layout = inflater.inflate(R.layout.z_custom_toast, null);
        ImageView image = (ImageView) layout.findViewById(R.id.toast_image);
        image.setImageResource(R.mipmap.ic_launcher);
        TextView toastSubText = (TextView) layout.findViewById(R.id.toast_text);
        toastSubText.setText(text);
        Toast toast = new Toast(context);
        // Centered with zero offsets and shown for Toast.LENGTH_LONG.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public static void showWarningToast(Context context, CharSequence warning) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.z_custom_toast, null);
        ImageView image = (ImageView) layout.findViewById(R.id.toast_image);
        // Only the icon differs from showToast; the layout, position and duration are the same.
        image.setImageResource(R.drawable.ic_warning);
        TextView toastText = (TextView) layout.findViewById(R.id.toast_text);
        toastText.setText(warning);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
