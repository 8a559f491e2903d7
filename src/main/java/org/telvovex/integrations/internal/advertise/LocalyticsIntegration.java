package org.telvovex.integrations.internal.advertise;

public class LocalyticsIntegration {
    /**
     * Every method in this class is a no-op; nothing activates Localytics.
     */
    public static void onCreate() {}
    public static void onResume() {}
    public static void onPause() {}
}
