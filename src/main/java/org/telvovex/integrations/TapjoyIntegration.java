package org.telvovex.integrations;

public class TapjoyIntegration {
    /**
     * Every method in this class is a no-op; nothing activates Tapjoy.
     */
    public static void onInsufficientCurrencyToGemsPurchase() {}
    public static void reachLevel(int level) {}
    public static void reachSubmarineLevel(int level) {}
    public static void tutorialCompleted() {}
    public static void SpendAllEnergy() {}
    public static void purchaseCompleted(String productName, String orderId, double price, String currency, String storageName) {}
}
