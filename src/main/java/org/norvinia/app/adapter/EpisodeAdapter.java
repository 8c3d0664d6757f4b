/*
 * RecyclerView adapter that shows each ModelEpisode as a row with its name, a play button and a
 * separator. onCreateViewHolder inflates item_episode through DataAdapter's createItemView.
 * onBindViewHolder casts the holder and fills it. Play taps are forwarded to an optional
 * OnEpisodeClickListener.
 */
package org.norvinia.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.norvinia.app.R;
import org.norvinia.app.custom.adapter.DataAdapter;
import org.norvinia.app.model.ModelEpisode;

public class EpisodeAdapter extends DataAdapter {

    class EpisodeViewHolder extends ItemHolder {

        TextView nameView;
        ImageView playButton;
        View separator;

        EpisodeViewHolder(Context context, View view) {
            super(context, view);
            nameView = (TextView) view.findViewById(R.id.textName);
            playButton = (ImageView) view.findViewById(R.id.buttonPlay);
            separator = view.findViewById(R.id.viewSep);
        }
    }

    private final Context context;
    private OnEpisodeClickListener listener;

    public EpisodeAdapter(Context context, List<ModelEpisode> items) {
        super(context, items, R.layout.item_episode);
        this.context = context;
    }

    public void setListener(OnEpisodeClickListener listener) {
        this.listener = listener;
    }

    public EpisodeViewHolder createHolder(ViewGroup parent, int viewType) {
        return new EpisodeViewHolder(getContext(), createItemView(parent));
    }

    /**
     * The listener field is read at click time, so a listener set after binding still receives
     * clicks. The position is captured at bind time, so it is the index the row had when it was
     * last bound.
     */
    public void bindHolder(EpisodeViewHolder holder, final int position) {

        final ModelEpisode episode = (ModelEpisode) getItem(position);

        holder.nameView.setText(episode.name);
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEpisodeClick(episode, position);
                }
            }
        });

        animateItem(holder.itemView, position);

        // The separator shows on even positions only: position 0 shows it, position 1 hides it and
        // position 2 shows it again.
        if (position % 2 == 0) {
            holder.separator.setVisibility(View.VISIBLE);
        } else {
            holder.separator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates EpisodeViewHolder instances.
        EpisodeViewHolder episodeHolder = (EpisodeViewHolder) holder;
        bindHolder(episodeHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    /**
     * Receives the episode and its bound position when a row's play button is tapped.
     */
    public interface OnEpisodeClickListener {
        void onEpisodeClick(ModelEpisode episode, int position);
    }
}
