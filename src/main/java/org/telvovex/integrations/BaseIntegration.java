package org.telvovex.integrations;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.telvovex.integrations.internal.SponsorPayIntegration;

/**
 * Entry point of the Android lifecycle into the integrations. GameActivity and the Application
 * forward their callbacks here, and each one is passed on to every integration that has that hook.
 */
public class BaseIntegration {
    private static Activity mActivity = null;
    private static Context mApplicationContext = null;

    public static Context getContext() {
        return mActivity;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * The application context, set by applicationOnCreate, else by the first activityOnCreate.
     */
    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    public static void applicationOnCreate(Application application) {
        mApplicationContext = application.getApplicationContext();

        AppDelegates.applicationOnCreate();
        AdvertiseMonetizeIntegration.applicationOnCreate(application);
    }

    /**
     * Delegates are installed and integrations activated (activityOnCreate1) before their create
     * hooks run; activityOnCreate2 comes last.
     */
    public static void activityOnCreate(Bundle savedInstanceState, Activity activity) {
        mActivity = activity;
        if (mApplicationContext == null)
            mApplicationContext = activity.getApplicationContext();

        AppDelegates.activityOnCreate1();

        GameCenterIntegration.activityOnCreate();
        FirebaseAnalyticsTracker.activityOnCreate();
        TwitterIntegration.onCreate();
        AdvertiseMonetizeIntegration.onCreate();
        UnityAdsIntegration.onCreate();
        SponsorPayIntegration.onCreate();

        AppDelegates.activityOnCreate2();
    }

    /**
     * No integration has a new-intent, saved-state or permission-result hook, so these three are
     * forwarded nowhere.
     */
    public static void activityOnNewIntent(Intent intent) {
    }

    public static void onSaveInstanceState(Bundle outState) {
    }

    /**
     * @return true when an integration handled the result
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (GameCenterIntegration.onActivityResult(requestCode, resultCode, data))
            return true;
        if (TwitterIntegration.onActivityResult(requestCode, resultCode, data))
            return true;
        return SponsorPayIntegration.onActivityResult(requestCode, resultCode, data);
    }

    public static void activityOnStart() {
        GameCenterIntegration.activityOnStart();
        FirebaseAnalyticsTracker.activityOnStart();
        AdvertiseMonetizeIntegration.onStart();
        UnityAdsIntegration.activityOnStart();
        SponsorPayIntegration.activityOnStart();
    }

    public static void activityOnStop() {
        GameCenterIntegration.activityOnStop();
        FirebaseAnalyticsTracker.activityOnStop();
        AdvertiseMonetizeIntegration.onStop();
        UnityAdsIntegration.activityOnStop();
        SponsorPayIntegration.activityOnStop();
    }

    public static void activityOnPause() {
        GameCenterIntegration.activityOnPause();
        AdvertiseMonetizeIntegration.onPause();
        UnityAdsIntegration.activityOnPause();
        SponsorPayIntegration.activityOnPause();
    }

    public static void activityOnResume() {
        GameCenterIntegration.activityOnResume();
        AdvertiseMonetizeIntegration.onResume();
        UnityAdsIntegration.activityOnResume();
        SponsorPayIntegration.activityOnResume();
    }

    public static void activityOnDestroy() {
        GameCenterIntegration.activityOnDestroy();
        FirebaseAnalyticsTracker.activityOnDestroy();
        TwitterIntegration.onDestroy();
        AdvertiseMonetizeIntegration.onDestroy();
        SponsorPayIntegration.onDestroy();

        AppDelegates.activityOnDestroy1();
        AppDelegates.activityOnDestroy2();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * @return true when an integration consumed Back
     */
    public static boolean onBackPressed() {
        return AdvertiseMonetizeIntegration.onBackPressed();
    }
}
