/*
 * Keeps offer-wall, lifecycle and install-referrer entry points callable while doing no work.
 * Every method body is empty except the activation method, which only sets a static flag, and
 * onActivityResult, which always returns false.
 */
package org.telvovex.integrations.internal;

import android.content.Context;
import android.content.Intent;

public class SponsorPayIntegration {
	public final static String TAG = "SponsorPayIntegration";
    /**
     * Set by activate_not_supported and never cleared in this class.
     */
    private static boolean mSponsorPayIntegrated = false;

    /**
     * Marks SponsorPayIntegration as activated
     */
    public static void activate_not_supported(String appid, String userId, String securityToken, String secretKey) {
        mSponsorPayIntegrated = true;
    }

    public static void onGameLoadedUIThread() {}

    public static void showOfferWall(boolean useTransparentBackground) {}

    public static void onCreate() {}
    public static void onDestroy() {}
    public static void activityOnStart() {}
    public static void activityOnStop() {}
    public static void activityOnPause() {}
    public static void activityOnResume() {}
    public static void onInstallReferrerReceive(Context context, Intent intent) {}

    public static boolean onActivityResult (int requestCode, int resultCode, Intent data) {
        return false;
    }
}
