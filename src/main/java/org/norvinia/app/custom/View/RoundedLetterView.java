/*
 * Custom view that fills a circle as wide as the shorter side of its bounds and centres a text in
 * it. Changing the text or the fill redraws the view, and the text size follows the radius, so the
 * letter scales with the view.
 */
package org.norvinia.app.custom.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle with a letter in its centre. The background colour is the circle's fill.
 */
public class RoundedLetterView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String titleText = "";

    public RoundedLetterView(Context context) {
        this(context, null);
    }

    /**
     * Starts with a grey fill and white text. The centre alignment is what lets onDraw pass cx as
     * the text's x position.
     */
    public RoundedLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.GRAY);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTitleText(String title) {
        titleText = title;
        invalidate();
    }

    /**
     * Not passed to super, so only the circle's paint takes the colour and the view's own
     * background is left as it was.
     */
    @Override
    public void setBackgroundColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // For a 100x60 view, cx is 50, cy is 30, and both radius and text size are 30. Ascent is
        // negative and descent positive, so with ascent -28 and descent 7 the baseline falls at cy
        // + 10.5.
        titlePaint.setTextSize(radius);
        // The baseline sits so that the letter's middle is on the centre.
        canvas.drawText(titleText, cx, cy - (titlePaint.descent() + titlePaint.ascent()) / 2, titlePaint);
    }
}
