/*
 * Base RecyclerView adapter that gives each instance an empty SparseBooleanArray for selected
 * positions; subclasses supply all other adapter behaviour.
 */
package org.norvinia.app.custom.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final String TAG = "b";
    private SparseBooleanArray selectedItems;

    public SelectableAdapter() {
        selectedItems = new SparseBooleanArray();
    }
}
