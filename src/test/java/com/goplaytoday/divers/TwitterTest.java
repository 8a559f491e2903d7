/*
 * Drives TwitterIntegration through login, tweeting, logout and credential discarding, and
 * compares the callbacks that NativeGame recorded. The sign-in screen is answered the way an
 * Activity result would come back. Each test starts from a launched divers activity and an emptied
 * record, and the session it checks is the one held by TwitterCore's session manager.
 */
package com.goplaytoday.divers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.telvovex.integrations.TwitterIntegration;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
    private divers activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(divers.class).setup().get();
        NativeGame.clear();
    }

    /** Answers the sign-in screen that twitterLogin started. */
    private void answerSignIn(int resultCode, Intent data) {
        // Started-for-result intents come back in start order; any whose action is not the
        // authorize one are consumed and skipped. The helper therefore needs twitterLogin to have
        // started the authorize screen.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        while (!TwitterAuthClient.ACTION_AUTHORIZE.equals(signIn.intent.getAction()))
            signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, resultCode, data);
    }

    private void idle() {
        // Runs the tasks queued on the main looper, so callbacks posted there are recorded before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginTweetAndLogout() {
        TwitterIntegration.twitterLogin();
        answerSignIn(Activity.RESULT_OK, new Intent()
                .putExtra(TwitterAuthClient.EXTRA_USER_ID, 42L).putExtra(TwitterAuthClient.EXTRA_SCREEN_NAME, "diver"));
        // With the session already active, init is expected to report the same login a second
        // time.
        TwitterIntegration.twitterInit("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");

        TwitterIntegration.twitterUpdateStatus("Reached 100 m");
        idle();
        // Posting the same text again is expected to succeed too.
        TwitterIntegration.twitterUpdateStatus("Reached 100 m");
        idle();
        // The text is 13 + 9 × 30 = 283 characters; this tweet is expected to fail with [false,
        // 186].
        TwitterIntegration.twitterUpdateStatus("Reached 100 m" + " and more".repeat(30));
        idle();

        TwitterIntegration.twitterLogout();
        assertNull(TwitterCore.getInstance().getSessionManager().getActiveSession());
        // Without a session, the tweet is expected to fail with [true, 89].
        TwitterIntegration.twitterUpdateStatus("Reached 200 m");
        idle();

        assertEquals(Arrays.asList("twitterDidLogin[42, diver]", "twitterDidLogin[42, diver]",
                "twitterTweetSucceeded[]", "twitterTweetSucceeded[]", "twitterTweetFailed[false, 186]", "twitterDidLogout[]",
                "twitterTweetFailed[true, 89]"), NativeGame.calls());
    }

    @Test
    public void canceledLoginDiscardedCredentialsAndOtherKeys() {
        TwitterIntegration.twitterLogin();
        answerSignIn(Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("twitterDidNotLogin[true, 1]"), NativeGame.calls());

        TwitterIntegration.twitterLogin();
        answerSignIn(Activity.RESULT_OK, new Intent()
                .putExtra(TwitterAuthClient.EXTRA_USER_ID, 7L).putExtra(TwitterAuthClient.EXTRA_SCREEN_NAME, "reef"));
        TwitterIntegration.twitterDiscardCredentials();
        assertNull(TwitterCore.getInstance().getSessionManager().getActiveSession());
        NativeGame.clear();
        // With the credentials discarded, init finds no session and is expected to report nothing.
        TwitterIntegration.twitterInit("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        assertEquals(0, NativeGame.calls().size());

        try {
            // Giving a different consumer key after the first one is expected to throw
            // IllegalArgumentException.
            TwitterIntegration.twitterInit("another key", "YOUR_TWITTER_CONSUMER_SECRET");
            fail("expected IllegalArgumentException");
        } catch (IllegalArgumentException expected) {
        }
    }
}
