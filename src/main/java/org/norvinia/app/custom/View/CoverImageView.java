/*
 * Image view that keeps RatioImageView's measuring rules and draws a corner label over the image
 * through a LabelViewHelper. The helper reads the label attributes from the same AttributeSet and
 * holds all of the label's state. Each setter hands this view to the helper along with the new
 * value. The public names map onto the helper's: height to offset, distance to size, visual to
 * visibility, and orientation to corner.
 */
package org.norvinia.app.custom.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import org.norvinia.app.custom.View.labelview.LabelViewHelper;

public class CoverImageView extends RatioImageView {
    /**
     * Created in the three-argument constructor, which both shorter constructors reach, so it is
     * set once construction ends.
     */
    LabelViewHelper labelHelper;

    public CoverImageView(Context context) {
        this(context, null);
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labelHelper = new LabelViewHelper(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The label is drawn after the image so it sits on top, sized to the measured width and
        // height.
        super.onDraw(canvas);
        labelHelper.draw(canvas, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * The value given as height is stored as the helper's label offset.
     */
    public void setLabelHeight(int offset) {
        labelHelper.setLabelOffset(this, offset);
    }

    public int getLabelHeight() {
        return labelHelper.getLabelOffset();
    }

    /**
     * The value given as distance is stored as the helper's label size.
     */
    public void setLabelDistance(int size) {
        labelHelper.setLabelSize(this, size);
    }

    public int getLabelDistance() {
        return labelHelper.getLabelSize();
    }

    public void setLabelVisual(boolean isVisible) {
        labelHelper.setVisible(this, isVisible);
    }

    public int getLabelOrientation() {
        return labelHelper.getCorner();
    }

    public void setLabelOrientation(int corner) {
        labelHelper.setCorner(this, corner);
    }

    public int getLabelTextColor() {
        return labelHelper.getTextColor();
    }

    public void setLabelTextColor(int color) {
        labelHelper.setTextColor(this, color);
    }

    public int getLabelBackgroundColor() {
        return labelHelper.getBackgroundColor();
    }

    public void setLabelBackgroundColor(int color) {
        labelHelper.setBackgroundColor(this, color);
    }

    public void setLabelBackgroundAlpha(int alpha) {
        labelHelper.setAlpha(this, alpha);
    }

    public String getLabelText() {
        return labelHelper.getText();
    }

    public void setLabelText(String text) {
        labelHelper.setText(this, text);
    }

    public int getLabelTextSize() {
        return labelHelper.getTextSize();
    }

    public void setLabelTextSize(int textSize) {
        labelHelper.setTextSize(this, textSize);
    }

    public int getLabelTextStyle() {
        return labelHelper.getTextStyle();
    }

    public void setLabelTextStyle(int textStyle) {
        labelHelper.setTextStyle(this, textStyle);
    }
}
