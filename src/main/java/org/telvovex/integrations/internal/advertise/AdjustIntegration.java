/*
 * Keeps the Adjust entry points callable from lifecycle, progress and purchase code without state
 * or SDK calls, so callers need no check for whether Adjust is present.
 */
package org.telvovex.integrations.internal.advertise;

import android.app.Application;

public class AdjustIntegration {
    /**
     * Every method in this class is a no-op; nothing activates Adjust.
     */
    public static void applicationOnCreate(Application context) {}
    public static void onResume() {}
    public static void onPause() {}
    public static void onFirstRunUIThread(String advDeviceID) {}
    public static void reachLevel(int level) {}
    public static void reachSubmarineLevel(int level) {}
    public static void tutorialStarted() {}
    public static void tutorialCompleted() {}
    public static void purchaseCompleted(double sum) {}
}
