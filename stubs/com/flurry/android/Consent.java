/*
 * Stand-in for the Flurry SDK's Consent, the base of FlurryConsent: the two values a consent holds.
 */
package com.flurry.android;

import java.util.Map;

public abstract class Consent {
    protected boolean isGdprScope;
    protected Map<String, String> consentStrings;
}
