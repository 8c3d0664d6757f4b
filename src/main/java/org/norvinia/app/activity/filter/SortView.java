/*
 * Overlay of four sort radio buttons that sets ModelSearch.orderby and notifies a
 * QueryChangedListener. show checks the radio matching orderby (0 latest, 1 title, 2 rating, 3
 * year) while animating in. A tap on a radio writes its code, notifies the listener and hides the
 * overlay, while a tap on the space view only hides it. setSearch and setOnQueryChangedListener
 * must be called before show or any tap, since both are read without null checks.
 */
package org.norvinia.app.activity.filter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.norvinia.app.R;
import org.norvinia.app.model.ModelSearch;
import org.norvinia.app.util.SlideAnimations;

public class SortView extends LinearLayout implements View.OnClickListener {

    protected RadioButton latestRadio,
            titleRadio,
            ratingRadio,
            yearRadio;

    /**
     * spaceView lies outside the container; tapping it closes the overlay.
     */
    protected View container,
            spaceView;

    ModelSearch search;
    QueryChangedListener listener;
    private Handler handler = new Handler();

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public void setOnQueryChangedListener(QueryChangedListener listener) {
        this.listener = listener;
    }

    private void inflateLayout(Context context) {
        bindViews(inflate(context, R.layout.layout_sort, this));
    }

    private void bindViews(View view) {
        latestRadio = (RadioButton) view.findViewById(R.id.radioSortLatest);
        latestRadio.setOnClickListener(this);
        titleRadio = (RadioButton) view.findViewById(R.id.radioSortTitle);
        titleRadio.setOnClickListener(this);
        ratingRadio = (RadioButton) view.findViewById(R.id.radioSortRating);
        ratingRadio.setOnClickListener(this);
        yearRadio = (RadioButton) view.findViewById(R.id.radioSortYear);
        yearRadio.setOnClickListener(this);
        container = view.findViewById(R.id.layoutSortViewContainer);
        spaceView = view.findViewById(R.id.viewSortViewSpace);
        spaceView.setOnClickListener(this);
    }

    public SortView setSearch(ModelSearch search) {
        this.search = search;
        return this;
    }

    /**
     * Ignored when already visible. The whole view fades in first, then after 150 ms the container
     * slides in from the bottom.
     */
    public void show() {
        if (getVisibility() == View.VISIBLE)
            return;

        SlideAnimations.animateIn(getContext(), this, SlideAnimations.SlideDirection.FADE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SlideAnimations.animateIn(getContext(), container, SlideAnimations.SlideDirection.BOTTOM);
            }
        }, 150);

        // An orderby outside 0 to 3 leaves every radio as it was.
        if (search.orderby == 0)
            latestRadio.setChecked(true);
        else if (search.orderby == 1)
            titleRadio.setChecked(true);
        else if (search.orderby == 2)
            ratingRadio.setChecked(true);
        else if (search.orderby == 3)
            yearRadio.setChecked(true);
    }

    /**
     * Ignored unless visible. The container slides out to the top, then 150 ms later the whole
     * view fades out to invisible.
     */
    public void hide() {
        if (getVisibility() != View.VISIBLE)
            return;

        SlideAnimations.animateOutInvisible(getContext(), container, SlideAnimations.SlideDirection.TOP);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SlideAnimations.animateOutInvisible(getContext(), SortView.this, SlideAnimations.SlideDirection.FADE);
            }
        }, 150);
    }

    /**
     * Tapping a radio notifies the listener even if its code is already the current orderby.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.radioSortLatest) {
            search.orderby = 0;
            listener.onSearchChanged(search);
            hide();
        } else if (view.getId() == R.id.radioSortTitle) {
            search.orderby = 1;
            listener.onSearchChanged(search);
            hide();
        } else if (view.getId() == R.id.radioSortRating) {
            search.orderby = 2;
            listener.onSearchChanged(search);
            hide();
        } else if (view.getId() == R.id.radioSortYear) {
            search.orderby = 3;
            listener.onSearchChanged(search);
            hide();
        } else if (view.getId() == R.id.viewSortViewSpace) {
            hide();
        }
    }
}
