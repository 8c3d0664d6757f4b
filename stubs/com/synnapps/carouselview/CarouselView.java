/*
 * Stand-in for CarouselView, a library that can't be had here: a ViewPager whose pages come from
 * the ViewListener and which slides to the next page every slide interval while it is attached.
 * The page transformer and its interval only shape the real library's animation and are not
 * played here.
 */
package com.synnapps.carouselview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CarouselView extends FrameLayout {

    private final ViewPager pager;
    private ViewListener viewListener;
    private int pageCount;
    private int slideInterval = 3500;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            if (pageCount > 0) pager.setCurrentItem((pager.getCurrentItem() + 1) % pageCount);
            postDelayed(this, slideInterval);
        }
    };

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // No page indicator is added, though the real view shows one by default.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setPageCount(int count) {
        pageCount = count;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = viewListener.setViewForPosition(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setSlideInterval(int interval) {
        slideInterval = interval;
        removeCallbacks(slide);
        postDelayed(slide, slideInterval);
    }

    public void setPageTransformInterval(int interval) {
    }

    public void setPageTransformer(int transformer) {
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(slide);
        super.onDetachedFromWindow();
    }
}
