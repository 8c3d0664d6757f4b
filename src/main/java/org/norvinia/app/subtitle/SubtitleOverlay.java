/*
 * Shows timed captions from an SRT file in a TextView over a GiraffePlayer. After the
 * builder-style setters, start parses the file on a SubtitleLoadTask. On success, syncRunnable is
 * posted and then re-posts itself every 100 ms: it maps the player position to subtitle time and
 * shows the caption that time falls in. Speed and offset warp this mapping, and syncTime rebases
 * it. stop cancels the loop and any pending load and resets the timing.
 */
package org.norvinia.app.subtitle;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.awesomeplayer.GiraffePlayer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.norvinia.app.custom.BaseActivity;
import org.norvinia.app.custom.View.ToastHelper;
import org.norvinia.app.subtitle.list.OnToggleListener;
import org.norvinia.app.subtitle.srt.Caption;
import org.norvinia.app.subtitle.srt.SrtParser;
import org.norvinia.app.subtitle.parser.SubtitleFile;

public class SubtitleOverlay {

    private TextView textView;
    private SubtitleFile sub;
    private OnToggleListener listener;
    private String path = "";
    private Handler handler = new Handler();
    private GiraffePlayer player;
    private SubtitleLoadTask loadTask;
    private String charset = "";
    private double speed = 1; // speed is changed externally
    private int offset = 0;
    /**
     * playerSyncTime holds the player position at the last syncTime, and accumulatedTime holds the
     * subtitle time reached by then, with the offset left out.
     */
    private int playerSyncTime = 0;
    private int accumulatedTime = 0;
    final BaseActivity host;

    private Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            if(player != null){
                if (player.isPlaying()) {

                    int millis = player.getCurrentPosition();
                    // Captions are scanned in the map's iteration order. The first caption that
                    // covers the current time is shown and ends the scan, and every caption that
                    // has already ended hides the text along the way.
                    for (Caption caption : sub.captions.values()) {
                        if(toSubtitleTime(millis) >= caption.startTime.millis &&
                                (toSubtitleTime(millis) <= caption.endTime.millis)) {

                            showCaption(caption);
                            break;
                        }else if (toSubtitleTime(millis) > caption.endTime.millis){
                            showCaption(null);
                        }
                    }
                }
            }
            // The loop re-posts even while paused or with no player, so it runs until stop removes
            // it.
            handler.postDelayed(this, 100); // check every 100 milis
        }
    };

    private SubtitleOverlay(BaseActivity host) {
        this.host = host;
    }

    public static SubtitleOverlay create(BaseActivity host){
        return new SubtitleOverlay(host);
    }

    public SubtitleOverlay setListener(OnToggleListener listener) {
        this.listener = listener;
        return this;
    }

    public SubtitleOverlay setPlayer(GiraffePlayer player) {
        this.player = player;
        return this;
    }

    public SubtitleOverlay setTextView(TextView textView) {
        this.textView = textView;
        return this;
    }

    public SubtitleOverlay setCharset(String charset) {
        this.charset = charset;
        return this;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset(){
        return this.offset;
    }

    public double getSpeed() {
        return speed;
    }

    public SubtitleOverlay setPath(String path){
        this.path = path;
        return this;
    }

    public void start()
    {
        // Without a path nothing loads, the listener is not told, and the loop never starts.
        if(TextUtils.isEmpty(path)){
            return;
        }
        loadTask = new SubtitleLoadTask();
        loadTask.execute();
    }

    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(syncRunnable);
            if(loadTask != null){
                loadTask.cancel(true);
            }
        }
        speed = 1;
        offset = 0;
        playerSyncTime = 0;
        accumulatedTime = 0;
    }

    public void showCaption(Caption caption)
    {
        if(caption == null || TextUtils.isEmpty(String.valueOf(caption))) {
            textView.setVisibility(View.GONE);
        }else {
            textView.setVisibility(View.VISIBLE);
            // The cleanup writes back into the Caption held in sub. Each check strips one trailing
            // tag form, so "<br/><br>" loses both tags while "<br><br>" keeps one.
            caption.text = caption.text.trim();
            if(caption.text.endsWith("<br>")){
                caption.text = caption.text.substring(0, caption.text.length() - 4);
            }
            if(caption.text.endsWith("<br/>")){
                caption.text = caption.text.substring(0, caption.text.length() - 5);
            }
            if(caption.text.endsWith("<br />")){
                caption.text = caption.text.substring(0, caption.text.length() - 6);
            }
            if(caption.text.endsWith("<br  />")){
                caption.text = caption.text.substring(0, caption.text.length() - 7);
            }
            textView.setText(Html.fromHtml(caption.text));
        }
    }

    // maps a player position onto the subtitle timeline, applying offset and speed since the last sync
    private int toSubtitleTime(int millis)
    {
        // Example: accumulatedTime 0, playerSyncTime 0, offset 500, speed 1.5 and position 10000
        // give 0 + 500 + 15000 = 15500; the int cast drops any fraction.
        return (int) (accumulatedTime + offset + ((millis - playerSyncTime) * speed));
    }

    public void syncTime()
    {
        try {
            // Subtracting the offset keeps it out of accumulatedTime, so the live offset is still
            // added once. With the example numbers this stores 15000 and a sync point of 10000; at
            // speed 1, position 12000 then maps to 17500 with no jump. Changing speed without
            // syncing first rescales all the time played since the last sync.
            accumulatedTime = toSubtitleTime(player.getCurrentPosition()) - offset;
            playerSyncTime = player.getCurrentPosition();
        } catch (Exception e) {
            // A null player throws before either field changes, so the previous sync point stays.
            e.printStackTrace();
        }
    }

    private class SubtitleLoadTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            // The last subtitle is dropped (stop() has ended its sync), so a failed load shows none
            // of it.
            sub = null;
            textView.setText("Loading subtitles..");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadFile(params);
        }

        protected Void loadFile(Void[] params)
        {
            try {
                String path = SubtitleOverlay.this.path;
                File file = new File(path);
                // A missing file returns early with sub still null, which onLoaded reports as a
                // failure.
                if(!file.exists()){
                    return null;
                }
                BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(path));
                SrtParser parser = new SrtParser();
                parser.setEncoding(charset);
                // sub is written here on the background thread and read by onLoaded on the main
                // thread once the task ends; any exception leaves it null.
                sub = parser.parse("sample.srt", bufferedInputStream);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onLoaded(aVoid);
        }

        protected void onLoaded(Void result)
        {
            if (sub != null) {
                textView.setText("");
                host.showToast("Successfully loaded subtitle");
                handler.post(syncRunnable);
                if (listener != null) {
                    listener.onToggle(true);
                }
            } else {
                ToastHelper.showWarningToast(host,"Failed to load subtitle. Please choose another one");
                if (listener != null) {
                    listener.onToggle(false);
                }
            }

            super.onPostExecute(result);
        }

    }

}
