package org.norvinia.app;

/**
 * The attribute arrays that the custom views read by index (res/values/attrs.xml).
 */
public class AppAttrs {

    public static final class LabelViewAttrs {
        // 0 ratio, 1 ratio mode
        public static final int[] RatioImageView = R.styleable.RatioImageView;
        // 0 background colour, 1 size, 2 offset, 3 corner, 4 border colour, 5 border width,
        // 6 text, 7 text colour, 8 text size, 9 text style, 10 visible
        public static final int[] LabelView = R.styleable.LabelView;
    }
}
