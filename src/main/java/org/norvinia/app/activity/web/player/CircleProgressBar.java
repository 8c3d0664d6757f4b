/*
 * Draws a circular progress indicator over a fixed background bitmap. Callers give it a progress
 * value either as an angle or as a fraction; either form is clamped, stored in progress and
 * redrawn. onDraw paints the bitmap and then a white stroked arc inside ovalBound, starting at the
 * top of the circle. Nothing is drawn until a background bitmap and an oval bound have both been
 * set. Once a bitmap exists, the view measures as a square whose side is the bitmap's width.
 */
package org.norvinia.app.activity.web.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import org.norvinia.app.R;

public class CircleProgressBar extends View {

    private int progress;
    private Context context;
    private Paint paint;
    private Bitmap bitmap;
    /**
     * Rectangle the arc is drawn in. Only the two-argument constructor and setOvalBound set it.
     */
    private RectF ovalBound;

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint(context, Color.WHITE, context.getResources().getDimensionPixelSize(R.dimen.media_cpb_stroke_width));
    }

    public CircleProgressBar(Context context, RectF ovalBound) {
        super(context);
        this.context = context;
        this.ovalBound = ovalBound;
        final Resources resources = context.getResources();
        initPaint(context, Color.WHITE, resources.getDimensionPixelSize(R.dimen.media_cpb_stroke_width));
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        final Resources resources = context.getResources();
        initPaint(context, Color.WHITE, resources.getDimensionPixelSize(R.dimen.media_cpb_stroke_width));
    }

    private void initPaint(Context context, int color, float strokeWidth) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
    }

    /**
     * Stores the bitmap of a bitmap drawable resource. A missing resource is ignored and leaves
     * the previous bitmap in place.
     */
    public void setBackground(int bgResId) {
        try {
            bitmap = ((BitmapDrawable) getResources().getDrawable(bgResId)).getBitmap();
        } catch (Resources.NotFoundException e) {
            // ignore;
        }
    }

    public void setOvalBound(RectF ovalBound) {
        this.ovalBound = ovalBound;
    }

    /**
     * Set the progress to a specific value
     */
    public void setProgress(int angle) {
        // Angles are kept in [-90, 450]; onDraw turns this into a sweep of progress + 90 degrees
        // starting at the top.
        if (angle < -90) {
            angle = -90;
        } else if (angle > 450) {
            angle = 450;
        }
        progress = angle;

        invalidate();
    }

    /**
     * Set the progress to a specific value (in fraction)
     */
    public void setProgress(float fraction) {
        // Clamped to [0, 1] and shifted a quarter turn. For example 0.5 gives (0.25 * 360) = 90,
        // which onDraw sweeps 180 degrees, a half circle; 0 gives -90, an empty arc; 1 gives 270,
        // a full circle.
        fraction = Math.max(0.0F, Math.min(1.0F, fraction));
        // Map the fraction to an angle starting at the top of the circle
        setProgress((int)((fraction - 0.25) * 360));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // All three must exist; until then only the base view is drawn.
        if (bitmap != null && ovalBound != null && paint != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawArc(ovalBound, -90, progress + 90, false, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Make Sure this View always is a square; with no bitmap yet it measures as a plain view
        if (bitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Width is used for both sides, so a non-square bitmap is still laid out as a square.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getWidth());
    }
}
