/*
 * Stand-in for BoomMenu's BoomMenuButton, a library that can't be had here: a round button that
 * opens its sub-buttons (one per added builder, image and text) above it; a click on one closes
 * them and tells that builder's listener its index. The layout and animation settings are kept
 * by the real library only for its animations, which this stand-in does not play.
 */
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nightonke.boommenu.Animation.BoomEnum;
import com.nightonke.boommenu.Animation.EaseEnum;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

public class BoomMenuButton extends FrameLayout {

    private final LinearLayout buttons;
    private final TextView boomButton;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.END);
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        buttons.setVisibility(GONE);
        // Shows a labelled circle where the real button draws its dot pieces.
        boomButton = circle(context, "Menu", Color.parseColor("#F44336"), 56);
        boomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttons.setVisibility(buttons.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        column.addView(buttons, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        column.addView(boomButton);
        addView(column);
    }

    private static TextView circle(Context context, String text, int color, int sizeDp) {
        TextView view = new TextView(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        view.setBackground(shape);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return view;
    }

    public void setButtonEnum(ButtonEnum buttonEnum) {
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
    }

    public void setBoomEnum(BoomEnum boomEnum) {
    }

    public void setShowMoveEaseEnum(EaseEnum easeEnum) {
    }

    public void setShowDuration(long duration) {
    }

    public void setHideDuration(long duration) {
    }

    public void addBuilder(final TextInsideCircleButton.Builder builder) {
        final int index = buttons.getChildCount();
        TextView button = circle(getContext(), builder.text, Color.parseColor("#00796B"), 80);
        button.setTextSize(12);
        button.setCompoundDrawablesWithIntrinsicBounds(0, builder.imageRes, 0, 0);
        if (builder.padding != null) {
            button.setPadding(builder.padding.left, builder.padding.top, builder.padding.right, builder.padding.bottom);
        }
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttons.setVisibility(GONE);
                if (builder.listener != null) builder.listener.onBoomButtonClick(index);
            }
        });
        buttons.addView(button);
    }
}
