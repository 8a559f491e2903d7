/*
 * Every method body is empty, so each call here returns at once and changes no state.
 */
package org.telvovex.integrations;

public class HeyzapIntegration {
    public static void activate_not_supported() {
    }

    public static void onCreate()
    {
    }

    public static void postOnWallCustomMessage(String i_CustomMessage)
    {
    }
}
