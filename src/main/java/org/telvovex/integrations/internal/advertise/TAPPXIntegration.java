package org.telvovex.integrations.internal.advertise;

public class TAPPXIntegration {
    /**
     * A no-op; nothing activates Tappx.
     */
    public static void onCreate() {}
}
