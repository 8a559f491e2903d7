/*
 * Stand-in for the Twitter Kit SDK, which no registry serves and whose service (sign-in, statuses)
 * is not rebuilt: sessions and posted statuses are kept in memory in this process.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Starts the sign-in screen for a result. The screen answers RESULT_OK with the extras user_id and
 * screen_name; anything else is a cancel.
 */
public class TwitterAuthClient {
    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.AUTHORIZE";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_SCREEN_NAME = "screen_name";

    private final TwitterCore mTwitterCore;
    private Callback<TwitterSession> mPendingCallback = null;

    public TwitterAuthClient() {
        mTwitterCore = TwitterCore.getInstance();
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (activity == null)
            throw new IllegalArgumentException("Activity must not be null.");
        if (callback == null)
            throw new IllegalArgumentException("Callback must not be null.");
        if (mPendingCallback != null) {
            callback.failure(new TwitterAuthException("Authorize already in progress"));
            return;
        }
        mPendingCallback = callback;
        Intent intent = new Intent(ACTION_AUTHORIZE)
                .putExtra("consumer_key", mTwitterCore.getAuthConfig().getConsumerKey());
        activity.startActivityForResult(intent, mTwitterCore.getAuthConfig().getRequestCode());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mTwitterCore.getAuthConfig().getRequestCode() || mPendingCallback == null)
            return;
        Callback<TwitterSession> callback = mPendingCallback;
        mPendingCallback = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_USER_ID)) {
            TwitterSession session = new TwitterSession(data.getLongExtra(EXTRA_USER_ID, 0),
                    data.getStringExtra(EXTRA_SCREEN_NAME));
            mTwitterCore.getSessionManager().setActiveSession(session);
            callback.success(new Result<TwitterSession>(session, null));
        } else {
            callback.failure(new TwitterAuthException("Authorization failed, request was canceled."));
        }
    }
}
