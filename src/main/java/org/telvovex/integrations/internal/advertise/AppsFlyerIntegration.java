/*
 * Holds activation settings and exposes progress-event hooks whose sends do nothing. The
 * activation method stores the key and id and marks the class active. reachLevel and
 * tutorialCompleted pass event names to trackEventOnUIThread, which has an empty body, and the UID
 * getter reads a cached id under mSync. The remaining lifecycle and tracking methods are empty.
 */
package org.telvovex.integrations.internal.advertise;

import android.content.Context;
import android.content.Intent;

// AppsFlyer
public class AppsFlyerIntegration {
    public final static String TAG = "MobileAppTrackingIntegration";

    private static boolean mAppsFlyerIntegrated = false;
    private static String mAppsFlyerDeveloperKey = "";
    private static String mAppsFlyerAppId;

    private static String mAppsFlyerCachedUID = "";
    private static Object mSync = new Object();

    public static void activate_not_implemented(String devKey, String appId) {
        mAppsFlyerIntegrated = true;
        mAppsFlyerDeveloperKey = devKey;
        mAppsFlyerAppId = appId;
    }

    public static void onInstallReferrerReceive(Context context, Intent intent) {}
    public static void onCreate() {}
    public static void onDestroy() {}
    public static void onStart() {}
    public static void onStop() {}
    public static void onPause() {}
    public static void onResume() {}

    public static void onRunUIThread(String advDeviceID) {}

    private static void trackEventOnUIThread(final String event) {}

    public static void reachLevel(int level) {

        boolean needReach;

        // Case 5 falls through to 10, so only levels 5 and 10 produce an event; for example, 5
        // gives "reach_level_5" and 7 gives none.
        switch (level){
            case 5:

            case 10:
                needReach = true;
                break;
            default:
                needReach = false;
                break;
        }

        if (needReach){
            trackEventOnUIThread("reach_level_" + Integer.toString(level) );
        }
    }

    public static void tutorialCompleted()  {
        trackEventOnUIThread("tutorial_completed");
    }

    public static String getAppsFlyerUID() {
        // Returns "" before activation whatever is cached; after activation it returns the cached
        // value, which starts out empty.
        if (!mAppsFlyerIntegrated){
            return "";
        }
        synchronized (mSync) {
            return mAppsFlyerCachedUID;
        }
    }

    public static void tutorialStarted()  {}

    public static void purchaseCompleted(double sum)
    {}

    public static void reachSubmarineLevel(int curLevel) {}
}
