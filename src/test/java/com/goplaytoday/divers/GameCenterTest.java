/*
 * Robolectric tests for GameCenterIntegration on top of a fake GamesClient bound to the divers
 * activity. setUp clears NativeGame, sets up the activity and defines two achievements. signIn
 * answers the sign-in screen with RESULT_OK and a player id when the service has started one. The
 * tests then check what the integration reports to the game through NativeGame while signed in,
 * after the activity stops and after it is destroyed, and that activation without a delegate
 * throws.
 */
package com.goplaytoday.divers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.telvovex.integrations.GameCenterIntegration;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    private ActivityController<divers> controller;
    private GamesClient games;

    @Before
    public void setUp() {
        NativeGame.clear();
        controller = Robolectric.buildActivity(divers.class).setup();
        // The fake GamesClient for this activity, used to define achievements and to read stored
        // scores.
        games = GamesClient.getInstance(controller.get());
        games.defineAchievement("first_dive", 0);
        games.defineAchievement("deep_diver", 10);
    }

    /** Answers the sign-in screen, when the service asked for it, as the player would. */
    private void signIn() {
        ShadowActivity activity = shadowOf(controller.get());
        ShadowActivity.IntentForResult signInScreen = activity.getNextStartedActivityForResult();
        // The service may not have asked for sign-in, and then there is nothing to answer.
        if (signInScreen != null) {
            assertEquals(GamesClient.ACTION_SIGN_IN, signInScreen.intent.getAction());
            activity.receiveResult(signInScreen.intent, Activity.RESULT_OK,
                    new Intent().putExtra(GamesClient.EXTRA_PLAYER_ID, "player-1"));
        }
    }

    @Test
    public void signedInPlayerSyncsAchievementsSubmitsScoresAndOpensDashboards() {
        signIn();
        assertTrue(NativeGame.calls().contains("onGameCenterSignInSucceeded[]"));

        HashMap<String, Double> sync = new HashMap<>();
        sync.put("first_dive", 100.0);
        sync.put("deep_diver", 40.0);
        sync.put("no_such_achievement", 100.0);
        // The response lists succeeded ids first and failed ids second; an id that was never
        // defined lands among the failed ones.
        assertTrue(GameCenterIntegration.syncAchievements(sync));
        Object[] synced = NativeGame.lastArgs("syncAchievementsResponse");
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("first_dive", "deep_diver")), synced[0]);
        assertEquals(Collections.singleton("no_such_achievement"), synced[1]);

        assertTrue(GameCenterIntegration.requestAchievementsList());
        Object[] listed = NativeGame.lastArgs("requestAchievementsListResponse");
        // The list reports each achievement at the value just synced, 100 for first_dive and 40
        // for deep_diver, and the unknown id is absent.
        assertEquals(true, listed[0]);
        Map<String, Double> expected = new HashMap<>();
        expected.put("first_dive", 100.0);
        expected.put("deep_diver", 40.0);
        assertEquals(expected, listed[1]);

        GameCenterIntegration.updateLeaderboardScore("depth", 120);
        GameCenterIntegration.updateLeaderboardScore("depth", 80);
        // After 120 and then 80 the stored score stays 120, so the lower score does not replace
        // the higher one.
        assertEquals(Long.valueOf(120), games.loadPlayerScore("depth"));

        GameCenterIntegration.launchDashboard_Leaderboards();
        ShadowActivity.IntentForResult screen = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(GamesClient.ACTION_SHOW_LEADERBOARDS, screen.intent.getAction());
        // The dashboard's result is the delegate's own, so it stops there.
        assertTrue(GameCenterIntegration.onActivityResult(screen.requestCode, Activity.RESULT_OK, null));
        // A request code the delegate did not start is not claimed, so the caller can pass it on.
        assertFalse(GameCenterIntegration.onActivityResult(12345, Activity.RESULT_OK, null));
    }

    @Test
    public void callsFailWhenSignedOutAndAreDroppedOutsideTheSession() {
        signIn();
        // Stopping the activity ends the session while the player is still signed in.
        controller.pause().stop();
        NativeGame.clear();
        assertTrue(GameCenterIntegration.requestAchievementsList());
        // Signed out, calls are still accepted but answer with failure: the list reports false,
        // first_dive is reported as failed, and no dashboard screen is started.
        assertEquals(false, NativeGame.lastArgs("requestAchievementsListResponse")[0]);
        GameCenterIntegration.syncAchievements(new HashMap<>(Collections.singletonMap("first_dive", 100.0)));
        assertEquals(Collections.singleton("first_dive"), NativeGame.lastArgs("syncAchievementsResponse")[1]);
        GameCenterIntegration.launchDashboard();
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());

        // Once the activity is destroyed, calls return false and reach neither the game nor the
        // service.
        controller.destroy();
        NativeGame.clear();
        assertFalse(GameCenterIntegration.requestAchievementsList());
        assertFalse(GameCenterIntegration.syncAchievements(new HashMap<String, Double>()));
        GameCenterIntegration.launchDashboard();
        assertTrue(NativeGame.calls().isEmpty());
    }

    @Test
    public void activatedWithoutADelegateThrows() {
        GameCenterIntegration.GameCenterDelegate delegate = GameCenterIntegration.getDelegate();
        // The delegate is taken out so that activityOnStart rejects the missing delegate; finally
        // restores it for the tests after this one.
        GameCenterIntegration.setDelegate(null);
        try {
            GameCenterIntegration.activityOnStart();
            fail("expected IllegalArgumentException");
        } catch (IllegalArgumentException expected) {
        } finally {
            GameCenterIntegration.setDelegate(delegate);
        }
    }
}
