/*
 * Turns coarse 0..100 progress reports into a smooth, staged loading bar on a 0..1000 scale. A
 * report below 100 restarts an eased run from 0 to 850. The end of that run chains into a slow
 * crawl to 950 and then a wait. A report of exactly 100 fills to 1000 and then hides the bar. One
 * ValueAnimator at a time drives the segment between fromProgress and toProgress, with this object
 * as its listener, and state tells onAnimationEnd which segment just finished; visibility, the
 * highlight sweep and the fade are left to KProgressBarBase.
 */
package org.norvinia.app.activity.web.progress;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

@SuppressWarnings("UnusedDeclaration")
public class KProgressBar extends KProgressBarBase implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    /**
     * Thresholds on the 0..1000 scale: the fast run stops at 850, the crawl at 950, and 1000 is
     * full.
     */
    private static int goingTarget;
    private static int gradingTarget;
    private static int completeProgress;
    /**
     * Durations in ms; the going and fade durations pass through scaledDuration, while the grading
     * duration is used as is.
     */
    private static long goingDuration;
    private static long gradingDuration;
    private static long fadeDuration;

    static {
        goingTarget = 850;
        gradingTarget = 950;
        completeProgress = 1000;
        goingDuration = 1000;
        gradingDuration = 3000;
        fadeDuration = 400;
    }

    /**
     * Says which segment the running animator belongs to; onAnimationEnd and completeIfFull read
     * it.
     */
    private ProgressState state;
    private ValueAnimator animator;
    /**
     * Last value drawn by onAnimationUpdate; finish starts the fill from here.
     */
    private int currentProgress;
    /**
     * Tracks whether the bar was last shown or hidden, so show and hide act once per change.
     */
    private boolean visible;
    /**
     * Endpoints of the current segment; they must be set before scaledDuration is called and
     * before the animator ticks.
     */
    private int fromProgress;
    private int toProgress;

    public KProgressBar(Context context, AttributeSet attrs){
        super(context, attrs);
        this.state = ProgressState.Init;
        this.visible = false;
    }

    private void startAnimation(long duration, TimeInterpolator timeInterpolator){
        // Each segment gets a fresh 0..1 animator that onAnimationUpdate maps onto
        // fromProgress..toProgress.
        this.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        this.animator.setDuration(duration);
        this.animator.addListener(this);
        this.animator.addUpdateListener(this);
        this.animator.setInterpolator(timeInterpolator);
        this.animator.start();
    }

    private void releaseResources(){
        if (this.animator != null){
            // Listeners are removed before cancel because a cancelled animator still reports an
            // end, which would otherwise push onAnimationEnd into the next stage.
            this.animator.removeListener(this);
            this.animator.removeUpdateListener(this);
            this.animator.cancel();
            this.animator = null;
        }
    }

    // Input is 0..100; internally the bar works on a 0..1000 scale.
    public void setProgress(int progress){
        // Example: 42 becomes 420 and restarts the run from 0, while 100 becomes 1000 and
        // completes.
        int curProgress = progress * 10;
        if (completeIfFull(curProgress))
            return;
        startProgress(curProgress);
    }

    private void startProgress(int progress){
        show();
        releaseResources();
        // Any value below 1000 restarts at 0 whatever was reported; a value above 1000 (input over
        // 100) jumps to full with no animation and no hide.
        if (progress < completeProgress){
            this.fromProgress = 0;
            this.toProgress = goingTarget;
            this.currentProgress = this.fromProgress;
            super.setProgress(this.currentProgress);
            // With from 0 and to 850 the scaling keeps the full 1000 ms.
            startAnimation(scaledDuration(goingDuration), new AccelerateDecelerateInterpolator());
            this.state = ProgressState.Going;
            return;
        }
        this.state = ProgressState.Completed;
        super.setProgress(completeProgress);
    }

    private boolean completeIfFull(int progress){
        if (progress != completeProgress)
            return false;
        // A repeated 100 while already Completed is ignored, so the fill is not restarted.
        if (this.state == ProgressState.Completed)
            return true;
        finish(false);
        return true;
    }

    // Shortens the duration in proportion to the distance left to travel.
    private long scaledDuration(long duration){
        int delta = this.toProgress - this.fromProgress;
        // Example: finishing from 900 gives (1000-900)*400/1000 = 40 ms; at both calls here
        // toProgress is 850 or 1000, so the divisor is not zero.
        return delta * duration / this.toProgress;
    }

    private void finish(boolean isFast){
        this.state = ProgressState.Completed;
        // isFast skips the fill and goes straight to the fade-out.
        if (isFast){
            hide();
            return;
        }
        show();
        // The fill starts wherever the previous animation stopped, so the bar never jumps back.
        this.fromProgress = this.currentProgress;
        this.toProgress = completeProgress;
        this.state = ProgressState.Completed;
        super.setProgress(this.currentProgress);
        // The going or grading animator may still run; it is released before the new one starts.
        releaseResources();
        startAnimation(scaledDuration(fadeDuration), new AccelerateInterpolator());
    }

    /**
     * The flag limits this to once per hide, because setVisibility(View.VISIBLE, false) also resets
     * the bar to 0.
     */
    private void show() {
        if (!this.visible){
            this.visible = true;
            setVisibility(View.VISIBLE, false);
        }
    }

    public void onAnimationCancel(Animator animation) {
    }

    // Advances the state machine: Going -> Grading -> Waiting; Completed hides the bar.
    public void onAnimationEnd(Animator animation) {
        // Detaches from the finished animator first, so only the next segment's animator reports
        // here.
        releaseResources();
        if (this.state == ProgressState.Going){
            this.fromProgress = goingTarget;
            this.toProgress = gradingTarget;
            this.currentProgress = this.fromProgress;
            // The base class clips and sweeps against this max, so it is set to the 0..1000 scale
            // before the sweep can start.
            setSpecialMaxProgress(completeProgress);
            if (isKIndeterminate())
                startIndeterminate();
            super.setProgress(this.currentProgress);
            // The crawl is not scaled: 850 to 950 takes 3000 ms.
            startAnimation(gradingDuration, new AccelerateDecelerateInterpolator());
            this.state = ProgressState.Grading;
            return;
        }
        if (this.state == ProgressState.Grading){
            // Waiting has no animator, so the bar rests at 950 until a new report arrives.
            this.state = ProgressState.Waiting;
            return;
        }
        if (this.state == ProgressState.Completed){
            // End of the fill to 1000; hide starts the base class's fade-out.
            hide();
            return;
        }
    }

    private void hide(){
        if (this.visible){
            this.visible = false;
            setVisibility(View.INVISIBLE, true);
        }
    }

    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationUpdate(ValueAnimator animation){
        // Example: at 0.5 between 850 and 950, currentProgress is 900.
        this.currentProgress = (int)(this.fromProgress + (float) animation.getAnimatedValue() * (this.toProgress - this.fromProgress));
        super.setProgress(this.currentProgress);
    }
}
