package org.telvovex.integrations;

public class MobiGoogleAnalyticTracker {
    /**
     * Every method in this class is a no-op; nothing activates this tracker.
     */
    public static void reachLevel(int level) {}
    public static void reachSubmarineLevel(int level) {}
    public static void tutorialStarted() {}
    public static void tutorialCompleted() {}
    public static void purchaseCompleted(String sku, String transactionId, double sum, String currency, String name) {}
}
