/*
 * Wraps the Twitter Kit SDK for login, logout and posting a status, and reports each outcome to
 * native code. activate stores the consumer key and secret and enables the class. onCreate builds
 * the SDK config from them and creates the auth client used by login and onActivityResult. The
 * layer methods post their work onto the UI thread of the activity held by BaseIntegration. Their
 * results arrive later through SDK callbacks, which call the native twitterDid and twitterTweet
 * methods.
 */
package org.telvovex.integrations;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.StatusesService;

import retrofit2.Call;

public class TwitterIntegration
{
	/**
	 * Only onCreate, onDestroy, onActivityResult and twitterInit check this flag; the other layer
	 * methods run regardless.
	 */
	private static boolean mTwitterIntegrated = false;
	private static String TAG = "TwitterIntegration";

	private static String mTwitterConsumerKey = "";
	private static String mTwitterConsumerSecret = "";

	private static TwitterAuthClient mTwitterAuthClient = null;

	static public void activate(String i_TwitterConsumerKey, String i_TwitterConsumerSecret)
	{
		mTwitterIntegrated = true;

		mTwitterConsumerKey = i_TwitterConsumerKey;
		mTwitterConsumerSecret = i_TwitterConsumerSecret;
	}

	static public void onCreate()
	{
		if (!mTwitterIntegrated)
			return;

		try {
			Activity activity = BaseIntegration.getActivity();

			final TwitterConfig config = new TwitterConfig.Builder(activity)
					.twitterAuthConfig(new TwitterAuthConfig(mTwitterConsumerKey, mTwitterConsumerSecret))
					.build();

			// Initialisation failures are logged, not rethrown, and the auth client below is still
			// created.
			Twitter.initialize(config);
		}
		catch(Exception error) {
			Log.e(TAG, "onCreate error", error);
		}

		mTwitterAuthClient = new TwitterAuthClient();
	}

	static public void onDestroy()
	{
		if (!mTwitterIntegrated)
			return;

		// After this, twitterLogin needs onCreate to run again: with a null client its runnable
		// only logs the resulting exception.
		mTwitterAuthClient = null;
	}

	static public boolean onActivityResult (int requestCode, int resultCode, Intent data)
	{
		if (!mTwitterIntegrated)
			return false;

		if (mTwitterAuthClient != null) {
			// The auth client receives each activity result so it can complete a login started by
			// authorize. The method returns false in every case, so a result is never reported as
			// consumed.
			mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
			return false;
		}

		return false;
	}

	/////////////////////
	/// Twitter layer ///
	/////////////////////

	static public void twitterInit(String consumerKey, String consumerSecret)
	{
		if (!mTwitterIntegrated)
			return;

		// Both arguments must equal the values given to activate, otherwise
		// IllegalArgumentException is thrown; a null consumerKey throws NullPointerException
		// instead.
		if (!consumerKey.equals(mTwitterConsumerKey))
			throw new IllegalArgumentException("ooooo error!!!");
		if (!consumerSecret.equals(mTwitterConsumerSecret))
			throw new IllegalArgumentException("ooooo error!!!");

        BaseIntegration.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Restores an earlier login. If the SDK already holds an active session,
                    // native code is told the user is logged in, with the numeric id as a decimal
                    // string (12345 becomes "12345").
                    TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                    if (session != null)
                        twitterDidLogin(Long.toString(session.getUserId()), session.getUserName());
                }
                catch(Exception error) {
                    Log.e(TAG, "twitter restore session error", error);
                }
            }
        });
    }

	static public void twitterDiscardCredentials()
	{
		BaseIntegration.getActivity().runOnUiThread(new Runnable() {
			public void run() {
                try {
                    // Clears any stored session without notifying native code, unlike
                    // twitterLogout.
                    SessionManager<TwitterSession> sessionManager = TwitterCore.getInstance().getSessionManager();
                    TwitterSession session = sessionManager.getActiveSession();
                    if (session != null)
                        sessionManager.clearActiveSession();
                }
                catch(Exception error) {
                    Log.e(TAG, "twitterDiscardCredentials error", error);
                }
			}
		});
	}

	static public void twitterLogin()
    {
        final Activity activity = BaseIntegration.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // authorize runs the SDK login flow on the activity. The outcome comes back
                    // through this callback, once onActivityResult forwards the activity result to
                    // the client.
                    mTwitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
                        @Override
                        public void success(Result<TwitterSession> twitterSessionResult) {
                            if (twitterSessionResult != null) {
                                twitterDidLogin(Long.toString(twitterSessionResult.data.getUserId()), twitterSessionResult.data.getUserName());
                            }
                            else
                                twitterDidNotLogin(false, 0);
                        }

                        @Override
                        public void failure(TwitterException e) {
                            int tw_error = 0;
                            boolean bCanceled = false;

                            if (e != null) {
                                // Failures are sorted by message text. "request was canceled."
                                // gives canceled true and code 1. "Failed to get request token"
                                // gives code -1 and the separate incorrect-time callback. Anything
                                // else, or a null exception, gives canceled false and code 0.
                                if (e.getMessage().contains("request was canceled.")) {
                                    bCanceled = true;
                                    tw_error = 1;
                                } else if (e.getMessage().contains("Failed to get request token"))
                                    tw_error = -1;

                            }

                            if (tw_error == -1)
                                twitterDidNotLoginIncorrectTime();
                            else
                                twitterDidNotLogin(bCanceled, tw_error);

                            Log.e(TAG, "twitterLogin failure", e);
                        }
                    });
                }
                catch(Exception error) {
                    Log.e(TAG, "twitterLogin error", error);
                }
            }
        });
    }

	static public void twitterLogout()
	{
		BaseIntegration.getActivity().runOnUiThread(new Runnable() {
			public void run() {
                try {
                    SessionManager<TwitterSession> sessionManager = TwitterCore.getInstance().getSessionManager();
                    TwitterSession session = sessionManager.getActiveSession();
                    if (session != null)
                        sessionManager.clearActiveSession();
                }
                catch(Exception error) {
                    Log.e(TAG, "twitterLogout error", error);
                }
                // Native code is told of the logout even when clearing the session failed.
                twitterDidLogout();
			}
		});
	}

	static public void twitterUpdateStatus(final String statusFinal)
	{
		BaseIntegration.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Posts with an empty media id string.
				twitterUpdateStatusUIThread(statusFinal, "");
			}
		});
	}

	static private void twitterUpdateStatusUIThread(String status, String i_imageId)
	{
		try {
			StatusesService service = TwitterCore.getInstance().getApiClient().getStatusesService();

			// Only the status text and media ids vary. Location is sent as 0.0, 0.0 with
			// coordinates not displayed, and trim user is set.
			Call<Tweet> call = service.update(status,      //Your tweet
					null,     //in reply to tweet id
					false,    //is possibly sensitive
					0.0,      //lat
					0.0,      //long
					"",       //place id
					false,     //display coordinates
					true,     //trim user
					i_imageId); //media ids

			Callback<Tweet> callback = new Callback<Tweet>() {
				public void success(Result<Tweet> result) {
					twitterTweetSucceeded();
				}

				public void failure(TwitterException e) {
					TwitterApiException twitterApiException = null;
					if (e instanceof TwitterApiException)
						twitterApiException = (TwitterApiException)e;

					int tw_error = 0;

					if (twitterApiException != null)
						tw_error = twitterApiException.getErrorCode();

					// The error code picks the report: 187 counts as success, and 89 is reported
					// with not_auth_err true. Any other code is reported with not_auth_err false,
					// including 0, which is used when the exception is not a TwitterApiException.
					if (tw_error == 187)
						twitterTweetSucceeded();
					else if (tw_error == 89)
						twitterTweetFailed(true, tw_error);
					else
						twitterTweetFailed(false, tw_error);
				}
			};

			// enqueue sends the request asynchronously, so this method returns before either
			// callback runs.
			call.enqueue(callback);
		}
        catch(Exception error) {
            // Failing before enqueue is reported like a non-API failure, with code 0.
            Log.e(TAG, "twitterUpdateStatus error", error);
            twitterTweetFailed(false, 0);
        }
	}

	/////////////////////

	public static native void twitterDidLogin(String id, String username);
	public static native void twitterDidLogout();
	public static native void twitterDidNotLogin(boolean canceled, int err);
	public static native void twitterDidNotLoginIncorrectTime();

	public static native void twitterTweetFailed(boolean not_auth_err, int tw_err);
	public static native void twitterTweetSucceeded();
}
