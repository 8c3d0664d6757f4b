/*
 * Robolectric tests for PlayerActivity, running on ShadowMediaPlayer. Each source is registered
 * with sixty seconds of media, and a create listener records every MediaPlayer the activity makes,
 * so playing() is always the newest one. open() starts the player with two qualities, accepts its
 * storage prompt, grants the permissions and idles until playback runs. The subtitle search,
 * download and login reply on background threads. For those, the helpers alternate main-looper
 * idling with real sleeps until a dialog, toast or view changes, capped at 500 rounds of 10 ms.
 * Cue timing is checked by advancing the looper's clock and reading the subtitle view.
 */
package org.norvinia.app.activity.player;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.MyApp;
import org.norvinia.app.R;
import org.norvinia.app.Steps;
import org.norvinia.app.model.VideoModel;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /** The two qualities that the stand-in server's page site/direct/sample.html lists. */
    static final String HD = "http://127.0.0.1:8091/site/media/sample-720.mp4";
    static final String SD = "http://127.0.0.1:8091/site/media/sample-360.mp4";

    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void host() {
        // External storage reads as mounted. The subtitle download below is later found on that
        // storage, and the picked-file test places its clip there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
    }

    /** The host's part: a minute of video for this source, rendering as it starts. */
    static ShadowMediaPlayer.MediaInfo register(String source) {
        // The arguments are a 60000 ms duration and a 100 ms preparation delay. The
        // rendering-start info fires 1 ms into playback.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 100);
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Keyed by DataSource, so the data source the activity sets must match this string exactly
        // to find the media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), info);
        return info;
    }

    static void idle(long millis) {
        // idleFor advances the main looper's clock and runs every task due in that span. This is
        // what moves player positions and subtitle cues forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles in small steps until the subtitle client's thread has answered. */
    static void idleUntil(Object latest) throws InterruptedException {
        // Stops as soon as the latest dialog is no longer the one passed in, or after 500 rounds.
        // The real sleep lets the client thread run, and the idle delivers what it posted, so at
        // most about 5 s pass on each clock.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == latest; i++) {
            idle(10);
            Thread.sleep(10);
        }
    }

    /** Started as the details screens start it; storage permission is granted as the app asks. */
    static PlayerActivity open() {
        // Both qualities are registered on every open so that a quality switch finds its media.
        register(HD);
        register(SD);
        ArrayList<VideoModel> videos = new ArrayList<>();
        videos.add(new VideoModel("720p", HD));
        videos.add(new VideoModel("360p", SD));
        // Other tests rely on this title: the subtitle search prefills it, and the downloaded file
        // is named after it.
        return open(PlayerActivity.createIntent(RuntimeEnvironment.getApplication(), "The Wild Garden", videos));
    }

    static PlayerActivity open(Intent intent) {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The shadow grant is made first, and the result is then delivered by hand, because
        // Robolectric does not call onRequestPermissionsResult itself.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // 200 ms is past the 100 ms preparation delay, so by the time open() returns the player is
        // prepared and playing.
        idle(200);
        return activity;
    }

    MediaPlayer playing() {
        // Throws if the activity has not created a player yet.
        return players.get(players.size() - 1);
    }

    /**
     * Depth-first search for a Button whose text matches exactly, returning the first found in
     * child order. It returns null when there is none, so press() requires the button to exist.
     */
    static View find(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void press(Dialog dialog, String button) {
        find(dialog.getWindow().getDecorView(), button).performClick();
    }

    static void tap(View view) {
        // The sync and speed buttons are driven here by a touch down and up at one timestamp, not
        // by performClick.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    static List<String> rows(RecyclerView list) {
        // A measure and layout pass makes the RecyclerView create child views. Only rows that fit
        // in 400 by 400 are read.
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    static CharSequence subtitle(PlayerActivity activity) {
        TextView text = (TextView) activity.findViewById(R.id.textSubTitle);
        // Returns null when the view is hidden, so between cues the tests assert null rather than
        // an empty string.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    /** Loads a subtitle file as a finished download does, and starts the video over. */
    static void loadSubtitle(PlayerActivity activity, String path) throws InterruptedException {
        activity.loadSubtitle(path, "UTF-8", activity.subtitles);
        // Polls in 10 ms steps, up to 500 rounds, until the load has reset the subtitle view. The
        // seek to 0 then makes cue times count from the start.
        for (int i = 0; i < 500 && !"".contentEquals(((TextView) activity.findViewById(R.id.textSubTitle)).getText()); i++) {
            idle(10);
            Thread.sleep(10);
        }
        activity.player.seekTo(0, false);
    }

    @Test
    public void theFirstVideoPlaysAndThePickedQualityTakesOverWhereItWas() {
        PlayerActivity activity = open();
        assertEquals("The Wild Garden", ((TextView) activity.findViewById(R.id.app_video_title)).getText().toString());
        assertEquals(DataSource.toDataSource(HD), shadowOf(playing()).getDataSource());
        assertTrue(playing().isPlaying());
        // After three seconds the quality is switched, so the new player must start at 3000 ms or
        // later.
        idle(3000);

        activity.findViewById(R.id.textQuality).performClick();
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = (RecyclerView) popup.getContentView().findViewById(R.id.recyclerView);
        assertEquals(List.of("auto", "720p", "360p"), rows(list));
        // Child 2 is "360p", after "auto" and "720p".
        list.getChildAt(2).performClick();
        idle(500);

        assertEquals(DataSource.toDataSource(SD), shadowOf(playing()).getDataSource());
        assertTrue(playing().isPlaying());
        assertTrue(playing().getCurrentPosition() >= 3000);
    }

    @Test
    public void theVideoPlaysWhenTheStoragePermissionIsPutOffOrDenied() {
        register(HD);
        ArrayList<VideoModel> videos = new ArrayList<>();
        videos.add(new VideoModel("720p", HD));
        Intent intent = PlayerActivity.createIntent(RuntimeEnvironment.getApplication(), "The Wild Garden", videos);

        Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        idle(200);
        assertTrue(playing().isPlaying());

        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(200);
        // Exactly two players in total shows that each activity made one player, with no extra one
        // after the denial.
        assertEquals(2, players.size());
        assertTrue(playing().isPlaying());
    }

    /** Another app's intent reaches the player through the manifest's filters and plays the URL. */
    PlayerActivity playFromAnotherApp(Intent intent, String url) {
        register(url);
        // resolveActivity consults the intent filters that Robolectric read from the manifest.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(PlayerActivity.class.getName(), handler.activityInfo.name);

        PlayerActivity activity = open(intent);
        assertEquals(DataSource.toDataSource(url), shadowOf(playing()).getDataSource());
        assertTrue(playing().isPlaying());
        return activity;
    }

    @Test
    public void aVideoUrlSharedByAnotherAppPlays() {
        String url = "http://127.0.0.1:8091/site/media/shared.mp4";
        PlayerActivity activity = playFromAnotherApp(
                new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url), url);
        // A shared URL's title is its last path segment.
        assertEquals("shared.mp4", ((TextView) activity.findViewById(R.id.app_video_title)).getText().toString());
    }

    @Test
    public void aVideoLinkViewedFromAnotherAppPlays() {
        String url = "http://127.0.0.1:8091/site/media/clip.mp4";
        playFromAnotherApp(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/mp4"), url);
    }

    @Test
    public void aPickedFileOrContentUriPlaysThatFile() {
        PlayerActivity activity = open();
        File clip = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        // Robolectric's MediaPlayer looks a file URI up by its path and then by the URI
        register(clip.getPath());
        register(Uri.fromFile(clip).toString());
        activity.findViewById(R.id.buttonOpenFile).performClick();
        // The open-file button starts a chooser for a result, and receiveResult hands the picked
        // file URI back to the activity.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        idle(200);
        assertEquals(DataSource.toDataSource(Uri.fromFile(clip).toString()), shadowOf(playing()).getDataSource());
        assertTrue(playing().isPlaying());

        ContentValues video = new ContentValues();
        video.put(MediaStore.MediaColumns.DISPLAY_NAME, "other.mp4");
        video.put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/");
        video.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        // Inserting into MediaStore yields a content URI. Its DATA column gives the file path the
        // player should end up playing, with that file's name as the title.
        Uri content = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        Cursor row = activity.getContentResolver().query(content, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        row.moveToFirst();
        String path = row.getString(0);
        row.close();
        register(path);
        activity.findViewById(R.id.buttonOpenFile).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(content));
        idle(200);
        assertEquals(DataSource.toDataSource(path), shadowOf(playing()).getDataSource());
        assertTrue(playing().isPlaying());
        assertEquals(new File(path).getName(), ((TextView) activity.findViewById(R.id.app_video_title)).getText().toString());
    }

    @Test
    public void theUrlDialogPlaysTheTypedUrlAndMarksAnEmptyOne() {
        PlayerActivity activity = open();
        String url = "http://127.0.0.1:8091/site/media/remote.mp4";
        register(url);
        activity.findViewById(R.id.buttonRemoteFile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = (EditText) dialog.findViewById(R.id.editRemoteFile);

        // Pressing Open with an empty field sets an error and keeps the dialog open.
        press(dialog, "Open");
        assertEquals("Please input remote URL", field.getError().toString());
        assertTrue(dialog.isShowing());
        field.setText(url);
        press(dialog, "Open");
        idle(200);

        assertFalse(dialog.isShowing());
        assertEquals(DataSource.toDataSource(url), shadowOf(playing()).getDataSource());
        assertTrue(playing().isPlaying());
    }

    @Test
    public void aFoundSubtitleIsDownloadedAndShownAtItsTimes() throws Exception {
        PlayerActivity activity = open();
        activity.findViewById(R.id.buttonChooseSubTitle).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        assertEquals("The Wild Garden", ((EditText) search.findViewById(R.id.editTitle)).getText().toString());
        Spinner languages = (Spinner) search.findViewById(R.id.spinnerLanguage);
        for (int i = 0; i < languages.getCount(); i++) {
            // The spinner entries are language names, so French is picked by its label.
            if ("French".equals(languages.getItemAtPosition(i))) languages.setSelection(i);
        }
        press(search, "Submit");
        // Waits for the result list dialog to replace the search dialog.
        idleUntil(search);

        Dialog found = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) found.findViewById(R.id.recyclerView);
        assertEquals(List.of("The_Wild_Garden.fre.srt (FRE)"), rows(list));
        list.getChildAt(0).performClick();
        // The result dialog closes only once the download has finished, so the file check below
        // waits for it.
        for (int i = 0; i < 500 && found.isShowing(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertFalse(found.isShowing());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/Norvinia/The_Wild_Garden.srt").exists());

        // Worked timeline from the seek: the first cue is shown at 1.5 s, gone at 3.5 s, the
        // second shown at 4.5 s, and gone at 6.5 s.
        activity.player.seekTo(0, false);
        idle(1500);
        assertEquals("Le jardin s'éveille.", subtitle(activity));
        idle(2000);
        assertEquals(null, subtitle(activity));
        idle(1000);
        assertEquals("Personne n'a planté ça.", subtitle(activity));
        idle(2000);
        assertEquals(null, subtitle(activity));
    }

    @Test
    public void aTitleWithNoSubtitlesSaysSo() throws Exception {
        PlayerActivity activity = open();
        activity.findViewById(R.id.buttonChooseSubTitle).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.editTitle)).setText("The Frozen Garden");
        press(search, "Submit");
        // Waits until at least two toasts have been shown. The latest one carries the search
        // result.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() < 2; i++) {
            idle(10);
            Thread.sleep(10);
        }
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertTrue(toast.getText().toString().startsWith("Not found subtitles list"));
        // No result dialog opens, so the search dialog stays the latest.
        assertEquals(search, ShadowDialog.getLatestDialog());
    }

    @Test
    public void signingInFromTheSearchDialogStoresTheName() throws Exception {
        PlayerActivity activity = open();
        activity.findViewById(R.id.buttonChooseSubTitle).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        search.findViewById(R.id.textOpensubtitlesOrg).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.editName)).setText("viewer");
        press(login, "Login");
        // A name without a password is refused with an error on the password field.
        assertEquals("Please input password", ((EditText) login.findViewById(R.id.editPassword)).getError().toString());

        ((EditText) login.findViewById(R.id.editPassword)).setText("secret");
        press(login, "Login");
        idle(100);
        assertFalse(login.isShowing());
        // Only the user name is stored, under the repository key "username_opensubtitles.org".
        assertEquals("viewer", MyApp.getRepository().getString("username_opensubtitles.org"));
    }

    @Test
    public void theControlsMoveTheSubtitleAndRestyleIt() throws Exception {
        PlayerActivity activity = open();
        loadSubtitle(activity, "stubs/subtitles/The_Wild_Garden.eng.srt");
        activity.findViewById(R.id.buttonControlSubTitle).performClick();
        // Opening the subtitle controls pauses playback. Closing them resumes it, which is checked
        // at the end.
        assertFalse(activity.player.isPlaying());
        Dialog control = ShadowDialog.getLatestDialog();
        // Ten taps of 0.1 each give a sync of 1.0, and one speed tap gives 100.1.
        for (int i = 0; i < 10; i++) {
            tap(control.findViewById(R.id.buttonSyncPlus));
        }
        tap(control.findViewById(R.id.buttonSpeedPlus));
        assertEquals("1.0", ((EditText) control.findViewById(R.id.editSync)).getText().toString());
        assertEquals("100.1", ((EditText) control.findViewById(R.id.editSpeed)).getText().toString());
        ((Spinner) control.findViewById(R.id.spinnerSize)).setSelection(6);

        control.findViewById(R.id.buttonTextColor).performClick();
        Dialog colors = ShadowDialog.getLatestDialog();
        View picker = colors.findViewById(R.id.color_picker_view);
        // The picker needs a layout so that touch coordinates land on it. The touch at (120, 200)
        // is what gives the Color.GREEN asserted below.
        picker.layout(0, 0, 360, 200);
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120, 200, 0));
        press(colors, "Choose");
        control.findViewById(R.id.buttonBgColor).performClick();
        // Choosing the background without touching the picker leaves it Color.TRANSPARENT, as
        // asserted below.
        press(ShadowDialog.getLatestDialog(), "Choose");
        press(control, "Close");
        idle(200);

        TextView text = (TextView) activity.findViewById(R.id.textSubTitle);
        assertEquals(Color.GREEN, text.getCurrentTextColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) text.getBackground()).getColor());
        assertEquals(20 * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        assertTrue(activity.player.isPlaying());
        assertEquals("The garden wakes.", subtitle(activity));
    }

    @Test
    public void aSubtitleThatFailsToLoadStopsTheLastOne() throws Exception {
        PlayerActivity activity = open();
        loadSubtitle(activity, "stubs/subtitles/The_Wild_Garden.eng.srt");
        // Clearing the toasts makes lastToast null until the failure toast arrives, which the loop
        // waits for.
        ShadowToast.reset();
        activity.loadSubtitle("stubs/subtitles/Missing.eng.srt", "UTF-8", activity.subtitles);
        for (int i = 0; i < 500 && Steps.lastToast() == null; i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertEquals("Failed to load subtitle", Steps.lastToast());
        activity.player.seekTo(0, false);
        idle(1500);
        // The earlier subtitle must no longer show at 1.5 s, where its first cue would otherwise
        // appear.
        assertNotEquals("The garden wakes.", subtitle(activity));
    }

    @Test
    public void subtitleTimesFollowTheOffsetAndSpeed() throws Exception {
        PlayerActivity activity = open();
        loadSubtitle(activity, "stubs/subtitles/The_Wild_Garden.eng.srt");
        // With this offset of 1000 and speed of 2.0, the first cue is already shown 100 ms after
        // the seek to 0 and hidden by 1.3 s. The second cue shows at 1.8 s and is hidden by 2.8 s.
        activity.applySubtitleOffset(1000, 2.0);
        idle(100);
        assertEquals("The garden wakes.", subtitle(activity));
        idle(1200);
        assertEquals(null, subtitle(activity));
        idle(500);
        assertEquals("Nobody planted these.", subtitle(activity));
        idle(1000);
        assertEquals(null, subtitle(activity));
    }

    @Test
    public void restartReplaysAndBackStopsAndLeaves() {
        PlayerActivity activity = open();
        idle(2000);
        MediaPlayer first = playing();
        // Restart releases the current player (state END) and plays the same HD source in a new
        // one.
        activity.findViewById(R.id.app_video_restart).performClick();
        idle(200);
        assertNotSame(first, playing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(DataSource.toDataSource(HD), shadowOf(playing()).getDataSource());
        assertTrue(playing().isPlaying());

        // Back releases the player before the activity finishes.
        activity.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing()).getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedVideoIsRetriedAfterTheRetryTimeWhereItStopped() {
        PlayerActivity activity = open();
        idle(2500);
        MediaPlayer failing = playing();
        // The error comes at 2.5 s. Four seconds later the same player is still current, and 1.2 s
        // after that a new HD player has taken over. The retry time therefore falls between 4000
        // and 5200 ms after the error, and playback resumes from at least 2000 ms.
        shadowOf(failing).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        idle(4000);
        assertEquals(failing, playing());
        idle(1200);
        assertNotSame(failing, playing());
        assertEquals(DataSource.toDataSource(HD), shadowOf(playing()).getDataSource());
        assertTrue(playing().getCurrentPosition() >= 2000);
    }
}
