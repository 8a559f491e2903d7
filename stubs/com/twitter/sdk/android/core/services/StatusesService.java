/*
 * Stand-in for the Twitter Kit SDK, which no registry serves and whose service (sign-in, statuses)
 * is not rebuilt: sessions and posted statuses are kept in memory in this process.
 */
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts statuses for the active session. The API's answers: no session is a bad token (89), a
 * status over 280 characters is too long (186), a status equal to the user's previous one is a
 * duplicate (187).
 */
public class StatusesService {
    private final SessionManager<TwitterSession> mSessionManager;
    private final Map<Long, String> mLastStatusByUser = new HashMap<>();
    private long mNextTweetId = 1;

    public StatusesService(SessionManager<TwitterSession> sessionManager) {
        mSessionManager = sessionManager;
    }

    /**
     * Only status is used; the real service sends the other arguments as request parameters.
     */
    public Call<Tweet> update(String status, Long inReplyToStatusId, Boolean possiblySensitive,
                              Double latitude, Double longitude, String placeId,
                              Boolean displayCoordinates, Boolean trimUser, String mediaIds) {
        return new UpdateCall(status);
    }

    private synchronized Response<Tweet> post(String status) {
        TwitterSession session = mSessionManager.getActiveSession();
        if (session == null)
            return error(401, 89, "Invalid or expired token.");
        if (status.codePointCount(0, status.length()) > 280)
            return error(403, 186, "Status is over 280 characters.");
        if (status.equals(mLastStatusByUser.get(session.getUserId())))
            return error(403, 187, "Status is a duplicate.");
        mLastStatusByUser.put(session.getUserId(), status);
        return Response.success(new Tweet(mNextTweetId++, status));
    }

    private static Response<Tweet> error(int httpCode, int errorCode, String message) {
        String body = "{\"errors\":[{\"code\":" + errorCode + ",\"message\":\"" + message + "\"}]}";
        return Response.error(httpCode, ResponseBody.create(MediaType.parse("application/json"), body));
    }

    private class UpdateCall implements Call<Tweet> {
        private final String mStatus;
        private boolean mExecuted = false;
        private boolean mCanceled = false;

        UpdateCall(String status) {
            mStatus = status;
        }

        @Override
        public synchronized Response<Tweet> execute() throws IOException {
            if (mExecuted)
                throw new IllegalStateException("Already executed.");
            mExecuted = true;
            if (mCanceled)
                throw new IOException("Canceled");
            return post(mStatus);
        }

        /**
         * Answers later, on the main looper, like a real call.
         */
        @Override
        public void enqueue(final Callback<Tweet> callback) {
            // Retrofit marks a call executed as soon as enqueue is called and runs it off the main
            // thread; this stub runs execute later on the main looper, so isExecuted stays false
            // until then.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onResponse(UpdateCall.this, execute());
                    } catch (IOException e) {
                        callback.onFailure(UpdateCall.this, e);
                    }
                }
            });
        }

        @Override
        public synchronized boolean isExecuted() {
            return mExecuted;
        }

        @Override
        public synchronized void cancel() {
            mCanceled = true;
        }

        @Override
        public synchronized boolean isCanceled() {
            return mCanceled;
        }

        @Override
        public Call<Tweet> clone() {
            return new UpdateCall(mStatus);
        }

        @Override
        public Request request() {
            // Retrofit returns the call's OkHttp request here; this stub has none and throws.
            throw new UnsupportedOperationException("the stand-in makes no HTTP request");
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
