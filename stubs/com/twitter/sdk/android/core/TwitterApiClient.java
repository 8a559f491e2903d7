/*
 * Stand-in for the Twitter Kit SDK, which no registry serves and whose service (sign-in, statuses)
 * is not rebuilt: sessions and posted statuses are kept in memory in this process.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.StatusesService;

public class TwitterApiClient {
    private final StatusesService mStatusesService;

    TwitterApiClient(SessionManager<TwitterSession> sessionManager) {
        mStatusesService = new StatusesService(sessionManager);
    }

    public StatusesService getStatusesService() {
        return mStatusesService;
    }
}
