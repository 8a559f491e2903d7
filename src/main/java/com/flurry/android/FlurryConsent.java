package com.flurry.android;

import java.util.Map;

/**
 * FlurryConsent is defined by the GDPR scope of a given user and the consent strings
 * provided by the application.
 */
public final class FlurryConsent extends Consent {

    /**
     * Instantiates an instance of FlurryConsent object
     *
     * @param isGdprScope A boolean indicating whether a given app's user is in the scope of GDPR.
     * @param consentStrings Dictionary of consent strings for multiple consents.
     */
    public FlurryConsent(boolean isGdprScope, Map<String, String> consentStrings) {
        super();
        this.isGdprScope = isGdprScope;
        // The caller's map is kept as given, not copied, so later changes the caller makes to it
        // show through this consent; null is accepted and stored unchanged.
        this.consentStrings = consentStrings;
    }
}
