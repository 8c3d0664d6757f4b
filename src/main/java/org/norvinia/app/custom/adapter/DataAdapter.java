/*
 * Abstract RecyclerView adapter built around a caller-supplied list of items and one item layout
 * resource. Subclasses create ItemHolder instances, using createItemView to inflate the layout,
 * and bind them to items from getItem. ItemHolder registers itself for clicks and long clicks on
 * its item view and forwards the holder's adapter position to the adapter's listeners. addItems
 * and clear change the held list in place and send the matching change notifications.
 */
package org.norvinia.app.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.List;

/**
 * A generic adapter <strong>defined by items</strong> associated to it
 *
 * @param <T> view holder type
 * @param <DT> items type
 */
public abstract class DataAdapter<T extends DataAdapter.ItemHolder, DT> extends SelectableAdapter<T> {
    /**
     * Interface used to define onItemClick method
     */
    public interface ClickListener {
        /**
         * Called when a item is clicked
         *
         * @param pos position of the clicked item
         */
        void onItemClick(int pos);
    }

    public interface LongClickListener {
        /**
         * Called when a item is long clicked
         */
        void onItemLongClick(int pos);
    }

    private boolean animated = false;
    private List<DT> items;
    private ClickListener itemClickListener;
    private LongClickListener itemLongClickListener;
    private int layoutResId;
    private Context context;

    /**
     * Keeps the given list reference, so addItems and clear also change the caller's list.
     */
    public DataAdapter(Context context, List<DT> items, int layoutResId) {
        this.items = items;
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public void setOnItemClickListener(ClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<DT> getItems() {
        return items;
    }

    public Context getContext () {
        return context;
    }

    public DT getItem(int pos) {
        return items.get(pos);
    }

    public View createItemView(ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout parameters, and RecyclerView
        // attaches the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An empty list gets a full refresh; otherwise only the appended range is announced, e.g. 10
     * existing items plus 5 new ones gives notifyItemRangeInserted(10, 5).
     */
    public void addItems(List<DT> newItems) {
        int start = items.size();
        items.addAll(newItems);
        int count = newItems.size();
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, count);
        }
    }

    /**
     * Replaces the reference, so later addItems and clear act on this new list.
     */
    public void setItems(List<DT> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /**
     * When enabled, the view grows from zero scale to full size over 300 ms, slowing towards the
     * end.
     */
    public void animateItem(View view, int position) {
        if (animated) {
            view.setScaleX(0f);
            view.setScaleY(0f);
            view.animate().scaleX(1f).scaleY(1f)
                    .setDuration(300)
                    .setInterpolator(new DecelerateInterpolator());
        }
    }

    /**
     * An inner class, so each holder reads the enclosing adapter's listener fields at click time.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        protected Context context;
        protected View view;

        public ItemHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            this.view = itemView;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Can be RecyclerView.NO_POSITION while a layout change is pending; it is passed on
            // unchecked.
            int pos = getAdapterPosition();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(pos);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int pos = getAdapterPosition();
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(pos);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
