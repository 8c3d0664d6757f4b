/*
 * Shows items of type f as single text rows in a RecyclerView, using the dlg_item_movie layout
 * handed to DataAdapter. Every view holder is created as a TextViewHolder, which is why
 * onBindViewHolder can cast to that type. bindItem then fills the row's text view.
 */
package org.norvinia.app.subtitle.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.d.a.f;

import java.util.List;

import org.norvinia.app.R;
import org.norvinia.app.custom.adapter.DataAdapter;
import org.norvinia.app.util.ListUtils;

public class SubtitleListAdapter extends DataAdapter {

    Context context;

    public SubtitleListAdapter(Context context, List<f> list) {
        super(context, list, R.layout.dlg_item_movie);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createTextViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((TextViewHolder) holder, position);
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return super.createItemView(parent);
    }

    public TextViewHolder createTextViewHolder(final ViewGroup parent, final int viewType) {
        return new TextViewHolder(createItemView(parent));
    }

    public void bindItem(TextViewHolder holder, final int position) {
        final f subtitle = (f) getItem(position);
        // The text is parsed as HTML, so tags in b() are rendered, followed by c() upper-cased in
        // parentheses. When ListUtils.isEmpty is true there is no setText, so a reused holder
        // keeps whatever text it showed before.
        if(!ListUtils.isEmpty(subtitle))
        holder.subtitleText.setText(Html.fromHtml(subtitle.b() +" (" + subtitle.c().toUpperCase() + ")"));
    }

    public class TextViewHolder extends DataAdapter.ItemHolder {
        protected TextView subtitleText;

        public TextViewHolder(View view) {
            super(SubtitleListAdapter.this.getContext(), view);
            // Looks up the text view once per holder, so binding only has to set its text.
            subtitleText = (TextView) view.findViewById(R.id.textView);

        }


    }
}
