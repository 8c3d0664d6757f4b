/*
 * Moves a floating action button in a CoordinatorLayout in step with the app bar. layoutDependsOn
 * makes the layout report each AppBarLayout change, and onDependentViewChanged turns the bar's
 * vertical position into a translation of the button scaled to the button's height plus its bottom
 * margin.
 */
package org.norvinia.app.animation;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

import org.norvinia.app.util.LayoutDimens;

public class ScrollingFABBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {

    /**
     * Bar offset at which the button has moved by its full height plus margin; it is read once, at
     * construction.
     */
    private int scrollRange;

    public ScrollingFABBehavior(Context context, AttributeSet attrs) {
        super();

        scrollRange = LayoutDimens.getScrollRange(context);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        // True for AppBarLayout, so every move of the bar triggers onDependentViewChanged.
        return super.layoutDependsOn(parent, child, dependency) || dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        boolean returnValue = super.onDependentViewChanged(parent, child, dependency);

        if(dependency instanceof AppBarLayout) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)child.getLayoutParams();
            int fabBottomMargin = layoutParams.bottomMargin;

            // Slide the button off screen in step with the app bar's scroll offset.
            float distanceToScrollingRange = (child.getHeight() + fabBottomMargin) * (dependency.getY() / scrollRange);

            // Example: bar Y of -100 with scrollRange 200 and a 56 px button with a 16 px margin
            // gives -36, so translationY is 36 and the button moves down.
            child.setTranslationY(-distanceToScrollingRange);
        }

        return returnValue;
    }
}
