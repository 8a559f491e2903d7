/*
 * Placeholder hooks for activation, lifecycle, install, login, registration date, level-up and
 * purchase events; every method body is empty, so calls have no effect and no state is kept.
 */
package org.telvovex.integrations.internal.advertise;

// Mix Panel
public class MixPanelIntegration {
    public static void activate_not_supported(String key) {}

    public static void onCreate() {}
    public static void onDestroy() {}

    public static void trackInstallEvent() {}
    public static void trackLoginEvent() {}
    public static void updateRegDate() {}

    public static void trackLevelUp(int level, int champion_level) {}

    public static void trackPurchaseEvent(String desc, String currencyCode, float amount, String orderId, int cents)
    {}
}
