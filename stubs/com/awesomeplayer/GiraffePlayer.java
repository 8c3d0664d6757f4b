/*
 * Stand-in for GiraffePlayer, a video player library that no registry serves. It plays a URL
 * (with its HTTP headers) or a file path through android.media.MediaPlayer on the SurfaceView
 * video_view of the activity's layout, as VideoView does inside (VideoView itself is replaced
 * whole by Robolectric, which never plays). A tap on the video shows or hides the control panel
 * (its play/pause button app_video_play) and tells the listener; the info listener hears the
 * player's info events, the progress listener its position each second, and the error listener
 * a failed video after the retry time.
 */
package com.awesomeplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Map;

import org.norvinia.app.R;

public class GiraffePlayer {

    public interface OnControlPanelVisibilityChangeListener {
        void change(boolean isShowing);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnProgressListener {
        void onProgress(long position);
    }

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final TextView playButton;
    private final Handler handler = new Handler();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean resumeOnResume;
    private boolean panelShowing = true;
    private boolean fullScreenOnly;
    private String scaleType = "fitParent";
    private long retryTime;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnProgressListener progressListener;
    private OnControlPanelVisibilityChangeListener panelListener;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    };

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (progressListener != null && isPlaying()) {
                progressListener.onProgress(mediaPlayer.getCurrentPosition());
            }
            handler.postDelayed(this, 1000);
        }
    };

    public GiraffePlayer(Activity activity) {
        this.activity = activity;
        surfaceView = (SurfaceView) activity.findViewById(R.id.video_view);
        playButton = (TextView) activity.findViewById(R.id.app_video_play);
        surfaceView.getHolder().addCallback(surfaceCallback);
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panelShowing = !panelShowing;
                playButton.setVisibility(panelShowing ? View.VISIBLE : View.GONE);
                if (panelListener != null) {
                    panelListener.change(panelShowing);
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
    }

    public void play(String url, Map<String, String> headers) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                start();
                handler.post(progress);
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (infoListener != null) {
                    infoListener.onInfo(what, extra);
                }
                return true;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportError(what, extra);
                return true;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                boolean wrap = "wrapContent".equals(scaleType);
                ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
                params.width = wrap ? width : ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = wrap ? height : ViewGroup.LayoutParams.MATCH_PARENT;
                surfaceView.setLayoutParams(params);
            }
        });
        try {
            if (url.contains("://")) {
                mediaPlayer.setDataSource(activity, Uri.parse(url), headers);
            } else {
                mediaPlayer.setDataSource(url);
            }
            Surface surface = surfaceView.getHolder().getSurface();
            if (surface != null && surface.isValid()) {
                mediaPlayer.setDisplay(surfaceView.getHolder());
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void reportError(final int what, final int extra) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(what, extra);
                }
            }
        }, retryTime);
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
            playButton.setText("Pause");
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            playButton.setText("Play");
        }
    }

    public void seekTo(int msec, boolean showControlPanel) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        }
        if (showControlPanel && !panelShowing) {
            surfaceView.performClick();
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void setDefaultRetryTime(long retryTime) {
        this.retryTime = retryTime;
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    public void setFullScreenOnly(boolean fullScreenOnly) {
        this.fullScreenOnly = fullScreenOnly;
        activity.setRequestedOrientation(fullScreenOnly
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public boolean isFullScreenOnly() {
        return fullScreenOnly;
    }

    public boolean isPortrait() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void onError(OnErrorListener listener) {
        errorListener = listener;
    }

    public void onInfo(OnInfoListener listener) {
        infoListener = listener;
    }

    public void onProgress(OnProgressListener listener) {
        progressListener = listener;
    }

    public void onControlPanelVisibilityChange(OnControlPanelVisibilityChangeListener listener) {
        panelListener = listener;
    }

    public void onPause() {
        resumeOnResume = isPlaying();
        pause();
    }

    public void onResume() {
        if (resumeOnResume) {
            start();
        }
        resumeOnResume = false;
    }

    /**
     * Full screen in landscape, with the status bar back in portrait.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * A landscape video that may turn goes back to portrait first; true when that used the press.
     */
    public boolean onBackPressed() {
        if (!fullScreenOnly && !isPortrait()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    public void stop() {
        release();
        surfaceView.getHolder().removeCallback(surfaceCallback);
    }

    private void release() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
