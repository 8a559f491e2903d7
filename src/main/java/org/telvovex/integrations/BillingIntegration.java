/*
 * Keeps one billing delegate in a static field; getDelegate returns null until setDelegate stores
 * one, and each later set replaces it.
 */
package org.telvovex.integrations;

/**
 * Holds the store's billing delegate.
 */
public class BillingIntegration {
    public interface BillingDelegate {
    }

    private static BillingDelegate mDelegate = null;

    public static BillingDelegate getDelegate() {
        return mDelegate;
    }

    public static void setDelegate(BillingDelegate delegate) {
        mDelegate = delegate;
    }
}
