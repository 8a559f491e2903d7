/*
 * Singleton holding Chartboost's provider settings. It reads and writes appID and appSignature
 * separately in the rewarded video and interstitial settings, and passes cap values through from
 * the base class. It also tells the base validation which keys are mandatory or optional and how
 * each is checked: both mandatory keys must be non-empty strings, and of the optional keys only
 * maxAdsPerSession gets a value check.
 */
package com.supersonic.adapters.chartboost;

import com.supersonic.mediationsdk.config.AbstractAdapterConfig;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChartboostConfig extends AbstractAdapterConfig{

    private static ChartboostConfig mInstance;

    private final String PROVIDER_NAME = "Chartboost";
    private final String APP_ID = "appID";
    private final String APP_SIGNATURE = "appSignature";
    
    private ChartboostConfig(){
    }

    /**
     * Synchronized, so concurrent first calls still produce one instance.
     */
    public static synchronized ChartboostConfig getConfigObj(){
        if(mInstance == null){
            mInstance = new ChartboostConfig();
        }
        return mInstance;
    }

    /**
     * Return Chartboost RV App ID
     */
    public String getRVAppId(){
        // optString gives an empty string when the key is absent.
        return mProviderSettings.getRewardedVideoSettings().optString(APP_ID);
    }

    /**
     * Return Chartboost RV App Signature
     */
    public String getRVAppSignature(){
        return mProviderSettings.getRewardedVideoSettings().optString(APP_SIGNATURE);
    }

    /**
     * Return Chartboost IS App ID
     */
    public String getISAppId(){
        return mProviderSettings.getInterstitialSettings().optString(APP_ID);
    }

    /**
     * Return Chartboost IS App signature
     */
    public String getISAppSignature(){
        return mProviderSettings.getInterstitialSettings().optString(APP_SIGNATURE);
    }
    
    /**
     * Return the max videos allowed for this adapter
     */
    int getMaxVideos(){
        // Each cap getter passes the base class's value through unchanged.
        return getMaxVideosToPresent();
    }

    /**
     * Return the max ads to be loaded
     */
    int getMaxRVAdsPerIteration(){
        return getMaxRVAdsPerIterationToPresent();
    }
    
    /**
     * Return the max ads to be loaded
     */
    int getMaxISAdsPerIteration(){
        return getMaxISAdsPerIterationToPresent();
    }
    
    /**
     * Setters write into the same settings objects the matching getters read.
     */
    public void setRVAppId(String id){
        mProviderSettings.setRewardedVideoSettings(APP_ID, id);
    }
    
    public void setRVAppSignature(String appSignature){
        mProviderSettings.setRewardedVideoSettings(APP_SIGNATURE, appSignature);
    }
    
    public void setISAppId(String id){
        mProviderSettings.setInterstitialSettings(APP_ID, id);
    }
    
    public void setISAppSignature(String appSignature){
        mProviderSettings.setInterstitialSettings(APP_SIGNATURE, appSignature);
    }

    @Override
    protected String getProviderName() {
        return PROVIDER_NAME;
    }

    @Override
    protected ArrayList<String> initializeMandatoryFields() {
        // A new list is built on each call.
        ArrayList<String> mandatoryFields = new ArrayList<String>();
        mandatoryFields.add(APP_ID);
        mandatoryFields.add(APP_SIGNATURE);
        return mandatoryFields;
    }

    @Override
    protected ArrayList<String> initializeOptionalFields() {
        ArrayList<String> optionalFields = new ArrayList<String>();
        // Three optional keys are declared, but validateOptionalField checks only
        // maxAdsPerSession; the other two are accepted as they are.
        optionalFields.add("maxAdsPerSession");
        optionalFields.add("maxAdsPerIteration");
        optionalFields.add("requestUrl");
        return optionalFields;
    }

    @Override
    protected void validateOptionalField(JSONObject config, String key, ConfigValidationResult result) {
        try {
            if ("maxAdsPerSession".equals(key)) {
                // optInt gives 0 when the value is missing or not numeric, and validateMaxVideos
                // judges that value.
                int maxVideos = config.optInt(key);
                validateMaxVideos(maxVideos, result);
            }
        } catch (Throwable e) {
            // Any throwable from the check marks this key as invalid for the provider.
            result.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(), null));
        }
    }

    @Override
    protected void validateMandatoryField(JSONObject config, String key, ConfigValidationResult result) {
        try {
            // The value is read as a string whatever its JSON type, so a number 123 is checked as
            // "123".
            String value = config.optString(key);
            if (APP_ID.equals(key)) {
                validateAppId(value, result);
            } else if (APP_SIGNATURE.equals(key)) {
                validateAppSignature(value, result);
            }
        }catch (Throwable e){
            result.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(), null));
        }
    }

    @Override
    protected void adapterPostValidation(JSONObject config, ConfigValidationResult result) {
    }
    
    private void validateAppSignature(String value, ConfigValidationResult result){
        validateNonEmptyString(APP_SIGNATURE, value, result);
    }
    
    private void validateAppId(String value, ConfigValidationResult result){
        validateNonEmptyString(APP_ID, value, result);
    }
    
}
