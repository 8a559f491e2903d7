package org.telvovex.integrations.internal.advertise;

public class AarkiIntegration {
    /**
     * Every method in this class is a no-op; nothing activates Aarki.
     */
    public static void onCreate() {}
    public static void onDestroy() {}
    public static void reachLevel(int level) {}
    public static void tutorialCompleted() {}
}
