package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (no ad service here): the banner sizes.
 */
public class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
