/*
 * Connects the game to Google Play games through one GamesClient per activity: activityOnCreate
 * builds it, start and stop connect and disconnect, and destroy drops it. A failed connection
 * opens the sign-in screen, and its result, routed through onActivityResult, completes sign-in and
 * reconnects, after which GameCenterIntegration hears of success. Dashboards, scores and
 * achievement load and sync use the same client, and load and sync report back with percent
 * values.
 */
package org.telvovex.integrations.internal;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.Achievement;
import com.google.android.gms.games.GamesClient;

import org.telvovex.integrations.BaseIntegration;
import org.telvovex.integrations.GameCenterIntegration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * GameCenterIntegration's delegate for Google Play games. Achievement progress goes both ways as
 * percent complete (0 to 100), the scale Game Center reports to the game.
 */
public class GameCenterIntegrationGoogle implements GameCenterIntegration.GameCenterDelegate {
    public static final String TAG = "GameCenterIntegrationGoogle";

    /**
     * The request codes tell onActivityResult which results belong here; any other code returns
     * false so the caller can try the next integration.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_DASHBOARD = 9002;

    private GamesClient mGamesClient = null;
    /**
     * Blocks a second sign-in screen while one is already open; repeated connection failures in
     * that time are ignored.
     */
    private boolean mResolvingSignIn = false;

    private final GamesClient.ConnectionCallbacks mConnectionCallbacks = new GamesClient.ConnectionCallbacks() {
        public void onConnected() {
            GameCenterIntegration.onGameCenterSignInSucceeded();
        }

        public void onConnectionFailed(Intent signInIntent) {
            if (mResolvingSignIn)
                return;
            mResolvingSignIn = true;
            BaseIntegration.getActivity().startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    };

    public void activityOnCreate() {
        // A sign-in screen started for an earlier activity answers that activity, not this one.
        mResolvingSignIn = false;
        mGamesClient = GamesClient.getInstance(BaseIntegration.getActivity());
    }

    /**
     * Needs activityOnCreate to have built the client; there is no null check or catch here.
     */
    public void activityOnStart() {
        mGamesClient.connect(mConnectionCallbacks);
    }

    public void activityOnStop() {
        mGamesClient.disconnect();
    }

    public void activityOnPause() {
    }

    public void activityOnResume() {
    }

    public void activityOnDestroy() {
        // After this, dashboard and score calls only log the failure from their catch, and
        // achievement requests report failure.
        mGamesClient = null;
    }

    /**
     * @return true only for the results of the screens started here
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            mResolvingSignIn = false;
            // The flag is cleared whatever the outcome, so a later connection failure can open
            // sign-in again; the client reconnects only when completeSignIn accepts the result.
            if (mGamesClient != null && mGamesClient.completeSignIn(resultCode, data))
                mGamesClient.connect(mConnectionCallbacks);
            return true;
        }
        // Dashboard results need no handling but are still claimed as handled.
        return requestCode == RC_DASHBOARD;
    }

    public void launchDashboard() {
        launchDashboard_Achievements();
    }

    public void launchDashboard_Achievements() {
        try {
            startDashboard(mGamesClient.getAchievementsIntent());
        } catch (Exception e) {
            Log.e(TAG, "launchDashboard_Achievements error", e);
        }
    }

    public void launchDashboard_Leaderboards() {
        try {
            startDashboard(mGamesClient.getAllLeaderboardsIntent());
        } catch (Exception e) {
            Log.e(TAG, "launchDashboard_Leaderboards error", e);
        }
    }

    private void startDashboard(Intent intent) {
        Activity activity = BaseIntegration.getActivity();
        activity.startActivityForResult(intent, RC_DASHBOARD);
    }

    public void updateLeaderboardScore(String leaderboardId, int points) {
        try {
            mGamesClient.submitScore(leaderboardId, points);
        } catch (Exception e) {
            Log.e(TAG, "updateLeaderboardScore error", e);
        }
    }

    public void requestAchievementsList() {
        HashMap<String, Double> achievements = new HashMap<String, Double>();
        try {
            for (Achievement achievement : mGamesClient.loadAchievements())
                achievements.put(achievement.getAchievementId(), percentComplete(achievement));
        } catch (Exception e) {
            Log.e(TAG, "requestAchievementsList error", e);
            // On failure the partial map is discarded and an empty one is sent with false, so the
            // game never sees a half-loaded list.
            GameCenterIntegration.requestAchievementsListResponse(false, new HashMap<String, Double>());
            return;
        }
        GameCenterIntegration.requestAchievementsListResponse(true, achievements);
    }

    /**
     * A standard achievement is unlocked at 100 percent; an incremental one gets the steps that
     * make up the percent.
     */
    public void syncAchievements(HashMap<String, Double> mapSyncAchievements) {
        Set<String> succeeded = new HashSet<String>();
        Set<String> failed = new HashSet<String>();
        Map<String, Achievement> known = new HashMap<String, Achievement>();
        try {
            for (Achievement achievement : mGamesClient.loadAchievements())
                known.put(achievement.getAchievementId(), achievement);
        } catch (Exception e) {
            // A failed load leaves known empty, so every entry below fails as unknown and lands in
            // failed.
            Log.e(TAG, "syncAchievements error", e);
        }
        for (Map.Entry<String, Double> entry : mapSyncAchievements.entrySet()) {
            Achievement achievement = known.get(entry.getKey());
            double percent = entry.getValue();
            try {
                if (achievement == null)
                    throw new IllegalArgumentException("unknown achievement " + entry.getKey());
                // Percent becomes steps rounded to the nearest: 50 percent of 10 steps gives 5,
                // and 33.3 percent of 10 gives round(3.33) = 3.
                if (achievement.isIncremental())
                    mGamesClient.setSteps(entry.getKey(), (int) Math.round(percent * achievement.getTotalSteps() / 100.0));
                else if (percent >= 100.0)
                    mGamesClient.unlock(entry.getKey());
                // Both branches reach this, so a standard achievement below 100 percent is left
                // unchanged yet still counted as succeeded.
                succeeded.add(entry.getKey());
            } catch (Exception e) {
                Log.e(TAG, "syncAchievements " + entry.getKey() + " error", e);
                failed.add(entry.getKey());
            }
        }
        GameCenterIntegration.syncAchievementsResponse(succeeded, failed);
    }

    private static double percentComplete(Achievement achievement) {
        // Step counts scale to percent, so 3 of 8 steps gives 37.5; a standard achievement is
        // either 0 or 100.
        if (achievement.isIncremental())
            return 100.0 * achievement.getCurrentSteps() / achievement.getTotalSteps();
        return achievement.isUnlocked() ? 100.0 : 0.0;
    }
}
