/*
 * Static helpers built on Robolectric's shadows. launch resolves the launcher activity, and start
 * builds any activity from an explicit intent. Time moves only through pass, which advances the
 * main looper in 100 ms slices and sleeps briefly so background threads and sockets can progress;
 * nextStarted and follow poll on top of pass. The other helpers read a screen's title, the latest
 * toast, and views by their text.
 */
package org.norvinia.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the launcher and the tests do with the running app: open the manifest's launcher, let time
 * and the network go by, and follow the screens it starts.
 */
public class Steps {

    /** The manifest's MAIN/LAUNCHER activity, built and started as the launcher starts it. */
    public static Activity launch() throws Exception {
        // Limited to the app's own package, and the first match is used; if nothing matches,
        // get(0) throws IndexOutOfBoundsException.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        return start(launch.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper's clock and the network run for about the given time. */
    public static void pass(long millis) throws InterruptedException {
        // Rounds up to whole 100 ms slices: 250 gives three slices, so 300 ms of looper time with
        // about 30 ms of real sleep.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Real time for the app's other threads, which idling the looper alone would not
            // advance.
            Thread.sleep(10);
        }
    }

    /** The intent that the activity starts within the given time, or null. */
    public static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
        // Polls every 100 ms of looper time. getNextStartedActivity removes the intent, so each
        // start is returned only once.
        for (long t = 0; t < millis; t += 100) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            pass(100);
        }
        // A final check catches a start made during the last slice; with 0 ms, this is the only
        // check.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity that the given one starts within the given time. */
    public static Activity follow(Activity activity, long millis) throws Exception {
        // Throws NullPointerException inside start when nothing was started in time.
        return start(nextStarted(activity, millis));
    }

    public static String title(Activity activity) {
        // Needs an AppCompatActivity with a support action bar; a null title becomes the string
        // "null".
        return String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getTitle());
    }

    /** The text of the latest toast, or null before the first. */
    public static String lastToast() {
        if (ShadowToast.getLatestToast() == null) return null;
        // Looks up R.id.toast_text in the toast's view, so only toasts built with that layout can
        // be read.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The first shown view under root whose text is the given one, or null. */
    public static View withText(View root, String text) {
        // Searches depth-first and returns the first match in child order; contentEquals compares
        // characters whatever the CharSequence type.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
