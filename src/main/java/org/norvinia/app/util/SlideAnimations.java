/*
 * Plays slide or fade resource animations on a view and sets its visibility to match. Each method
 * maps the direction to an anim resource; FADE, and any other value including null, falls through
 * to the fade resource. animateIn makes the view visible before starting, so the entrance is
 * drawn. The two out methods start the animation and then mark the view INVISIBLE or GONE,
 * differing only in whether it keeps its layout space.
 */
package org.norvinia.app.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.norvinia.app.R;

public class SlideAnimations {

  public enum SlideDirection {TOP, LEFT, RIGHT, BOTTOM, FADE}

  public static void animateIn(Context context, View view, SlideDirection direction) {

    Animation animation;

    if(direction == SlideDirection.LEFT) {
      animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
    }
    else if (direction == SlideDirection.RIGHT) {
      animation = AnimationUtils.loadAnimation(context, R.anim.right_in);
    }
    else if (direction == SlideDirection.BOTTOM) {
      animation = AnimationUtils.loadAnimation(context, R.anim.bottom_in);
    }
    else if (direction == SlideDirection.TOP) {
      animation = AnimationUtils.loadAnimation(context, R.anim.top_in);
    }
    else {
      animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
    }

    view.setVisibility(View.VISIBLE);
    view.startAnimation(animation);
  }

  /**
   * INVISIBLE keeps the view's layout space, so surrounding views do not shift.
   */
  public static void animateOutInvisible(Context context, View view, SlideDirection direction) {

    Animation animation;
    if(direction == SlideDirection.LEFT) {
      animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
    }
    else if (direction == SlideDirection.RIGHT) {
      animation = AnimationUtils.loadAnimation(context, R.anim.right_out);
    }
    else if (direction == SlideDirection.BOTTOM) {
      animation = AnimationUtils.loadAnimation(context, R.anim.bottom_out);
    }
    else if (direction == SlideDirection.TOP) {
      animation = AnimationUtils.loadAnimation(context, R.anim.top_out);
    }
    else {
      animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
    }

    view.startAnimation(animation);
    view.setVisibility(View.INVISIBLE);
  }

  /**
   * GONE releases the view's layout space, so surrounding views may move into it.
   */
  public static void animateOutGone(Context context, View view, SlideDirection direction) {

    Animation animation;
    if(direction == SlideDirection.LEFT) {
      animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
    }
    else if (direction == SlideDirection.RIGHT) {
      animation = AnimationUtils.loadAnimation(context, R.anim.right_out);
    }
    else if (direction == SlideDirection.BOTTOM) {
      animation = AnimationUtils.loadAnimation(context, R.anim.bottom_out);
    }
    else if (direction == SlideDirection.TOP) {
      animation = AnimationUtils.loadAnimation(context, R.anim.top_out);
    }
    else {
      animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
    }

    view.startAnimation(animation);
    view.setVisibility(View.GONE);
  }
}
