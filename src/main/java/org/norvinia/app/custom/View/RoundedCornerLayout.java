/*
 * Card view that, like RatioImageView, can fix its measured size to a ratio. It reads the same
 * RatioImageView styleable attributes, ratio_mode and ratio.
 */
package org.norvinia.app.custom.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import org.norvinia.app.R;

public class RoundedCornerLayout extends CardView {
    // 0: height follows width, otherwise width follows height
    private int ratioMode = 0;
    /**
     * Any value of zero or below, including the default -1, leaves the size that CardView
     * measured.
     */
    private float ratio = -1f;


    public RoundedCornerLayout(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Clears the will-not-draw flag so this layout's own drawing methods run.
        setWillNotDraw(false);
        // With null attrs, as passed by the one-argument constructor, the defaults 0 and -1 are
        // kept.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView, 0, 0);
        ratioMode = ta.getInt(R.styleable.RatioImageView_ratio_mode, 0);
        ratio = ta.getFloat(R.styleable.RatioImageView_ratio, -1);
        ta.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width;
        int height;
        // Example: in mode 0 with a width of 400 and a ratio of 0.75, the height becomes 300.
        if (ratio > 0) {
            if (ratioMode == 0) {
                width = getMeasuredWidth();
                height = (int) (width * ratio);
            } else {
                height = getMeasuredHeight();
                width = (int) (height * ratio);
            }
            setMeasuredDimension(width, height);
        }
    }
}
