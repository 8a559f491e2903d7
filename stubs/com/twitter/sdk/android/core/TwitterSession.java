/*
 * Stand-in for the Twitter Kit SDK, which no registry serves and whose service (sign-in, statuses)
 * is not rebuilt: sessions and posted statuses are kept in memory in this process.
 */
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final long mUserId;
    private final String mUserName;

    public TwitterSession(long userId, String userName) {
        mUserId = userId;
        mUserName = userName;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }
}
