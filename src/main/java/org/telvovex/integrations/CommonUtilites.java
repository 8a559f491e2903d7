/*
 * Gives the integrations device and app facts: the version code, screen density, OS release and
 * several device identifiers, plus a static slot for a store-specific delegate. The identifier and
 * version lookups catch any exception, log it under TAG and return a fallback, null or 0, so
 * callers must handle those values. Screen density is read from the current activity rather than
 * from a passed context.
 */
package org.telvovex.integrations;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Device and app facts for the integrations, and the store-specific utilities delegate.
 */
public class CommonUtilites {
    public static final String TAG = "CommonUtilites";

    public interface CommonUtilitesDelegate {
    }

    public static class CommonUtilitesDelegate_GooglePlay implements CommonUtilitesDelegate {
    }

    /**
     * Null until setDelegate runs; the empty Google Play class is one implementation it can hold.
     */
    private static CommonUtilitesDelegate mDelegate = null;

    public static CommonUtilitesDelegate getDelegate() {
        return mDelegate;
    }

    public static void setDelegate(CommonUtilitesDelegate delegate) {
        mDelegate = delegate;
    }

    public static void LogApiCallDebug(String apiCall) {
        Log.d(TAG, "API call: " + apiCall);
    }

    /**
     * @return the installed versionCode, or 0 when the package info can't be read
     */
    public static int getVersionCodeForContext(Context context) {
        try {
            // Reads versionCode for this app's own package; a missing package or any other failure
            // lands in the catch and yields 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e(TAG, "getVersionCodeForContext error", e);
            return 0;
        }
    }

    public static float getScreenDencity() {
        // Goes through BaseIntegration.getContext(), which returns the activity set by
        // activityOnCreate, so calling this earlier throws a NullPointerException instead of
        // returning a value.
        return BaseIntegration.getContext().getResources().getDisplayMetrics().density;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidIdFor(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Log.e(TAG, "getAndroidIdFor error", e);
            return null;
        }
    }

    /**
     * @return the device id, or null where the permission or the telephony service is missing
     */
    public static String getIMEIFor(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            Log.e(TAG, "getIMEIFor error", e);
            return null;
        }
    }

    public static String getMacAddressFor(Context context) {
        try {
            // The Wi-Fi service is fetched from the application context, as Android advises, so
            // the manager holds no reference to an activity.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifiManager.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            Log.e(TAG, "getMacAddressFor error", e);
            return null;
        }
    }

    /**
     * Tells the game that AdvertiseMonetizeIntegration.getMATAdvertisingConfig() holds the
     * device ids.
     */
    public static native void nativeOnDeviceIDFAGot();
}
