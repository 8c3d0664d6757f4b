/*
 * Holds the settings for a diagonal band drawn across one corner of a view, with text along the
 * band, and paints it on request. The constructor reads sizes, colours, text, style, visibility
 * and corner from the LabelView styled attributes, converting dp defaults to pixels. draw takes
 * the canvas with the view's width and height and rebuilds the band and text paths for the chosen
 * corner before each paint. Setters take dp where sizes are involved, store pixels, and invalidate
 * the passed view only when the stored value actually changes.
 */
package org.norvinia.app.custom.View.labelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import org.norvinia.app.R;

/**
 * Sizes are kept in pixels internally; the size getters and setters convert through dp at the
 * current display density.
 */
public class LabelViewHelper {
    private int labelSize;
    private int labelOffset;
    private int borderWidth;
    /* Corners:
        1. Top Left
        2. Top Right
        3. Bottom Left
        4. Bottom Right
    */
    private int corner;
    /**
     * Zero means "not set": draw then keeps the alpha already contained in backgroundColor.
     */
    private int alpha;
    private int backgroundColor;
    private int borderColor;
    private String text;
    private int textSize;
    private int textStyle;
    private int textColor;
    private boolean visible;

    private Paint fillPaint;
    private Paint strokePaint;
    private Paint textPaint;
    private Path textPath;
    private Path bandPath;
    private Rect textBounds;

    private Context context;

    public LabelViewHelper (Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // Size defaults are in dp and are converted to pixels here.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LabelView, defStyleAttr, 0);
        // labelSize comes from label_distance and labelOffset from label_height; labelSize is the
        // distance from the corner to the band's inner edge, labelOffset the band's width along
        // each view edge.
        labelSize = typedArray.getDimensionPixelSize(R.styleable.LabelView_label_distance, dpToPx(40));
        labelOffset = typedArray.getDimensionPixelSize(R.styleable.LabelView_label_height, dpToPx(20));
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.LabelView_label_strokeWidth, dpToPx(1));
        text = typedArray.getString(R.styleable.LabelView_label_text);
        backgroundColor = typedArray.getColor (R.styleable.LabelView_label_backgroundColor, 0x9F27CDC0);
        borderColor = typedArray.getColor(R.styleable.LabelView_label_strokeColor, Color.WHITE);
        textSize = typedArray.getDimensionPixelSize(R.styleable.LabelView_label_textSize,dpToPx(14));
        textStyle = typedArray.getInt(R.styleable.LabelView_label_textStyle, Typeface.NORMAL);
        textColor = typedArray.getColor(R.styleable.LabelView_label_textColor, Color.WHITE);
        visible = typedArray.getBoolean(R.styleable.LabelView_label_visual, true);
        // Defaults to 1, the top-left corner, per the numbering above.
        corner = typedArray.getInteger(R.styleable.LabelView_label_orientation,1);
        // All attribute reads must happen before recycle; the TypedArray cannot be used
        // afterwards.
        typedArray.recycle();

        fillPaint = new Paint();
        fillPaint.setDither(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setDither(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        bandPath = new Path();
        bandPath.reset();

        textPath = new Path();
        textPath.reset();

        textPaint = new Paint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.SQUARE);

        textBounds = new Rect();
    }

    public void draw (Canvas canvas, int width, int height) {
        // With no text the band itself is not drawn either.
        if (!visible || text == null) return;

        // Distance from the corner to the band's middle line; labelOffset / 2 is integer division,
        // so labelSize 40 and labelOffset 21 give 40 + 10 = 50.
        float cornerSize = labelSize + labelOffset / 2;
        buildPath(width, height);

        fillPaint.setColor(backgroundColor);
        // Applied after setColor, because setColor replaces the paint's alpha with the colour's
        // own.
        if (alpha != 0) {
            fillPaint.setAlpha(alpha);
        }

        strokePaint.setColor(borderColor);
        strokePaint.setStrokeWidth(borderWidth);

        // Fill first, then stroke, so the border sits on top of the fill; the text is painted last
        // over both.
        canvas.drawPath(bandPath, fillPaint);
        canvas.drawPath(bandPath, strokePaint);

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        // The text is measured in the typeface it is drawn in.
        textPaint.setTypeface(Typeface.defaultFromStyle(textStyle));
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // cornerSize * sqrt(2) / 2 is half the length of the diagonal text line, so subtracting
        // half the text width centres the text; e.g. cornerSize 50 gives about 35.36, and text 30
        // px wide starts at about 20.36. Text wider than the line would start before it, so the
        // start is clamped to 0.
        float textStart = cornerSize * (float)Math.sqrt(2) / 2 - textBounds.width() / 2;
        if (textStart < 0) textStart = 0;

        // The vertical offset of half the text height moves the baseline off the path so the
        // glyphs sit roughly centred on the band's middle line.
        canvas.drawTextOnPath(text, textPath, textStart, textBounds.height() / 2, textPaint);

    }

    /**
     * Each band is a quadrilateral between two diagonals that cut both corner edges at labelSize
     * and at labelSize + labelOffset from the corner; the text path runs midway between them. For
     * corner 1 with 40 and 20 the band is (0,40), (40,0), (60,0), (0,60) and the text runs from
     * (0,50) to (50,0).
     */
    private void buildPath(int w, int h) {
        // left and top are where the outer diagonal meets the bottom or right edges, used for
        // corners 2 to 4.
        float left = w - labelSize - labelOffset;
        float right = w;
        float top = h - labelSize - labelOffset;
        float bottom = h;
        // Integer division before widening, so an odd labelOffset loses half a pixel.
        float textOffset = labelOffset / 2;

        switch (corner) {
            case 1:
                bandPath.reset();
                bandPath.moveTo(0,labelSize);
                bandPath.lineTo(labelSize,0);
                bandPath.lineTo(labelSize + labelOffset, 0);
                bandPath.lineTo(0,labelSize + labelOffset);
                bandPath.close();

                // Text path
                textPath.reset();
                textPath.moveTo(0, labelSize + textOffset);
                textPath.lineTo(labelSize + textOffset, 0);
                textPath.close();
                break;
            case 2:
                bandPath.reset();

                bandPath.moveTo(left,0);
                bandPath.lineTo(labelOffset + left,0);
                bandPath.lineTo(right,labelSize);
                bandPath.lineTo(right,labelSize + labelOffset);
                bandPath.close();

                // Text path
                textPath.reset();
                textPath.moveTo(left + textOffset, 0);
                textPath.lineTo(right, labelSize + textOffset);
                textPath.close();
                break;
            case 3:
                bandPath.reset();
                bandPath.moveTo(0,top);
                bandPath.lineTo(labelSize + labelOffset,bottom);
                bandPath.lineTo(labelSize,bottom);
                bandPath.lineTo(0,labelOffset + top);
                bandPath.close();

                // Text path
                textPath.reset();
                textPath.moveTo(0, top + textOffset);
                textPath.lineTo(labelSize + textOffset, bottom);
                textPath.close();
                break;
            case 4:
                bandPath.reset();
                bandPath.moveTo(left,bottom);
                bandPath.lineTo(right,top);
                bandPath.lineTo(right,labelOffset + top);
                bandPath.lineTo(labelOffset + left,bottom);
                bandPath.close();

                // Text path
                textPath.reset();
                textPath.moveTo(left + textOffset, bottom);
                textPath.lineTo(right, top + textOffset);
                textPath.close();
                break;
            // Any other corner value leaves both paths as previously built; straight from the
            // constructor they are empty and nothing visible is drawn.
            default:
                break;
        }


    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; 14 dp at density 2.625 is
     * 36.75, giving 37.
     */
    private int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Inverse of dpToPx with the same rounding, so getters return dp values recomputed from stored
     * pixels.
     */
    private int pxToDp(float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * Set offset distance of your label
     *
     * @param labelOffset
     *         offset value , unit dp;
     */
    public void setLabelOffset(View view, int labelOffset) {
        // Compares in pixels, so a new dp value that rounds to the same pixel count causes no
        // redraw.
        if (this.labelOffset != dpToPx(labelOffset)) {
            this.labelOffset = dpToPx(labelOffset);
            view.invalidate();
        }
    }

    public int getLabelOffset() {
        return pxToDp(labelOffset);
    }

    /**
     * Set size of your label ,unit dp
     *
     * @param labelSize
     *         size value , unit dp ;
     */
    public void setLabelSize(View view, int labelSize) {
        if (this.labelSize != dpToPx(labelSize)) {
            this.labelSize = dpToPx(labelSize);
            view.invalidate();
        }
    }

    public int getLabelSize() {
        return pxToDp(labelSize);
    }

    /**
     * Whether to display the label
     *
     * @param visibility
     *         true the label will display
     */
    public void setVisible(View view, boolean visibility) {
        if (this.visible != visibility) {
            this.visible = visibility;
            view.invalidate();
        }
    }

    public int getCorner() {
        return corner;
    }

    /**
     * Setting the corner in which the label is shown, from 1 to 4
     */
    public void setCorner(View view, int corner) {
        // Values outside 1 to 4 are ignored silently and the current corner is kept.
        if ((this.corner != corner) && (corner <= 4 && corner >= 1)) {
            this.corner = corner;
            view.invalidate();
        }
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Text color for this label
     */
    public void setTextColor(View view, int textColor) {
        if (this.textColor != textColor) {
            this.textColor = textColor;
            view.invalidate();
        }
    }


    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Background color for this label
     */
    public void setBackgroundColor(View view, int backgroundColor) {
        if (this.backgroundColor != backgroundColor) {
            this.backgroundColor = backgroundColor;
            view.invalidate();
        }
    }

    /**
     * Set transparency of label , Values from 0 to 255
     */
    public void setAlpha(View view, int alpha) {
        // No range check; the value goes straight to Paint.setAlpha in draw, and 0 restores the
        // colour's own alpha.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            view.invalidate();
        }

    }

    public String getText() {
        return text;
    }

    /**
     * this is text for this label
     */
    public void setText(View view, String text) {
        // While the current text is null every call invalidates, even setting null again; setting
        // null hides the label in draw.
        if (this.text == null || !this.text.equals(text)) {
            this.text = text;
            view.invalidate();
        }
    }

    public int getTextSize() {
        return pxToDp(textSize);
    }

    /**
     * Set the  text size, unit dp, as getTextSize gives it back
     */
    public void setTextSize(View view, int textSize) {
        if (this.textSize != dpToPx(textSize)) {
            this.textSize = dpToPx(textSize);
            view.invalidate();
        }
    }

    public int getTextStyle() {
        return textStyle;
    }

    /**
     * Set the text style
     */
    public void setTextStyle(View view, int textStyle) {
        // The value is passed to Typeface.defaultFromStyle when drawing.
        if (this.textStyle != textStyle) {
            this.textStyle = textStyle;
            view.invalidate();
        }
    }
}
