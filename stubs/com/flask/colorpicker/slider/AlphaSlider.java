/*
 * Stand-in for the flask colour picker's AlphaSlider (see ColorPickerView): from clear on the
 * left to opaque on the right, a touch sets the alpha of the ColorPickerView beside it in the
 * same layout.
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

public class AlphaSlider extends View {

    private final Paint paint = new Paint();

    public AlphaSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Like LightnessSlider, this finds its picker among its siblings, not through the
        // library's setColorPicker.
        LightnessSlider.picker(this).setAlphaValue(LightnessSlider.value(this, event));
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        LightnessSlider.drawMarker(canvas, this, paint, LightnessSlider.picker(this).getAlphaValue());
    }
}
