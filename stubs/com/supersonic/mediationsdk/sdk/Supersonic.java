/*
 * Stand-in for the Supersonic mediation SDK, an ad service that no registry serves and that is not
 * rebuilt. It answers from its own state: a video is loaded after init, showing one consumes it
 * and a new one loads; rewards come from the placements and the offerwall credits from what the
 * ad network granted, both held as settings (setPlacement, grantOfferwallCredits).
 */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

import java.util.HashMap;
import java.util.Map;

public final class Supersonic {
    public static final int ERROR_NOT_INITIALIZED = 508;
    public static final int ERROR_NO_ADS_TO_SHOW = 509;
    public static final int ERROR_NO_SUCH_PLACEMENT = 510;

    private static Supersonic sInstance = null;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Placement> mPlacements = new HashMap<>();
    private OfferwallListener mOfferwallListener = null;
    private RewardedVideoListener mRewardedVideoListener = null;
    private boolean mOfferwallInitialized = false;
    private boolean mRewardedVideoInitialized = false;
    private boolean mVideoAvailable = false;
    private int mPendingCredits = 0;
    private int mTotalCredits = 0;

    private Supersonic() {
    }

    public static synchronized Supersonic getInstance() {
        if (sInstance == null)
            sInstance = new Supersonic();
        return sInstance;
    }

    /** Setting: a rewarded video placement as the ad network's configuration gives it. */
    public synchronized void setPlacement(String placementName, String rewardName, int rewardAmount) {
        mPlacements.put(placementName, new Placement(placementName, rewardName, rewardAmount));
    }

    /** Setting: credits the ad network granted for completed offers, paid out on the next show or query. */
    public synchronized void grantOfferwallCredits(int credits) {
        mPendingCredits += credits;
    }

    public void setOfferwallListener(OfferwallListener listener) {
        mOfferwallListener = listener;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        mRewardedVideoListener = listener;
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        checkInitArguments(activity, appKey, userId);
        mOfferwallInitialized = true;
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        checkInitArguments(activity, appKey, userId);
        mRewardedVideoInitialized = true;
        loadVideo();
    }

    private static void checkInitArguments(Activity activity, String appKey, String userId) {
        if (activity == null || appKey == null || appKey.isEmpty() || userId == null)
            throw new IllegalArgumentException("activity, appKey and userId are required");
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void release(Activity activity) {
        mOfferwallInitialized = false;
        mRewardedVideoInitialized = false;
        mVideoAvailable = false;
        mOfferwallListener = null;
        mRewardedVideoListener = null;
    }

    /**
     * Unlike the SDK, which opens the offerwall screen, this stub shows nothing; it only pays out
     * credits granted through grantOfferwallCredits, or reports that the offerwall is not
     * initialized.
     */
    public void showOfferwall() {
        if (!mOfferwallInitialized) {
            if (mOfferwallListener != null)
                mOfferwallListener.onOfferwallShowFail(new SupersonicError(ERROR_NOT_INITIALIZED, "Offerwall is not initialized"));
            return;
        }
        getOfferwallCredits();
    }

    public void getOfferwallCredits() {
        int credits;
        synchronized (this) {
            if (!mOfferwallInitialized || mPendingCredits == 0 || mOfferwallListener == null)
                return;
            credits = mPendingCredits;
            mPendingCredits = 0;
            mTotalCredits += credits;
        }
        if (!mOfferwallListener.onOfferwallAdCredited(credits, mTotalCredits, false))
            grantOfferwallCredits(credits);
    }

    public boolean isRewardedVideoAvailable() {
        return mRewardedVideoInitialized && mVideoAvailable;
    }

    public void showRewardedVideo(String placementName) {
        RewardedVideoListener listener = mRewardedVideoListener;
        if (listener == null)
            return;
        Placement placement = mPlacements.get(placementName);
        if (!isRewardedVideoAvailable()) {
            listener.onRewardedVideoShowFail(new SupersonicError(ERROR_NO_ADS_TO_SHOW, "No ads to show"));
        } else if (placement == null) {
            listener.onRewardedVideoShowFail(new SupersonicError(ERROR_NO_SUCH_PLACEMENT, "No such placement: " + placementName));
        } else {
            // No video plays here: availability drops and the reward arrives at once, whereas the
            // SDK plays the ad first and rewards only after it has been watched.
            mVideoAvailable = false;
            listener.onVideoAvailabilityChanged(false);
            listener.onRewardedVideoAdRewarded(placement);
            loadVideo();
        }
    }

    /** A video loads a moment later, on the main looper. */
    private void loadVideo() {
        mMainHandler.post(new Runnable() {
            public void run() {
                if (!mRewardedVideoInitialized || mVideoAvailable)
                    return;
                mVideoAvailable = true;
                if (mRewardedVideoListener != null)
                    mRewardedVideoListener.onVideoAvailabilityChanged(true);
            }
        });
    }
}
