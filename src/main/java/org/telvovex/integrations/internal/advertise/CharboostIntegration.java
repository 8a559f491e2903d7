package org.telvovex.integrations.internal.advertise;

// Chartboost
public class CharboostIntegration {
    /**
     * Every hook in this class is a no-op; nothing activates Chartboost.
     */
    public static void onCreate() {}
    public static void onDestroy() {}
    public static void onStart() {}
    public static void onStop() {}
    public static void onPause() {}
    public static void onResume() {}

    /**
     * Always returns false: with no ad on screen, Back is not consumed.
     */
    public static boolean onBackPressed() {
        return false;
    }
}
