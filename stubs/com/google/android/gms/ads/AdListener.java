package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (no ad service here): the listener of an ad. No ad ever loads,
 * so only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
