/*
 * Placeholder activation and creation hooks; both bodies are empty.
 */
package org.telvovex.integrations.internal.advertise;

public class AdColonyIntegration {
    public static void activate_not_supported() {}
    public static void onCreate() {}
}
