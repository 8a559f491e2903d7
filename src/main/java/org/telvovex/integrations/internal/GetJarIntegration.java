package org.telvovex.integrations.internal;

public class GetJarIntegration {
    /**
     * A no-op; nothing activates GetJar.
     */
    public static void requestPurchase(String getJarId, String title, String description, long price) {}
}
