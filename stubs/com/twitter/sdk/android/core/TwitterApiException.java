/*
 * Stand-in for the Twitter Kit SDK, which no registry serves and whose service (sign-in, statuses)
 * is not rebuilt: sessions and posted statuses are kept in memory in this process.
 */
package com.twitter.sdk.android.core;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * An API error: the code is read from the response body, {"errors":[{"code":N,"message":...}]}.
 */
public class TwitterApiException extends TwitterException {
    private final int mErrorCode;

    public TwitterApiException(Response response) {
        super("HTTP request failed, Status: " + response.code());
        mErrorCode = readErrorCode(response);
    }

    private static int readErrorCode(Response response) {
        try {
            String body = response.errorBody().string();
            return new JSONObject(body).getJSONArray("errors").getJSONObject(0).getInt("code");
        } catch (Exception e) {
            return 0;
        }
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
