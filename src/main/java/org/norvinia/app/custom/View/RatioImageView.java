/*
 * Image view that can force its measured size to a fixed ratio. After the normal measure pass, one
 * side is kept and the other is scaled by ratio. The mode and ratio come from the RatioImageView
 * styleable attributes or from setRatio.
 */
package org.norvinia.app.custom.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.norvinia.app.R;

public class RatioImageView extends ImageView {
    // 0: height follows width, otherwise width follows height
    private int ratioMode = 0;
    /**
     * Any value of zero or below, including the default -1, turns the ratio off and keeps the
     * normal measured size.
     */
    private float ratio = -1;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView, 0, 0);

        ratioMode = ta.getInt(R.styleable.RatioImageView_ratio_mode, 0);
        ratio = ta.getFloat(R.styleable.RatioImageView_ratio, -1);

        ta.recycle();
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // The size follows the ratio, so a laid-out view is measured again.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width;
        int height;
        // Example: in mode 0 with a measured width of 300 and a ratio of 1.5, the height becomes
        // 450. In the other mode, a height of 200 with a ratio of 0.5 gives a width of 100. The
        // int cast drops any fraction.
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
