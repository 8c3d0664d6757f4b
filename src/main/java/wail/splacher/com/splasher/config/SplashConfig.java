/*
 * Fluent builder that describes the splash: the reveal type, the flag image with its animation and
 * size, and two text lines, each with colour, animation, size and typeface. Every setter returns
 * this so calls can chain, and getters named after the fields read the values back. Numbers that
 * are never set stay at -99 and objects stay null, so readers must test for both. The two duration
 * setters behave differently: they write SplashTimings' static fields, which every config shares
 * and the animator reads when a reveal runs.
 */
package wail.splacher.com.splasher.config;

import android.graphics.Typeface;

import com.daimajia.androidanimations.library.Techniques;

import wail.splacher.com.splasher.utils.SplashTimings;

/**
 * What the splash shows and how it animates. -99 marks a number that is not set.
 */
public class SplashConfig {
    /**
     * Picks which reveal runs; it stays at -99 when never set.
     */
    private int animationType = -99;
    private int layoutResource = -99;
    private int flagResource = -99;
    /**
     * Animations, strings and typefaces default to null rather than -99.
     */
    private Techniques flagAnimation;
    private int flagSize = -99;
    private String appName;
    private int appNameColor = -99;
    private Techniques appNameAnimation;
    private int appNameTextSize = -99;
    private Typeface appNameTypeface;
    private String byName;
    private int byNameColor = -99;
    private Techniques byNameAnimation;
    private int byNameTextSize = -99;
    private Typeface byNameTypeface;

    public SplashConfig setAnimationType(int animationType) {
        this.animationType = animationType;
        return this;
    }

    /**
     * Changes the shared transition time for every later reveal, not just for this config. Call it
     * before the animation starts; the last call from any config wins.
     */
    public SplashConfig setTransitionDuration(int duration) {
        SplashTimings.TRANSITION_DURATION = duration;
        return this;
    }

    /**
     * Has the same shared effect, for the time of the flag and text animations.
     */
    public SplashConfig setAnimationDuration(int duration) {
        SplashTimings.ANIMATION_DURATION = duration;
        return this;
    }

    /**
     * A drawable resource id; -99 means none was given.
     */
    public SplashConfig setFlagResource(int flagResource) {
        this.flagResource = flagResource;
        return this;
    }

    public SplashConfig setFlagAnimation(Techniques flagAnimation) {
        this.flagAnimation = flagAnimation;
        return this;
    }

    public SplashConfig setFlagSize(int flagSize) {
        this.flagSize = flagSize;
        return this;
    }

    public SplashConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public SplashConfig setAppNameColor(int appNameColor) {
        this.appNameColor = appNameColor;
        return this;
    }

    public SplashConfig setAppNameAnimation(Techniques appNameAnimation) {
        this.appNameAnimation = appNameAnimation;
        return this;
    }

    public SplashConfig setAppNameTextSize(int appNameTextSize) {
        this.appNameTextSize = appNameTextSize;
        return this;
    }

    public SplashConfig setAppNameTypeface(Typeface appNameTypeface) {
        this.appNameTypeface = appNameTypeface;
        return this;
    }

    public SplashConfig setByName(String byName) {
        this.byName = byName;
        return this;
    }

    public SplashConfig setByNameColor(int byNameColor) {
        this.byNameColor = byNameColor;
        return this;
    }

    public SplashConfig setByNameAnimation(Techniques byNameAnimation) {
        this.byNameAnimation = byNameAnimation;
        return this;
    }

    public SplashConfig setByNameTextSize(int byNameTextSize) {
        this.byNameTextSize = byNameTextSize;
        return this;
    }

    public SplashConfig setByNameTypeface(Typeface byNameTypeface) {
        this.byNameTypeface = byNameTypeface;
        return this;
    }

    /**
     * Getters carry the field names with no get prefix and return the sentinels unchanged.
     */
    public int animationType() {
        return animationType;
    }

    public int layoutResource() {
        return layoutResource;
    }

    public int flagResource() {
        return flagResource;
    }

    public Techniques flagAnimation() {
        return flagAnimation;
    }

    public int flagSize() {
        return flagSize;
    }

    public String appName() {
        return appName;
    }

    public int appNameColor() {
        return appNameColor;
    }

    public Techniques appNameAnimation() {
        return appNameAnimation;
    }

    public int appNameTextSize() {
        return appNameTextSize;
    }

    public Typeface appNameTypeface() {
        return appNameTypeface;
    }

    public String byName() {
        return byName;
    }

    public int byNameColor() {
        return byNameColor;
    }

    public Techniques byNameAnimation() {
        return byNameAnimation;
    }

    public int byNameTextSize() {
        return byNameTextSize;
    }

    public Typeface byNameTypeface() {
        return byNameTypeface;
    }
}
