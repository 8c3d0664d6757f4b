/*
 * Stand-in for the flask colour picker's LightnessSlider (see ColorPickerView): from black on the
 * left to full lightness on the right, a touch sets the lightness of the ColorPickerView beside
 * it in the same layout.
 */
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.flask.colorpicker.ColorPickerView;

public class LightnessSlider extends View {

    private final Paint paint = new Paint();

    public LightnessSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The picker is looked up among the slider's siblings here, while the library's sliders are
     * given their picker through setColorPicker.
     */
    static ColorPickerView picker(View slider) {
        ViewGroup parent = (ViewGroup) slider.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof ColorPickerView) {
                return (ColorPickerView) parent.getChildAt(i);
            }
        }
        return null;
    }

    static float value(View slider, MotionEvent event) {
        return Math.max(0, Math.min(1, event.getX() / slider.getWidth()));
    }

    static void drawMarker(Canvas canvas, View slider, Paint paint, float value) {
        paint.setShader(null);
        paint.setColor(Color.RED);
        canvas.drawRect(value * slider.getWidth() - 3, 0, value * slider.getWidth() + 3, slider.getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        picker(this).setLightness(value(this, event));
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, Color.BLACK, Color.WHITE, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        drawMarker(canvas, this, paint, picker(this).getLightness());
    }
}
