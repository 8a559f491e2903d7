/*
 * Stores activation settings and gathers device advertising identifiers for the game.
 * requestMATAdvertisingConfig starts a thread that builds a config through
 * getMATAdvertisingConfig, publishes it under mCachedAdvertisingConfigSync, and then calls the
 * native callback. getMATAdvertisingConfigCached reads the config under the same lock. Event
 * methods map tutorial, level and submarine-level progress to event names passed to
 * trackEventOnUIThread, whose body is empty, as are the lifecycle hooks.
 */
package org.telvovex.integrations.internal.advertise;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.telvovex.integrations.AdvertiseMonetizeIntegration;
import org.telvovex.integrations.BaseIntegration;
import org.telvovex.integrations.CommonUtilites;

public class MobileAppTrackingIntegration {
    public final static String TAG = "MobileAppTracking";

    //TODO replace sync with lock?
    private static Object mCachedAdvertisingConfigSync = new Object();
    private static boolean mMATIntegrated = false;
    private static String mMATAdvertiserId = "";
    private static String mMATConversionKey = "";
    private static String mMATForcePackage = "";
    /**
     * Null until a background request succeeds; a failed request leaves the previous value in
     * place.
     */
    private static AdvertiseMonetizeIntegration.MATAdvertisingConfig mCachedAdvertisingConfig = null;

    /**
     * Only records the values and sets the flag; calling it again overwrites all four fields.
     */
    public static void activate(String advertiserId, String key, String forcePackage) {
        mMATIntegrated = true;
        mMATAdvertiserId = advertiserId;
        mMATConversionKey = key;
        mMATForcePackage = forcePackage;
    }

    public static void applicationOnCreate(Application context) {}
    public static void onInstallReferrerReceive(Context context, Intent intent) {}
    public static void onCreate() {}
    public static void onDestroy() {}
    public static void onStart() {}
    public static void onStop() {}
    public static void onPause() {}
    public static void onResume() {}
    public static void trackNstatsGameId(String nstatsGameId) {}

    private static void trackEventOnUIThread(final String event) {}

    /**
     * We need AdvertisingConfig for MobileAppTracking advertising integration
     * @return cached MATAdvertisingConfig or null if it was not requested yet
     */
    public static AdvertiseMonetizeIntegration.MATAdvertisingConfig getMATAdvertisingConfigCached() {
        //TODO replace sync with lock?
        synchronized (mCachedAdvertisingConfigSync){
            return mCachedAdvertisingConfig;
        }
    }

    /**
     * Blocking: getAdvertisingIdInfo may not run on the main thread, so the only caller is the
     * worker thread in requestMATAdvertisingConfig.
     */
    private static AdvertiseMonetizeIntegration.MATAdvertisingConfig getMATAdvertisingConfig(Context appContext) {
        AdvertiseMonetizeIntegration.MATAdvertisingConfig matAdvConfig = new AdvertiseMonetizeIntegration.MATAdvertisingConfig();

        // Google
        try {
            // If the lookup throws, for example when Play services are unavailable, the catch
            // below stores the same null id and false flag as the zeroed-id case, so consumers
            // cannot tell the two apart.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
            String adId = adInfo.getId();
            // a zeroed-out id means the id is not available
            if (!"00000000-0000-0000-0000-000000000000".equals(adId)) {
                matAdvConfig.googleAdvertisingId = adId;
                matAdvConfig.isLimitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
            } else {
                matAdvConfig.googleAdvertisingId = null;
                matAdvConfig.isLimitAdTrackingEnabled = false;
            }
            CommonUtilites.LogApiCallDebug(TAG + " googleAdvertisingId='" + matAdvConfig.googleAdvertisingId +
                                           "', isLimitAdTrackingEnabled=" + matAdvConfig.isLimitAdTrackingEnabled);
        } catch (Exception ex) {
            matAdvConfig.googleAdvertisingId = null;
            matAdvConfig.isLimitAdTrackingEnabled = false;
            CommonUtilites.LogApiCallDebug(TAG + " (catch) googleAdvertisingId='" + matAdvConfig.googleAdvertisingId +
                                           "', isLimitAdTrackingEnabled=" + matAdvConfig.isLimitAdTrackingEnabled);
        }

        // Collected even when the advertising-id lookup failed, because that failure is caught
        // above.
        matAdvConfig.android_id = CommonUtilites.getAndroidIdFor(appContext);
        CommonUtilites.LogApiCallDebug(TAG + " android_id='" + matAdvConfig.android_id + "'");

        matAdvConfig.device_id = CommonUtilites.getIMEIFor(appContext);
        CommonUtilites.LogApiCallDebug(TAG + " getIMEI='" + matAdvConfig.device_id + "'");

        matAdvConfig.mac_address = CommonUtilites.getMacAddressFor(appContext);
        CommonUtilites.LogApiCallDebug(TAG + " getMacAddress='" + matAdvConfig.mac_address + "'");

        return matAdvConfig;
    }

    /**
     * Requests the advertising config on a background thread and caches the result
     */
    public static void requestMATAdvertisingConfig() {
        try {
            // The thread keeps only the application context rather than whatever context the
            // integration returned. If that lookup throws, the outer catch logs the error and no
            // thread starts.
            final Context appContext = BaseIntegration.getApplicationContext().getApplicationContext();
            // Each call starts a new thread, so concurrent calls race: the last one to finish sets
            // the cache, and the native callback fires once per successful run.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        AdvertiseMonetizeIntegration.MATAdvertisingConfig cachedAdvertisingConfig = getMATAdvertisingConfig(appContext);

                        //TODO replace with lock?
                        synchronized (mCachedAdvertisingConfigSync){
                            // Published before the native callback so that, once notified, the
                            // game can read the config through getMATAdvertisingConfigCached.
                            mCachedAdvertisingConfig = cachedAdvertisingConfig;
                        }

                        //We need callback to pass advertising config to Game
                        CommonUtilites.nativeOnDeviceIDFAGot();

                    } catch(Exception ex) {
                        // A failure while building the config skips both the cache update and the
                        // native callback.
                        Log.e(TAG, "requestMATAdvertisingConfig error", ex);
						ex.printStackTrace();
                    }
                }
            }).start();
        }
        catch (Exception e){
            Log.e(TAG, e.toString());
        }
    }

    public static void tutorialStarted()  {
        trackEventOnUIThread("tutorial_started");
    }

    public static void tutorialCompleted()  {
        trackEventOnUIThread("tutorial_completed");
    }

    public static void reachLevel(int level) {

        boolean needReach;

        // Cases 5 and 10 fall through to 20, so only these three levels produce an event; for
        // example, 10 gives "level_10" and 15 gives none.
        switch (level){
            case 5:

            case 10:

            case 20:

                needReach = true;
                break;
            default:
                needReach = false;
                break;
        }

        if (needReach){
            trackEventOnUIThread("level_" + Integer.toString(level) );
        }
    }

    public static void purchaseCompleted(double sum)
    {}

    /**
     * We need event when user's submarine level is reached for advertising integration
     */

    public static void reachSubmarineLevel(int curLevel) {

        // Level 1 and below send nothing; for example, 3 sends "submarine_level_3".
        if (curLevel > 1) {
            trackEventOnUIThread("submarine_level_" + Integer.toString(curLevel));
        }
    }
}
