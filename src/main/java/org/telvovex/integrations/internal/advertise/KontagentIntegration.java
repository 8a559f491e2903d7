/*
 * Placeholder hooks for activation, start and stop, tutorial events and revenue in cents; every
 * method body is empty and no state is kept.
 */
package org.telvovex.integrations.internal.advertise;

public class KontagentIntegration {
    public static void activate_not_used(String appId) {}

    public static void onStart() {}
    public static void onStop() {}
    public static void tutorialStarted() {}
    public static void tutorialCompleted() {}

    public static void revenueTransactionCompleted(int cents) {}
}
