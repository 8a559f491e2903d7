/*
 * Forwards calls to a pluggable game-service delegate, gated by two static flags. activate sets
 * the integration flag that the lifecycle forwards check. activityOnCreate opens a session and
 * activityOnDestroy closes it, and the dashboard, score and achievement calls do nothing unless
 * that session is open. Each forward that passes its gate throws IllegalArgumentException when no
 * delegate is set, so once activate has run, setDelegate must be called before the activity's
 * onCreate. The native declarations at the end are implemented in native code, not in Java.
 */
package org.telvovex.integrations;

import android.content.Intent;

import java.util.HashMap;
import java.util.Set;

public class GameCenterIntegration {
    /**
     * Set only by activate and never cleared here. While it is false, each lifecycle forward
     * returns at once and onActivityResult returns false.
     */
    private static boolean mGameCenterIntegrated = false;
    /**
     * True from activityOnCreate until activityOnDestroy. It is only raised after the integration
     * check, so the layer methods need no check of their own.
     */
    private static boolean isSessionStarted = false;
    private static GameCenterDelegate mDelegate = null;

    public interface GameCenterDelegate
    {
        public void activityOnCreate();
        public void activityOnStart();
        public void activityOnStop();
        public void activityOnPause();
        public void activityOnResume();
        public void activityOnDestroy();

        public boolean onActivityResult(int requestCode, int resultCode, Intent data);

        public void launchDashboard();
        public void launchDashboard_Achievements();
        public void launchDashboard_Leaderboards();
        public void updateLeaderboardScore(String leaderboardId, int points);
        public void requestAchievementsList();
        public void syncAchievements(HashMap<String, Double> mapSyncAchievements);
    }

    static public GameCenterDelegate getDelegate() {
        return mDelegate;
    }

    static public void setDelegate(GameCenterDelegate i_Delegate) {
        GameCenterIntegration.mDelegate = i_Delegate;
    }

    public GameCenterIntegration() {
    }

    public static void activate() {
        mGameCenterIntegrated = true;
    }

    public static void activityOnCreate()
    {
        if (!mGameCenterIntegrated)
            return;

        // Raised before the delegate check, so it stays true even when the missing-delegate
        // exception is thrown.
        isSessionStarted = true;

        if (mDelegate != null)
            mDelegate.activityOnCreate();
        else
            throw new IllegalArgumentException("BillingIntegration: mDelegate == null");
    }

    public static void activityOnStart()
    {
        if (!mGameCenterIntegrated)
            return;

        if (mDelegate != null)
            mDelegate.activityOnStart();
        else
            throw new IllegalArgumentException("BillingIntegration: mDelegate == null");
    }

    public static void activityOnStop()
    {
        if (!mGameCenterIntegrated)
            return;

        if (mDelegate != null)
            mDelegate.activityOnStop();
        else
            throw new IllegalArgumentException("BillingIntegration: mDelegate == null");
    }

    public static void activityOnPause()
    {
        if (!mGameCenterIntegrated)
            return;

        if (mDelegate != null)
            mDelegate.activityOnPause();
        else
            throw new IllegalArgumentException("BillingIntegration: mDelegate == null");
    }

    public static void activityOnResume()
    {
        if (!mGameCenterIntegrated)
            return;

        if (mDelegate != null)
            mDelegate.activityOnResume();
        else
            throw new IllegalArgumentException("BillingIntegration: mDelegate == null");
    }

    public static void activityOnDestroy()
    {
        if (!mGameCenterIntegrated)
            return;

        if (mDelegate != null)
            mDelegate.activityOnDestroy();
        else
            throw new IllegalArgumentException("BillingIntegration: mDelegate == null");

        // Cleared only after the delegate's destroy returns; if the null check throws first, the
        // session stays open.
        isSessionStarted = false;
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (!mGameCenterIntegrated)
            return false;

        // The delegate's answer goes straight back to the caller; true marks the result as
        // consumed.
        if (mDelegate != null)
            return mDelegate.onActivityResult(requestCode, resultCode, data);
        else
            throw new IllegalArgumentException("BillingIntegration: mDelegate == null");
    }

    // *************************
    // ***   Layer Methods   ***
    // *************************

    public static void launchDashboard()
    {
        // Calls made before activityOnCreate or after activityOnDestroy are dropped without error
        // and without reaching the delegate.
        if (!isSessionStarted)
            return;

        if (mDelegate != null)
            mDelegate.launchDashboard();
        else
            throw new IllegalArgumentException("BillingIntegration: mDelegate == null");
    }

    public static void launchDashboard_Achievements()
    {
        if (!isSessionStarted)
            return;

        if (mDelegate != null)
            mDelegate.launchDashboard_Achievements();
        else
            throw new IllegalArgumentException("BillingIntegration: mDelegate == null");
    }

    public static void launchDashboard_Leaderboards()
    {
        if (!isSessionStarted)
            return;

        if (mDelegate != null)
            mDelegate.launchDashboard_Leaderboards();
        else
            throw new IllegalArgumentException("BillingIntegration: mDelegate == null");
    }

    public static void updateLeaderboardScore(final String leaderboardId, final int points)
    {
        if (!isSessionStarted)
            return;

        if (mDelegate != null)
            mDelegate.updateLeaderboardScore(leaderboardId, points);
        else
            throw new IllegalArgumentException("BillingIntegration: mDelegate == null");
    }

    /**
     * Returns false when no session is open and true once the delegate has been asked; the list
     * itself is not returned here.
     */
    public static boolean requestAchievementsList()
    {
        if (!isSessionStarted)
            return false;

        if (mDelegate != null) {
            mDelegate.requestAchievementsList();

            return true;
        }
        else
            throw new IllegalArgumentException("BillingIntegration: mDelegate == null");
    }
    
    /**
     * Same contract as requestAchievementsList: true only means the map was handed to the
     * delegate.
     */
    public static boolean syncAchievements(HashMap<String, Double> mapSyncAchievements)
    {
        if (!isSessionStarted)
            return false;

        if (mDelegate != null) {
            mDelegate.syncAchievements(mapSyncAchievements);

            return true;
        }
        else
            throw new IllegalArgumentException("BillingIntegration: mDelegate == null");
    }

    // *************************
    // ***   Native Methods  ***
    // *************************

    public static native void onGameCenterSignInSucceeded();

    /**
     * JNI entry points. Calling them requires the native library that provides them to be loaded,
     * otherwise the JVM throws UnsatisfiedLinkError.
     */
    public static native void requestAchievementsListResponse(boolean i_Success, HashMap<String, Double> mapAchievements);
    public static native void syncAchievementsResponse(Set<String> achievementsIds_Succeeded, Set<String> achievementsIds_Failed);
}
