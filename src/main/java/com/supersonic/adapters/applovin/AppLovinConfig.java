/*
 * Holds the AppLovin adapter's settings as one shared instance: the SDK key from the
 * rewarded-video and interstitial provider settings, plus ad limits passed through from the base
 * class. The overridden hooks name the mandatory and optional fields and check each one, marking a
 * ConfigValidationResult invalid instead of throwing.
 */
package com.supersonic.adapters.applovin;

import com.supersonic.mediationsdk.config.AbstractAdapterConfig;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles adapter configuration logic. Includes validation logic.
 */
public class AppLovinConfig extends AbstractAdapterConfig {

    //Fields
    private final String PROVIDER_NAME = "AppLovin";
    private final String SDK_KEY = "sdkKey";

    //Making sure that my constructor is only called once
    private static AppLovinConfig mInstance = null;
    private AppLovinConfig() {
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance; every caller
     * shares one object and its settings.
     */
    public static synchronized AppLovinConfig getConfigObj() {
        if (mInstance == null) {
            mInstance = new AppLovinConfig();
        }
        return mInstance;
    }

    public String getRVSDKKey() {
        return mProviderSettings.getRewardedVideoSettings().optString(SDK_KEY);
    }

    /**
     * Reads the interstitial settings, which setSDKKey never writes.
     */
    public String getISSDKKey(){
        return mProviderSettings.getInterstitialSettings().optString(SDK_KEY);
    }


    int getMaxVideos() {
        return getMaxVideosToPresent();
    }

    int getMaxRVAdsPerIteration(){
        return getMaxRVAdsPerIterationToPresent();
    }

    int getMaxISAdsPerIteration(){
        return getMaxISAdsPerIterationToPresent();
    }


    /**
     * Writes only the rewarded-video settings, so a key set here is returned by getRVSDKKey but
     * not by getISSDKKey.
     */
    public void setSDKKey(String sdkKey) {
        mProviderSettings.setRewardedVideoSettings(SDK_KEY, sdkKey);
    }


    @Override
    protected String getProviderName() {
        return PROVIDER_NAME;
    }

    @Override
    protected ArrayList<String> initializeMandatoryFields() {
        ArrayList<String> mandatoryFields = new ArrayList<>();
        // sdkKey is the only mandatory field, so validateMandatoryField needs no other branch.
        mandatoryFields.add(SDK_KEY);
        return mandatoryFields;
    }

    @Override
    protected ArrayList<String> initializeOptionalFields() {
        ArrayList<String> optionalFields = new ArrayList<>();
        optionalFields.add("maxAdsPerSession");
        optionalFields.add("maxAdsPerIteration");
        optionalFields.add("requestUrl");
        return optionalFields;
    }

    @Override
    protected void adapterPostValidation(JSONObject providerSettings, ConfigValidationResult validationResult) {
        //not relevant to this adapter.
    }

    @Override
    protected void validateMandatoryField(JSONObject providerSettings, String field, ConfigValidationResult validationResult) {
        try {
            String inputStr = providerSettings.optString(field);
            if (SDK_KEY.equals(field)) {
                validateSdkKey(inputStr, validationResult);
            }
        } catch (Throwable t) {
            validationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(field, getProviderName(), null));
        }
    }

    @Override
    protected void validateOptionalField(JSONObject providerSettings, String field, ConfigValidationResult validationResult) {
        try {
            int inputInt;
            // Only maxAdsPerSession gets a value check; maxAdsPerIteration and requestUrl are
            // accepted as they are.
            if ("maxAdsPerSession".equals(field)) {
                // optInt yields 0 when the field is missing or not a number, so validateMaxVideos
                // sees 0 in that case.
                inputInt = providerSettings.optInt(field);
                validateMaxVideos(inputInt, validationResult);
            }
        } catch (Throwable t) {
            validationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(field, getProviderName(), null));
        }
    }

    private void validateSdkKey(String appId,  ConfigValidationResult validationResult) {
        // The appId parameter holds the SDK key, and any failure is reported under the sdkKey
        // field name.
        validateNonEmptyString(SDK_KEY, appId, validationResult);
    }
}//end of class
