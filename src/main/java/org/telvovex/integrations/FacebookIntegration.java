package org.telvovex.integrations;

import com.facebook.Settings;

/**
 * Hands the app's Facebook application id to the SDK.
 */
public class FacebookIntegration {
    public static final String LOG_TAG = "FacebookIntegration";

    private static String mFacebookAppId = "";

    public static void activate(String appId) {
        mFacebookAppId = appId;
        Settings.setApplicationId(mFacebookAppId);
    }
}
