/*
 * Adapter that shows ModelMovie items as poster cards with a title and year. It uses item_movie,
 * or item_movie_grid through the three-argument constructor. Theme colours are applied once when a
 * holder is created, while each bind sets the texts, the poster label and the poster image.
 */
package org.norvinia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.norvinia.app.R;
import org.norvinia.app.custom.View.CoverImageView;
import org.norvinia.app.custom.adapter.DataAdapter;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.settings.ThemeHelper;
import org.norvinia.app.startup.AppPreferences;
import org.norvinia.app.util.ImageLoader;

public class MovieAdapter extends DataAdapter {

    private final Context context;

    public MovieAdapter(Context context, List<ModelMovie> items) {
        super(context, items, R.layout.item_movie);
        this.context = context;
    }

    /**
     * gridView true picks the grid layout; false gives the same layout as the two-argument
     * constructor.
     */
    public MovieAdapter(Context context, List<ModelMovie> items, boolean gridView) {
        super(context, items, gridView ? R.layout.item_movie_grid : R.layout.item_movie);
        this.context = context;
    }

    public MovieViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MovieViewHolder(getContext(), createItemView(parent));
    }

    public void bindHolder(MovieViewHolder holder, int position) {
        final ModelMovie movie = (ModelMovie) getItem(position);

        try {
            // A null name leaves the title empty; the year, label and poster are still bound.
            holder.titleView.setText(movie.name);
            holder.yearView.setText(movie.year);

            // The label visual is shown for items whose isMovie returns false and hidden for
            // movies.
            holder.posterView.setLabelVisual(!movie.isMovie());

            ImageLoader.load(movie.poster, holder.posterView);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // This runs outside the try block, so the row is animated even if binding its content
        // failed.
        animateItem(holder.itemView, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MovieViewHolder movieHolder = (MovieViewHolder) holder;
        bindHolder(movieHolder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);

    }

    /**
     * Holds the views of one card. Because styling happens here, a holder recycled after the theme
     * changes keeps its old colours until new holders are created.
     */
    class MovieViewHolder extends ItemHolder {

        LinearLayout bottomLayout;
        CoverImageView posterView;
        TextView titleView;
        TextView yearView;

        MovieViewHolder(Context context, View itemView) {
            super(context, itemView);
            try {
                titleView = (TextView) itemView.findViewById(R.id.textTitle);
                yearView = (TextView) itemView.findViewById(R.id.textYear);
                posterView = (CoverImageView) itemView.findViewById(R.id.imageView);
                bottomLayout = (LinearLayout) itemView.findViewById(R.id.layoutBottom);

                // Theme 0 keeps the layout's text colours on a dark bottom strip. Any other value
                // switches to a black title, a dark grey year and a white strip.
                if (AppPreferences.getTheme() == 0) {
                    bottomLayout.setBackgroundResource(R.drawable.shape_rect_trans_dark_bottom_4dp);
                } else {
                    titleView.setTextColor(Color.BLACK);
                    yearView.setTextColor(Color.DKGRAY);
                    bottomLayout.setBackgroundResource(R.drawable.shape_rect_trans_white_bottom_4dp);
                }
                ThemeHelper.applyLabelBackground(posterView);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
