package org.telvovex.integrations.internal.advertise;

public class GoogleConversionTrackingIntegration {
    /**
     * Every method in this class is a no-op; nothing activates conversion tracking.
     */
    public static void onResume() {}
    public static void onPause() {}
    public static void reachLevel(int level) {}
    public static void reachSubmarineLevel(int level) {}
    public static void tutorialStarted() {}
    public static void tutorialCompleted() {}
    public static void purchaseCompleted(double sum) {}
}
