/*
 * Wraps Flurry analytics in static calls: activate stores the API key and the purchase-logging
 * switch, onStart initializes the agent once and opens a session on the current activity, onStop
 * ends it, and purchaseCompleted logs a purchased event with amount, item, currency and
 * transaction id. The state lives in static fields, so one configuration holds for the whole
 * process. Each SDK call is wrapped so that failures are logged rather than thrown to the caller.
 */
package org.telvovex.integrations;

import android.app.Activity;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEvent;

/**
 * Static wrapper around Flurry. Every public method does nothing until activate() has been called.
 */
public class FlurryIntegration {

	public static final String TAG = "FlurryIntegration";

	private static boolean mFlurryIntegrated = false;
	private static boolean mFlurryInitialized = false;
	private static String mFlurryApiKey = "";
	private static boolean mFlurryNeedManualTrackPurchases = false;

	/**
	 * needManualTrackPurchases decides whether purchaseCompleted() logs anything.
	 */
	public static void activate(String apiKey, boolean needManualTrackPurchases) {
		mFlurryIntegrated = true;
		mFlurryApiKey = apiKey;
		mFlurryNeedManualTrackPurchases = needManualTrackPurchases;
	}

	/**
	 * The session starts with the activity. Flurry is initialized on the first start.
	 */
	public static void onStart() {
		if (!mFlurryIntegrated) return;
		Activity activity = BaseIntegration.getActivity();
		try {
			// The flag is set only after init returns, so an init that throws is retried on the
			// next start; once it is set, later starts only open a session.
			if (!mFlurryInitialized) {
				FlurryAgent.init(activity, mFlurryApiKey);
				mFlurryInitialized = true;
			}
			FlurryAgent.onStartSession(activity);
		} catch (Exception e) {
			Log.e(TAG, "onStart error", e);
		}
	}

	public static void onStop() {
		if (!mFlurryIntegrated) return;
		try {
			FlurryAgent.onEndSession(BaseIntegration.getActivity());
		} catch (Exception e) {
			Log.e(TAG, "onStop error", e);
		}
	}

	public static void purchaseCompleted(final String nativeProductId, final String productName, final String orderId,
										 final double price, final String currency) {
		if (!mFlurryIntegrated) return;
		if (!mFlurryNeedManualTrackPurchases) return;
		try {
			FlurryEvent.Params params = new FlurryEvent.Params()
					.putDouble(FlurryEvent.Param.TOTAL_AMOUNT, price)
					.putString(FlurryEvent.Param.ITEM_ID, nativeProductId)
					.putString(FlurryEvent.Param.ITEM_NAME, productName)
					.putString(FlurryEvent.Param.CURRENCY_TYPE, currency)
					.putString(FlurryEvent.Param.TRANSACTION_ID, orderId);
			FlurryAgent.logEvent(FlurryEvent.PURCHASED, params);
		} catch (Exception e) {
			Log.e(TAG, "purchaseCompleted error", e);
		}
	}
}
