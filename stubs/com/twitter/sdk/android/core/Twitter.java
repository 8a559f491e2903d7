/*
 * Stand-in for the Twitter Kit SDK, which no registry serves and whose service (sign-in, statuses)
 * is not rebuilt: sessions and posted statuses are kept in memory in this process.
 */
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {
    private static TwitterConfig sConfig = null;

    public static synchronized void initialize(TwitterConfig config) {
        if (config == null)
            throw new IllegalArgumentException("TwitterConfig must not be null");
        sConfig = config;
        Log.i("Twitter", "initialized");
    }

    static synchronized TwitterConfig getConfig() {
        if (sConfig == null)
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        return sConfig;
    }
}
