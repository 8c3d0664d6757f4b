package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (no ad service here): a request that never gets an ad.
 */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        /**
         * The device id is dropped, unlike the real builder.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
