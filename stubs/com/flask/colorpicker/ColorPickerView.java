/*
 * Stand-in for the flask colour picker's ColorPickerView, a library that no registry serves. It
 * shows the hues across and the saturation downwards (white at the top); a touch picks both.
 * The LightnessSlider and AlphaSlider beside it in the same layout set the lightness and alpha of
 * the selected colour, which is what the dialog reads.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The library's picker draws a colour wheel, and a touch picks by angle and distance from its
 * centre; this view instead shows a flat rectangle, with hue picked by the x of a touch and
 * saturation by its y.
 */
public class ColorPickerView extends View {

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final float[] hsv = {0, 0, 1};
    private float alpha = 1;
    private final Paint paint = new Paint();

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSelectedColor() {
        return Color.HSVToColor(Math.round(alpha * 255), hsv);
    }

    /**
     * The updateText argument is ignored here; in the library it decides whether the picker's
     * colour text field is updated too.
     */
    public void setInitialColor(int color, boolean updateText) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color) / 255f;
        invalidate();
    }

    public float getLightness() {
        return hsv[2];
    }

    public void setLightness(float lightness) {
        hsv[2] = lightness;
    }

    public float getAlphaValue() {
        return alpha;
    }

    public void setAlphaValue(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hsv[0] = 360 * Math.max(0, Math.min(1, event.getX() / getWidth())) % 360;
        hsv[1] = Math.max(0, Math.min(1, event.getY() / getHeight()));
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
