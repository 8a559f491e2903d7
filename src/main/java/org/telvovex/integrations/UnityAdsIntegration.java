/*
 * Stores an app id on activation and otherwise leaves each lifecycle and ad method empty. The only
 * behaviour is in requestAvailability.
 */
package org.telvovex.integrations;

public class UnityAdsIntegration
{
    public static final String TAG = "UnityAdsIntegration";
    public static final int OXYGEN_POINTS_FOR_VIDEO_VIEW = 3;

    private static boolean mUnityAdsIntegrated = false;
    private static String mUnityAdsAppId = "";

    public static void activate(final String i_UnityAdsAppId) {
        mUnityAdsIntegrated = true;

        mUnityAdsAppId = i_UnityAdsAppId;
    }

    public UnityAdsIntegration()
    {
    }

    public static void onCreate()
    {
    }

    public static void activityOnStart()
    {
    }

    public static void activityOnStop()
    {
    }

    public static void activityOnPause()
    {
    }

    public static void activityOnResume()
    {
    }

    /////////////////////

    public static void showFullscreenAd()
    {
    }

    public static void requestAvailability()
    {
        // False is reported to native code only when the integration was never activated; once it
        // is activated, nothing is reported from here.
        if (!mUnityAdsIntegrated)
            availabilityRequested(false);
    }

    public static native void addOxygenPoints(int i_OxygenPoints);
    public static native void availabilityRequested(boolean i_Availability);
}
