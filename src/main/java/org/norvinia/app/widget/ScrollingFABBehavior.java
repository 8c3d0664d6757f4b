/*
 * Attaches to a BoomMenuButton in a CoordinatorLayout and moves the button vertically in step with
 * an AppBarLayout. The button moves by its own height plus its bottom margin, scaled by how far
 * the app bar has moved relative to the theme's action bar size.
 */
package org.norvinia.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.nightonke.boommenu.BoomMenuButton;

import org.norvinia.app.R;

public class ScrollingFABBehavior extends CoordinatorLayout.Behavior<BoomMenuButton> {
    /**
     * Read once, in pixels, from the theme's actionBarSize attribute when the behavior is built;
     * it is the divisor for the scroll ratio.
     */
    private int actionBarSize;

    public ScrollingFABBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.actionBarSize = readActionBarSize(context);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, BoomMenuButton child, View dependency) {
        // Tells CoordinatorLayout to call onDependentViewChanged whenever an AppBarLayout sibling
        // moves or resizes.
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, BoomMenuButton child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int fabBottomMargin = lp.bottomMargin;
            int distanceToScroll = child.getHeight() + fabBottomMargin;
            // Example: if actionBarSize is 56 and the app bar's Y is -28, the ratio is -0.5. A 48
            // px button with a 16 px margin gives a distance of 64, so the translation is -64 *
            // -0.5 = 32 px downward. At Y = 0 the button stays in place.
            float ratio = dependency.getY() / actionBarSize;
            float fabTranslationY = -distanceToScroll * ratio;
            child.setTranslationY(fabTranslationY);
        }

        // Returning true tells CoordinatorLayout that the child's position changed.
        return true;
    }

    private int readActionBarSize(Context context) {
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        // Falls back to 0 if the theme does not define the attribute; the cast drops any
        // fractional pixels.
        int actionBarSize = (int) styledAttributes.getDimension(0, 0);
        // The TypedArray must be recycled after reading so the framework can reuse it.
        styledAttributes.recycle();
        return actionBarSize;
    }
}
