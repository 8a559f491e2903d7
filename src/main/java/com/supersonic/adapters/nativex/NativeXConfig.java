/*
 * Holds one ad provider's settings as a lazily created singleton and validates them as mediation
 * configuration. The overridden hooks name the mandatory and optional keys and check each key's
 * value, recording failures in the passed ConfigValidationResult. The getters read values from the
 * stored mJsonSettings.
 */
package com.supersonic.adapters.nativex;

import com.supersonic.mediationsdk.config.AbstractAdapterConfig;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.utils.ErrorBuilder;
import com.supersonic.mediationsdk.utils.SupersonicUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeXConfig extends AbstractAdapterConfig {

    public static final String PROVIDER_NAME = "NativeX";

    public static final String APP_ID = "appID";
    public static final String PLACEMENT_NAME = "placementName";

    public static NativeXConfig mInstance = null;

    /**
     * Synchronized so that concurrent first calls all receive the same instance.
     */
    public static synchronized NativeXConfig getConfigObj() {
        if (mInstance == null) {
            mInstance = new NativeXConfig();
        }
        return mInstance;
    }

    private NativeXConfig() {

    }

    public String getAppId() {
        return SupersonicUtils.get(mJsonSettings, APP_ID);
    }

    public String getPlacementName() {
        return SupersonicUtils.get(mJsonSettings, PLACEMENT_NAME);
    }

    /**
     * Package-private passthrough to the limit held by the base class.
     */
    int getMaxVideos() {
        return getMaxVideosToPresent();
    }

    int getMaxVideosPerIteration() {
        return getMaxVideosPerIterationToPresent();
    }

    //region: AbstractAdapterConfig methods
    @Override
    protected String getProviderName() {
        return PROVIDER_NAME;
    }

    @Override
    protected ArrayList<String> initializeMandatoryFields() {
        // A new list is built on each call, so callers cannot share or mutate one stored list.
        ArrayList<String> tmpMandatoryFields = new ArrayList<String>();
        tmpMandatoryFields.add(APP_ID);
        tmpMandatoryFields.add(PLACEMENT_NAME);
        return tmpMandatoryFields;
    }

    @Override
    protected ArrayList<String> initializeOptionalFields() {
        ArrayList<String> tmpOptionalFields = new ArrayList<String>();
        // Only maxVideosPerSession gets a value check below; maxVideosPerIteration is accepted
        // without one.
        tmpOptionalFields.add("maxVideosPerSession");
        tmpOptionalFields.add("maxVideosPerIteration");
        return tmpOptionalFields;
    }

    @Override
    protected void validateOptionalField(JSONObject configuration, String keyName, ConfigValidationResult validationResult) {
        try {
            if ("maxVideosPerSession".equals(keyName)) {
                // getInt throws JSONException when the key is missing or its value cannot be
                // converted, for example "abc", and that marks the key invalid.
                int maxVideosValue = configuration.getInt(keyName);
                validateMaxVideos(maxVideosValue, validationResult);
            }
        } catch(JSONException e) {
            e.printStackTrace();
            validationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(keyName, this.getProviderName(), null));
        } catch(Throwable t) {
            validationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(keyName, this.getProviderName(), null));
        }
    }

    @Override
    protected void validateMandatoryField(JSONObject configuration, String keyName, ConfigValidationResult validationResult) {
        try {
            // The cast requires a JSON string: a numeric value such as 123 throws
            // ClassCastException, which the Throwable branch turns into an invalid-key error.
            String stringValue = (String) configuration.get(keyName);
            if (APP_ID.equals(keyName)) {
                validateAppId(stringValue, validationResult);
            } else if(PLACEMENT_NAME.equals(keyName)) {
                validatePlacementName(stringValue, validationResult);
            }
        } catch (JSONException e) {
            validationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(keyName, this.getProviderName(), null));
            e.printStackTrace();
        } catch(Throwable t) {
            validationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(keyName, this.getProviderName(), null));
        }
    }

    /**
     * Empty because no check spans more than one key.
     */
    @Override
    protected void adapterPostValidation(JSONObject configuration, ConfigValidationResult validationResult) {

    }

    //endregion

    //region Validation Methods
    private void validateAppId(String appIdValue, ConfigValidationResult validationResult) {
        String key = APP_ID;

        // validateAppId and validatePlacementName only require a non-empty string.
        validateNonEmptyString(key, appIdValue, validationResult);
    }

    private void validatePlacementName(String placementNameValue, ConfigValidationResult validationResult) {
        validateNonEmptyString(PLACEMENT_NAME, placementNameValue, validationResult);
    }
    //endregion

}
