/*
 * Stand-in for the Twitter Kit SDK, which no registry serves and whose service (sign-in, statuses)
 * is not rebuilt: sessions and posted statuses are kept in memory in this process.
 */
package com.twitter.sdk.android.core;

import retrofit2.Call;
import retrofit2.Response;

public abstract class Callback<T> implements retrofit2.Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful())
            success(new Result<T>(response.body(), response));
        else
            failure(new TwitterApiException(response));
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        failure(new TwitterException("Request Failure", t));
    }
}
