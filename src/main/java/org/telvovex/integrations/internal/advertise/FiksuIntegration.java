/*
 * Placeholder hooks for activation, application creation and purchase tracking; every method body
 * is empty.
 */
package org.telvovex.integrations.internal.advertise;

import android.app.Application;

public class FiksuIntegration {
    public static void activate_not_used() {}
    public static void applicationOnCreate(Application context) {}
    public static void trackPurchaseEvent(float price, String currency) {}
}
