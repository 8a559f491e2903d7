package org.telvovex.integrations.internal.advertise;

public class LeadBoltIntegration {
    /**
     * A no-op; nothing activates LeadBolt.
     */
    public static void onCreate() {}
}
