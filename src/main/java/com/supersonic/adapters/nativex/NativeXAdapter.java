/*
 * Connects the Supersonic mediation layer to the NativeX monetization SDK for rewarded video and
 * interstitial ads, with one shared adapter instance. Each init method checks the NativeX config,
 * starts a timer, raises a pending-init flag and opens a NativeX session; createSessionCompleted
 * reads those flags to decide which format gets the result, and for rewarded video it goes on to
 * fetch an ad. Ad lifecycle events arrive in onEvent and are routed by matching the event's
 * placement against the configured interstitial and rewarded-video placement names. Rewarded-video
 * availability is held in a RewardedVideoHelper whose setters return the flag that decides whether
 * the listener is notified. Show and fetch calls use mActivity, so init or onResume must run
 * before them.
 */
package com.supersonic.adapters.nativex;

import android.app.Activity;

import com.nativex.common.SharedPreferenceManager;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;
import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.logger.SupersonicLoggerManager;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialManagerListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;
import com.supersonic.mediationsdk.utils.ErrorBuilder;
import com.supersonic.mediationsdk.utils.RewardedVideoHelper;

/**
 * The Supersonic adapter for NativeX.
 */
class NativeXAdapter extends AbstractAdapter implements OnAdEventV2, RewardListener, SessionListener  {


    // ----------------------------------------------------------------------
    // VARIABLES
    // ----------------------------------------------------------------------

    private final String VERSION = "2.0.4";

    private final String CORE_SDK_VERSION = "5.5.7.1";

    /**
     * The single shared adapter, created on the first getInstance call; later calls ignore their
     * arguments and return it until release sets it back to null.
     */
    private static NativeXAdapter mInstance = null;

    private InterstitialManagerListener mInterstitialManager;
    private RewardedVideoManagerListener mRewardedVideoManager;
    /**
     * Activity passed to NativeX fetch and show calls; set by both init methods, by initSDK and by
     * onResume.
     */
    private Activity mActivity;

    /**
     * Set when a rewarded-video init is waiting on createSessionCompleted and cleared there, so a
     * session result reaches only the formats that asked for one.
     */
    private boolean mDidInitRV = false;
    /**
     * Same pending-init role as mDidInitRV, for interstitials; both can be set at once, and then a
     * single session callback serves both.
     */
    private boolean mDidInitIS = false;
    /**
     * Set by loadInterstitial, so FETCHED and NO_AD for the interstitial placement are reported to
     * the listener only in answer to a pending load.
     */
    private boolean mDidCallLoadIS = false;

    /**
     * Holds rewarded-video availability, the max-videos setting and the placement name chosen at
     * show time; onRedeem later reads that name.
     */
    private RewardedVideoHelper mRewardedVideoHelper = new RewardedVideoHelper();


    // ----------------------------------------------------------------------
    // INIT
    // ----------------------------------------------------------------------


    // Get instance
    public static NativeXAdapter getInstance(String providerName, String providerUrl) {
        // Lazy creation with no locking; the provider name and URL matter only on the call that
        // builds the instance.
        if (mInstance == null) {
            mInstance = new NativeXAdapter(providerName, providerUrl);
        }
        return mInstance;
    }


    private NativeXAdapter(String providerName, String providerUrl)
    {
        super(providerName, providerUrl);
    }



    @Override
    public int getMaxRVAdsPerIteration() {
        // Both per-iteration limits are read from NativeXConfig rather than stored in the adapter.
        return NativeXConfig.getConfigObj().getRVMaxAdsPerIteration();
    }

    @Override
    public int getMaxISAdsPerIteration() {
        return NativeXConfig.getConfigObj().getISMaxAdsPerIteration();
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
        // Clearing mInstance means the next getInstance call builds a fresh adapter.
        log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":release()", 1);
        mRewardedVideoManager = null;
        mInstance = null;
    }

    @Override
    public void onResume(Activity activity)
    {
        log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":onResume()", 1);
        // Refreshing the activity here keeps later fetch and show calls tied to the activity now
        // in the foreground.
        mActivity = activity;
    }

    @Override
    public void onPause(Activity activity)
    {
        log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":onPause()", 1);
    }

    /**
     * Age, gender and segment are accepted but not passed to NativeX.
     */
    @Override
    public void setAge(int age) { }

    @Override
    public void setGender(String gender) { }

    @Override
    public void setMediationSegment(String segment) { }


    // ----------------------------------------------------------------------
    // REWARDED VIDEO
    // ----------------------------------------------------------------------

    @Override
    public void setRewardedVideoListener(RewardedVideoManagerListener manager) {
        // Must be set before initRewardedVideo, because validation, the init timer and every
        // rewarded-video callback use this listener.
        mRewardedVideoManager = manager;
    }


    @Override
    public synchronized void initRewardedVideo(final Activity activity, String appKey, String userId) {

        // Reset video availability flag
        mRewardedVideoHelper.reset();
        // The activity is stored even when validation fails, so later calls still have one.
        mActivity = activity;

        //  Validate config before Init
        ConfigValidationResult validationResult = validateConfigBeforeInitAndCallAvailabilityChangedForInvalid(NativeXConfig.getConfigObj(), mRewardedVideoManager);

        // On invalid config the validation helper has already reported unavailability to the
        // listener, so nothing more happens here.
        if (validationResult.isValid()) {

            // Start init timer
            startRVTimer(mRewardedVideoManager);

            // Set max videos
            mRewardedVideoHelper.setMaxVideo(NativeXConfig.getConfigObj().getMaxVideos());

            String app_id = NativeXConfig.getConfigObj().getRVAppId();

            // Raised before the session starts, so the flag is in place when
            // createSessionCompleted arrives.
            mDidInitRV = true;

            // Rewarded video opens its own session with the rewarded-video app id; interstitial
            // init does the same with its own id.
            initSDK(activity, app_id, userId);


            // Let Native X SDK know what callback function to use when playback is complete.
            MonetizationManager.setRewardListener(this);


        }

    }

    @Override
    public void showRewardedVideo() { /* Not used anymore. */ }

    @Override
    public boolean isRewardedVideoAvailable() {

        // The live NativeX readiness is written into the helper first, and the helper's value is
        // what gets returned and logged.
        boolean nativeXStatus = MonetizationManager.isAdReady(NativeXConfig.getConfigObj().getRVPlacementName());
        mRewardedVideoHelper.setVideoAvailability(nativeXStatus);
        boolean result = mRewardedVideoHelper.isVideoAvailable();
        log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":isRewardedVideoAvailable(): " + result, 1);
        return result;

    }

    @Override
    public void showRewardedVideo(String placementName) {

        // Set placement name
        mRewardedVideoHelper.setPlacementName(placementName);

        // The placement name was stored just above so onRedeem can find the matching reward
        // placement after the ad plays.
        log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":showRewardedVideo(placement:" + placementName + ")", 1);

        // Get placement
        String placement = NativeXConfig.getConfigObj().getRVPlacementName();

        boolean shouldNotify;

        // The NativeX placement comes from config; the caller's placement name affects only the
        // reward lookup.
        if (MonetizationManager.isAdReady(placement)) {
            MonetizationManager.showReadyAd(mActivity, placement, this);
            // Showing consumes one video; the helper's return value decides whether availability
            // is re-announced below.
            shouldNotify = mRewardedVideoHelper.increaseCurrentVideo();
        }
        else {
            // Not ready at show time: availability is forced to false and a no-ads show failure is
            // reported.
            shouldNotify = mRewardedVideoHelper.setVideoAvailability(false);
            if (mRewardedVideoManager != null) {
                mRewardedVideoManager.onRewardedVideoShowFail(ErrorBuilder.buildNoAdsToShowError("Rewarded Video"), this);
            }
        }

        // Notify of availability
        if (shouldNotify && mRewardedVideoManager != null) {
            // At most one availability callback per show, carrying the helper's current value.
            mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
        }
    }


    /**
     * This callback is shared among Rewarded Video and Interstitial.
     * @param adEvent
     * @param adInfo
     * @param message
     */
    @Override
    public void onEvent(AdEvent adEvent, AdInfo adInfo, String message)
    {
        String logMessage;
        boolean shouldNotify;

        // Every event is logged before dispatch, whatever its placement.
        SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, ":adEvent(" + message + ")", 1);

        // Each branch checks the interstitial placement first and then the rewarded-video
        // placement; events for any other placement are only logged.
        switch(adEvent) {

            case ALREADY_FETCHED:
                // An ad that was already cached counts as ready. Unlike FETCHED, the interstitial
                // is reported ready even with no pending load, and mDidCallLoadIS is left
                // unchanged.
                logMessage = "ALREADY_FETCHED ; placement: " + adInfo.getPlacement() + " ; message: " + message;
                SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, logMessage, 1);

                // IS
                if (adInfo.getPlacement().equals(NativeXConfig.getConfigObj().getISPlacementName())) {

                    // Cancel load timer
                    cancelISLoadTimer();

                    if (mInterstitialManager != null) {
                        mInterstitialManager.onInterstitialReady(this);
                    }
                }

                // RV
                else if (adInfo.getPlacement().equals(NativeXConfig.getConfigObj().getRVPlacementName())) {
                    // Notify of availability, but only if not already available
                    shouldNotify = mRewardedVideoHelper.setVideoAvailability(true);
                    if (shouldNotify && mRewardedVideoManager != null) {
                        mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
                    }
                }

                break;

            case ALREADY_SHOWN:
                // Already-shown and before-display events are only logged.
                logMessage = "ALREADY_SHOWN ; placement: " + adInfo.getPlacement() + " ; message: " + message;
                SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, logMessage, 1);
                break;

            case BEFORE_DISPLAY:
                logMessage = "BEFORE_DISPLAY ; placement: " + adInfo.getPlacement() + " ; message: " + message;
                SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, logMessage, 1);
                break;

            case DISMISSED:
                // Dismissal is reported as a close to whichever listener owns the placement.
                logMessage = "DISMISSED ; placement: " + adInfo.getPlacement() + " ; message: " + message;
                SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, logMessage, 1);

                // IS
                if (adInfo.getPlacement().equals(NativeXConfig.getConfigObj().getISPlacementName())) {
                    if (mInterstitialManager != null) {
                        mInterstitialManager.onInterstitialClose(this);
                    }
                }

                // RV
                else if (adInfo.getPlacement().equals(NativeXConfig.getConfigObj().getRVPlacementName())) {

                    if (mRewardedVideoManager != null) {
                        mRewardedVideoManager.onRewardedVideoAdClosed(this);
                    }
                }

                break;

            case IMPRESSION_CONFIRMED:
                // Impression confirmations are only logged.
                logMessage = "IMPRESSION_CONFIRMED ; placement: " + adInfo.getPlacement() + " ; message: " + message;
                SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, logMessage, 1);
                break;

            case DISPLAYED:
                logMessage = "DISPLAYED ; placement: " + adInfo.getPlacement() + " ; message: " + message;
                // Display is the open signal: interstitials get open plus show success, rewarded
                // video gets ad opened plus video start.
                SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, logMessage, 1);

                // IS
                if (adInfo.getPlacement().equals(NativeXConfig.getConfigObj().getISPlacementName())) {

                    if (mInterstitialManager != null) {
                        mInterstitialManager.onInterstitialOpen(this);
                        mInterstitialManager.onInterstitialShowSuccess(this);
                    }
                }

                // RV
                else if (adInfo.getPlacement().equals(NativeXConfig.getConfigObj().getRVPlacementName())) {

                    // Notify of Ad Opened
                    if (mRewardedVideoManager != null) {
                        mRewardedVideoManager.onRewardedVideoAdOpened(this);
                        mRewardedVideoManager.onVideoStart(this);
                    }
                }

                break;

                // Not doing anything with this event, yet.
            case DOWNLOADING:
                logMessage = "DOWNLOADING ; placement: " + adInfo.getPlacement() + " ; message: " + message;
                SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, logMessage, 1);
                break;

            case ERROR:
                logMessage = "ERROR ; placement: " + adInfo.getPlacement() + " ; message: " + message;
                SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, logMessage, 1);

                // The error is built once, but only the interstitial path uses it; the
                // rewarded-video path reports a close instead of a failure.
                SupersonicError sse = ErrorBuilder.buildGenericError("Error - An error has occurred and the ad is going to be closed. " + message);

                // IS
                if (adInfo.getPlacement().equals(NativeXConfig.getConfigObj().getISPlacementName())) {

                    // Send error
                    if (mInterstitialManager != null) {
                        mInterstitialManager.onInterstitialShowFailed(sse, this);
                    }
                }

                // RV
                else if (adInfo.getPlacement().equals(NativeXConfig.getConfigObj().getRVPlacementName())) {

                    // Notify of Ad Closed
                    if (mRewardedVideoManager != null) {
                        mRewardedVideoManager.onRewardedVideoAdClosed(this);
                    }
                }

                break;

            case EXPIRED:
                // Only an expired rewarded-video ad is fetched again, and its result comes back
                // here as FETCHED or NO_AD; an expired interstitial is only logged.
                logMessage = "EXPIRED ; placement: " + adInfo.getPlacement() + " ; message: " + message;
                SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, logMessage, 1);

                if (adInfo.getPlacement().equals(NativeXConfig.getConfigObj().getRVPlacementName())) {

                    // Refresh
                    MonetizationManager.fetchAd(mActivity, NativeXConfig.getConfigObj().getRVPlacementName(), this);
                }
                break;

                // Rewarded Video and Interstitial
            case FETCHED:
                logMessage = "FETCHED ; placement: " + adInfo.getPlacement() + " ; message: " + message;
                SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, logMessage, 1);

                // Interstitial
                if (adInfo.getPlacement().equals(NativeXConfig.getConfigObj().getISPlacementName())) {

                    // Cancel load timer
                    cancelISLoadTimer();

                    // A fetch result reaches the listener only if loadInterstitial asked for it;
                    // clearing the flag keeps a later fetch event from reporting ready a second
                    // time.
                    if (mDidCallLoadIS) {

                        mDidCallLoadIS = false;

                        if (mInterstitialManager != null) {
                            mInterstitialManager.onInterstitialReady(this);
                        }
                    }
                }

                // Rewarded Video
                else if (adInfo.getPlacement().equals(NativeXConfig.getConfigObj().getRVPlacementName())) {

                    // Cancel init timer
                    cancelRVTimer();

                    // Notify of availability
                    shouldNotify = mRewardedVideoHelper.setVideoAvailability(true);
                    if (shouldNotify && mRewardedVideoManager != null) {
                        mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
                    }
                }

                break;


            case NO_AD:
                logMessage = "NO_AD ; placement: " + adInfo.getPlacement() + " ; message: " + message;
                SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, logMessage, 1);

                // Interstitial
                if (adInfo.getPlacement().equals(NativeXConfig.getConfigObj().getISPlacementName())) {

                    // Cancel load timer
                    cancelISLoadTimer();

                    // Mirrors FETCHED: a load failure is reported only for a pending load, and the
                    // flag is cleared either way.
                    if (mDidCallLoadIS) {

                        mDidCallLoadIS = false;

                        if (mInterstitialManager != null) {

                            // The NativeX message is kept in the error text after a NO_AD prefix.
                            SupersonicError noAdError = ErrorBuilder.buildLoadFailedError("NO_AD: " + message);

                            mInterstitialManager.onInterstitialLoadFailed(noAdError, this);
                        }
                    }
                }

                // Rewarded Video
                else if (adInfo.getPlacement().equals(NativeXConfig.getConfigObj().getRVPlacementName())) {

                    // Cancel init timer
                    cancelRVTimer();

                    // Notify of not availability
                    shouldNotify = mRewardedVideoHelper.setVideoAvailability(false);
                    if (shouldNotify && mRewardedVideoManager != null) {
                        mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
                    }
                }


                break;

            case USER_NAVIGATES_OUT_OF_APP:

                // Leaving the app counts as an interstitial click; for rewarded video the event is
                // only logged.
                logMessage = "USER_NAVIGATES_OUT_OF_APP ; placement: " + adInfo.getPlacement() + " ; message: " + message;
                SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, logMessage, 1);

                // IS
                if (adInfo.getPlacement().equals(NativeXConfig.getConfigObj().getISPlacementName())) {
                    if (mInterstitialManager != null) {
                        mInterstitialManager.onInterstitialClick(this);
                    }
                }

                break;

            // Only the rewarded-video placement reaches the rewarded-video listener.
            case VIDEO_COMPLETED:
                // Completion is reported as video end only; the reward itself comes separately
                // through onRedeem.
                logMessage = "VIDEO_COMPLETED ; placement: " + adInfo.getPlacement() + " ; message: " + message;
                SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, logMessage, 1);

                // Notify Completed
                if (adInfo.getPlacement().equals(NativeXConfig.getConfigObj().getRVPlacementName()) && mRewardedVideoManager != null) {
                    mRewardedVideoManager.onVideoEnd(this);
                }

                break;


            // Not doing anything with this event, yet.
            default:
                // Any other event type is logged under DEFAULT and otherwise ignored.
                logMessage = "DEFAULT ; placement: " + adInfo.getPlacement() + " ; message: " + message;
                SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, logMessage, 1);

                break;
        }

    }


    /**
     * This callback is shared among Rewarded Video and Interstitial.
     * @param success
     * @param isOfferWallEnabled
     * @param message
     */
    @Override
    public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String message) {

        // The two checks below are independent, so when both formats are waiting, one session
        // result serves both.
        SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, "createSessionCompleted", 1);


        // IS
        if (mDidInitIS) {

            // The flag is cleared before anything is reported, so a repeated session callback is
            // not routed to interstitials again.
            mDidInitIS = false;

            // Cancel init timer
            cancelISInitTimer();

            // Session success or failure maps directly onto the interstitial init callbacks after
            // the init timer is cancelled.
            if (success) {
                if (mInterstitialManager != null) {
                    mInterstitialManager.onInterstitialInitSuccess(this);
                }
            }
            else {
                if (mInterstitialManager != null) {
                    SupersonicError sse = ErrorBuilder.buildInitFailedError("Establishing a session with NativeX servers failed", "Interstitial");
                    mInterstitialManager.onInterstitialInitFailed(sse, this);
                }
            }
        }

        // RV
        if (mDidInitRV) {

            // Cleared first for the same reason as mDidInitIS.
            mDidInitRV = false;

            // Fetch an ad on success, otherwise notify of availability
            if (success) {
                // Success does not announce availability yet; that waits for the FETCHED or NO_AD
                // event from this fetch, which also cancels the rewarded-video timer.
                MonetizationManager.fetchAd(mActivity, NativeXConfig.getConfigObj().getRVPlacementName(), this);
            }
            else {
                // A failed session leaves no ad to fetch, so availability is set to false right
                // away.
                boolean shouldNotify = mRewardedVideoHelper.setVideoAvailability(false);
                if (shouldNotify && mRewardedVideoManager != null) {
                    mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
                }
            }
        }
    }



    /**
     * NativeX requires you to implement RewardListener.onRedeem(RedeemRewardData redeemRewardData)
     * to verify the user's completion of a Virtual Reward Ad.
     * @param redeemRewardData
     */
    @Override
    public void onRedeem(RedeemRewardData redeemRewardData) {

        SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, getProviderName() + ": onRedeem", 1);

        // The reward is sent outside the try block, so any error while reading the data only skips
        // the reward.
        boolean shouldInvokeListener = false;

        // Any Throwable is caught here; for example, if getRewards returned null, reading its
        // length would throw, and that would be logged with no reward.
        try {

            // determine if any rewards are to be issued
            if (redeemRewardData.getRewards().length > 0) {

                if (mRewardedVideoManager != null) {

                    shouldInvokeListener = true;
                }
            }

        }
        catch(Throwable e) {
            SupersonicLoggerManager.getLogger().logException(SupersonicLogger.SupersonicTag.ADAPTER_CALLBACK, getProviderName() + ":onRedeem(RedeemRewardData redeemRewardData)", e);
        }

        // One reward callback is sent however many rewards the data holds: three rewards still
        // give a single call.
        if (shouldInvokeListener) {

            // The placement is looked up by the name showRewardedVideo stored in the helper, using
            // the inherited rewarded-video config.
            Placement currentPlacement = mRewardedVideoConfig.getRewardedVideoPlacement(mRewardedVideoHelper.getPlacementName());
            mRewardedVideoManager.onRewardedVideoAdRewarded(currentPlacement, this);
        }
    }


    // ----------------------------------------------------------------------
    // INTERSTITIAL
    // ----------------------------------------------------------------------

    @Override
    public void setInterstitialListener(InterstitialManagerListener manager) {
        // Must be set before initInterstitial, because validation, the timers and every
        // interstitial callback use this listener.
        mInterstitialManager = manager;
    }

    @Override
    public synchronized void initInterstitial(final Activity activity, String appKey, String userId) {

        //  Validate config before Init
        ConfigValidationResult validationResult = validateConfigBeforeInitAndCallInitFailForInvalid(NativeXConfig.getConfigObj(), mInterstitialManager);

        // On invalid config the validation helper has already reported init failure to the
        // listener.
        if (validationResult.isValid()) {

            // Start init timer
            startISInitTimer(mInterstitialManager);

            String app_id = NativeXConfig.getConfigObj().getISAppId();

            // Raised before the session starts, so createSessionCompleted sends its result to the
            // interstitial listener.
            mDidInitIS = true;

            // Uses the interstitial app id; the appKey argument is not used.
            initSDK(activity, app_id, userId);
        }

    }

    @Override
    public void loadInterstitial() {

        // Raised before the fetch, so a FETCHED or NO_AD event arriving even during the call still
        // finds the load pending.
        mDidCallLoadIS = true;

        // Start load timer
        startISLoadTimer(mInterstitialManager);

        // The fetch uses mActivity, so init or onResume must have set it first.
        MonetizationManager.fetchAd(mActivity, NativeXConfig.getConfigObj().getISPlacementName(), this);
    }

    @Override
    public void showInterstitial() { /* Not used anymore. */ }

    @Override
    public void showInterstitial(String placementName) {

        // The caller's placement name is not used; the configured NativeX interstitial placement
        // is always the one shown.
        String NativeXPlacement = NativeXConfig.getConfigObj().getISPlacementName();

        // Check if ad is ready
        if (MonetizationManager.isAdReady(NativeXPlacement)) {

            // Show interstitial
            MonetizationManager.showReadyAd(mActivity, NativeXPlacement, this);

        }
        else {
            // A show with no ready ad fails at once with a no-ads error, and no load is attempted.
            if (mInterstitialManager != null) {
                SupersonicError sse = ErrorBuilder.buildNoAdsToShowError("Interstitial");
                mInterstitialManager.onInterstitialShowFailed(sse, this);
            }
        }
    }

    @Override
    public boolean isInterstitialReady() {
        String NativeXPlacement = NativeXConfig.getConfigObj().getISPlacementName();
        // Interstitial readiness asks NativeX directly and keeps no local state, unlike rewarded
        // video.
        return MonetizationManager.isAdReady(NativeXPlacement);
    }


    // ----------------------------------------------------------------------
    // LIFE CYCLE AND GENERAL METHODS
    // ----------------------------------------------------------------------


    private void initSDK(Activity activity, String appId, String userId) {

        // Shared by both init paths: it stores the activity, tags the build type, and opens a
        // session on the application context with this adapter as listener, so the result arrives
        // in createSessionCompleted.
        mActivity = activity;

        // Set the Build Type
        SharedPreferenceManager.setBuildType("supersonic");

        // Create the session and provide the session listener to be notified of any events that may have occurred.
        MonetizationManager.createSession(activity.getApplicationContext(), appId, userId, this);
    }

}
