/*
 * Hosts video playback: it reads a URL, content URI or video list from the launching intent, asks
 * for storage permission, then builds a fresh player for each URL it opens and wires the subtitle,
 * quality and control helpers to it. The playback position is tracked through the progress
 * listener and restored by seeking once rendering starts or buffering ends, which is how error
 * retries and quality switches continue where they stopped. When ads are enabled, a banner is
 * created at the first rendering start and removed once the user opens, closes or leaves through
 * it, and an interstitial may be shown on exit. Subtitle search, loading and styling go through
 * SubtitleController and SubtitleOverlay, which call back into the public methods here.
 */
package org.norvinia.app.activity.player;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.awesomeplayer.GiraffePlayer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Map;

import org.norvinia.app.R;
import org.norvinia.app.activity.AdManager;
import org.norvinia.app.custom.BaseActivity;
import org.norvinia.app.custom.View.ToastHelper;
import org.norvinia.app.model.StartupControl;
import org.norvinia.app.model.VideoModel;
import org.norvinia.app.settings.Delays;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.subtitle.SubtitleOverlay;
import org.norvinia.app.subtitle.list.OnToggleListener;
import org.norvinia.app.subtitle.dialog.ControlDialog;
import org.norvinia.app.util.InputDialogs;
import org.norvinia.app.util.ListUtils;
import org.norvinia.app.util.MessageDialogs;
import org.norvinia.app.util.PermissionUtils;
import org.norvinia.app.util.SlideAnimations;
import org.norvinia.app.util.UriUtils;

public class PlayerActivity extends BaseActivity implements GiraffePlayer.OnErrorListener {

    /**
     * Set only from the list extra of the launching intent, so it is null when playback came from
     * a single URL or data URI; onActivityResult clears it when a picked file replaces the source.
     */
    ArrayList<VideoModel> videoList;

    /**
     * Static, so it is shared by all instances; it is set once the user interacts with the banner,
     * reset to false whenever a new banner is requested, and checked in onResume to drop a banner
     * already used.
     */
    private static boolean adShown;
    private static boolean showAdNext = true;

    /**
     * Replaced by openUrl for every new URL; listeners are attached only to instances made by
     * recreatePlayer, not to the one built in onCreate.
     */
    GiraffePlayer player;
    SubtitleController subtitles;
    PlayerControls controls;
    QualityMenu qualityMenu;
    SubtitleOverlay subtitleHelper;

    private AdView adView;

    private ImageButton openFileButton;
    private ImageButton chooseSubtitleButton;
    private ImageButton controlSubtitleButton;
    private ImageButton remoteFileButton;
    private ImageView subtitleButtonIcon;

    /**
     * Shown as the title and used as the subtitle search text; videoUrl is the source chosen by
     * the intent, picker or URL dialog, while currentUrl is what is actually playing, which
     * differs after a quality switch.
     */
    private String fileName = "";
    private String videoUrl = "";

    /**
     * Read by applySubtitleStyle each time a URL is opened; the size is in scaled units, so 12 on
     * a screen with scaledDensity 2.0 becomes 24 px.
     */
    public int subtitleBackgroundColor = Color.TRANSPARENT;
    public int subtitleTextColor = Color.WHITE;
    public int subtitleTextSize = 12;

    Handler handler = new Handler();
    int adCounter = 0;
    /**
     * True between an error and the next rendering start or buffering end, so progress from the
     * failed stream cannot overwrite lastPosition.
     */
    boolean seekPending = false;

    private String currentUrl = "";
    /**
     * Set by a quality switch; like seekPending it freezes lastPosition until the new stream
     * starts, and then both are cleared together.
     */
    private boolean headersApplied = false;
    private Map<String, String> headerMap = null;
    /**
     * Last position reported by progress events; it is sought to after every rendering start or
     * buffering end and reset to 0 only when a newly picked file replaces the source.
     */
    private long lastPosition = 0;

    /**
     * Uses ACTION_VIEW with text/plain but no EXTRA_TEXT, so readTextIntent falls through to the
     * list branch and plays the first entry.
     */
    public static Intent createIntent(Context context, final String subject, final ArrayList<VideoModel> movies) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putParcelableArrayListExtra("com.tubemovies.player.videos", movies);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // The player and views must exist before the helpers: initSubtitleView hands this player
        // to the overlay, and QualityMenu looks up its label in the inflated layout.
        player = new GiraffePlayer(this);
        bindViews();
        initSubtitleView();
        subtitles = new SubtitleController(this);
        controls = new PlayerControls(this);
        qualityMenu = new QualityMenu(this);

        // Playback starts here only when both permissions are already held; otherwise it starts
        // from the dialog's negative button or from the permission result.
        checkPermissions();

        // When ads are disabled, a separate banner container is made visible instead.
        if (!isAdEnabled()) {
            findViewById(R.id.bannerAppodealContainer).setVisibility(View.VISIBLE);
        }
    }

    private void startPlayback() {
        // Without a readable intent, playback goes on only if a player is already playing;
        // otherwise nothing is opened.
        if (!handleIncomingIntent()) {
            if (player == null || !player.isPlaying()) {
                return;
            }
        }

        qualityMenu.setQualities(videoList);
        findViewById(R.id.app_video_restart).setOnClickListener(clickListener);

        // Cleared so that if videoUrl is empty and openUrl does nothing, replayVideo later falls
        // back to videoUrl instead of an old stream.
        currentUrl = "";
        openUrl(videoUrl, headerMap);
    }

    /**
     * Opens without request headers; used for picked files, typed URLs and local replays.
     */
    public void play(String url) {
        openUrl(url, null);
    }

    /**
     * Stops and discards the old player, then builds a new one with listeners, so every source
     * starts on a fresh player, and rebinds the overlay to it before play. Any URL containing
     * "http", https included, plays full screen only; any other source uses wrapContent scaling.
     * An empty or null url does nothing.
     */
    public void openUrl(String url, Map<String, String> headers) {
        if (!TextUtils.isEmpty(url)) {

            currentUrl = url;
            if (player != null) {
                player.stop();
                player = null;
            }
            recreatePlayer();
            setTitle(fileName);
            if (url.contains("http")) {
                player.setFullScreenOnly(true);
            } else {
                player.setScaleType("wrapContent");
            }
            subtitleHelper.setPlayer(player);
            setFinishVisible(true);
            applySubtitleStyle();
            player.play(url, headers);
        }
    }

    /**
     * Switches streams on the current player without recreating it; it is used by QualityMenu, and
     * headerMap is kept so that later retries through replayVideo reuse the chosen headers.
     */
    public void playWithHeaders(String url, Map<String, String> headers) {
        if (!TextUtils.isEmpty(url)) {
            headersApplied = true;
            currentUrl = url;
            headerMap = headers;
            player.play(url, headers);
        }
    }

    /**
     * Only for list playback whose current URL contains "youtube": the hint image fades in 1 s
     * after rendering starts and fades out 5 s later. A local Handler, hiding the field, chains
     * both delays.
     */
    private void showYoutubeHint() {
        if (!ListUtils.isEmpty(videoList)) {
            final Handler handler = new Handler();
            if (!TextUtils.isEmpty(currentUrl)) {
                if (currentUrl.contains("youtube")) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SlideAnimations.animateIn(self, findViewById(R.id.imageYoutube), SlideAnimations.SlideDirection.FADE);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SlideAnimations.animateOutInvisible(self, findViewById(R.id.imageYoutube), SlideAnimations.SlideDirection.FADE);
                                }
                            }, 5000);
                        }
                    }, 1000);
                }
            }
        }
    }

    private void setupPlayerListeners() {
        // Retry delay comes from Delays, so the player's own retries use the shared setting.
        player.setDefaultRetryTime(Delays.delayMillis);
        player.onError(this);
        player.onProgress(new GiraffePlayer.OnProgressListener() {
            @Override
            public void onProgress(long pos) {
                if (!seekPending && !headersApplied) {
                    lastPosition = pos;
                }
            }
        });
        player.onInfo(new GiraffePlayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        showBannerAd();
                        // Each rendering start or buffering end seeks back to the saved position,
                        // so after a retry or a quality switch the new stream continues where the
                        // old one stopped.
                        if (lastPosition > 0) {
                            player.seekTo((int) lastPosition, true);
                        }
                        // Cleared only after the seek, so lastPosition stays frozen until the
                        // restored stream is running.
                        seekPending = headersApplied = false;
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            showYoutubeHint();
                        }
                        break;
                }
            }
        });
        // The custom action bar follows the player's control panel: it is shown with the panel and
        // taken out of the layout when the panel hides.
        player.onControlPanelVisibilityChange(new GiraffePlayer.OnControlPanelVisibilityChangeListener() {
            @Override
            public void change(boolean show) {
                if (show) {
                    findViewById(R.id.layoutCustomActionBar).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.layoutCustomActionBar).setVisibility(View.GONE);
                }
            }
        });
    }

    private void recreatePlayer() {
        player = new GiraffePlayer(this);
        setupPlayerListeners();
    }

    private boolean handleIncomingIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        boolean loaded = false;
        if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_VIEW.equals(action)) {
            if (type != null) {
                if ("text/plain".equals(type)) {
                    loaded = readTextIntent(intent);
                } else if (type.startsWith("video/")) {
                    loaded = readDataIntent(intent);
                }
            }
        }
        return loaded;
    }

    private boolean readTextIntent(Intent intent) {
        String url = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (url != null) {
            videoUrl = url;
            if (videoUrl.contains("content://")) {
                videoUrl = UriUtils.getPath(this, Uri.parse(videoUrl));
            }
            fileName = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            if (fileName == null) {
                fileName = videoUrl.substring(videoUrl.lastIndexOf('/') + 1, videoUrl.length());
            }
            return true;
        }
        // Only the first entry plays at start, together with its headers; startPlayback passes the
        // whole list to QualityMenu.
        ArrayList<VideoModel> movies = intent.getParcelableArrayListExtra("com.tubemovies.player.videos");
        if (!ListUtils.isEmpty(movies)) {
            videoList = movies;
            videoUrl = videoList.get(0).getValue();
            headerMap = videoList.get(0).getHeaderMap();

            if (videoUrl.contains("content://")) {
                videoUrl = UriUtils.getPath(this, Uri.parse(videoUrl));
            }
            fileName = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            if (fileName == null) {
                fileName = videoUrl.substring(videoUrl.lastIndexOf('/') + 1, videoUrl.length());
            }
            return true;
        }
        return false;
    }

    /**
     * Same path conversion and title rule as readTextIntent, but the source is the intent's data
     * URI.
     */
    private boolean readDataIntent(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            videoUrl = data.toString();
            if (videoUrl.contains("content://")) {
                videoUrl = UriUtils.getPath(this, data);
            }
            fileName = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            if (fileName == null) {
                fileName = videoUrl.substring(videoUrl.lastIndexOf('/') + 1, videoUrl.length());
            }
            return true;
        }
        return false;
    }

    /**
     * The subtitle panel starts hidden, with a white icon that cannot be clicked; loadSubtitle
     * makes it red and clickable once a file is loaded.
     */
    private void bindViews() {
        chooseSubtitleButton = (ImageButton) findViewById(R.id.buttonChooseSubTitle);
        controlSubtitleButton = (ImageButton) findViewById(R.id.buttonControlSubTitle);
        openFileButton = (ImageButton) findViewById(R.id.buttonOpenFile);
        remoteFileButton = (ImageButton) findViewById(R.id.buttonRemoteFile);
        chooseSubtitleButton.setOnClickListener(clickListener);
        controlSubtitleButton.setOnClickListener(clickListener);
        openFileButton.setOnClickListener(clickListener);
        remoteFileButton.setOnClickListener(clickListener);

        findViewById(R.id.app_video_finish).setOnClickListener(clickListener);
        findViewById(R.id.app_video_subtitle).setOnClickListener(clickListener);

        subtitleButtonIcon = (ImageView) findViewById(R.id.app_video_subtitle);


        findViewById(R.id.layoutSubtitle).setVisibility(View.GONE);
        subtitleButtonIcon.setColorFilter(Color.parseColor("#FFFFFF"));
        subtitleButtonIcon.setClickable(false);
    }

    /**
     * Stops any running overlay before setting the new path, charset and listener, so only one
     * subtitle file renders at a time; SubtitleController calls this after a download is saved.
     */
    public void loadSubtitle(String path, String charset, OnToggleListener listener) {
        subtitleHelper.stop();
        subtitleHelper
                .setPath(path)
                .setCharset(charset)
                .setListener(listener)
                .start();

        subtitleButtonIcon.setClickable(true);
        findViewById(R.id.layoutSubtitle).setVisibility(View.VISIBLE);
        subtitleButtonIcon.setColorFilter(Color.RED);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_video_finish:
                    // Leaves only when the player is full-screen only or already portrait; in
                    // landscape for a local file, the first press rotates to portrait and a second
                    // press finishes.
                    if (player == null || player.isFullScreenOnly() || player.isPortrait()) {
                        finish();
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
                case R.id.app_video_restart:
                    replayVideo();
                    break;
                case R.id.textQuality:
                    if (ListUtils.isEmpty(videoList)) {
                        return;
                    }
                    break;
                // Toggles the subtitle panel; the icon is red while the panel is visible and white
                // while it is hidden.
                case R.id.app_video_subtitle:
                    View box = findViewById(R.id.layoutSubtitle);
                    ImageView button = (ImageView) v;
                    if (box.getVisibility() == View.VISIBLE) {
                        box.setVisibility(View.GONE);
                        button.setColorFilter(Color.WHITE);
                    } else {
                        box.setVisibility(View.VISIBLE);
                        button.setColorFilter(Color.RED);
                    }
                    break;
                case R.id.buttonChooseSubTitle:
                    subtitles.searchSubtitles(fileName);
                    break;
                case R.id.buttonControlSubTitle:
                    // Playback is paused while the control dialog is open; the dialog starts from
                    // the overlay's current offset and speed.
                    player.pause();
                    new ControlDialog(PlayerActivity.this, subtitleHelper.getOffset(), subtitleHelper.getSpeed()).show();
                    break;
                case R.id.buttonOpenFile:
                    openFilePicker();
                    break;
                case R.id.buttonRemoteFile:
                    // A typed URL replaces the source, takes its title from the text after the
                    // last slash, and plays without headers.
                    InputDialogs.showUrlDialog(self, new InputDialogs.UrlListener() {
                        @Override
                        public void onUrlEntered(String url) {
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }
                            videoUrl = url;
                            fileName = videoUrl.substring(videoUrl.lastIndexOf('/') + 1, videoUrl.length());
                            play(url);
                        }
                    });
                    break;
            }

        }
    };

    /**
     * Network sources reopen currentUrl when it is set, so a retry keeps the chosen quality, and
     * otherwise reopen videoUrl; both use headerMap. Local sources reopen videoUrl without
     * headers. Nothing happens when videoUrl is empty.
     */
    private void replayVideo() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        if (videoUrl.contains("http")) {
            if (TextUtils.isEmpty(currentUrl)) {
                openUrl(videoUrl, headerMap);
            } else {
                openUrl(currentUrl, headerMap);
            }
        } else {
            play(videoUrl);
        }
    }

    public void applySubtitleOffset(int offset, double speed) {
        subtitleHelper.syncTime();
        subtitleHelper.setOffset(offset);
        subtitleHelper.setSpeed(speed);
    }

    public void resumePlayback() {
        player.start();
    }

    boolean extraFlag = false;
    boolean spareFlag = false;

    /**
     * Binds the overlay to the player made in onCreate; openUrl rebinds it to every new player.
     */
    private void initSubtitleView() {
        TextView textView = (TextView) this.findViewById(R.id.textSubTitle);
        subtitleHelper = SubtitleOverlay.create(this)
                .setPlayer(player).setTextView(textView);

    }

    public void applySubtitleStyle() {
        TextView textView = (TextView) this.findViewById(R.id.textSubTitle);
        textView.setTextColor(subtitleTextColor);
        textView.setBackgroundColor(subtitleBackgroundColor);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize * metrics.scaledDensity);
    }


    /**
     * Runs on every rendering start and buffering end, but returns while a banner exists, so only
     * one banner is alive at a time; a new one can appear only after destroyAdView clears the
     * field.
     */
    private void showBannerAd() {
        if (!isAdEnabled()) {
            return;
        }
        if (adView != null) {
            return;
        }

        adShown = false;
        if (AppConfig.getAdmob() == null) {
            return;
        }

        adView = AdManager.showBanner(this, 0);
        if (adView != null) {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    adShown = true;
                    destroyAdView();
                }

                @Override
                public void onAdOpened() {
                    adShown = true;
                    destroyAdView();
                }

                @Override
                public void onAdLeftApplication() {
                    adShown = true;
                    destroyAdView();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLoaded() {
                    // Uses an interval of 6 when the server info or its control block is missing;
                    // a value of 0 or less turns the hint toasts off.
                    int adInterval = 6;
                    if (AppConfig.getServerInfo() != null) {
                        StartupControl control = AppConfig.getServerInfo().control;
                        if (control != null) {
                            adInterval = control.adInterval;
                        }
                    }
                    if (adInterval <= 0) {
                        return;
                    }
                    // hint toasts are shown only on every adInterval-th loaded banner
                    adCounter = adCounter % adInterval;
                    // Example with interval 6: at counter 0 this is true and the toasts appear 10
                    // s and 15 s after loading; the counter then becomes 1, loads 2 to 6 skip, and
                    // at the 7th load 6 wraps to 0 and they show again.
                    showAdNext = adCounter == 0;

                    if (showAdNext) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showToast(PlayerActivity.this, R.string.msg_hide_ad);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastHelper.showToast(PlayerActivity.this, R.string.msg_click_ad);
                                    }
                                }, 5000);
                            }
                        }, 10000);
                    }
                    adCounter += 1;
                }
            });
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
        if (player != null) {
            player.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // A banner the user has already interacted with is removed on return.
        if (adShown) {
            if (isAdEnabled()) {

                destroyAdView();
            }
        }
        if (player != null) {
            player.onResume();
        }

    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (player != null) {
            player.stop();
        }
        super.onDestroy();
    }

    /**
     * Destroys the banner, hides it and detaches it from bannerContainer; nulling adView lets
     * showBannerAd build a new one at the next rendering start. Exceptions are printed and
     * swallowed.
     */
    private void destroyAdView() {
        try {
            if (adView != null) {
                adView.destroy();
                adView.setEnabled(false);
                adView.setVisibility(View.GONE);
                LinearLayout layout = (LinearLayout) findViewById(R.id.bannerContainer);
                layout.removeView(adView);
                layout.invalidate();
                adView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops the subtitles before the player, then leaves through finishWithAd.
     */
    public void handleBack() {
        if (player != null) {
            if (subtitleHelper != null) {
                subtitleHelper.stop();
            }
            player.stop();
        }
        finishWithAd();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // If the player handles back itself, the activity stays open.
        if (player != null && player.onBackPressed()) {
            return;
        }
        handleBack();
    }

    /**
     * An interstitial is shown only if one has already loaded; the activity finishes either way.
     */
    private void finishWithAd() {
        if (isAdEnabled()) {
            if (AdManager.getInterstitial() != null && AdManager.getInterstitial().isLoaded()) {
                AdManager.getInterstitial().show();
            }
            finish();
        } else {
            finish();
        }
    }

    public void checkPermissions(){
        // Both read and write permission are needed to skip the dialog.
        if(PermissionUtils.hasReadStoragePermission(self) && PermissionUtils.hasWriteStoragePermission(self)){
            startPlayback();
        } else {
            MessageDialogs.showConfirmDialog(self, "Allow Permission", -1, "App needs write storage permission to download subtitles", "Allow", "No Later", new MessageDialogs.DialogCallback() {
                @Override
                public void onPositive() {
                    PermissionUtils.requestPermissions(self, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE

                    }, PermissionUtils.REQUEST_OTHER_PERMISSION);
                }

                @Override
                public void onNegative() {
                    // Only subtitle downloads need the permission; the video plays without it.
                    startPlayback();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == PermissionUtils.REQUEST_OTHER_PERMISSION){
            // Granted or not, the video plays; only subtitle downloads need the permission.
            startPlayback();
        }
    }

    /**
     * Retries only when a source and a title are known; seekPending keeps the failed stream's
     * progress from overwriting lastPosition, so the reopened stream seeks back to where the error
     * happened. state and percent are not used.
     */
    @Override
    public void onError(int state, int percent) {
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(videoUrl)) {
            seekPending = true;
            replayVideo();
        }
    }

    public void openFilePicker() {
        Intent pickerIntent = new Intent();
        pickerIntent.setType("video/*");
        pickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 100 must match the check in onActivityResult.
        startActivityForResult(Intent.createChooser(pickerIntent, "Select Video"), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            Uri uri = intent.getData();
            if (uri != null) {
                videoUrl = uri.toString();
                if (videoUrl.contains("content://")) {
                    videoUrl = UriUtils.getPath(this, uri);
                }
                // Picking the file already playing is ignored; a new file resets the position,
                // clears the list so the quality label hides, and plays without headers.
                if (!TextUtils.equals(currentUrl, videoUrl)) {
                    fileName = videoUrl.substring(videoUrl.lastIndexOf('/') + 1, videoUrl.length());
                    lastPosition = 0;
                    if (videoList != null) {
                        videoList.clear();
                    }
                    qualityMenu.setQualities(videoList);
                    play(videoUrl);
                }
            }
        }
    }

    public void setFinishVisible(boolean visible) {
        findViewById(R.id.app_video_finish).setVisibility(
                visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Titles go to the custom bar's text view, because onCreate removed the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.app_video_title)).setText(title);
    }

    /**
     * Ads need AdMob enabled in the config, its slot 0 visible, and its isAdmob flag set.
     */
    private boolean isAdEnabled() {
        return AppConfig.isAdmobEnabled() && AppConfig.getAdmob().isVisible(0) && AppConfig.getAdmob().isAdmob;
    }
}
