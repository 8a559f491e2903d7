/*
 * The shadow methods forward their own name and arguments to call, which appends "name[args]" to
 * an ordered list and keeps the latest argument array for that name. Tests read these through
 * calls and lastArgs and reset them with clear. All of the shared state is reached only through
 * synchronized static methods, because tests poll for native calls made on other threads.
 */
package com.goplaytoday.divers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.telvovex.integrations.AdvertiseMonetizeIntegration;
import org.telvovex.integrations.CommonUtilites;
import org.telvovex.integrations.GameCenterIntegration;
import org.telvovex.integrations.TwitterIntegration;
import org.telvovex.integrations.UnityAdsIntegration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plays the game's native side, which is not rebuilt: the shadows below (named in
 * robolectric.properties) take every call that reaches a native method and record it.
 */
public class NativeGame {
    /**
     * Every call in arrival order, with repeats kept.
     */
    private static final List<String> calls = new ArrayList<>();
    /**
     * Only the most recent argument array per name; an earlier call's arguments are overwritten.
     */
    private static final Map<String, Object[]> lastArgs = new HashMap<>();

    static synchronized void call(String name, Object... args) {
        // For example, call("availabilityRequested", false) records
        // "availabilityRequested[false]", and a call with no arguments records "name[]".
        calls.add(name + Arrays.toString(args));
        lastArgs.put(name, args);
    }

    /** Each call as name[arg, ...]. */
    public static synchronized List<String> calls() {
        // Returns a copy so that a caller can iterate it while other threads keep appending.
        return new ArrayList<>(calls);
    }

    public static synchronized Object[] lastArgs(String name) {
        // Null for a name that has not been called since the last clear.
        return lastArgs.get(name);
    }

    public static synchronized void clear() {
        calls.clear();
        lastArgs.clear();
    }

    /**
     * Robolectric runs these static Implementation methods in place of the matching native methods
     * of the class named in Implements.
     */
    @Implements(AdvertiseMonetizeIntegration.class)
    public static class AdvertiseMonetize {
        /**
         * The primitive arguments are boxed into the args array, so lastArgs holds Long and
         * Boolean objects.
         */
        @Implementation protected static void onGetJarPurchaseCompleted(String productID, long price) { call("onGetJarPurchaseCompleted", productID, price); }
        @Implementation protected static void onSponsorPayAddTapPoints(boolean userLoggedIn, long amount) { call("onSponsorPayAddTapPoints", userLoggedIn, amount); }
        @Implementation protected static void onSupersonicAddTapPoints(boolean userLoggedIn, long amount) { call("onSupersonicAddTapPoints", userLoggedIn, amount); }
        @Implementation protected static void onSupersonicOfferwallShowFail() { call("onSupersonicOfferwallShowFail"); }
        @Implementation protected static void onSupersonicRewardedVideoAddOxygenPoints(int amount) { call("onSupersonicRewardedVideoAddOxygenPoints", amount); }
        @Implementation protected static void onSupersonicRewardedVideoAddPromoCoinsPoints(int amount) { call("onSupersonicRewardedVideoAddPromoCoinsPoints", amount); }
        @Implementation protected static void onSupersonicRewardedVideoShowFail() { call("onSupersonicRewardedVideoShowFail"); }
        @Implementation protected static void onSupersonicRewardedVideoAvailabilityRequested(boolean available) { call("onSupersonicRewardedVideoAvailabilityRequested", available); }
    }

    @Implements(GameCenterIntegration.class)
    public static class GameCenter {
        @Implementation protected static void onGameCenterSignInSucceeded() { call("onGameCenterSignInSucceeded"); }
        /**
         * The map itself is stored without a copy; GameCenterTest compares it with equals.
         */
        @Implementation protected static void requestAchievementsListResponse(boolean success, HashMap<String, Double> achievements) { call("requestAchievementsListResponse", success, achievements); }
        @Implementation protected static void syncAchievementsResponse(Set<String> succeeded, Set<String> failed) { call("syncAchievementsResponse", succeeded, failed); }
    }

    @Implements(TwitterIntegration.class)
    public static class Twitter {
        @Implementation protected static void twitterDidLogin(String id, String username) { call("twitterDidLogin", id, username); }
        @Implementation protected static void twitterDidLogout() { call("twitterDidLogout"); }
        @Implementation protected static void twitterDidNotLogin(boolean canceled, int err) { call("twitterDidNotLogin", canceled, err); }
        @Implementation protected static void twitterDidNotLoginIncorrectTime() { call("twitterDidNotLoginIncorrectTime"); }
        @Implementation protected static void twitterTweetFailed(boolean notAuthErr, int twErr) { call("twitterTweetFailed", notAuthErr, twErr); }
        @Implementation protected static void twitterTweetSucceeded() { call("twitterTweetSucceeded"); }
    }

    @Implements(UnityAdsIntegration.class)
    public static class UnityAds {
        @Implementation protected static void addOxygenPoints(int oxygenPoints) { call("addOxygenPoints", oxygenPoints); }
        @Implementation protected static void availabilityRequested(boolean availability) { call("availabilityRequested", availability); }
    }

    @Implements(CommonUtilites.class)
    public static class Utilities {
        /**
         * Reached when the device advertising info has been fetched; AnalyticsTest polls for it.
         */
        @Implementation protected static void nativeOnDeviceIDFAGot() { call("nativeOnDeviceIDFAGot"); }
    }
}
