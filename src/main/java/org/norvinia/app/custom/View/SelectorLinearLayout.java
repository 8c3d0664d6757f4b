/*
 * LinearLayout that draws the theme's android:listSelector drawable over its children as a state
 * overlay. The drawable is read once at construction. When present, the layout forwards its
 * drawable state, touch hotspot and state jumps to it, and draws it across its full bounds after
 * the normal draw. When the theme supplies no selector, every override falls back to plain
 * LinearLayout behavior.
 */
package org.norvinia.app.custom.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SelectorLinearLayout extends LinearLayout {
    /**
     * A one-entry attribute array, so the selector is read at index 0.
     */
    private static final int[] listSelectorAttrs = new int[]{android.R.attr.listSelector};

    private final Drawable selector;

    public SelectorLinearLayout(Context context) {
        this(context, null);
    }

    public SelectorLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, listSelectorAttrs, 0, 0);
        selector = styledAttrs.getDrawable(0);
        styledAttrs.recycle();

        if (selector != null) {
            // Without this, a layout with no background would skip drawing and the selector would
            // never appear. setCallback lets the drawable ask for redraws, which verifyDrawable
            // then accepts.
            setWillNotDraw(false);
            selector.setCallback(this);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (selector != null && selector.isStateful()) selector.setState(getDrawableState());
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (selector != null) selector.jumpToCurrentState();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        // Hotspots exist from API 21; on older versions the method returns before reaching super.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        super.drawableHotspotChanged(x, y);
        if (selector != null) selector.setHotspot(x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing after super.draw puts the selector over both the background and the children.
        super.draw(canvas);
        if (selector != null) {
            selector.setBounds(0, 0, getWidth(), getHeight());
            selector.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        return drawable == selector || super.verifyDrawable(drawable);
    }
}
