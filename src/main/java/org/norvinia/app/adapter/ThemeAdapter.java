/*
 * Binds the ModelTheme list to item_theme rows for the theme picker, showing each theme's name and
 * background drawable. A mark appears only on the row whose position equals
 * AppPreferences.getTheme(), so the list order must match the stored theme indices. Row views come
 * from DataAdapter.createItemView and are wrapped in ThemeViewHolder.
 */
package org.norvinia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.norvinia.app.R;
import org.norvinia.app.custom.adapter.DataAdapter;
import org.norvinia.app.model.ModelTheme;
import org.norvinia.app.startup.AppPreferences;

public class ThemeAdapter extends DataAdapter<ThemeAdapter.ThemeViewHolder, ModelTheme> {

    private final Context context;

    public ThemeAdapter(Context context, List<ModelTheme> dataList) {
        super(context, dataList, R.layout.item_theme);
        this.context = context;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(getContext(), createItemView(parent));
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        ModelTheme item = getItem(position);

        holder.nameText.setText(item.getName());
        holder.thumbImage.setImageResource(item.getBackground());
        // Both branches set visibility so a recycled holder never keeps an old mark; INVISIBLE
        // keeps the mark's space so rows stay aligned.
        if(AppPreferences.getTheme() == position){
            holder.markImage.setVisibility(View.VISIBLE);
        }else{
            holder.markImage.setVisibility(View.INVISIBLE);
        }
    }

    class ThemeViewHolder extends DataAdapter.ItemHolder {

        TextView nameText;
        ImageView markImage, thumbImage;

        ThemeViewHolder(Context context, View itemView) {
            super(context, itemView);
            // A lookup that throws is printed and leaves its field null.
            try{
                nameText = (TextView) itemView.findViewById(R.id.textName);
                markImage = (ImageView) itemView.findViewById(R.id.imageMark);
                thumbImage = (ImageView) itemView.findViewById(R.id.imageView);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
