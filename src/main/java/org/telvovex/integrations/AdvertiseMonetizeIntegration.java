/*
 * Fans app lifecycle callbacks, game progress events and purchase reports out to a fixed set of
 * per-SDK integration classes, calling each one synchronously in the order written on the caller's
 * thread. Each forwarder has its own list of receivers, so adding an integration means editing
 * every method that should reach it, and keeping the start/stop, resume/pause and create/destroy
 * lists matched. Only onRun, onFirstRun and onGameLoaded hop onto the UI thread of the activity
 * held by BaseIntegration. The single static delegate is the only state the class keeps; the
 * native declarations at the end carry results back into native code.
 */
package org.telvovex.integrations;

import android.app.Application;
import android.util.Log;

import org.telvovex.integrations.internal.GetJarIntegration;
import org.telvovex.integrations.internal.SponsorPayIntegration;
import org.telvovex.integrations.internal.advertise.AarkiIntegration;
import org.telvovex.integrations.internal.advertise.AdColonyIntegration;
import org.telvovex.integrations.internal.advertise.AdjustIntegration;
import org.telvovex.integrations.internal.advertise.AppsFlyerIntegration;
import org.telvovex.integrations.internal.advertise.CharboostIntegration;
import org.telvovex.integrations.internal.advertise.FiksuIntegration;
import org.telvovex.integrations.internal.advertise.GoogleConversionTrackingIntegration;
import org.telvovex.integrations.internal.advertise.KontagentIntegration;
import org.telvovex.integrations.internal.advertise.LeadBoltIntegration;
import org.telvovex.integrations.internal.advertise.LocalyticsIntegration;
import org.telvovex.integrations.internal.advertise.MixPanelIntegration;
import org.telvovex.integrations.internal.advertise.MobileAppTrackingIntegration;
import org.telvovex.integrations.internal.advertise.NativeXW3iIntegration;
import org.telvovex.integrations.internal.advertise.SupersonicIntegration;
import org.telvovex.integrations.internal.advertise.TAPPXIntegration;

/**
 * Пересылает события жизненного цикла и игровые события во все рекламные
 * и аналитические интеграции; например, AdvertiseMonetizeIntegration.purchaseCompleted()
 * синхронно вызывает методы purchaseCompleted() каждой интеграции.
 */
public class AdvertiseMonetizeIntegration {
	public final static String TAG = "AdvertiseMonetizeIntegration";

	/**
	 * Plain holder of device identifiers with public mutable fields; its getters turn a missing
	 * (null) identifier into an empty string, so they never return null.
	 */
	public static class MATAdvertisingConfig
	{
		public String googleAdvertisingId = null;
		public boolean isLimitAdTrackingEnabled = false;

		public String android_id = null;
		public String device_id = null;
		public String mac_address = null;

		public String nativeGetAndroidId()
		{
			// Prefers the advertising ID over android_id: if googleAdvertisingId is "g1" and
			// android_id is "a1" this returns "g1"; with only android_id set it returns "a1"; with
			// neither it returns "".
			return (googleAdvertisingId != null) ? googleAdvertisingId : ((android_id != null) ? android_id : "");
		}

		public String nativeGetDeviceId()
		{
			return (device_id != null) ? device_id : "";
		}

		public String nativeGetMacAddress()
		{
			return (mac_address != null) ? mac_address : "";
		}
	}

	public interface AdvertiseMonetizeDelegate {
		void showInterstitialAd();
	}

	/**
	 * One process-wide delegate with no locking around it; while it is null, showInterstitialAd
	 * does nothing.
	 */
	private static AdvertiseMonetizeDelegate mDelegate;
	public static AdvertiseMonetizeDelegate getDelegate() {
		return mDelegate;
	}
	public static void setDelegate(AdvertiseMonetizeDelegate delegate) {
		mDelegate = delegate;
	}

	/**
	 * Receives the Application rather than an activity, and only these three integrations take
	 * part at this stage.
	 */
	public static void applicationOnCreate(Application application) {
		MobileAppTrackingIntegration.applicationOnCreate(application);
		FiksuIntegration.applicationOnCreate(application);
		AdjustIntegration.applicationOnCreate(application);
	}

	/**
	 * Because the calls are sequential and nothing is caught, an exception thrown by one
	 * integration stops every integration listed after it from being notified.
	 */
	public static void onCreate() {
	    MobileAppTrackingIntegration.onCreate();
	    AppsFlyerIntegration.onCreate();
	    CharboostIntegration.onCreate();
		AarkiIntegration.onCreate();
	    AdColonyIntegration.onCreate();
	    LeadBoltIntegration.onCreate();
	    LocalyticsIntegration.onCreate();
	    MixPanelIntegration.onCreate();
	    NativeXW3iIntegration.onCreate();
		TAPPXIntegration.onCreate();
	    SupersonicIntegration.onCreate();
	}

    /**
     * Calls the same five integrations that onStop calls, in the same order.
     */
    public static void onStart() {
	    FlurryIntegration.onStart();
	    MobileAppTrackingIntegration.onStart();
	    AppsFlyerIntegration.onStart();
	    CharboostIntegration.onStart();
		KontagentIntegration.onStart();
	}

	public static void onStop() {
		FlurryIntegration.onStop();
		MobileAppTrackingIntegration.onStop();
		AppsFlyerIntegration.onStop();
		CharboostIntegration.onStop();
		KontagentIntegration.onStop();
	}

	/**
	 * Calls the same seven integrations that onPause calls, so an integration added here usually
	 * needs its onPause counterpart too.
	 */
	public static void onResume() {
		MobileAppTrackingIntegration.onResume();
		AppsFlyerIntegration.onResume();
		CharboostIntegration.onResume();
		LocalyticsIntegration.onResume();
		GoogleConversionTrackingIntegration.onResume();
		AdjustIntegration.onResume();
		SupersonicIntegration.onResume();
	}

	public static void onPause() {
		MobileAppTrackingIntegration.onPause();
		AppsFlyerIntegration.onPause();
		CharboostIntegration.onPause();
		LocalyticsIntegration.onPause();
		GoogleConversionTrackingIntegration.onPause();
		AdjustIntegration.onPause();
		SupersonicIntegration.onPause();
	}

	/**
	 * Reaches fewer integrations than onCreate did; for example, AdColony, LeadBolt, Localytics
	 * and TAPPX get onCreate but no onDestroy here.
	 */
	public static void onDestroy() {
		MobileAppTrackingIntegration.onDestroy();
		AppsFlyerIntegration.onDestroy();
	    CharboostIntegration.onDestroy();
		AarkiIntegration.onDestroy();
		MixPanelIntegration.onDestroy();
		NativeXW3iIntegration.onDestroy();
		SupersonicIntegration.onDestroy();
	}

	/**
	 * The back-press result comes only from CharboostIntegration; no other integration is asked.
	 */
	public static boolean onBackPressed() {
		return CharboostIntegration.onBackPressed();
	}

	public static void onRun(final String advDeviceID) {
		// Activity.runOnUiThread runs the Runnable at once when already on the UI thread and
		// otherwise posts it, so this method may return before the work is done; advDeviceID is
		// captured as a final local for that reason.
		BaseIntegration.getActivity().runOnUiThread(new Runnable() {
			public void run() {
			    AppsFlyerIntegration.onRunUIThread(advDeviceID);
			    PushNotifications.onRunUIThread();

				MobileAppTrackingIntegration.requestMATAdvertisingConfig();

				// Only the diagnostic logging is inside the try, so a failure while gathering
				// directory or screen data is logged and swallowed, whereas an exception from the
				// three calls above is not caught here.
				try {
                    Log.d("mygame", "Data dir=" + BaseIntegration.getActivity().getFilesDir());
					Log.d("mygame", "Ext storage dir2=" + BaseIntegration.getActivity().getExternalFilesDir(null));
					Log.d("mygame", "Screen Dencity=" + CommonUtilites.getScreenDencity());
					Log.d("mygame", "OS Version=" + CommonUtilites.getOSVersion());
				}
				catch (Exception ex) {
					Log.d("mygame", "activityOnCreate debug logs error", ex);
				}

			}
		});
	}

	public static void onFirstRun(final String advDeviceID) {
	    // Only AdjustIntegration is told about a first run, and it receives it on the UI thread.
	    BaseIntegration.getActivity().runOnUiThread(new Runnable() {
		   public void run() {
		       AdjustIntegration.onFirstRunUIThread(advDeviceID);
		   }
	    });
	}

	public static void onGameLoaded() {
	    BaseIntegration.getActivity().runOnUiThread(new Runnable() {
		   public void run() {
		       SponsorPayIntegration.onGameLoadedUIThread();
			   SupersonicIntegration.onGameLoadedUIThread();
		   }
	    });
	}

	public static void requestGetJarPurchase(String getJarId, String title, String description, long price) {
		GetJarIntegration.requestPurchase(getJarId, title, description, price);
	}

	public static void requestSponsorPayOfferwall(boolean userLoggedIn) {
		SponsorPayIntegration.showOfferWall(userLoggedIn);
	}

	public static void requestSupersonicOfferwall(boolean userLoggedIn) {
		SupersonicIntegration.ShowOffers(userLoggedIn);
	}

	public static void showInterstitialAd()
	{
		// Reads the delegate into a local once, so the null check and the call use the same
		// reference even if setDelegate runs in between.
		AdvertiseMonetizeDelegate delegate = AdvertiseMonetizeIntegration.getDelegate();
		if(delegate != null)
		{
			delegate.showInterstitialAd();
		}
	}

	public static boolean isSupersonicIntegrationAvailable()
	{
		return SupersonicIntegration.isIntegrationAvailable();
	}

	public static void onSupersonicRewardedVideoOxygenShowFullscreenAds() {
		SupersonicIntegration.showRewardedVideoOxygenFullscreenAd();
	}

	public static void onSupersonicRewardedVideoPromoCoinsShowFullscreenAds() {
		SupersonicIntegration.showRewardedVideoPromoCoinsFullscreenAd();
	}

	public static void onSupersonicRewardedVideoOxygenRequestAvailability() {
		SupersonicIntegration.rewardedVideoOxygenRequestAvailability();
	}

	public static void onSupersonicRewardedVideoPromoCoinsRequestAvailability() {
		SupersonicIntegration.rewardedVideoPromoCoinsRequestAvailability();
	}

	public static void onInsufficientCurrencyToGemsPurchase() {
		TapjoyIntegration.onInsufficientCurrencyToGemsPurchase();
	}

	public static void trackNstatsGameId(String tag) {
		MobileAppTrackingIntegration.trackNstatsGameId(tag);
	}

	public static void reachSubmarineLevel(final int level) {
		TapjoyIntegration.reachSubmarineLevel(level);
		MobiGoogleAnalyticTracker.reachSubmarineLevel(level);
		FirebaseAnalyticsTracker.reachSubmarineLevel(level);
		MobileAppTrackingIntegration.reachSubmarineLevel(level);
		AppsFlyerIntegration.reachSubmarineLevel(level);
		GoogleConversionTrackingIntegration.reachSubmarineLevel(level);
		AdjustIntegration.reachSubmarineLevel(level);
	}

	public static void reachLevel(final int level) {
		// Levels 2 to 5 inclusive also reach Tapjoy, NativeX and Aarki: level 5 reaches all nine
		// receivers, while level 1 or 6 reaches only the six trackers below.
		if (2<=level && level<=5) {
			TapjoyIntegration.reachLevel(level);
			NativeXW3iIntegration.reachLevel(level);
			AarkiIntegration.reachLevel(level);
		}

		MobiGoogleAnalyticTracker.reachLevel(level);
		FirebaseAnalyticsTracker.reachLevel(level);
		MobileAppTrackingIntegration.reachLevel(level);
		AppsFlyerIntegration.reachLevel(level);
		GoogleConversionTrackingIntegration.reachLevel(level);
		AdjustIntegration.reachLevel(level);
	}

	public static void startTutorial() {
		// Tapjoy, NativeX and Aarki hear only about the completed tutorial, not the start; the
		// other seven receivers get both events.
		KontagentIntegration.tutorialStarted();
		MobiGoogleAnalyticTracker.tutorialStarted();
		FirebaseAnalyticsTracker.tutorialStarted();
		MobileAppTrackingIntegration.tutorialStarted();
		AppsFlyerIntegration.tutorialStarted();
		GoogleConversionTrackingIntegration.tutorialStarted();
		AdjustIntegration.tutorialStarted();
	}

	public static void completeTutorial() {
		TapjoyIntegration.tutorialCompleted();
		NativeXW3iIntegration.tutorialCompleted();
		AarkiIntegration.tutorialCompleted();
		KontagentIntegration.tutorialCompleted();
		MobiGoogleAnalyticTracker.tutorialCompleted();
		FirebaseAnalyticsTracker.tutorialCompleted();
		MobileAppTrackingIntegration.tutorialCompleted();
		AppsFlyerIntegration.tutorialCompleted();
		GoogleConversionTrackingIntegration.tutorialCompleted();
		AdjustIntegration.tutorialCompleted();
	}

	public static void spendAllEnergy() {
		TapjoyIntegration.SpendAllEnergy();
	}

	public static void purchaseCompleted(final String nativeProductId, final String productName, final String orderId, final double price, final String storageName) {
		// The four receivers that take a currency are passed the literal code "USD" alongside the
		// unchanged price.
		TapjoyIntegration.purchaseCompleted(productName, orderId, price, "USD", storageName);
		MobileAppTrackingIntegration.purchaseCompleted(price);
		AppsFlyerIntegration.purchaseCompleted(price);
		// KontagentIntegration takes whole units, so the price is rounded half up by adding 0.5
		// and truncating: 4.99 becomes 5 and 0.49 becomes 0; a negative price such as -0.7 gives
		// -0.2, which also truncates toward zero to 0.
		KontagentIntegration.revenueTransactionCompleted((int)(price + 0.5));
		GoogleConversionTrackingIntegration.purchaseCompleted(price);
		AdjustIntegration.purchaseCompleted(price);
		MobiGoogleAnalyticTracker.purchaseCompleted(nativeProductId, orderId, price, "USD", storageName);
		FirebaseAnalyticsTracker.purchaseCompleted(nativeProductId, orderId, price, "USD", storageName);
		FlurryIntegration.purchaseCompleted(nativeProductId, productName, orderId, price, "USD");
	}

	/**
	 * Declared as Object, so a caller gets whatever MobileAppTrackingIntegration has cached and
	 * must cast it to use it.
	 */
	public static Object getMATAdvertisingConfig() {
        return MobileAppTrackingIntegration.getMATAdvertisingConfigCached();
    }

    public static String getAdsUID() {
        return AppsFlyerIntegration.getAppsFlyerUID();
    }

	/**
	 * These bodies come from native code via JNI; the JNI symbol names are derived from the
	 * package, class and method names, so renaming or moving any of them breaks linking with an
	 * UnsatisfiedLinkError when they are called.
	 */
	static public native void onGetJarPurchaseCompleted(String productID, long price);
	static public native void onSponsorPayAddTapPoints(boolean userLoggedIn, long amount);
	static public native void onSupersonicAddTapPoints(boolean userLoggedIn, long amount);
	static public native void onSupersonicOfferwallShowFail();
	static public native void onSupersonicRewardedVideoAddOxygenPoints(int amount);
	static public native void onSupersonicRewardedVideoAddPromoCoinsPoints(int amount);
	static public native void onSupersonicRewardedVideoShowFail();
	static public native void onSupersonicRewardedVideoAvailabilityRequested(boolean available);
	

}
