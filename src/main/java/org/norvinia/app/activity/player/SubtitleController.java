/*
 * Runs the subtitle workflow for PlayerActivity: a search dialog sends a title and language to
 * SubtitleManager, found results go into a selection dialog, the chosen entry is saved to a file,
 * and the saved path goes to PlayerActivity.loadSubtitle with this object as the load listener.
 * The searching and downloading flags stop a second search or download from starting while one is
 * in progress; the matching result, error or cancel callback clears each of them.
 */
package org.norvinia.app.activity.player;

import android.os.Handler;
import android.text.TextUtils;

import com.d.a.f;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.util.List;

import org.norvinia.app.custom.View.ToastHelper;
import org.norvinia.app.subtitle.SubtitleManager;
import org.norvinia.app.subtitle.list.OnToggleListener;
import org.norvinia.app.util.InputDialogs;
import org.norvinia.app.util.ListUtils;
import org.norvinia.app.util.SharedDataStorage;

public class SubtitleController implements SubtitleManager.SubtitleCallback, OnToggleListener {

    PlayerActivity activity;
    SubtitleManager searcher;
    private NiftyDialogBuilder dialog;
    private boolean searching = false;
    private boolean downloading = false;


    String subtitleName;
    /**
     * Created on the thread that builds the controller, which is the main thread in
     * PlayerActivity.onCreate, so posted work runs there.
     */
    Handler handler = new Handler();

    public SubtitleController(PlayerActivity activity) {
        this.activity = activity;
        searcher = new SubtitleManager(activity, this);
    }

    public void searchSubtitles(String name) {
        InputDialogs.showSubtitleSearchDialog(activity, name, searcher, new InputDialogs.SubtitleListener() {
            @Override
            public void onSubmit(String title, String language) {
                if (searching) {
                    ToastHelper.showWarningToast(activity, "Just a moment...");
                    return;
                }
                searching = true;
                // The target file is the title with spaces turned into underscores plus ".srt", so
                // "My Movie" becomes My_Movie.srt inside the folder SharedDataStorage provides.
                String filename = SharedDataStorage.getFile(title.replace(" ", "_") + ".srt").getAbsolutePath();
                searcher.requestSubtitles(filename, title, language);
                ToastHelper.showToast(activity, "Starting find subtitles...");
            }

            @Override
            public void onCancel() {
                searching = false;
            }
        });
    }

    @Override
    public void onToggle(boolean loaded) {
        if (!loaded) {
            ToastHelper.showWarningToast(activity, "Failed to load subtitle");
            return;
        }
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubtitlesFound(List<f> subtitles) {
        // Cleared before the empty check, so a new search is possible even when nothing was found.
        searching = false;
        if (ListUtils.isEmpty(subtitles)) {
            ToastHelper.showToast(activity, "Not found subtitles list for the title.\nPlease check movie title.");
            return;
        }

        dialog = InputDialogs.showSubtitleListDialog(activity, subtitles, new InputDialogs.SubtitleSelectListener() {
            @Override
            public void onSubtitleSelected(f subtitle) {
                if (downloading) {
                    ToastHelper.showWarningToast(activity, "Just a moment...");
                    return;
                }
                downloading = true;
                // The value from the chosen entry is kept for onSubtitleSaved, which passes it to
                // loadSubtitle.
                subtitleName = subtitle.d();
                searcher.saveSubtitle(subtitle);
            }

            @Override
            public void onCancel() {
                dialog = null;
                downloading = false;
            }
        });
    }

    @Override
    public void onSubtitleSaved(boolean saved, String file) {
        // A false result or an empty path only shows a warning; in both cases the stored value and
        // the downloading flag are reset so another entry can be chosen.
        if (saved && !TextUtils.isEmpty(file)) {
            activity.loadSubtitle(file, subtitleName, this);
        } else {
            ToastHelper.showWarningToast(activity, "Failed download subtitles");
        }
        subtitleName = "";
        downloading = false;
    }

    @Override
    public void onLoginError(final String msg) {
        // Posted to the handler so the toast is shown on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showWarningToast(activity, "Failed login to opensubtitles.org.\nPlease check you user name and password");
            }
        });
    }

    @Override
    public void onLoggedIn(String token) {
    }

    @Override
    public void onSearchError(String msg) {
        // Clears both flags so that, after an error, neither a new search nor a new download stays
        // blocked.
        searching = false;
        downloading = false;
        ToastHelper.showWarningToast(activity, "Sorry, error occurred while getting subtitles.");
    }
}
