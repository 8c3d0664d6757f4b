/*
 * Watches the movie grid's scrolling and asks its LoadMoreListener for another page once the view
 * nears the end of the loaded items. It reads positions from the RecyclerView's GridLayoutManager
 * and the item count from the adapter it was given. It keeps no state of its own between scroll
 * events.
 */
package org.norvinia.app.activity.list;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    org.norvinia.app.adapter.MovieAdapter adapter;
    LoadMoreListener loadMoreListener;

    public EndlessScrollListener(org.norvinia.app.adapter.MovieAdapter adapter, LoadMoreListener loadMoreListener) {
        this.adapter = adapter;
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast expects the RecyclerView to use a GridLayoutManager; any other layout manager
        // throws ClassCastException here.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = manager.findFirstVisibleItemPosition();
        int visibleItemCount = manager.getChildCount();
        int totalItemCount = manager.getItemCount();

        // Load the next page near the end, only while every loaded page was full
        if ((totalItemCount - (firstVisibleItem + visibleItemCount)) <= 45) {
            // With pages of 90, 180 items passes and triggers a load, but 135 items (a short last
            // page) does not, and an empty adapter never does. Every scroll event inside the
            // window fires again, so MovieListLoader.load drops repeats while a request is in
            // flight.
            if (adapter.getItemCount() % 90 == 0 && adapter.getItemCount() > 0) {
                loadMoreListener.onLoadMore();
            }
        }

    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
