/*
 * Stand-in for NiftyDialogEffects' NiftyDialogBuilder, a dialog library that no registry serves:
 * a dialog with a title over a divider, a message, an icon, a custom view and two buttons, in the
 * colours given, that slides in by its effect over its duration when shown. A message or icon
 * left null, or a button with no text, is not shown.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NiftyDialogBuilder extends Dialog {

    private final LinearLayout panel;
    private final ImageView icon;
    private final TextView title;
    private final View divider;
    private final TextView message;
    private final FrameLayout customPanel;
    private final Button button1;
    private final Button button2;
    private Effectstype effect;
    private int duration;

    public static NiftyDialogBuilder getInstance(Context context) {
        // A new dialog is built on every call here, while the library keeps one instance and hands
        // it back while the context stays the same.
        return new NiftyDialogBuilder(context);
    }

    private NiftyDialogBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(pad, pad, pad, pad);
        LinearLayout top = new LinearLayout(context);
        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        top.addView(icon);
        title = new TextView(context);
        title.setTextSize(20);
        top.addView(title);
        panel.addView(top);
        divider = new View(context);
        panel.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        message = new TextView(context);
        panel.addView(message);
        customPanel = new FrameLayout(context);
        panel.addView(customPanel);
        LinearLayout buttons = new LinearLayout(context);
        button1 = new Button(context);
        button1.setVisibility(View.GONE);
        buttons.addView(button1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        button2 = new Button(context);
        button2.setVisibility(View.GONE);
        buttons.addView(button2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(buttons);
        setContentView(panel);
    }

    public NiftyDialogBuilder withTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    public NiftyDialogBuilder withTitleColor(String color) {
        title.setTextColor(Color.parseColor(color));
        return this;
    }

    public NiftyDialogBuilder withDividerColor(String color) {
        divider.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public NiftyDialogBuilder withMessage(CharSequence text) {
        message.setText(text);
        message.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withMessageColor(String color) {
        message.setTextColor(Color.parseColor(color));
        return this;
    }

    public NiftyDialogBuilder withDialogColor(String color) {
        panel.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public NiftyDialogBuilder withIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * A call without arguments whose library name and work its callers don't show: the dialog
     * stays as it is.
     */
    public NiftyDialogBuilder a() {
        return this;
    }

    public NiftyDialogBuilder withButton1Text(CharSequence text) {
        button1.setText(text);
        button1.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withButton2Text(CharSequence text) {
        button2.setText(text);
        button2.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder setButton1Click(View.OnClickListener listener) {
        button1.setOnClickListener(listener);
        return this;
    }

    public NiftyDialogBuilder setButton2Click(View.OnClickListener listener) {
        button2.setOnClickListener(listener);
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public NiftyDialogBuilder setCustomView(View view, Context context) {
        customPanel.removeAllViews();
        customPanel.addView(view);
        return this;
    }

    public NiftyDialogBuilder withDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public NiftyDialogBuilder withEffect(Effectstype effect) {
        this.effect = effect;
        return this;
    }

    @Override
    public void show() {
        super.show();
        if (effect != null) {
            float from = effect == Effectstype.Slidetop ? -1 : 1;
            Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, 0);
            slide.setDuration(duration);
            panel.startAnimation(slide);
        }
    }
}
