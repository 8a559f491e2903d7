/*
 * Drives the Supersonic offerwall and rewarded videos for the game: activate records the app key
 * and which of the two features to use, onCreate initializes them for the current activity with
 * the Android id as user id, and resume, pause and destroy follow the activity. Show and
 * availability requests fall back to the failure callbacks on AdvertiseMonetizeIntegration
 * whenever the SDK is absent or the feature is off. The SDK listeners turn credits and rewards
 * into calls on AdvertiseMonetizeIntegration, choosing oxygen or promo coins by placement name.
 */
package org.telvovex.integrations.internal.advertise;

import android.app.Activity;
import android.util.Log;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;

import org.telvovex.integrations.AdvertiseMonetizeIntegration;
import org.telvovex.integrations.BaseIntegration;
import org.telvovex.integrations.CommonUtilites;

// Supersonic: offerwall and the "oxygen" and "promo coins" rewarded videos
public class SupersonicIntegration {
    public final static String TAG = "SupersonicIntegration";

    /**
     * These names must match the placement names the SDK reports, since onRewardedVideoAdRewarded
     * compares against them to route each reward.
     */
    public final static String PLACEMENT_OXYGEN = "oxygen";
    public final static String PLACEMENT_PROMO_COINS = "promo_coins";

    /**
     * Set by activate. Until then nothing reaches the SDK.
     */
    private static boolean mSupersonicIntegrated = false;
    private static String mSupersonicAppKey = "";
    private static boolean mOfferwallEnabled = false;
    private static boolean mRewardedVideoEnabled = false;

    /**
     * Set by onCreate and cleared by onDestroy.
     */
    private static Supersonic mSupersonic = null;
    /**
     * The flag the game passed with the last offerwall request; credits are reported with it.
     */
    private static boolean mUserLoggedIn = false;

    public static void activate(String appKey, boolean offerwallEnabled, boolean rewardedVideoEnabled) {
        mSupersonicIntegrated = true;
        mSupersonicAppKey = appKey;
        mOfferwallEnabled = offerwallEnabled;
        mRewardedVideoEnabled = rewardedVideoEnabled;
    }

    public static void onCreate() {
        if (!mSupersonicIntegrated) return;
        try {
            Activity activity = BaseIntegration.getActivity();
            String androidId = CommonUtilites.getAndroidIdFor(activity);
            // A missing Android id becomes an empty user id rather than null.
            String userId = (androidId != null) ? androidId : "";
            Supersonic supersonic = Supersonic.getInstance();
            if (mOfferwallEnabled) {
                supersonic.setOfferwallListener(mOfferwallListener);
                supersonic.initOfferwall(activity, mSupersonicAppKey, userId);
            }
            if (mRewardedVideoEnabled) {
                supersonic.setRewardedVideoListener(mRewardedVideoListener);
                supersonic.initRewardedVideo(activity, mSupersonicAppKey, userId);
            }
            // Assigned only after both inits succeed; if one throws, this assignment is skipped
            // and mSupersonic keeps its old value, null on a first create, so the other methods
            // treat the SDK as absent.
            mSupersonic = supersonic;
        } catch (Exception e) {
            Log.e(TAG, "onCreate error", e);
        }
    }

    public static void onResume() {
        if (mSupersonic != null)
            mSupersonic.onResume(BaseIntegration.getActivity());
    }

    public static void onPause() {
        if (mSupersonic != null)
            mSupersonic.onPause(BaseIntegration.getActivity());
    }

    public static void onDestroy() {
        if (mSupersonic != null)
            mSupersonic.release(BaseIntegration.getActivity());
        // Cleared even when there was nothing to release, so isIntegrationAvailable turns false
        // and show requests take the failure path.
        mSupersonic = null;
    }

    /**
     * Asks for the credits granted while the game was away.
     */
    public static void onGameLoadedUIThread() {
        if (mSupersonic != null && mOfferwallEnabled)
            mSupersonic.getOfferwallCredits();
    }

    public static boolean isIntegrationAvailable() {
        return mSupersonic != null;
    }

    public static void ShowOffers(boolean userLoggedIn) {
        // Stored before the availability check, so even a failed request sets the flag that later
        // offerwall credits carry.
        mUserLoggedIn = userLoggedIn;
        if (mSupersonic == null || !mOfferwallEnabled) {
            // The game learns of an offerwall that can't open through the same callback that the
            // SDK's show failure uses.
            AdvertiseMonetizeIntegration.onSupersonicOfferwallShowFail();
            return;
        }
        mSupersonic.showOfferwall();
    }

    public static void showRewardedVideoOxygenFullscreenAd() {
        showRewardedVideo(PLACEMENT_OXYGEN);
    }

    public static void showRewardedVideoPromoCoinsFullscreenAd() {
        showRewardedVideo(PLACEMENT_PROMO_COINS);
    }

    public static void rewardedVideoOxygenRequestAvailability() {
        requestRewardedVideoAvailability();
    }

    public static void rewardedVideoPromoCoinsRequestAvailability() {
        // Both placements share one availability check; the SDK is asked about rewarded video in
        // general, not per placement.
        requestRewardedVideoAvailability();
    }

    private static void showRewardedVideo(String placementName) {
        if (mSupersonic == null || !mRewardedVideoEnabled) {
            AdvertiseMonetizeIntegration.onSupersonicRewardedVideoShowFail();
            return;
        }
        mSupersonic.showRewardedVideo(placementName);
    }

    private static void requestRewardedVideoAvailability() {
        // Short-circuits so isRewardedVideoAvailable is only asked of an initialized SDK with the
        // feature on; otherwise false is reported.
        boolean available = mSupersonic != null && mRewardedVideoEnabled && mSupersonic.isRewardedVideoAvailable();
        AdvertiseMonetizeIntegration.onSupersonicRewardedVideoAvailabilityRequested(available);
    }

    private static final OfferwallListener mOfferwallListener = new OfferwallListener() {
        public void onOfferwallShowFail(SupersonicError error) {
            Log.e(TAG, "onOfferwallShowFail " + error);
            AdvertiseMonetizeIntegration.onSupersonicOfferwallShowFail();
        }

        public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
            AdvertiseMonetizeIntegration.onSupersonicAddTapPoints(mUserLoggedIn, credits);
            // Returns true for every credit callback after forwarding the new credits, not the
            // running total.
            return true;
        }
    };

    private static final RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        public void onVideoAvailabilityChanged(boolean available) {
            // Only logged; the game learns availability by asking through the request methods.
            Log.d(TAG, "onVideoAvailabilityChanged " + available);
        }

        public void onRewardedVideoAdRewarded(Placement placement) {
            // A reward for any other placement name is dropped without a callback.
            if (PLACEMENT_OXYGEN.equals(placement.getPlacementName()))
                AdvertiseMonetizeIntegration.onSupersonicRewardedVideoAddOxygenPoints(placement.getRewardAmount());
            else if (PLACEMENT_PROMO_COINS.equals(placement.getPlacementName()))
                AdvertiseMonetizeIntegration.onSupersonicRewardedVideoAddPromoCoinsPoints(placement.getRewardAmount());
        }

        public void onRewardedVideoShowFail(SupersonicError error) {
            Log.e(TAG, "onRewardedVideoShowFail " + error);
            AdvertiseMonetizeIntegration.onSupersonicRewardedVideoShowFail();
        }
    };
}
