/*
 * Stand-in for the Twitter Kit SDK, which no registry serves and whose service (sign-in, statuses)
 * is not rebuilt: sessions and posted statuses are kept in memory in this process.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    /** Request code of the sign-in screen. */
    public static final int DEFAULT_AUTH_REQUEST_CODE = 140;

    private final String mConsumerKey;
    private final String mConsumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        if (consumerKey == null || consumerSecret == null)
            throw new IllegalArgumentException("TwitterAuthConfig must not be created with null consumer key or secret.");
        mConsumerKey = consumerKey.trim();
        mConsumerSecret = consumerSecret.trim();
    }

    public String getConsumerKey() {
        return mConsumerKey;
    }

    public int getRequestCode() {
        return DEFAULT_AUTH_REQUEST_CODE;
    }
}
