/*
 * Fills the screen with a black frame that hosts a web video view with a VideoControllerPanel
 * stacked above it. setContentView adds both children at full size, links the panel to the video
 * and sets the window fullscreen flag. Back-key ups close the custom view through the WebActivity
 * unless the panel is locked, and every touch reaching this frame is absorbed.
 */
package org.norvinia.app.activity.web.player;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.norvinia.app.activity.web.WebActivity;

public class VideoFrameLayout extends FrameLayout {
    /**
     * One shared parameters object is used for both children, so each one fills the frame.
     */
    private static final LayoutParams matchParent = new LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private WebActivity activity;
    private VideoControllerPanel controllerPanel;

    public VideoFrameLayout(Context context, WebActivity activity) {
        super(context);
        this.activity = activity;
        setBackgroundColor(Color.BLACK);
    }

    /**
     * The video is added first so the panel is drawn on top of it. The panel exists only after
     * this call, which resetBrightness and consumeLockedTouch depend on.
     */
    public void setContentView(View view) {
        addView(view, matchParent);

        controllerPanel = new VideoControllerPanel(getContext());
        addView(controllerPanel, matchParent);
        controllerPanel.setVideoView(view);

        setFullscreen(view, true);
    }

    /**
     * Enabling only sets FLAG_FULLSCREEN. Disabling also clears the content view's system UI
     * flags, when there is a content view.
     */
    public void setFullscreen(View contentView, boolean enabled) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (enabled) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
            if (contentView != null) {
                contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        window.setAttributes(winParams);
    }

    public void resetBrightness() {
        controllerPanel.resetBrightness();
    }

    boolean consumeLockedTouch() {
        return controllerPanel.consumeLockedTouch();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            int action = event.getAction();
            if (action == KeyEvent.ACTION_DOWN) {
                // The down is tracked and consumed so only the matching up acts.
                event.startTracking();
                return true;
            } else if (action == KeyEvent.ACTION_UP && !consumeLockedTouch()) {
                activity.hideCustomView();
                return true;
            }
            // Every back-key event is consumed here, including ones that do nothing.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // Consume all touch events
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps touches from reaching views below this frame.
        return true;
    }
}
