/*
 * Extends the platform progress bar with two effects driven by one shared ValueAnimator: a looping
 * highlight bitmap that sweeps across the filled part, and a short alpha fade when the bar is
 * dismissed. The animator lives in IndeterminateDriver, whose listener classes write fraction,
 * drawX and drawing on this view and call invalidate. onDraw then paints the bitmap from those
 * fields. progress and max are kept alongside the platform's own values so drawing uses the
 * caller's scale. init builds the driver and bitmap, detaching drops them, and setVisibility and
 * startIndeterminate rebuild them on demand.
 */
package org.norvinia.app.activity.web.progress;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import org.norvinia.app.R;

@SuppressWarnings("UnusedDeclaration")
public class KProgressBarBase extends ProgressBar{

    /**
     * Sweep period and fade length, in ms.
     */
    private static int indeterminateDuration;
    private static int fadeOutDuration;
    private ProgressDriver driver;
    /**
     * Latest animated value of the sweep, 0..1; it sets both the highlight's position and its
     * opacity.
     */
    private float fraction;
    private Paint paint;
    private Bitmap bitmap;
    private int bitmapWidth;
    /**
     * Vertical inset of the highlight in dp, converted to marginPx in init.
     */
    private static float marginDp;
    private int marginPx;
    private int screenWidth;
    /**
     * Copy of the last value passed to setProgress, divided by max when clipping and sweeping.
     */
    private int progress;
    private int drawX;
    /**
     * True between the start and end of a sweep; onDraw paints no highlight otherwise.
     */
    private boolean drawing;
    private boolean indeterminate;
    /**
     * Denominator for progress when drawing; it starts as getMax() and setSpecialMaxProgress
     * replaces it.
     */
    private int max;

    static {
        indeterminateDuration = 1000;
        fadeOutDuration = 100;
        marginDp = 0.2F;
    }

    {
        // The sweep flag starts on, so the subclass starts the sweep unless a caller turns it off.
        this.indeterminate = true;
        this.drawing = false;
    }

    public KProgressBarBase(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    public synchronized void setProgress(int progress){
        // Kept here because onDraw and the sweep divide it by max, which may differ from the
        // platform's own maximum.
        this.progress = progress;
        super.setProgress(progress);
    }

    /**
     * With animate set, INVISIBLE (4) starts the 100 ms Dismiss fade. Every other call
     * cancels the driver, applies the visibility at once and resets progress to 0.
     */
    public void setVisibility(int visibility, boolean animate){
        // The driver is null after the view detaches, so it is rebuilt before use.
        if (this.driver == null)
            init(getContext());
        if (animate && visibility == View.INVISIBLE){
            this.driver.setState(BarAction.Dismiss);
            return;
        }
        // Cancelling first lets any end handler of the cancelled fade run before the requested
        // visibility is applied, so the requested value wins.
        this.driver.cancel();
        setVisibility(visibility);
        setProgress(0);
    }

    public void setSpecialMaxProgress(int max){
        this.max = max;
    }

    public void setKIndeterminate(boolean indeterminate){
        this.indeterminate = indeterminate;
    }

    public boolean isKIndeterminate(){
        return this.indeterminate;
    }

    public void startIndeterminate(){
        // Same lazy rebuild as in setVisibility.
        if (this.driver == null)
            init(getContext());
        this.driver.setState(BarAction.KIndeterminate);
    }

    private void releaseResources(){
        if (this.driver != null)
            this.driver.release();
        this.driver = null;
        if ((this.bitmap != null) && (!this.bitmap.isRecycled()))
            this.bitmap.recycle();
        this.bitmap = null;
        this.paint = null;
        // The cancelled sweep reports no end, so the highlight is turned off here.
        this.drawing = false;
    }

    private void init(Context context){
        // Example: 0.2 dp at density 3.0 gives rint(0.5 + 0.6) = 1 px.
        this.marginPx = dpToPx(context, marginDp);
        this.screenWidth = getScreenWidth();
        // Until setSpecialMaxProgress is called, drawing uses the platform maximum.
        this.max = getMax();
        this.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kui_kprogressbar_kindeterminate_drawable);
        this.bitmapWidth = this.bitmap.getWidth();
        this.driver = new IndeterminateDriver();
        this.driver.init();
    }

    protected synchronized void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // No highlight is drawn during the Dismiss fade or when no sweep is running.
        if (((this.driver != null) && (this.driver.getState() == BarAction.Dismiss)) || (!this.drawing))
            return;
        // save pairs with restore below, so the clip set here does not carry over into later
        // drawing.
        canvas.save();
        // The Paint is made lazily because releaseResources clears it. Alpha example: fraction 0.5
        // gives 3.87*0.25 - 2.87*0.125 = 0.609, so alpha is 155; near fraction 0.9 the curve goes
        // past 1, and the cap holds it at 255.
        if (this.paint == null)
            this.paint = new Paint();
        // Fade the sweeping highlight in along a cubic curve, capped at full opacity.
        this.paint.setAlpha((int)(255.0D * Math.min(3.87D * Math.pow(this.fraction, 2.0D) -
                2.87D * Math.pow(this.fraction, 3.0D), 1.0D)));
        // Limit the highlight to the filled part of the bar.
        canvas.clipRect(0, this.marginPx, 1 + this.screenWidth * this.progress / this.max,
                getHeight() - this.marginPx);
        // Clip example: width 1080, progress 850 and max 1000 give a right edge of 919 px. The
        // bitmap's right edge sits at drawX, so as drawX runs from 0 to the filled width plus
        // bitmapWidth, the image enters from the left and leaves past the clip.
        canvas.drawBitmap(this.bitmap, this.drawX - this.bitmapWidth, 0.0F, this.paint);
        canvas.restore();
    }

    protected void onConfigurationChanged(Configuration newConfig){
        // The clip and the sweep use the display width, so it is read again after rotation or
        // resize.
        this.screenWidth = getScreenWidth();
        super.onConfigurationChanged(newConfig);
    }

    protected void onDetachedFromWindow(){
        // Stops the animator and frees the bitmap; a later setVisibility or startIndeterminate
        // rebuilds them.
        releaseResources();
        super.onDetachedFromWindow();
    }

    private int getScreenWidth(){
        // Full display width in px; the view's own width is not used.
        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    private int dpToPx(Context context, float dp){
        return (int)Math.rint(0.5F + dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Contract for the animation behind the bar: init comes before setState, cancel stops the
     * current phase, and after release the owner drops the driver.
     */
    public interface ProgressDriver{

        void cancel();
        BarAction getState();
        void init();
        void release();
        void setState(BarAction action);
    }

    /**
     * Reuses one ValueAnimator for both phases and reconfigures it in setState; the inner
     * listeners read state to learn which phase is running.
     */
    class IndeterminateDriver implements ProgressDriver{
        private Animator.AnimatorListener startListener;
        /**
         * Phase last requested; it stays null until the first setState, so cancel can tell the
         * animator has never been started.
         */
        private BarAction state;
        private ValueAnimator.AnimatorUpdateListener updateListener;
        private ValueAnimator animator;

        public void init(){
            this.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
            this.updateListener = new PhaseUpdateListener(this);
            this.startListener = new PhaseListener(this);
            this.animator.addListener(this.startListener);
            this.animator.addUpdateListener(this.updateListener);
        }

        public void release(){
            // Listeners are removed first, so the cancel below reaches neither of them.
            this.animator.removeAllListeners();
            this.animator.removeAllUpdateListeners();
            this.animator.cancel();
            this.animator = null;
            this.startListener = null;
            this.updateListener = null;
        }

        public void setState(BarAction barAction){
            this.state = barAction;
            switch (barAction){
                case KIndeterminate:
                    // Loops 0..1 every 1000 ms with no end, so only cancel stops the sweep.
                    this.animator.setFloatValues(0.0F, 1.0F);
                    this.animator.setDuration(indeterminateDuration);
                    this.animator.setRepeatMode(ValueAnimator.RESTART);
                    this.animator.setRepeatCount(ValueAnimator.INFINITE);
                    this.animator.setInterpolator(new LinearInterpolator());
                    break;

                case Dismiss:
                    // The reversed range lets the animated value serve directly as alpha, from
                    // opaque to clear over 100 ms; a repeat count of 0 stops the looping left over
                    // from the sweep.
                    this.animator.setFloatValues(1.0F, 0.0F);
                    this.animator.setDuration(fadeOutDuration);
                    this.animator.setRepeatCount(0);
                    this.animator.setInterpolator(new LinearInterpolator());
                    break;
            }

            this.animator.start();
        }

        public void cancel(){
            if ((this.animator != null) && (this.state != null))
                this.animator.cancel();
        }

        public BarAction getState(){
            return state;
        }

        class PhaseListener implements Animator.AnimatorListener{

            final KProgressBarBase.IndeterminateDriver driver;

            PhaseListener(KProgressBarBase.IndeterminateDriver driver){
                this.driver = driver;
            }

            public void onAnimationCancel(Animator animation){
            }

            public void onAnimationEnd(Animator animation){
                // The looping sweep ends only through cancel, so its end turns the highlight off;
                // the end of Dismiss hides the view and restores full alpha so the next show is
                // opaque.
                switch (this.driver.state){
                    case KIndeterminate:
                        KProgressBarBase.this.drawing = false;
                        return;

                    case Dismiss:
                        KProgressBarBase.this.setVisibility(View.INVISIBLE);
                        KProgressBarBase.this.setAlpha(1.0F);
                        return;
                }
            }

            public void onAnimationRepeat(Animator animation){
            }

            public void onAnimationStart(Animator animation) {
                // Only a sweep turns drawing on; the fade leaves it as it was, and onDraw skips
                // the highlight during Dismiss.
                if (this.driver.state != BarAction.KIndeterminate)
                    return;
                KProgressBarBase.this.drawing = true;
            }
        }

        class PhaseUpdateListener implements ValueAnimator.AnimatorUpdateListener{
            final KProgressBarBase.IndeterminateDriver driver;

            PhaseUpdateListener(KProgressBarBase.IndeterminateDriver driver){
                this.driver = driver;
            }

            public void onAnimationUpdate(ValueAnimator animation){
                switch (this.driver.state){
                    case KIndeterminate:
                        // Once the view is hidden the sweep cancels itself, and PhaseListener's
                        // end handler then clears drawing.
                        if (KProgressBarBase.this.getVisibility() == View.INVISIBLE){
                            this.driver.cancel();
                            return;
                        }
                        float fraction = (float) animation.getAnimatedValue();
                        KProgressBarBase.this.fraction = fraction;
                        // Example: fraction=0.5, width 1080, progress 850, max 1000 and a 200 px
                        // bitmap give drawX = 0.5*(918+200) = 559.
                        KProgressBarBase.this.drawX = (int)(fraction * (
                                KProgressBarBase.this.screenWidth
                                        * KProgressBarBase.this.progress / KProgressBarBase.this.max
                                        + KProgressBarBase.this.bitmapWidth));
                        // invalidate schedules onDraw, which reads fraction and drawX.
                        KProgressBarBase.this.invalidate();
                        return;
                    case Dismiss:
                        // If the view is hidden before the fade ends, the fade stops and its end
                        // handler sets INVISIBLE and alpha 1.
                        if (KProgressBarBase.this.getVisibility() == View.INVISIBLE){
                            this.driver.cancel();
                            return;
                        }

                        // This holds the bar full while it fades, through this class's own
                        // setProgress, not a subclass's on another scale.
                        KProgressBarBase.this.progress = KProgressBarBase.this.max;
                        KProgressBarBase.super.setProgress(KProgressBarBase.this.max);
                        // Example: halfway through the 100 ms fade the value is 0.5 and the view
                        // is half transparent.
                        KProgressBarBase.this.setAlpha((float) animation.getAnimatedValue());
                        return;
                }
            }
        }
    }


}
