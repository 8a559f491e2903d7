/*
 * Connects the mediation SDK's rewarded-video adapter calls to the AppLovin incentivized
 * interstitial. getInstance returns one shared adapter, and the manager listener must be set
 * through setRewardedVideoListener before any ad loads, because several callbacks call the manager
 * without a null check. initRewardedVideo validates the config, starts a timer, then on the UI
 * thread creates the AppLovin SDK and preloads an ad. The load callbacks cancel that timer, report
 * the init result once, and update availability through RewardedVideoHelper, whose boolean result
 * decides whether onVideoAvailabilityChanged is sent. showRewardedVideo plays a ready ad with this
 * object as every listener, and adHidden preloads the next ad while the session allows more
 * videos.
 */
package com.supersonic.adapters.applovin;

import android.app.Activity;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.events.EventsHelper;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.model.RewardedVideoHelper;
import com.supersonic.mediationsdk.sdk.RewardedVideoAdapterApi;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

import java.util.Map;

/**
 * Implements every AppLovin listener interface so one object can be passed for each listener role
 * in preload and show.
 */
class AppLovinAdapter extends AbstractAdapter
        implements AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdLoadListener,
        AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener,RewardedVideoAdapterApi{

    /**
     * Shared adapter built on the first getInstance call; later calls ignore their provider name
     * and URL arguments.
     */
    private static AppLovinAdapter					mInstance;
    private RewardedVideoManagerListener			mRewardedVideoManager;
    private final String    VERSION         		= "1.1.6";
    private final String    CORE_SDK_VERSION        = "6.1.5";
    private String 			TAG       				= AppLovinAdapter.class.getSimpleName();
    /**
     * True until the first load outcome after init is reported. initRewardedVideo and release set
     * it back, so the next load outcome reports the init result exactly once.
     */
    private boolean                                 mShouldReportInit       = true;
    private AppLovinSdk                             mAppLovinSdk;
    private Activity                                mActivity;
    /**
     * Stays null until the UI-thread runnable in initRewardedVideo has run, so showRewardedVideo
     * and isRewardedVideoAvailable depend on that runnable having finished.
     */
    private AppLovinIncentivizedInterstitial        mAppLovinRV;
    private RewardedVideoHelper                     mRewardedVideoHelper;


    /*
 *  Constructor
 */
    private AppLovinAdapter(String providerName, String providerUrl) {
        super(providerName, providerUrl);
        mRewardedVideoHelper = new RewardedVideoHelper();
    }

    public static AppLovinAdapter getInstance(String providerName, String providerUrl) {
        if (mInstance == null) {
            mInstance = new AppLovinAdapter(providerName, providerUrl);
        }

        return mInstance;
    }

    @Override
    public int getMaxVideosPerIteration() {
        return  AppLovinConfig.getConfigObj().getMaxRVAdsPerIteration();
    }

    @Override
    public String getVersion() {
        return VERSION;
    }


    @Override
    public String getCoreSDKVersion() {
        return CORE_SDK_VERSION;
    }

    //initializes the rewarded video adapter
    @Override
    public void initRewardedVideo(final Activity activity, String appKey, final String userId) {
        EventsHelper.getInstance().notifyInitRewardedVideoEvent(getProviderName());
        // Clears the helper's per-session state before a new init, including any earlier run.
        mRewardedVideoHelper.reset();
        // When the config is invalid, this call itself reports init failure to the manager, so the
        // invalid branch below does nothing.
        final ConfigValidationResult validationResult = validateConfigBeforeInitAndCallInitFailForInvalid
                (AppLovinConfig.getConfigObj(), mRewardedVideoManager);

        if (validationResult.isValid()) {
            // adReceived or failedToReceiveAd cancels this timer, whichever arrives first.
            startTimer(mRewardedVideoManager);
            log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName()+ ":init(userID:" + userId +
                    ", SDKKey:" + AppLovinConfig.getConfigObj().getRVSDKKey(), 1);
            mActivity = activity;
            // Sets the per-session video cap that canShowVideoInCurrentSession checks in adHidden
            // before the next preload.
            mRewardedVideoHelper.setMaxVideo(AppLovinConfig.getConfigObj().getMaxVideos());
            mShouldReportInit = true;
            // The SDK is created and the ad preloaded on the UI thread. Because the load listener
            // is this adapter, the result arrives in adReceived or failedToReceiveAd.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAppLovinSdk = AppLovinSdk.getInstance(AppLovinConfig.getConfigObj().getRVSDKKey(), new AppLovinSdkSettings(), mActivity);
                    mAppLovinSdk.initializeSdk();
                    mAppLovinRV = AppLovinIncentivizedInterstitial.create(mAppLovinSdk);
                    mAppLovinRV.setUserIdentifier(userId);
                    mAppLovinRV.preload(AppLovinAdapter.this);
                }
            });

        }

    }

    @Override
    public void setAge(int age) {

    }

    @Override
    public void setGender(String gender) {

    }


    @Override
    public void showRewardedVideo() {	}

    @Override
    public void release(Activity activity) {
        log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":release()", 1);
        // Only re-arms init reporting; the SDK and ad objects are kept.
        mShouldReportInit = true;
    }

    @Override
    public void onPause(Activity activity) {
        log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":onPause()", 1);
    }

    @Override
    public void onResume(Activity activity) {
        // Replaces the stored activity so a later show runs on the resumed activity.
        mActivity = activity;
        log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":onResume()", 1);
    }

    @Override
    public void showRewardedVideo(String placementName) {
        log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":showRewardedVideo(placement:" + placementName + ")", 1);
        EventsHelper.getInstance().notifyShowRewardedVideoEvent(getProviderName(), placementName);
        if (mAppLovinRV.isAdReadyToDisplay()) {
            // Because of short-circuit evaluation, setVideoAvailability(false) runs only when
            // increaseCurrentVideo returns false. shouldSendCb ends up true if either call returns
            // true.
            boolean	shouldSendCb  =	mRewardedVideoHelper.increaseCurrentVideo();
            if (shouldSendCb || mRewardedVideoHelper.setVideoAvailability(false)) {
                shouldSendCb = true;
            }
            // Passes this adapter as the reward, playback, display and click listener for this ad.
            mAppLovinRV.show( mActivity, this, this, this, this );
            // Stores the placement so userRewardVerified can look it up when the reward arrives.
            mRewardedVideoHelper.setPlacementName(placementName);
            if (shouldSendCb && mRewardedVideoManager != null) {
                mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
            }
        }
        else    {
            // When no ad is ready, nothing is shown and the manager gets no callback.
            Log.i(TAG, "AdIsNotReady");
        }
    }



    @Override
    public synchronized boolean isRewardedVideoAvailable() {
        // Feeds AppLovin's readiness into the helper first. The value returned is the helper's
        // isVideoAvailable, not the raw readiness.
        boolean appLovinStatus = mAppLovinRV.isAdReadyToDisplay();
        mRewardedVideoHelper.setVideoAvailability(appLovinStatus);
        boolean availability = mRewardedVideoHelper.isVideoAvailable();
        log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":isRewardedVideoAvailable():" + availability, 1);
        return availability;
    }


    /**
     * Turns AppLovin error codes into text for logs and init-failure messages. For example, -103
     * gives "No network available", and any code not listed gives "Unknown error".
     */
    private String getErrorString(int errCode)  {
        String errStr;
        switch (errCode)    {
            case -1:
                errStr = "Unspecified error";
                break;
            case -102:
                errStr = "Ad fetch timeout";
                break;
            case -103:
                errStr = "No network available";
                break;
            case -300:
                errStr = "No ad pre-loaded";
                break;
            case -400:
                errStr = "Unknown server error";
                break;
            case -500:
                errStr = "Server timeout";
                break;
            case -600:
                errStr = "User closed video before reward";
                break;
            case 204:
                errStr = "No fill";
                break;
            case -6:
                errStr = "Unable to render ad";
                break;
            default:
                errStr = "Unknown error";
                break;
        }
        return errStr;
    }

    @Override
    public void setRewardedVideoListener(RewardedVideoManagerListener manager) {
        mRewardedVideoManager = manager;
    }


    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        Log.i(TAG, "adReceived");
        // The load finished, so the init timer started in initRewardedVideo is no longer needed.
        cancelTimer();
        // Only the first load after init reports init success. Later loads, such as those
        // preloaded in adHidden, only update availability.
        if (mShouldReportInit)	{
            mShouldReportInit = false;
            setRVInitStatus(true);
            mRewardedVideoManager.onRewardedVideoInitSuccess(AppLovinAdapter.this);
        }
        // Sends the availability callback only when the helper reports that the change matters.
        boolean	shouldSendCb  =	mRewardedVideoHelper.setVideoAvailability(true);
        if (shouldSendCb && mRewardedVideoManager != null) {
            mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), AppLovinAdapter.this);
        }
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        Log.i(TAG, "failedToReceiveAd");
        cancelTimer();
        if (mShouldReportInit)	{
            mShouldReportInit = false;
            // No Fill
            if (errorCode == 204) {
                setRVInitStatus(true);
                Log.i(TAG, "NoFill");
                mRewardedVideoManager.onRewardedVideoInitSuccess(this);
            }
            else    {
                // For example, code -102 builds "Init failed - Ad fetch timeout( -102 )".
                String adapterError = getErrorString(errorCode) + "( " + errorCode + " )";
                String errorMsg = "Init failed - " + adapterError;
                SupersonicError sse = ErrorBuilder.buildAdapterInitFailedError(errorMsg);
                mRewardedVideoManager.onRewardedVideoInitFail(sse,this);
                setRVInitStatus(false);
                // Returning here skips the availability update, because the init itself failed.
                return;
            }
        }

        // Reached on no fill at init and on every failed load after init, marking the video
        // unavailable.
        boolean	shouldSendCb  =	mRewardedVideoHelper.setVideoAvailability(false);
        if (shouldSendCb && mRewardedVideoManager != null) {
            mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), AppLovinAdapter.this);
        }
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        Log.i(TAG, "videoPlaybackBegan");
        // Forwards the start of playback to the manager. The manager must already be set, because
        // there is no null check.
        mRewardedVideoManager.onVideoStart(this);
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean isFullyWatched) {
        Log.i(TAG, "videoPlaybackEnded isFullyWatched: " + isFullyWatched);
        mRewardedVideoManager.onVideoEnd(this);
    }

     /*
     Ad Reward Listeners
     */
    @Override
    public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
        Log.i(TAG, "userDeclinedToViewAd");
        // A declined ad is reported as a close, the same as adHidden.
        mRewardedVideoManager.onRewardedVideoAdClosed(this);
    }

    @Override
    public void userOverQuota(AppLovinAd appLovinAd, Map response) {
        Log.i(TAG, "userOverQuota");
    }

    @Override
    public void userRewardRejected(AppLovinAd appLovinAd, Map response) {
        Log.i(TAG, "userRewardRejected");
    }

    @Override
    public void userRewardVerified(AppLovinAd appLovinAd, Map response) {
        // Looks up the placement by the name stored in showRewardedVideo, so a reward always
        // refers to the most recent show.
        Placement placement = mPlacementHolder.getRewardedVideoPlacement(mRewardedVideoHelper.getPlacementName());
        mRewardedVideoManager.onRewardedVideoAdRewarded(placement, this);
    }

    @Override
    public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
        // The reward check failed, so nothing is sent to the manager and no reward is given.
        Log.i(TAG, "validationRequestFailed, " +  getErrorString(errorCode) + "(" + errorCode + ")");
    }

    /*
        end of Ad Reward Listeners
     */

     /*
     Ad Display And Click Listeners
     */

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        Log.i(TAG, "adDisplayed");
        // Reports the ad as opened as soon as AppLovin displays it.
        mRewardedVideoManager.onRewardedVideoAdOpened(this);
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        Log.i(TAG, "adHidden");
        // Preloads the next ad only while the session cap set in init allows another video.
        // Otherwise no more load callbacks arrive, and availability stays at its last value.
        if (mRewardedVideoHelper.canShowVideoInCurrentSession()) {
            mAppLovinRV.preload(this);
        }
        // The close is reported after the preload starts, so the next load result can arrive after
        // the manager learns the ad closed.
        mRewardedVideoManager.onRewardedVideoAdClosed(this);

    }


    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        // Clicks are only logged and are not sent to the manager.
        Log.i(TAG, "adClicked");
    }

    /*
      end Ad Display And Click Listeners
    */

}
