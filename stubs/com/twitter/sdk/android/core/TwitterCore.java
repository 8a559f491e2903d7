/*
 * Stand-in for the Twitter Kit SDK, which no registry serves and whose service (sign-in, statuses)
 * is not rebuilt: sessions and posted statuses are kept in memory in this process.
 */
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static TwitterCore sInstance = null;

    private final SessionManager<TwitterSession> mSessionManager = new SessionManager<>();
    private final TwitterApiClient mApiClient = new TwitterApiClient(mSessionManager);
    private final TwitterAuthConfig mAuthConfig;

    private TwitterCore(TwitterAuthConfig authConfig) {
        mAuthConfig = authConfig;
    }

    public static synchronized TwitterCore getInstance() {
        if (sInstance == null)
            sInstance = new TwitterCore(Twitter.getConfig().authConfig);
        return sInstance;
    }

    public TwitterAuthConfig getAuthConfig() {
        return mAuthConfig;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return mSessionManager;
    }

    public TwitterApiClient getApiClient() {
        return mApiClient;
    }
}
