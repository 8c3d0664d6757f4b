/*
 * Shows a dropdown of stream qualities for the current video list, headed by an "auto" entry that
 * copies the first entry, and sends the chosen stream to PlayerActivity.playWithHeaders.
 * setQualities rebuilds the list and the popup on each call; an empty list hides the label
 * instead. The popup opens above the label and closes itself after three seconds.
 */
package org.norvinia.app.activity.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import org.norvinia.app.R;
import org.norvinia.app.adapter.VideoQualityAdapter;
import org.norvinia.app.custom.adapter.DataAdapter;
import org.norvinia.app.model.VideoModel;
import org.norvinia.app.util.ListUtils;

public class QualityMenu {

    PlayerActivity activity;
    private ArrayList<VideoModel> qualities;
    private TextView qualityLabel;
    PopupWindow popup;

    /**
     * The label lookup needs the activity's layout to be set already.
     */
    QualityMenu(PlayerActivity activity) {
        this.activity = activity;
        bindLabel();
    }

    public void bindLabel() {
        qualityLabel = (TextView) activity.findViewById(R.id.textQuality);
        qualityLabel.setVisibility(View.GONE);
    }

    void setQualities(ArrayList<VideoModel> list) {
        // A new list on each call, so entries from an earlier video never remain.
        qualities = new ArrayList<>();
        if (ListUtils.isEmpty(list)) {
            qualityLabel.setVisibility(View.GONE);
            return;
        }
        qualities.addAll(list);
        // "auto" plays the first entry, with its type and request headers.
        qualities.add(0, new VideoModel("auto", list.get(0).getValue(), list.get(0).getPlayType(), list.get(0).getHeaderMap()));
        showMenu();
    }

    private void showMenu() {
        if (ListUtils.isEmpty(qualities)) {
            qualityLabel.setVisibility(View.GONE);
            return;
        }

        qualityLabel.setVisibility(View.VISIBLE);
        final PopupWindow popup = buildPopup();
        qualityLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The height comes from the measure done in buildPopup; the negative offset places
                // the popup above the label rather than below it.
                int height = popup.getContentView().getMeasuredHeight();
                popup.showAsDropDown(qualityLabel, 0, -height);

                // Closes after 3 s even if nothing was picked.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popup.dismiss();
                    }
                }, 3000);
            }
        });
    }

    private PopupWindow buildPopup() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.dlg_layout_movielist, null);
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView);

        // Adapter positions match qualities, so position 0 is "auto" and position 1 is the first
        // real stream.
        final VideoQualityAdapter adapter = new VideoQualityAdapter(activity, qualities);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new DataAdapter.ClickListener() {
            @Override
            public void onItemClick(int position) {
                VideoModel quality = adapter.getItem(position);

                String old = qualityLabel.getText().toString();
                // The label is updated before the comparison, so old holds the previous choice;
                // for example, with old "auto", picking position 1 just closes the popup.
                qualityLabel.setText(quality.getKey());
                // picking the current quality, or "auto" and the first entry which share a source, does not restart playback
                if (TextUtils.equals(quality.getKey(), old) ||
                        (TextUtils.equals(old, "auto") && position == 1) ||
                        (qualities.size() > 1 && TextUtils.equals(old, qualities.get(1).getKey()) && position == 0)) {
                    popup.dismiss();
                } else {
                    // Any other pick switches streams on the existing player with that entry's
                    // headers, and the activity keeps the playback position across the switch.
                    activity.playWithHeaders(quality.getValue(), quality.getHeaderMap());
                    popup.dismiss();
                }
            }
        });

        // Also stored in the field; a background drawable is set because older Android versions
        // need one before outside touches can dismiss the popup.
        popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        return popup;
    }
}
