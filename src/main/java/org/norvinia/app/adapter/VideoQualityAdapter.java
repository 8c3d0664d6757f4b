/*
 * Lists VideoModel entries in item_video_quality rows, showing each entry's key as the row text.
 * Row views come from DataAdapter.createItemView and are wrapped in VideoViewHolder, which holds
 * the single text view.
 */
package org.norvinia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.norvinia.app.R;
import org.norvinia.app.custom.adapter.DataAdapter;
import org.norvinia.app.model.VideoModel;

public class VideoQualityAdapter extends DataAdapter<VideoQualityAdapter.VideoViewHolder, VideoModel> {

    private final Context context;

    public VideoQualityAdapter(Context context, List<VideoModel> dataList) {
        super(context, dataList, R.layout.item_video_quality);
        this.context = context;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(getContext(), createItemView(parent));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        VideoModel item = (VideoModel) getItem(position);
        // The model's key is the only text shown for each quality option.
        holder.nameText.setText(item.getKey());
    }

    class VideoViewHolder extends DataAdapter.ItemHolder {
        TextView nameText;

        VideoViewHolder(Context context, View itemView) {
            super(context, itemView);
            // If the lookup throws, the error is printed and nameText stays null.
            try{
                nameText = (TextView) itemView.findViewById(R.id.textName);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
