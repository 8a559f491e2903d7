/*
 * Connects the Chartboost SDK to the mediation layer for rewarded video and interstitial ads. Both
 * init paths validate the config, create one shared delegate and call init. init starts the SDK
 * once on the UI thread, then either requests a rewarded video cache or reports interstitial init
 * success. SDK events reach the inner CbDelegate, which cancels the pending timers, updates
 * availability through the helper and forwards events to whichever manager listener was set. Every
 * SDK call uses the "Default" location, so a caller's placement id is only kept for reward lookup
 * or logged. mDidCallLoad is shared between loadInterstitial and the delegate so that only the
 * first cache result after a load is reported.
 */
package com.supersonic.adapters.chartboost;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.logger.SupersonicLogger.SupersonicTag;
import com.supersonic.mediationsdk.logger.SupersonicLoggerManager;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialManagerListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;
import com.supersonic.mediationsdk.utils.ErrorBuilder;
import com.supersonic.mediationsdk.utils.RewardedVideoHelper;

import static com.supersonic.mediationsdk.logger.SupersonicLogger.SupersonicTag.INTERNAL;

/**
 * Constructor is private, so getInstance is the only way to get an adapter.
 */
class ChartboostAdapter extends AbstractAdapter {

    private final String VERSION = "2.0.3";
    private final String CORE_SDK_VERSION = "6.4.2";

    /**
     * Created lazily by getInstance and then reused for the rest of the process.
     */
    private static ChartboostAdapter mInstance = null;

    /**
     * Boxed Boolean that init synchronizes on; once true, later inits of either ad type skip the
     * SDK startup and run only their type-specific step.
     */
    private Boolean mAlreadyInitiated = false;
    /**
     * Set by loadInterstitial and cleared by the first didCacheInterstitial or
     * didFailToLoadInterstitial, so interstitial cache events that no load call asked for are not
     * forwarded.
     */
    private boolean mDidCallLoad = false;

    /**
     * Shared by both ad types, created by whichever init passes validation first and registered
     * with the SDK during the one-time startup.
     */
    private CbDelegate mdelegate;

    private RewardedVideoManagerListener mRewardedVideoManager;
    private InterstitialManagerListener mInterstitialManager;

    /**
     * The booleans returned by setVideoAvailability and increaseCurrentVideo decide whether the
     * listener hears of an availability change; it also holds the placement name of the last show
     * for reward lookup.
     */
    private RewardedVideoHelper mRewardedVideoHelper = new RewardedVideoHelper();


    private ChartboostAdapter(String providerName, String providerUrl) {
        super(providerName, providerUrl);

    }

    /**
     * Provider name and URL are used only on the first call; later calls return the same adapter
     * and ignore their arguments.
     */
    public static ChartboostAdapter getInstance(String providerName, String providerUrl) {
        if (mInstance == null) {
            mInstance = new ChartboostAdapter(providerName, providerUrl);
        }
        return mInstance;
    }

    @Override
    public int getMaxRVAdsPerIteration() {
        return ChartboostConfig.getConfigObj().getMaxRVAdsPerIteration();
    }

    @Override
    public int getMaxISAdsPerIteration() {
        return ChartboostConfig.getConfigObj().getMaxISAdsPerIteration();
    }


    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public String getCoreSDKVersion() {
        return CORE_SDK_VERSION;
    }

    @Override
    public void release(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        if (activity != null) {
            log(SupersonicTag.ADAPTER_API, getProviderName() + ":onResume()", 1);
            // A resume sends start then resume, and onPause sends pause then stop, so Chartboost
            // gets a full lifecycle from one pair of mediation callbacks; a null activity is
            // ignored.
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (activity != null) {
            log(SupersonicTag.ADAPTER_API, getProviderName() + ":onPause()", 1);
            Chartboost.onPause(activity);
            Chartboost.onStop(activity);
        }
    }

    @Override
    public void setAge(int age) {

    }

    @Override
    public void setGender(String gender) {

    }

    @Override
    public void setMediationSegment(String segment) {

    }

    /**
     * Work is posted to the activity's UI thread, so this returns before the SDK starts; the inner
     * block on mAlreadyInitiated keeps two posted runs from both doing the startup.
     */
    private synchronized void init(final Activity activity, final String userId, final String type, final String appId, final String appSignature) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mAlreadyInitiated) {
                    if (!mAlreadyInitiated) {

                        // Only the app id and signature of the first init to reach here go to the
                        // SDK; a later init of the other type reuses that session. mdelegate is
                        // non-null here because both callers create it before calling init.
                        Chartboost.startWithAppId(activity, appId, appSignature);
                        // The Unity framework tag is set only when the plugin type is exactly
                        // "Unity" and a framework version is present.
                        if ("Unity".equals(getPluginType()) && !TextUtils.isEmpty(getPluginFrameworkVersion())) {
                            Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkUnity, getPluginFrameworkVersion());
                        }
                        Chartboost.setMediation(Chartboost.CBMediation.CBMediationSupersonic, ChartboostAdapter.this.VERSION);
                        Chartboost.setCustomId(userId);
                        Chartboost.setDelegate(mdelegate);
                        Chartboost.setAutoCacheAds(true);
                        Chartboost.onCreate(activity);
                        Chartboost.onStart(activity);
                        Chartboost.onResume(activity);
                        // Set last, so the whole startup sequence runs before other posted inits
                        // see the flag.
                        mAlreadyInitiated = true;
                    }
                    // The rewarded video branch requests a Default cache, answered by
                    // didCacheRewardedVideo or didFailToLoadRewardedVideo. The interstitial branch
                    // needs no SDK call, so it cancels the init timer and reports success at once.
                    if (type.equals("RV")) {
                        Chartboost.cacheRewardedVideo("Default");
                    } else if (type.equals("IS")) {
                        cancelISInitTimer();
                        if (mInterstitialManager != null) {
                            mInterstitialManager.onInterstitialInitSuccess(ChartboostAdapter.this);
                        }
                    }
                }
            }
        });
    }


    /**
     * Rewarded Video API
     */

    @Override
    public void setRewardedVideoListener(RewardedVideoManagerListener rewardedVideoManager) {
        mRewardedVideoManager = rewardedVideoManager;
    }

    @Override
    public void initRewardedVideo(final Activity activity, String appKey, final String userId) {
        // The helper is cleared and given the configured cap before anything else, so a repeated
        // init starts from a fresh count.
        mRewardedVideoHelper.reset();
        mRewardedVideoHelper.setMaxVideo(ChartboostConfig.getConfigObj().getMaxVideos());
        // Started before validation; on a valid config it ends when the first rewarded video cache
        // or load-failure callback calls cancelRVTimer.
        startRVTimer(mRewardedVideoManager);

        ConfigValidationResult validationRVResult = validateConfigBeforeInitAndCallAvailabilityChangedForInvalid(ChartboostConfig.getConfigObj(), mRewardedVideoManager);
        // On an invalid result nothing is started here and the SDK is not touched.
        if (validationRVResult.isValid()) {
            if (mdelegate == null) {
                mdelegate = new CbDelegate();
            }

            String appSignature = ChartboostConfig.getConfigObj().getRVAppSignature();
            String appId = ChartboostConfig.getConfigObj().getRVAppId();

            log(SupersonicTag.ADAPTER_API, getProviderName() + ":init(appID:" + appId + ")", 1);

            init(activity, userId, "RV", appId, appSignature);
        }
    }


    @Override
    public void showRewardedVideo() {
    }

    @Override
    public void showRewardedVideo(String placementId) {
        // If the SDK holds a Default video it is shown, the placement is saved for the reward
        // callback and the show count is increased. Otherwise the helper is marked unavailable and
        // a no-ads show failure is reported. In both cases the listener hears of availability only
        // when the helper's return value says so.
        log(SupersonicTag.ADAPTER_API, getProviderName() + ":showRewardedVideo(placement:" + placementId + ")", 1);
        boolean shouldNotify;
        if (Chartboost.hasRewardedVideo("Default")) {
            Chartboost.showRewardedVideo("Default");
            mRewardedVideoHelper.setPlacementName(placementId);
            shouldNotify = mRewardedVideoHelper.increaseCurrentVideo();
        } else {
            shouldNotify = mRewardedVideoHelper.setVideoAvailability(false);
            mRewardedVideoManager.onRewardedVideoShowFail(ErrorBuilder.buildNoAdsToShowError("Rewarded Video"), this);
        }
        if (shouldNotify && mRewardedVideoManager != null) {
            mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
        }
    }

    @Override
    public boolean isRewardedVideoAvailable() {
        // The SDK is asked on every call and its answer fed into the helper; the helper's own
        // result is returned, not the raw SDK flag.
        boolean chartboostStatus = Chartboost.hasRewardedVideo("Default");
        mRewardedVideoHelper.setVideoAvailability(chartboostStatus);
        boolean result = mRewardedVideoHelper.isVideoAvailable();
        log(SupersonicTag.ADAPTER_API, getProviderName() + ":isRewardedVideoAvailable(): " + result, 1);
        return result;
    }


    /**
     * Interstitial API
     */

    @Override
    public void setInterstitialListener(InterstitialManagerListener interstitialmanager) {
        mInterstitialManager = interstitialmanager;
    }

    @Override
    public void initInterstitial(final Activity activity, final String appKey, final String userId) {

        // Started before validation and cancelled in init's interstitial branch once the startup
        // has run on the UI thread.
        startISInitTimer(mInterstitialManager);
        ConfigValidationResult validationISResult = validateConfigBeforeInitAndCallInitFailForInvalid(ChartboostConfig.getConfigObj(), mInterstitialManager);
        if (validationISResult.isValid()) {
            if (mdelegate == null) {
                mdelegate = new CbDelegate();
            }

            String appSignature = ChartboostConfig.getConfigObj().getISAppSignature();
            String appId = ChartboostConfig.getConfigObj().getISAppId();

            log(SupersonicTag.ADAPTER_API, getProviderName() + ":init(appID:" + appId + ")", 1);

            init(activity, userId, "IS", appId, appSignature);
        }
    }


    @Override
    public void loadInterstitial() {
        // Set before the cache request is posted, so the callback it triggers is already expected
        // when it arrives.
        mDidCallLoad = true;
        startISLoadTimer(mInterstitialManager);
        // A main-looper Handler makes cacheInterstitial run on the main thread whatever thread
        // calls loadInterstitial.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                //Cache Loads the Interstitial
                Chartboost.cacheInterstitial("Default");
            }
        });

    }

    @Override
    public void showInterstitial() {
    }

    @Override
    public void showInterstitial(String placementId) {
        // The placement id is only logged; the SDK always shows Default. Open and show success are
        // reported later by didDisplayInterstitial.
        if (Chartboost.hasInterstitial("Default")) {
            Chartboost.showInterstitial("Default");
            log(SupersonicTag.ADAPTER_API, getProviderName() + ":showInterstitial(placement:" + placementId + ")", 1);
        } else {
            log(SupersonicTag.ADAPTER_API, getProviderName() + ":showInterstitial(placement:" + placementId + ") : failed", 0);
            mInterstitialManager.onInterstitialShowFailed(ErrorBuilder.buildNoAdsToShowError("Interstitial"), this);
        }
    }

    @Override
    public boolean isInterstitialReady() {
        // Unlike rewarded video, readiness is the raw SDK answer with no helper in between.
        return Chartboost.hasInterstitial("Default");
    }


    /**
     * Handles video availability changes and notifies relevant listeners.
     */

    private void updateRVAvailability(final boolean availability) {
        // The listener is called only when the helper reports a change; any exception from the
        // helper or the listener is caught and dropped.
        try {
            boolean shouldTriggerCallback = mRewardedVideoHelper.setVideoAvailability(availability);
            if (shouldTriggerCallback) {
                mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
            }
        } catch (Exception e) {
        }

    }


    /**
     * Inner class, so every callback reads and writes the adapter's listeners, helper and load
     * flag directly.
     */
    private class CbDelegate extends ChartboostDelegate {

        // Chartboost implements didDisplayRewardedVideo for video start
        @Override
        public void didDisplayRewardedVideo(String location) {
            SupersonicLoggerManager.getLogger().log(INTERNAL, "didDisplayRewardedVideo ; location: " + location, 1);

            if (mRewardedVideoManager != null)
                mRewardedVideoManager.onRewardedVideoAdOpened(ChartboostAdapter.this);
        }

        // Chartboost implements didCacheRewardedVideo for video availability
        @Override
        public void didCacheRewardedVideo(String location) {
            SupersonicLoggerManager.getLogger().log(INTERNAL, "didCacheRewardedVideo ; location: " + location, 1);

            // Both cache outcomes end the rewarded video timer. On a load failure, availability
            // follows whether the SDK still holds a video, so a failed refresh with an earlier
            // cached video still reports available.
            cancelRVTimer();
            updateRVAvailability(true);
        }

        // Chartboost implements didFailToLoadRewardedVideo for video availability
        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            SupersonicLoggerManager.getLogger().log(INTERNAL, "didFailToLoadRewardedVideo ; location: " + location + " ; error: " + error.toString(), 1);

            cancelRVTimer();
            if (!Chartboost.hasRewardedVideo("Default")) {
                updateRVAvailability(false);
            } else {
                updateRVAvailability(true);
            }

        }

        @Override
        public void didDismissRewardedVideo(String location) {
            // Only logged; the close event is reported from didCloseRewardedVideo.
            SupersonicLoggerManager.getLogger().log(INTERNAL, "didDismissRewardedVideo ; location: " + location, 1);
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            SupersonicLoggerManager.getLogger().log(INTERNAL, "didCloseRewardedVideo ; location: " + location, 1);

            if (mRewardedVideoManager != null)
                mRewardedVideoManager.onRewardedVideoAdClosed(ChartboostAdapter.this);
        }

        @Override
        public void didClickRewardedVideo(String location) {
            SupersonicLoggerManager.getLogger().log(INTERNAL, "didClickRewardedVideo ; location: " + location, 1);
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            SupersonicLoggerManager.getLogger().log(INTERNAL, "didCompleteRewardedVideo ; location: " + location, 1);

            if (mRewardedVideoManager != null) {
                // The placement name was saved by showRewardedVideo; mRewardedVideoConfig is
                // inherited from the base adapter.
                Placement placement = mRewardedVideoConfig.getRewardedVideoPlacement(mRewardedVideoHelper.getPlacementName());
                mRewardedVideoManager.onRewardedVideoAdRewarded(placement, ChartboostAdapter.this);
            }
        }

        @Override
        public void willDisplayVideo(String location) {
            SupersonicLoggerManager.getLogger().log(INTERNAL, "willDisplayVideo ; location: " + location, 1);
        }

        @Override
        public void didCacheInterstitial(String location) {
            // Only the first callback after a load request is reported
            if (mDidCallLoad) {
                // Cleared first so a second cache callback before the next load is ignored.
                mDidCallLoad = false;
                cancelISLoadTimer();
                SupersonicLoggerManager.getLogger().log(INTERNAL, "didCacheInterstitial ; location: " + location, 1);
                if (mInterstitialManager != null)
                    mInterstitialManager.onInterstitialReady(ChartboostAdapter.this);
            }
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {

            // Only the first callback after a load request is reported
            if (mDidCallLoad) {
                // Same single-report rule as didCacheInterstitial, with the SDK error text passed
                // into the load-failed error.
                mDidCallLoad = false;
                cancelISLoadTimer();
                SupersonicLoggerManager.getLogger().log(INTERNAL, "didFailToLoadInterstitial ; location: " + location + " ; error: " + error.toString(), 1);
                if (mInterstitialManager != null) {
                    mInterstitialManager.onInterstitialLoadFailed(ErrorBuilder.buildLoadFailedError(error.toString()), ChartboostAdapter.this);

                }
            }
        }

        @Override
        public void didDismissInterstitial(String location) {
            // For interstitials the close is reported from dismiss, while didCloseInterstitial
            // only logs; rewarded video does the reverse.
            SupersonicLoggerManager.getLogger().log(INTERNAL, "didDismissInterstitial ; location: " + location, 1);
            if (mInterstitialManager != null) {
                mInterstitialManager.onInterstitialClose(ChartboostAdapter.this);
            }
        }

        @Override
        public void didCloseInterstitial(String location) {
            SupersonicLoggerManager.getLogger().log(INTERNAL, "didCloseInterstitial ; location: " + location, 1);
        }

        @Override
        public void didClickInterstitial(String location) {
            SupersonicLoggerManager.getLogger().log(INTERNAL, "didClickInterstitial ; location: " + location, 1);
            if (mInterstitialManager != null)
                mInterstitialManager.onInterstitialClick(ChartboostAdapter.this);
        }

        @Override
        public void didDisplayInterstitial(String location) {
            SupersonicLoggerManager.getLogger().log(INTERNAL, "didDisplayInterstitial ; location: " + location, 1);
            // Open and show success are both reported from the single display callback.
            if (mInterstitialManager != null) {
                mInterstitialManager.onInterstitialOpen(ChartboostAdapter.this);
                mInterstitialManager.onInterstitialShowSuccess(ChartboostAdapter.this);
            }
        }
    }

}
