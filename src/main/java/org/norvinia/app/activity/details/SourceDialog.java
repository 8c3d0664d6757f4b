/*
 * Shows a dialog that lists a movie's or episode's playback URLs through PlaySourceAdapter. The
 * two model overloads take getUrls() and forward to the list overload. That overload builds the
 * dialog, shows it at once and routes item taps to the given listener.
 */
package org.norvinia.app.activity.details;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import org.norvinia.app.adapter.PlaySourceAdapter;
import org.norvinia.app.model.ModelEpisode;
import org.norvinia.app.model.ModelMovie;

public class SourceDialog {

    public static void showSources(Context context, ModelMovie movie, PlaySourceAdapter.OnPlaySourceClickListener listener) {
        showSources(context, movie.getUrls(), listener);
    }

    public static void showSources(Context context, ModelEpisode episode, PlaySourceAdapter.OnPlaySourceClickListener listener) {
        showSources(context, episode.getUrls(), listener);
    }


    public static void showSources(Context context, ArrayList<String> urls, PlaySourceAdapter.OnPlaySourceClickListener listener) {
        PlaySourceAdapter adapter = new PlaySourceAdapter(context, urls);
        adapter.setListener(listener);

        // Item taps reach only the adapter's listener; the dialog adds a single "Close" button
        // with no callback of its own.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title("Available sites")
                .adapter(adapter, null)
                .positiveText("Close")
                .build();

        dialog.show();
    }
}
