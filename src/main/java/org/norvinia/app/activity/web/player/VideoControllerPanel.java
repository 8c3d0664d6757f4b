/*
 * Overlays a full-size touch panel on a web video view and turns touch gestures into player
 * actions. A single tap is replayed into the video view and toggles the panel's controls, which
 * hide themselves 3 seconds after being shown. A vertical drag on the right third of the panel
 * changes music-stream volume, and one on the left third changes this window's brightness; drags
 * in the middle third or that start horizontally are ignored for the rest of the gesture. The lock
 * button blocks gestures and video taps and pins the landscape orientation. While locked, and when
 * the player reports a duration, a thin progress bar is refreshed once per second through
 * MSG_UPDATE_LOCK messages. All delayed work (auto-hide, lock refresh, guide dismissal) goes
 * through the one handler, so resetBrightness can cancel all of it at once.
 */
package org.norvinia.app.activity.web.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;

import org.norvinia.app.R;
import org.norvinia.app.custom.View.ToastHelper;
import org.norvinia.app.startup.AppPreferences;

public class VideoControllerPanel extends RelativeLayout implements GestureDetector.OnGestureListener,
        View.OnClickListener {
    enum ScrollDirection {
        UNDEFINED, LEFT, RIGHT
    }

    /**
     * True only while an MSG_HIDE_CONTROLS message is pending. It is set by scheduleAutoHide and
     * cleared by cancelAutoHide or by the handler when the message runs.
     */
    public boolean hideScheduled;
    /**
     * Non-static inner handler on the constructing thread's looper, so its messages call straight
     * back into this panel.
     */
    private Handler handler = new MessageHandler();

    private Activity activity;
    private Window window;
    private View contentView;

    // Views
    private View videoView;
    private MediaController.MediaPlayerControl mediaPlayer;
    private View guideView;
    private Runnable hideGuideTask;
    private WindowManager windowManager;
    /**
     * Private copy of the gesture's ACTION_DOWN, kept so onSingleTapUp can replay down and up into
     * the video view. It is null between gestures.
     */
    private MotionEvent downEvent;
    private boolean controlsVisible;

    // Lock Function
    private boolean locked;
    /**
     * True only while locked with a player that reported a positive duration; it gates the
     * once-per-second progress updates.
     */
    private boolean lockedProgressShown;
    private ImageView lockButton;
    private Drawable lockIcon;
    private Drawable unlockIcon;
    private ProgressBar lockedProgress;

    // Gesture and Volume Adjustment
    private GestureDetector gestureDetector;
    private AudioManager audioManager;
    private float maxVolume;
    /**
     * -1 marks "no volume drag in progress". The first adjustVolume call of a drag sets both start
     * and current values, and resetGestureState restores -1.
     */
    private float startVolume = -1;
    private float currentVolume = -1;
    /**
     * -1 marks "no brightness drag in progress". Otherwise the value lies in [0.01, 1] because
     * adjustBrightness clamps it.
     */
    private float startBrightness = -1f;
    private float currentBrightness = -1;
    /**
     * Chosen once per gesture, on the first scroll callback, and reset on up or cancel.
     */
    private ScrollDirection scrollDirection = ScrollDirection.UNDEFINED;
    private boolean firstScroll = true;
    /**
     * When set, the rest of the current gesture bypasses the gesture detector until up or cancel.
     */
    private boolean gestureConsumed;
    private CircleProgressBar volumeProgress;
    private CircleProgressBar brightnessProgress;

    public VideoControllerPanel(Context context) {
        this(context, null);
    }

    public VideoControllerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The context must be an Activity, because it is cast here to reach the window and to set
     * orientation.
     */
    private void init() {
        final Context context = getContext();
        activity = (Activity)context;
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        gestureDetector = new GestureDetector(context, this);
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        window = activity.getWindow();

        initViews();
    }

    private void initViews() {
        final Context context = getContext();
        final Resources resources = context.getResources();
        LayoutInflater.from(context).inflate(R.layout.video_controller_panel, this);

        contentView = findViewById(R.id.content);
        // Controls start hidden; setControlsVisible toggles this view.
        contentView.setVisibility(View.GONE);

        lockButton = (ImageView)findViewById(R.id.lock_btn);
        lockIcon = resources.getDrawable(R.drawable.akbm_mediacontroller_lock);
        unlockIcon = resources.getDrawable(R.drawable.akbm_mediacontroller_unlock);
        lockButton.setOnClickListener(this);
        lockedProgress = (ProgressBar)findViewById(R.id.locked_progress);
        // Both progress values are in thousandths, matching updateProgress.
        lockedProgress.setMax(1000);

        volumeProgress = (CircleProgressBar)findViewById(R.id.volume_progress);
        // dp to pixels. At density 2, padding is 13 px and rSize 150 px, so the arc is drawn in
        // (13, 13)-(150, 150).
        float dp = resources.getDisplayMetrics().density;
        float padding = 6.5f * dp;
        float rSize = 75f * dp;

        RectF ovalBound = new RectF(padding, padding, rSize, rSize);

        volumeProgress.setOvalBound(ovalBound);
        volumeProgress.setVisibility(View.GONE);
        volumeProgress.setBackground(R.drawable.akbm_mediacontroller_gesture_volumn);
        // Brightness shares the volume circle; adjustBrightness swaps its background to the
        // brightness icon.
        brightnessProgress = volumeProgress;


        // The guide overlay is shown only while the first-run preference is still set, and
        // clearing it first keeps it from appearing again.
        if (AppPreferences.isFirstRun()) {
            AppPreferences.setFirstRun(false);

            showGuide();
        }
    }

    private void showGuide() {
        LayoutInflater.from(getContext()).inflate(R.layout.akbm_video_guide_view, this);
        guideView = findViewById(R.id.akbm_guide_video_layout);

        hideGuideTask = new Runnable() {

            @Override
            public void run() {
                hideGuide();
            }
        };
        // The guide removes itself after 10 seconds unless a drag dismisses it sooner. The lock
        // button stays hidden while the guide is up.
        handler.postDelayed(hideGuideTask, 10000);
        lockButton.setVisibility(View.GONE);
    }

    private void hideGuide() {
        removeView(guideView);
        guideView = null;
        hideGuideTask = null;
        lockButton.setVisibility(View.VISIBLE);
    }

    /**
     * Must be called before any tap, lock or unlock, since those dispatch events to videoView. The
     * first SurfaceView found in it is taken off the top Z-order so this panel can draw over the
     * video.
     */
    public void setVideoView(View videoView) {
        this.videoView = videoView;
        mediaPlayer = getMediaPlayerControl();

        SurfaceView surfaceView = findSurfaceView(videoView);
        if (surfaceView != null) {
            surfaceView.setZOrderOnTop(false);
        }
    }

    /**
     * Returns null below Ice Cream Sandwich. From Ice Cream Sandwich up to Jelly Bean it reads a
     * WebView-internal field by reflection and ignores any failure. From KitKat on it uses the
     * video view itself if it implements the interface. A null result means no lock progress bar
     * and updateProgress returns 0.
     */
    private MediaController.MediaPlayerControl getMediaPlayerControl() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return null;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> playerClass = Class
                        .forName("android.webkit.HTML5VideoViewProxy$VideoPlayer");
                Field videoViewField = playerClass.getDeclaredField("mHTML5VideoView");
                videoViewField.setAccessible(true);

                Object player = videoViewField.get(playerClass);
                if (player instanceof MediaController.MediaPlayerControl) {
                    return (MediaController.MediaPlayerControl)player;
                }

            } catch (ClassNotFoundException e) {

            } catch (NoSuchFieldException e) {

            } catch (IllegalArgumentException e) {

            } catch (IllegalAccessException e) {

            }

        } else {
            // KITKAT
            if (videoView instanceof MediaController.MediaPlayerControl) {
                return (MediaController.MediaPlayerControl)videoView;
            }
        }

        return null;
    }

    /**
     * Returns the view itself if it is a SurfaceView, else searches it as a group, else null.
     */
    private SurfaceView findSurfaceView(View view) {

        if (view instanceof SurfaceView) {
            return (SurfaceView)view;
        }

        if (view instanceof ViewGroup) {
            return findSurfaceView((ViewGroup)view);
        }

        return null;
    }

    /**
     * Depth-first search in child order; the first SurfaceView met is returned, so later siblings
     * are never checked.
     */
    private SurfaceView findSurfaceView(ViewGroup parent) {
        final int count = parent.getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt(i);
            if (child instanceof SurfaceView) {
                return (SurfaceView)child;
            } else if (child instanceof ViewGroup) {
                SurfaceView surfaceView = findSurfaceView((ViewGroup)child);
                if (surfaceView != null) {
                    return surfaceView;
                }
            }
        }

        return null;
    }

    /**
     * Hands brightness back to the system setting. It also drops every pending handler message and
     * runnable: auto-hide, lock refresh and guide dismissal.
     */
    public void resetBrightness() {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(lp);

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * When locked, shows the controls (restarting the 3 s hide timer) and a toast. The return
     * value tells the caller whether the touch or key was taken.
     */
    public boolean consumeLockedTouch() {
        if (locked) {
            showControls();
            ToastHelper.showToast(getContext(), "Please unlock screen first.");
        }
        return locked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once a gesture is marked consumed, later events of it never reach the detector, so no
        // tap or further scroll fires for it.
        if (!gestureConsumed) {
            gestureDetector.onTouchEvent(event);
        }

        // Reset runs after the detector has seen the up event, so onSingleTapUp can still use
        // downEvent first.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            resetGestureState();
        }

        // Always true, so the panel receives the whole event stream of every gesture.
        return true;
    }

    private void resetGestureState() {
        if (startVolume >= 0) {
            startVolume = currentVolume = -1;
            volumeProgress.setVisibility(View.GONE);
        }

        // Compared with 0.01 rather than 0, because any started brightness drag holds at least
        // 0.01.
        if (startBrightness >= 0.01f) {
            currentBrightness = startBrightness = -1f;
            brightnessProgress.setVisibility(View.GONE);
        }

        downEvent = null;
        scrollDirection = ScrollDirection.UNDEFINED;
        firstScroll = true;
        gestureConsumed = false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Copied with obtain so it stays usable after the framework reuses the original event.
        // Only time, action, position and meta state are copied.
        downEvent = MotionEvent.obtain(e.getDownTime(), e.getEventTime(), e.getAction(),
                e.getX(), e.getY(), e.getMetaState());

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!locked) {
            try {
                // The up is sent only if the video view accepted the down. IllegalStateException
                // from the video view is swallowed.
                if (videoView.dispatchTouchEvent(downEvent)) {
                    videoView.dispatchTouchEvent(e);
                }

            } catch (IllegalStateException e1) {
            }

            // When unlocked, controls toggle on a tap only from Lollipop on. When locked, they
            // toggle on every API level and the video is never touched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (controlsVisible) {
                    hideControls();
                } else {
                    showControls();
                }
            }

        } else if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }

        downEvent = null;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // Gestures are ignored while the screen is locked
        if (locked) {
            gestureConsumed = true;
            return false;
        }

        switch (scrollDirection) {
        case LEFT:
        case RIGHT:
            // Fraction of panel height moved from the original down point, positive when the
            // finger moves up. For example, with height 1000 and a move from y 800 to 600, the
            // result is 0.2.
            float distancePercent = (e1.getY() - e2.getY()) / getHeight();
            if (scrollDirection == ScrollDirection.RIGHT) {
                adjustVolume(distancePercent);
            } else {
                adjustBrightness(distancePercent);
            }
            break;
        case UNDEFINED:
            // Only the first scroll callback classifies the gesture; it changes nothing itself,
            // and later callbacks do the adjusting.
            if (firstScroll) {
                firstScroll = false;

                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    float x = e1.getX();
                    int w = getWidth();
                    // For width 1080, a down at x < 356.4 is LEFT (brightness), x > 723.6 is RIGHT
                    // (volume), and anything between is ignored for this gesture.
                    if (x >= w * 0.33) {
                        if (x <= w * 0.67) {
                            gestureConsumed = true;
                        } else {
                            scrollDirection = ScrollDirection.RIGHT;
                        }
                    } else {
                        scrollDirection = ScrollDirection.LEFT;
                    }
                } else {
                    // A drag that starts more horizontal than vertical is ignored until the finger
                    // lifts.
                    gestureConsumed = true;
                }
            }
            break;
        }

        return true;
    }

    private void adjustVolume(float distancePercent) {
        // First call of a drag: the current stream volume becomes the base, and the circle is
        // shown. Passing 0 as the previous volume picks the mute or the normal icon.
        if (startVolume < 0) {
            startVolume = currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeProgress.setVisibility(View.VISIBLE);
            showVolume(0, startVolume);
        }

        // Relative to the drag's start, so the full panel height spans the full volume range. For
        // example, start 5, max 15 and 0.2 give 8, clamped to [0, max]. Setting the stream
        // truncates to int and uses no flags.
        float volume = Math.min(Math.max(startVolume + maxVolume * distancePercent, 0), maxVolume);
        if (volume != currentVolume) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)volume, 0);
            showVolume(currentVolume, volume);
            currentVolume = volume;
        }

        dismissGuideOnScroll(distancePercent);
    }

    /**
     * The circle fraction is volume / max. The mute icon is shown at 0, and the normal icon
     * returns only when leaving 0, so the background is not reloaded on every step.
     */
    private void showVolume(float previousVolume, float volume) {
        volumeProgress.setProgress(volume / maxVolume);

        if (volume == 0) {
            volumeProgress.setBackground(R.drawable.akbm_mediacontroller_gesture_mute);
        } else if (previousVolume == 0) {
            volumeProgress.setBackground(R.drawable.akbm_mediacontroller_gesture_volumn);
        }
    }

    private void dismissGuideOnScroll(float distancePercent) {
        // A drag of at least 10% of panel height removes the guide early and cancels its 10 s
        // timer.
        if (guideView != null && Math.abs(distancePercent) >= 0.1f) {
            // press gesture to dismiss guide
            handler.removeCallbacks(hideGuideTask);
            hideGuide();
        }
    }

    private void adjustBrightness(float distancePercent) {

        if (startBrightness < 0f) {
            // A negative window value means the window follows the system setting. That 0–255
            // setting is then scaled, for example 128 becomes about 0.502. An unreadable setting
            // (-1) clamps to 0.01.
            startBrightness = window.getAttributes().screenBrightness;

            if (startBrightness < 0f) {
                startBrightness = currentBrightness = Math.min(Math.max(
                        BrightnessUtil.readScreenBrightness(getContext()) / 255.0f, 0.01f), 1.0f);
            } else {
                startBrightness = currentBrightness = Math.min(Math.max(startBrightness, 0.01f),
                        1.0f);
            }

            brightnessProgress.setVisibility(View.VISIBLE);
            brightnessProgress
                    .setBackground(R.drawable.akbm_mediacontroller_gesture_brightness);
            setBrightnessProgress(startBrightness);
        }

        // Relative to the drag's start and kept in [0.01, 1]. For example, 0.5 + 0.2 gives 0.7 for
        // this window only.
        float brightness = Math.min(Math.max(startBrightness + distancePercent, 0.01f), 1.0f);
        if (brightness != currentBrightness) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = brightness;
            window.setAttributes(lp);

            setBrightnessProgress(brightness);
            currentBrightness = brightness;
        }

        dismissGuideOnScroll(distancePercent);
    }

    private void setBrightnessProgress(float brightness) {
        brightnessProgress.setProgress(brightness);
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Controls show when the window loses focus and hide when it regains it. While locked,
        // both changes are skipped.
        updateControlsVisibility(!hasWindowFocus);
    }

    private void updateControlsVisibility(boolean visible) {
        if (!locked) {
            setControlsVisible(visible);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;

        contentView.setVisibility(visible ? View.VISIBLE : View.GONE);

        // Hidden controls also put the system bars into low-profile mode.
        setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE
                : View.SYSTEM_UI_FLAG_LOW_PROFILE);

        // Lock progress refreshes run only while controls are visible. Showing the controls
        // triggers an immediate refresh, which then reschedules itself.
        if (lockedProgressShown) {
            if (controlsVisible) {
                handler.sendEmptyMessage(MessageHandler.MSG_UPDATE_LOCK);
            } else {
                handler.removeMessages(MessageHandler.MSG_UPDATE_LOCK);
            }
        }
    }

    /**
     * Each show restarts the 3 s hide countdown.
     */
    private void showControls() {
        setControlsVisible(true);
        cancelAutoHide();
        scheduleAutoHide();
    }

    private void hideControls() {
        cancelAutoHide();
        setControlsVisible(false);
    }

    private void scheduleAutoHide() {
        handler.sendEmptyMessageDelayed(MessageHandler.MSG_HIDE_CONTROLS, 3000);
        hideScheduled = true;
    }

    private void cancelAutoHide() {
        if (hideScheduled) {
            handler.removeMessages(MessageHandler.MSG_HIDE_CONTROLS);
            hideScheduled = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == lockButton) {
            toggleLock();
        }
    }

    /**
     * The flag is flipped first, so lock() and unlock() already see the new state.
     */
    private void toggleLock() {
        locked = !locked;

        if (locked) {
            lock();
        } else {
            unlock();
        }
    }

    private void unlock() {
        lockButton.setImageDrawable(unlockIcon);
        if (lockedProgressShown) {
            lockedProgressShown = false;
            lockedProgress.setVisibility(View.GONE);
            // The refresh loop stops only when its message is removed, so it must be removed on
            // unlock.
            handler.removeMessages(MessageHandler.MSG_UPDATE_LOCK);
        }

        // Sends a synthetic down and up at the panel's centre to the video view. The up is sent
        // only if the down is accepted.
        simulateTap();

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // After unlocking, the controls stay visible until the next tap or focus change.
        cancelAutoHide();
        ToastHelper.showToast(getContext(), "Screen has unlocked");
    }

    private void lock() {
        lockButton.setImageDrawable(lockIcon);
        // The first refresh is aligned to the next whole second of playback. updateProgress paints
        // right away and returns the position; for 12345 ms the delay is 1000 - 345 = 655 ms.
        if (mediaPlayer != null && mediaPlayer.getDuration() > 0) {
            lockedProgressShown = true;
            lockedProgress.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(MessageHandler.MSG_UPDATE_LOCK,
                    1000 - (updateProgress() % 1000));
        }

        simulateTap();

        clearSystemUiFlags(videoView, View.SYSTEM_UI_FLAG_LOW_PROFILE);

        // Pins the current landscape side: rotation 90 keeps landscape, and any other rotation
        // requests reverse landscape.
        if (windowManager.getDefaultDisplay().getRotation() == Surface.ROTATION_90) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
        scheduleAutoHide();
        ToastHelper.showToast(getContext(), "Screen has locked");
    }

    /**
     * Returns the playback position in ms, or 0 when there is no player or duration. It also fills
     * lockedProgress in thousandths.
     */
    public int updateProgress() {
        if (mediaPlayer == null) {
            return 0;
        }
        int duration = mediaPlayer.getDuration();
        if (duration > 0) {
            int position = mediaPlayer.getCurrentPosition();
            // The long multiply avoids int overflow. For example, position 30000 of 120000 gives
            // 250. A buffer percent of 40 becomes 400.
            lockedProgress.setProgress((int)(1000l * position / duration));
            lockedProgress.setSecondaryProgress(mediaPlayer.getBufferPercentage() * 1000 / 100);
            return position;
        }

        lockedProgress.setProgress(0);
        lockedProgress.setSecondaryProgress(0);
        return 0;
    }

    private void simulateTap() {
        // The synthetic events use the same uptime clock as real input. Both events are recycled
        // after dispatch.
        long uptime = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(uptime, uptime, MotionEvent.ACTION_DOWN,
                getWidth() / 2, getHeight() / 2, 0);
        if (videoView.dispatchTouchEvent(event)) {
            MotionEvent event2 = MotionEvent.obtain(event);
            event2.setAction(MotionEvent.ACTION_UP);
            videoView.dispatchTouchEvent(event2);
            event2.recycle();
        }
        event.recycle();
    }

    // Recursively clears the given system UI flags on the view and all its children
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void clearSystemUiFlags(View v, int flags) {
       int uiOptions = v.getSystemUiVisibility();
       // Writes only when at least one of the flags is set, then recurses through every child.
       if ((uiOptions & flags) != 0)
           v.setSystemUiVisibility(uiOptions & ~flags);

       if (v instanceof ViewGroup) {
           ViewGroup viewGroup = ((ViewGroup) v);
           for (int ii = viewGroup.getChildCount() - 1; ii >= 0; ii--) {
               clearSystemUiFlags(viewGroup.getChildAt(ii), flags);
           }
       }
    }


    /**
     * MSG_HIDE_CONTROLS hides the controls. MSG_UPDATE_LOCK refreshes the progress and reschedules
     * itself on the next whole second until removed.
     */
    class MessageHandler extends Handler {
        static final int MSG_HIDE_CONTROLS = 1;
        static final int MSG_UPDATE_LOCK = 2;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_HIDE_CONTROLS:
                // Cleared before hiding so a later cancelAutoHide does not try to remove a message
                // that is already gone.
                hideScheduled = false;
                setControlsVisible(false);
                break;
            case MSG_UPDATE_LOCK:
                int position = updateProgress();
                // Each refresh schedules the next on the following whole second. For example,
                // position 4700 gives a 300 ms wait.
                sendEmptyMessageDelayed(MSG_UPDATE_LOCK, 1000 - (position % 1000));
                break;
            }
        }
    }
}
