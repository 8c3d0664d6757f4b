/*
 * Stand-in for CarouselView's ViewListener (see CarouselView).
 */
package com.synnapps.carouselview;

import android.view.View;

public interface ViewListener {
    View setViewForPosition(int position);
}
