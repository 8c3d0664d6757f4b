/*
 * Home-screen adapter in which each row is a ModelHomeItem with a title, a horizontal MovieAdapter
 * list of its movies and a More button. Taps in the nested list and on More become calls on an
 * optional OnHomeItemClickListener, which receives that row's item. updateRelatedMovies swaps the
 * movies of the row flagged as related and redraws the list.
 */
package org.norvinia.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.norvinia.app.R;
import org.norvinia.app.custom.adapter.DataAdapter;
import org.norvinia.app.model.ModelHomeItem;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.util.ListUtils;

public class HomeCategoryAdapter extends DataAdapter {

    private final Context context;

    private OnHomeItemClickListener listener;

    public interface OnHomeItemClickListener {
        void onMovieClick(ModelHomeItem item, ModelMovie movie);
        void onMoreClick(ModelHomeItem item);
    }

    class CategoryViewHolder extends ItemHolder {

        TextView titleView;
        RecyclerView moviesView;
        View moreButton;

        /**
         * The lookups are wrapped so a failure is only printed. Fields after the failing one stay
         * null, and the bind step then falls into its own catch.
         */
        CategoryViewHolder(Context context, View view) {
            super(context, view);
            try {
                titleView = (TextView) view.findViewById(R.id.textTitle);
                moviesView = (RecyclerView) view.findViewById(R.id.recyclerMovies);
                // Keeps the inner list out of nested scrolling with the outer container.
                moviesView.setNestedScrollingEnabled(false);
                moreButton = view.findViewById(R.id.buttonMore);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public HomeCategoryAdapter(Context context, List<ModelHomeItem> items) {
        super(context, items, R.layout.item_category);
        this.context = context;
    }

    public void setOnHomeItemClickListener(OnHomeItemClickListener listener) {
        this.listener = listener;
    }

    public CategoryViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(getContext(), createItemView(parent));
    }

    public void bindHolder(CategoryViewHolder holder, int position) {
        final ModelHomeItem item = (ModelHomeItem) getItem(position);

        try {
            holder.titleView.setText(item.name);

            ArrayList<ModelMovie> items = item.movies;
            // A new MovieAdapter is built on every bind, including for recycled rows, so no nested
            // adapter state carries over between items.
            MovieAdapter adapter = new MovieAdapter(this.context, items);
            holder.moviesView.setAdapter(adapter);

            adapter.setOnItemClickListener(new DataAdapter.ClickListener() {
                @Override
                public void onItemClick(int index) {
                    // The index comes from the nested adapter and is looked up in item.movies, the
                    // list that adapter was built from.
                    ModelMovie movie = item.movies.get(index);
                    if (listener != null) {
                        listener.onMovieClick(item, movie);
                    }
                }
            });

            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick(item);
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        animateItem(holder.itemView, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        bindHolder(categoryHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    // Update related movies
    public void updateRelatedMovies(ArrayList<ModelMovie> movies) {
        // Returns at once when there are no rows.
        if (ListUtils.isEmpty(getItems())) return;

        for (int i = 0; i < getItemCount(); i++) {
            ModelHomeItem item = (ModelHomeItem) getItem(i);
            // Only the first related row is updated: its list is cleared and refilled in place,
            // then a full refresh rebinds every row and builds fresh nested adapters. With no
            // related row, nothing changes and no refresh happens.
            if (item.related) {
                item.movies.clear();
                item.movies.addAll(movies);
                notifyDataSetChanged();
                return;
            }
        }
    }

}
