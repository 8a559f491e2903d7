/*
 * Forwards game events to Firebase Analytics through static methods, once activate has switched
 * the integration on. activityOnCreate gets a FirebaseAnalytics instance from the activity
 * returned by BaseIntegration.getActivity, and activityOnDestroy drops it. Each event method
 * returns early unless activated. It then posts a Runnable to that activity's UI thread, which
 * builds a Bundle, logs the event and catches any exception, logging it under TAG. So activate
 * must come before activityOnCreate, and both before events are reported.
 */
package org.telvovex.integrations;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsTracker {
	
	public static final String TAG = "FirebaseAnalytics"; 
	
	/**
	 * Set only by activate. Every lifecycle and event method returns at once while this is false.
	 */
	private static boolean			mFAIntegrated = false;
	/**
	 * Runnables read this when they run on the UI thread, not when they are posted.
	 */
	private static FirebaseAnalytics mFirebaseAnalytics = null;
	/**
	 * While false, purchaseCompleted reports nothing.
	 */
	private static boolean 			mFANeedManualTrackPurchases = false;
	
	/**
	 * Can be called again to change the purchase flag, but it never turns the integration back
	 * off.
	 */
	public static void activate(boolean needManualTrackPurchases) {
		mFAIntegrated = true;
		mFANeedManualTrackPurchases = needManualTrackPurchases; 
	}

	/* Methods for Activity life cycle */
	
	public static void activityOnCreate() {
		if(!mFAIntegrated) return;
		Activity activity = BaseIntegration.getActivity();
		try {
			// If this throws, the error is logged and the field keeps its earlier value.
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
		} catch (Exception e) {
			Log.e(TAG, "init error", e);
		}
	}
	
	public static void activityOnStart() {
		
	}
	
	public static void activityOnStop() {
		
	}
	
	public static void activityOnDestroy() {
		if(!mFAIntegrated) return;
		// Level and tutorial events posted after this find null and return without logging.
		mFirebaseAnalytics = null;
	}
	
	/* Custom Methods */
	
	public static void purchaseCompleted(
			final String SKU, 
			final String TransactionId, 
			final double Sum, 
			final String currency,
			final String storageName) {
		
		if(!mFAIntegrated) return;
		if (!mFANeedManualTrackPurchases) return;
		
		Activity activity = BaseIntegration.getActivity(); 
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The item id and name both carry the SKU. Quantity is fixed at one, shipping
					// and tax at zero, and the store name goes into affiliation.
					Bundle bundle = new Bundle(); 
					bundle.putString(FirebaseAnalytics.Param.ITEM_ID, SKU);
					bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, SKU);
					bundle.putDouble(FirebaseAnalytics.Param.VALUE, Sum);
					bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
					bundle.putLong(FirebaseAnalytics.Param.QUANTITY, 1);
					bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, TransactionId);
					bundle.putLong(FirebaseAnalytics.Param.SHIPPING, 0);
					bundle.putLong(FirebaseAnalytics.Param.TAX, 0);
					bundle.putString(FirebaseAnalytics.Param.AFFILIATION, storageName);
					mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle);
				} catch (Exception e) {
					Log.e(TAG, "trackPurchaseEvent error", e);
				}
			}
		}
		);
	}
	
	public static void reachLevel(final int level) {
		if(!mFAIntegrated) return;
		
		// Levels below 2 are not reported. For example, level 1 returns here and level 2 logs
		// LEVEL_UP.
		boolean shouldTrack = level > 1;
		if (!shouldTrack) return;
		
		Activity activity = BaseIntegration.getActivity(); 
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Checked inside the Runnable because activityOnDestroy may clear the instance
					// after the task was posted.
					if (mFirebaseAnalytics == null) return;
					Bundle bundle = new Bundle(); 
					bundle.putLong(FirebaseAnalytics.Param.LEVEL, level);
					mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
				} catch (Exception e) {
					Log.e(TAG, "trackEventOnUIThread error", e);
				}
			}
		}
		);
	}
	
	public static void reachSubmarineLevel(final int level) {
		if(!mFAIntegrated) return;

		// Same threshold as reachLevel, but the event is logged under a custom name.
		boolean shouldTrack = level > 1;
		if (!shouldTrack) return;
		
		Activity activity = BaseIntegration.getActivity(); 
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (mFirebaseAnalytics == null) return;
					Bundle bundle = new Bundle(); 
					bundle.putLong(FirebaseAnalytics.Param.LEVEL, level);
					mFirebaseAnalytics.logEvent("submarine_level_up", bundle);
				} catch (Exception e) {
					Log.e(TAG, "trackEventOnUIThread error", e);
				}
			}
		}
		);
	}
	
	public static void tutorialCompleted() {
		if(!mFAIntegrated) return;
		
		Activity activity = BaseIntegration.getActivity(); 
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (mFirebaseAnalytics == null) return;
					Bundle bundle = new Bundle(); 
					// The bundle is empty, so the event carries no parameters.
					mFirebaseAnalytics.logEvent("tutorial_complete", bundle);
				} catch (Exception e) {
					Log.e(TAG, "trackEventOnUIThread error", e);
				}
			}
		}
		);
	}
	
	public static void tutorialStarted() {
		if(!mFAIntegrated) return;
		
		Activity activity = BaseIntegration.getActivity(); 
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (mFirebaseAnalytics == null) return;
					Bundle bundle = new Bundle(); 
					mFirebaseAnalytics.logEvent("tutorial_begin", bundle);
				} catch (Exception e) {
					Log.e(TAG, "trackEventOnUIThread error", e);
				}
			}
		}
		);
	}
}
