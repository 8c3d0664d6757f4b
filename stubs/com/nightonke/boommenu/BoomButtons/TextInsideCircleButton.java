/*
 * Stand-in for BoomMenu's TextInsideCircleButton (see BoomMenuButton): its builder keeps the
 * sub-button's image, text, text padding and listener.
 */
package com.nightonke.boommenu.BoomButtons;

import android.graphics.Rect;

public class TextInsideCircleButton {

    public static class Builder {
        public int imageRes;
        public String text;
        public Rect padding;
        public OnBMClickListener listener;

        public Builder normalImageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public Builder normalText(String text) {
            this.text = text;
            return this;
        }

        public Builder textPadding(Rect padding) {
            this.padding = padding;
            return this;
        }

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
