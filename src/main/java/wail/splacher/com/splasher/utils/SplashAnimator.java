/*
 * Runs one circular reveal on the given view, centred on a corner or the middle, for
 * SplashTimings' transition duration.
 */
package wail.splacher.com.splasher.utils;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Reveals the splash content in a growing circle, from a corner or from the centre.
 */
public class SplashAnimator {

    private final View view;

    public SplashAnimator(View view) {
        this.view = view;
    }

    /**
     * Type one starts at the top-left corner, two at top-right, three at bottom-left, four at
     * bottom-right and five at the centre.
     */
    public void animateTypeOne() {
        reveal(0, 0);
    }

    public void animateTypeTwo() {
        reveal(view.getWidth(), 0);
    }

    public void animateTypeThree() {
        reveal(0, view.getHeight());
    }

    public void animateTypeFour() {
        reveal(view.getWidth(), view.getHeight());
    }

    public void animateTypeFive() {
        reveal(view.getWidth() / 2, view.getHeight() / 2);
    }

    private void reveal(int x, int y) {
        // The diagonal covers the whole view from any of those points; a 720x1280 view gives about
        // 1469 px. Before layout, the size is 0 and so is the radius.
        float radius = (float) Math.hypot(view.getWidth(), view.getHeight());
        Animator animator = ViewAnimationUtils.createCircularReveal(view, x, y, 0, radius);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The duration is read on each reveal, so a changed setting applies to the next one.
        animator.setDuration(SplashTimings.TRANSITION_DURATION);
        animator.start();
    }
}
