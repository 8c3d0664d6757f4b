/*
 * Finds a RecyclerView in an activity's layout by id and gives it either a vertical list or a grid
 * layout manager, returning the view so the caller can attach an adapter.
 */
package org.norvinia.app.activity.movie;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerSetup {

    public static RecyclerView setupLinear(Activity host, int viewId) {
        // The view with this id must be a RecyclerView or the cast throws ClassCastException.
        RecyclerView list = (RecyclerView) host.findViewById(viewId);

        list.setLayoutManager(new LinearLayoutManager(host));
        list.setHasFixedSize(true);

        return list;
    }


    public static RecyclerView setupGrid(Activity host, int viewId, int columns) {
        RecyclerView list = (RecyclerView) host.findViewById(viewId);

        list.setLayoutManager(new GridLayoutManager(host, columns));
        list.setHasFixedSize(true);

        return list;
    }

}
