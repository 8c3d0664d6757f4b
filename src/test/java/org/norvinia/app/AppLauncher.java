/*
 * Drives the real app end to end inside Robolectric and reports what it shows on standard output.
 * run starts the backend, uses Steps to launch and follow screens, then lets the last screen run
 * for three seconds of looper time. It prints the visible texts and draws the decor view, with
 * every showing dialog, into one PNG. The server stops in finally, so a failure at any step still
 * shuts it down.
 */
package org.norvinia.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.activity.main.MainActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the app under Robolectric, its host here: `mvn -B test -Dtest=AppLauncher` (see README).
 * It starts the backend stand-in, opens the manifest's launcher activity, follows each activity
 * it starts until MainActivity settles, then prints what the screen shows and saves
 * target/screenshot.png with the open dialogs drawn over the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            Activity activity = Steps.launch();
            System.out.println("launcher: " + activity.getClass().getName());
            Intent next;
            // Stops at MainActivity, or when an activity starts nothing within 30 s of looper
            // time. nextStarted consumes each intent it returns.
            while (!(activity instanceof MainActivity) && (next = Steps.nextStarted(activity, 30000)) != null) {
                activity = Steps.start(next);
                System.out.println("started: " + activity.getClass().getName());
            }
            // Lets delayed work on the final screen run before the screen is read.
            Steps.pass(3000);
            System.out.println("screen: " + activity.getClass().getName() + ", title: " + Steps.title(activity));
            View root = activity.getWindow().getDecorView();
            print(root);
            // Sized to the decor view, which setup() has laid out at the configured 360x640 dp at
            // xhdpi, about 720x1280 px.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shot);
            root.draw(canvas);
            // The shadow keeps every dialog ever shown, so dismissed ones are skipped.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!dialog.isShowing()) continue;
                View view = dialog.getWindow().getDecorView();
                System.out.println("dialog:");
                print(view);
                canvas.save();
                // Centres each dialog: a 600x400 px dialog on a 720x1280 screen shifts by 60 and
                // 440. save and restore keep the shifts from adding up across dialogs.
                canvas.translate((root.getWidth() - view.getWidth()) / 2f, (root.getHeight() - view.getHeight()) / 2f);
                view.draw(canvas);
                canvas.restore();
            }
            File file = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth-first and prints non-empty TextView texts. A hidden or gone view is
     * skipped together with all its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
