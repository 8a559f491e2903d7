/*
 * Wires the integrations together at startup. applicationOnCreate activates
 * MobileAppTrackingIntegration. activityOnCreate1 sets the notification delegate, activates the
 * social integrations and then the Google Play delegates and services. activityOnDestroy2 clears
 * the notification delegate that activityOnCreate1 set.
 */
package org.telvovex.integrations;

import android.content.Context;
import android.content.Intent;

import org.telvovex.integrations.internal.BillingIntegrationGoogle;
import org.telvovex.integrations.internal.GameCenterIntegrationGoogle;
import org.telvovex.integrations.internal.PushNotificationsGoogle;
import org.telvovex.integrations.internal.advertise.MobileAppTrackingIntegration;
import org.telvovex.integrations.internal.advertise.SupersonicIntegration;

public class AppDelegates {
	public static void applicationOnCreate() {
	    configureIntegrations_ApplicationOnCreate();
	}

	public static void activityOnCreate1() {
	    configureIntegrations();
	}

    public static void activityOnCreate2() {
        PushNotifications.activityOnCreate();
    }

	public static void activityOnDestroy1() {
	    PushNotifications.activityOnDestroy();
	}

	public static void activityOnDestroy2() {
		NotificationIntegration.setDelegate(null);
	}

	public static void onInstallReferrerReceive(final Context context, final Intent intent) {
		onInstallReferrerReceive_GooglePlay(context, intent);
	}

	private static void configureIntegrations_ApplicationOnCreate() {
	    MobileAppTrackingIntegration.activate(
	            "YOUR_MAT_ADVERTISER_ID",
	            "YOUR_MAT_CONVERSION_KEY",
	            ""
	            );
	}

	private static void configureIntegrations() {
	    NotificationIntegration.setDelegate(new NotificationDelegate());
	    TwitterIntegration.activate("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
	    FacebookIntegration.activate("YOUR_FACEBOOK_APP_ID");

	    configureIntegrations_GooglePlay();
	}

	private static void configureIntegrations_GooglePlay() {
	    // Each Google Play delegate is installed only when the slot is still null, so a delegate
	    // set earlier, for example by a test or another store build, is kept rather than
	    // overwritten.
	    if(CommonUtilites.getDelegate() == null) {
            CommonUtilites.setDelegate(new CommonUtilites.CommonUtilitesDelegate_GooglePlay());
        }
        if(BillingIntegration.getDelegate() == null) {
            BillingIntegration.setDelegate(new BillingIntegrationGoogle());
        }
        if(GameCenterIntegration.getDelegate() == null) {
            GameCenterIntegration.setDelegate(new GameCenterIntegrationGoogle());
        }
        if(PushNotifications.getDelegate() == null) {
            PushNotifications.setDelegate(new PushNotificationsGoogle());
        }

        // Activation runs after the delegate block, so by this point each of the four facades
        // above has a delegate, whether it was set earlier or just installed.
        GameCenterIntegration.activate();
        SupersonicIntegration.activate("YOUR_SUPERSONIC_APP_KEY", true, true);
        UnityAdsIntegration.activate("YOUR_UNITY_ADS_GAME_ID");
        FirebaseAnalyticsTracker.activate(false);
        FlurryIntegration.activate("YOUR_FLURRY_API_KEY", true);
	}

	private static void onInstallReferrerReceive_GooglePlay(final Context context, final Intent intent) {
		MobileAppTrackingIntegration.onInstallReferrerReceive(context, intent);
	}

	/**
	 * Supplies the BroadcastReceiver class that NotificationIntegration should use for
	 * notifications.
	 */
	static public class NotificationDelegate implements NotificationIntegration.NotificationInterface
	{
		public Class<?> getNotificationReceiverClass() {
			return NotificationReceiver.class;
		}
    }
}
