/*
 * Stand-in for the Twitter Kit SDK, which no registry serves and whose service (sign-in, statuses)
 * is not rebuilt: sessions and posted statuses are kept in memory in this process.
 */
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    private T mActiveSession = null;

    public synchronized T getActiveSession() {
        return mActiveSession;
    }

    public synchronized void setActiveSession(T session) {
        if (session == null)
            throw new IllegalArgumentException("Session must not be null!");
        mActiveSession = session;
    }

    public synchronized void clearActiveSession() {
        mActiveSession = null;
    }
}
