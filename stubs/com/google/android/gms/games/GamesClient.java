/*
 * Stand-in for Google Play games services, a sign-in service that no registry serves and that is
 * not rebuilt: players, sign-in, achievements (with progress) and leaderboard scores are kept in
 * memory in this process. The game's achievements, as its console would configure them, are
 * settings (defineAchievement).
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GamesClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    /** Extra of the sign-in screen's RESULT_OK: the player who signed in. */
    public static final String EXTRA_PLAYER_ID = "player_id";

    public interface ConnectionCallbacks {
        void onConnected();

        /** @param signInIntent the sign-in screen, to start for a result */
        void onConnectionFailed(Intent signInIntent);
    }

    private static GamesClient sInstance = null;

    private final String mPackageName;
    /** Achievement id to total steps (0 for a standard achievement). */
    private final Map<String, Integer> mAchievements = new LinkedHashMap<>();
    /** Player id to (achievement id to current steps; 1 unlocks a standard achievement). */
    private final Map<String, Map<String, Integer>> mProgress = new HashMap<>();
    /** Player id to (leaderboard id to best score). */
    private final Map<String, Map<String, Long>> mScores = new HashMap<>();
    private String mSignedInPlayer = null;
    private boolean mConnected = false;

    private GamesClient(Context context) {
        mPackageName = context.getPackageName();
    }

    public static synchronized GamesClient getInstance(Context context) {
        if (sInstance == null)
            sInstance = new GamesClient(context.getApplicationContext());
        return sInstance;
    }

    public synchronized void defineAchievement(String achievementId, int totalSteps) {
        mAchievements.put(achievementId, totalSteps);
    }

    /**
     * Connects silently when a player has signed in before, else hands out the sign-in screen.
     */
    public void connect(ConnectionCallbacks callbacks) {
        boolean connected;
        synchronized (this) {
            mConnected = mSignedInPlayer != null;
            connected = mConnected;
        }
        if (connected)
            callbacks.onConnected();
        else
            callbacks.onConnectionFailed(new Intent(ACTION_SIGN_IN).putExtra("package", mPackageName));
    }

    /**
     * Takes the sign-in screen's result.
     *
     * @return whether a player signed in
     */
    public synchronized boolean completeSignIn(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(EXTRA_PLAYER_ID) == null)
            return false;
        mSignedInPlayer = data.getStringExtra(EXTRA_PLAYER_ID);
        return true;
    }

    public synchronized void disconnect() {
        mConnected = false;
    }

    public synchronized boolean isConnected() {
        return mConnected;
    }

    public synchronized Intent getAchievementsIntent() {
        checkConnected();
        return new Intent(ACTION_SHOW_ACHIEVEMENTS).putExtra("package", mPackageName);
    }

    public synchronized Intent getAllLeaderboardsIntent() {
        checkConnected();
        return new Intent(ACTION_SHOW_LEADERBOARDS).putExtra("package", mPackageName);
    }

    /**
     * Keeps the player's best score on the leaderboard.
     */
    public synchronized void submitScore(String leaderboardId, long score) {
        checkConnected();
        Map<String, Long> scores = playerMap(mScores);
        Long best = scores.get(leaderboardId);
        if (best == null || score > best)
            scores.put(leaderboardId, score);
    }

    /**
     * @return the player's best score, or null when none was submitted
     */
    public synchronized Long loadPlayerScore(String leaderboardId) {
        checkConnected();
        return playerMap(mScores).get(leaderboardId);
    }

    public synchronized List<Achievement> loadAchievements() {
        checkConnected();
        Map<String, Integer> progress = playerMap(mProgress);
        List<Achievement> result = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : mAchievements.entrySet()) {
            Integer steps = progress.get(entry.getKey());
            result.add(new Achievement(entry.getKey(), entry.getValue(), steps == null ? 0 : steps));
        }
        return result;
    }

    public synchronized void unlock(String achievementId) {
        checkConnected();
        Integer total = checkAchievement(achievementId);
        playerMap(mProgress).put(achievementId, total > 0 ? total : 1);
    }

    /**
     * Sets an incremental achievement's steps; progress never goes back.
     */
    public synchronized void setSteps(String achievementId, int steps) {
        checkConnected();
        Integer total = checkAchievement(achievementId);
        if (total == 0)
            throw new IllegalArgumentException("Achievement is not incremental: " + achievementId);
        Map<String, Integer> progress = playerMap(mProgress);
        Integer current = progress.get(achievementId);
        progress.put(achievementId, Math.min(total, Math.max(steps, current == null ? 0 : current)));
    }

    private Integer checkAchievement(String achievementId) {
        Integer total = mAchievements.get(achievementId);
        if (total == null)
            throw new IllegalArgumentException("Unknown achievement: " + achievementId);
        return total;
    }

    private void checkConnected() {
        if (!mConnected)
            throw new IllegalStateException("GamesClient must be connected.");
    }

    private <V> Map<String, V> playerMap(Map<String, Map<String, V>> byPlayer) {
        Map<String, V> map = byPlayer.get(mSignedInPlayer);
        if (map == null) {
            map = new HashMap<>();
            byPlayer.put(mSignedInPlayer, map);
        }
        return map;
    }
}
