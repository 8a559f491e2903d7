package org.telvovex.integrations.internal;

import org.telvovex.integrations.BillingIntegration;

/**
 * Google Play's billing delegate. The game makes no purchase through it here.
 */
public class BillingIntegrationGoogle implements BillingIntegration.BillingDelegate {
}
