/*
 * Lists playback source URLs, each shown with a host label, a coloured letter icon and either a
 * play button or a browser button. The choice between play and browser is fixed at construction
 * from the server control flag, defaulting to play when no control block exists. Button taps pass
 * the row's URL to an optional OnPlaySourceClickListener.
 */
package org.norvinia.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.net.URISyntaxException;
import java.util.List;

import org.norvinia.app.R;
import org.norvinia.app.custom.View.ColorPicker;
import org.norvinia.app.custom.View.RoundedLetterView;
import org.norvinia.app.custom.adapter.DataAdapter;
import org.norvinia.app.settings.ThemeHelper;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.util.LayoutDimens;

public class PlaySourceAdapter extends DataAdapter {

    /**
     * Stays true unless AppConfig's server info carries a control block; that block's playEnabled
     * then decides for every row.
     */
    boolean playEnabled = true;

    private final Context context;

    OnPlaySourceClickListener listener;

    public interface OnPlaySourceClickListener {
        void onPlay(final String url);
        void onBrowse(final String url);
    }

    class PlaySourceViewHolder extends ItemHolder {

        TextView nameView;
        TextView urlView;

        RoundedLetterView letterIcon;
        ImageButton playButton;
        ImageButton browserButton;

        Button playExoButton;
        Button playOldButton;

        PlaySourceViewHolder(Context context, View itemView) {
            super(context, itemView);

            try {
                nameView = (TextView) itemView.findViewById(R.id.textName);
                urlView = (TextView) itemView.findViewById(R.id.textUrl);
                letterIcon = (RoundedLetterView) itemView.findViewById(R.id.letterIcon);
                playButton = (ImageButton) itemView.findViewById(R.id.buttonPlay);
                browserButton = (ImageButton) itemView.findViewById(R.id.buttonBrowser);
                playExoButton= (Button) itemView.findViewById(R.id.buttonPlayExo);
                playOldButton= (Button) itemView.findViewById(R.id.buttonPlayOld);

                ThemeHelper.applyButtonTint(playButton);
                ThemeHelper.applyButtonTint(browserButton);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public PlaySourceAdapter(Context context, List<String> items) {
        super(context, items, R.layout.item_play_source);
        this.context = context;

        // The flag is read only here, so later changes to the server control do not reach an
        // adapter that already exists.
        if (AppConfig.getServerInfo().control != null) {
            playEnabled = AppConfig.getServerInfo().control.playEnabled;
        }
    }

    public void setListener(OnPlaySourceClickListener listener) {
        this.listener = listener;
    }

    public PlaySourceViewHolder createHolder(ViewGroup parent, int viewType) {
        return new PlaySourceViewHolder(getContext(), createItemView(parent));
    }

    public void bindHolder(PlaySourceViewHolder holder, int position) {

        // url must be non-null, because the extension checks below call contains on it and only
        // URISyntaxException is caught.
        final String url = (String) getItem(position);

        ColorPicker colorPicker = ColorPicker.INSTANCE;

        String hostName = "Unknown";
        try {

            if (url.contains(".mp4") || url.contains(".m3u8") || url.contains(".mkv")
                    || url.contains(".m4v") || url.contains(".flv") || url.contains(".avi")) {

                hostName = "Direct Play";

            } else {
                hostName = LayoutDimens.getHostName(url);
            }



        } catch (URISyntaxException e) {
            // On a URISyntaxException the label stays "Unknown", so the icon shows U.
            e.printStackTrace();
        }

        // ColorPicker is given the label text, not the full URL.
        int color = colorPicker.getColor(hostName);
        // Only the first character is used, upper-cased below: "Direct Play" gives D.
        String letter = hostName.substring(0, 1);

        holder.letterIcon.setTitleText(letter.toUpperCase());
        holder.letterIcon.setBackgroundColor(color);

        holder.nameView.setText(hostName);
        holder.urlView.setText(url);

        // Exactly one of the two buttons is visible per row, but both still get click handlers.
        if (playEnabled) {
            holder.playButton.setVisibility(View.VISIBLE);
            holder.browserButton.setVisibility(View.GONE);
        } else {
            holder.playButton.setVisibility(View.GONE);
            holder.browserButton.setVisibility(View.VISIBLE);
        }

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Errors thrown by the listener's onPlay are printed and swallowed. onBrowse
                    // below has no such guard, so its errors propagate.
                    try {
                        listener.onPlay(url);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        holder.browserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBrowse(url);
                }
            }
        });

        holder.playExoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button has no action.
            }
        });

        holder.playOldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button has no action.
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns PlaySourceViewHolder instances
        // from createHolder.
        PlaySourceViewHolder sourceViewHolder = (PlaySourceViewHolder) holder;
        bindHolder(sourceViewHolder, position);
    }
}
