/*
 * Process-wide mutable values, each 1000 by default; whichever code set them last applies to every
 * splash.
 */
package wail.splacher.com.splasher.utils;

/**
 * Durations in milliseconds of the reveal transition and of the flag and text animations, set
 * through SplashConfig.
 */
public class SplashTimings {
    public static int TRANSITION_DURATION = 1000;
    public static int ANIMATION_DURATION = 1000;
}
