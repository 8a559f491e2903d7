package com.flurry.android;

import java.util.HashMap;
import java.util.Map;

// CHECKSTYLE:OFF
public enum FlurryEvent {

    /*
     ----------------------------------------------
        Advertising Events
     ----------------------------------------------
    */

    /**
     * Advertisement was clicked
     *
     * @see Param#AD_TYPE
     */
    AD_CLICK("Flurry.AdClick", MandatoryParams.EMPTY_PARAMS, RecommendedParams.AD_TYPE_ONLY),

    /**
     * Advertisement was shown
     *
     * @see Param#AD_TYPE
     */
    AD_IMPRESSION("Flurry.AdImpression", MandatoryParams.EMPTY_PARAMS, RecommendedParams.AD_TYPE_ONLY),

    /**
     * Advertisement was rewarded for watching
     *
     * @see Param#AD_TYPE
     */
    AD_REWARDED("Flurry.AdRewarded", MandatoryParams.EMPTY_PARAMS, RecommendedParams.AD_TYPE_ONLY),

    /**
     * Advertisement was skipped
     *
     * @see Param#AD_TYPE
     */
    AD_SKIPPED("Flurry.AdSkipped", MandatoryParams.EMPTY_PARAMS, RecommendedParams.AD_TYPE_ONLY),

    /*
     ----------------------------------------------
        Gaming Events
     ----------------------------------------------
    */

    /**
     * Credits were spent
     *
     * @see Param#TOTAL_AMOUNT
     * @see Param#LEVEL_NUMBER
     * @see Param#IS_CURRENCY_SOFT
     * @see Param#CREDIT_TYPE
     * @see Param#CREDIT_ID
     * @see Param#CREDIT_NAME
     * @see Param#CURRENCY_TYPE
     */
    CREDITS_SPENT("Flurry.CreditsSpent", MandatoryParams.TOTAL_AMOUNT_ONLY, RecommendedParams.LEVEL_CREDIT_PARAMS),

    /**
     * Credits were purchased
     *
     * @see Param#TOTAL_AMOUNT
     * @see Param#LEVEL_NUMBER
     * @see Param#IS_CURRENCY_SOFT
     * @see Param#CREDIT_TYPE
     * @see Param#CREDIT_ID
     * @see Param#CREDIT_NAME
     * @see Param#CURRENCY_TYPE
     */
    CREDITS_PURCHASED("Flurry.CreditsPurchased", MandatoryParams.TOTAL_AMOUNT_ONLY, RecommendedParams.LEVEL_CREDIT_PARAMS),

    /**
     * Credits were earned
     *
     * @see Param#TOTAL_AMOUNT
     * @see Param#LEVEL_NUMBER
     * @see Param#IS_CURRENCY_SOFT
     * @see Param#CREDIT_TYPE
     * @see Param#CREDIT_ID
     * @see Param#CREDIT_NAME
     * @see Param#CURRENCY_TYPE
     */
    CREDITS_EARNED("Flurry.CreditsEarned", MandatoryParams.TOTAL_AMOUNT_ONLY, RecommendedParams.LEVEL_CREDIT_PARAMS),

    /**
     * Achievement was unlocked
     *
     * @see Param#ACHIEVEMENT_ID
     */
    ACHIEVEMENT_UNLOCKED("Flurry.AchievementUnlocked", MandatoryParams.EMPTY_PARAMS, RecommendedParams.ACHIEVEMENT_ID_ONLY),

    /**
     * A level was completed
     *
     * @see Param#LEVEL_NUMBER
     * @see Param#LEVEL_NAME
     */
    LEVEL_COMPLETED("Flurry.LevelCompleted", MandatoryParams.LEVEL_NUMBER_ONLY, RecommendedParams.LEVEL_NAME_ONLY),

    /**
     * A level was failed
     *
     * @see Param#LEVEL_NUMBER
     * @see Param#LEVEL_NAME
     */
    LEVEL_FAILED("Flurry.LevelFailed", MandatoryParams.LEVEL_NUMBER_ONLY, RecommendedParams.LEVEL_NAME_ONLY),

    /**
     * Level up
     *
     * @see Param#LEVEL_NUMBER
     * @see Param#LEVEL_NAME
     */
    LEVEL_UP("Flurry.LevelUp", MandatoryParams.LEVEL_NUMBER_ONLY, RecommendedParams.LEVEL_NAME_ONLY),

    /**
     * A level was started
     *
     * @see Param#LEVEL_NUMBER
     * @see Param#LEVEL_NAME
     */
    LEVEL_STARTED("Flurry.LevelStarted", MandatoryParams.LEVEL_NUMBER_ONLY, RecommendedParams.LEVEL_NAME_ONLY),

    /**
     * A level was skipped
     *
     * @see Param#LEVEL_NUMBER
     * @see Param#LEVEL_NAME
     */
    LEVEL_SKIP("Flurry.LevelSkip", MandatoryParams.LEVEL_NUMBER_ONLY, RecommendedParams.LEVEL_NAME_ONLY),

    /**
     * Score was posted
     *
     * @see Param#SCORE
     * @see Param#LEVEL_NUMBER
     */
    SCORE_POSTED("Flurry.ScorePosted", MandatoryParams.SCORE_ONLY, RecommendedParams.LEVEL_NUMBER_ONLY),

    /*
     ----------------------------------------------
        Content Events
     ----------------------------------------------
    */

    /**
     * Content was rated
     *
     * @see Param#CONTENT_ID
     * @see Param#RATING
     * @see Param#CONTENT_TYPE
     * @see Param#CONTENT_NAME
     */
    CONTENT_RATED("Flurry.ContentRated", MandatoryParams.CONTENT_ID_AND_RATING, RecommendedParams.CONTENT_TYPE_AND_NAME),

    /**
     * Content was viewed
     *
     * @see Param#CONTENT_ID
     * @see Param#CONTENT_TYPE
     * @see Param#CONTENT_NAME
     */
    CONTENT_VIEWED("Flurry.ContentViewed", MandatoryParams.CONTENT_ID_ONLY, RecommendedParams.CONTENT_TYPE_AND_NAME),

    /**
     * Content was saved for later
     *
     * @see Param#CONTENT_ID
     * @see Param#CONTENT_TYPE
     * @see Param#CONTENT_NAME
     */
    CONTENT_SAVED("Flurry.ContentSaved", MandatoryParams.CONTENT_ID_ONLY, RecommendedParams.CONTENT_TYPE_AND_NAME),

    /**
     * Product was customized
     */
    PRODUCT_CUSTOMIZED("Flurry.ProductCustomized", MandatoryParams.EMPTY_PARAMS, RecommendedParams.EMPTY_PARAMS),

    /*
     ----------------------------------------------
        App Utility Events
     ----------------------------------------------
    */

    /**
     * App was activated
     */
    APP_ACTIVATED("Flurry.AppActivated", MandatoryParams.EMPTY_PARAMS, RecommendedParams.EMPTY_PARAMS),

    /**
     * Application was submitted
     */
    APPLICATION_SUBMITTED("Flurry.ApplicationSubmitted", MandatoryParams.EMPTY_PARAMS, RecommendedParams.EMPTY_PARAMS),

    /**
     * Item was added to cart
     *
     * @see Param#ITEM_COUNT
     * @see Param#PRICE
     * @see Param#ITEM_ID
     * @see Param#ITEM_NAME
     * @see Param#ITEM_TYPE
     */
    ADD_ITEM_TO_CART("Flurry.AddItemToCart", MandatoryParams.ITEM_COUNT_AND_PRICE, RecommendedParams.ITEM_ID_NAME_TYPE),

    /**
     * Item was added to wish list
     *
     * @see Param#ITEM_COUNT
     * @see Param#PRICE
     * @see Param#ITEM_ID
     * @see Param#ITEM_NAME
     * @see Param#ITEM_TYPE
     */
    ADD_ITEM_TO_WISH_LIST("Flurry.AddItemToWishList", MandatoryParams.ITEM_COUNT_AND_PRICE, RecommendedParams.ITEM_ID_NAME_TYPE),

    /**
     * Completed checkout
     *
     * @see Param#ITEM_COUNT
     * @see Param#TOTAL_AMOUNT
     * @see Param#CURRENCY_TYPE
     * @see Param#TRANSACTION_ID
     */
    COMPLETED_CHECKOUT("Flurry.CompletedCheckout", MandatoryParams.ITEM_COUNT_AND_TOTAL_AMOUNT, RecommendedParams.CURRENCY_AND_TRANSACTION_ID),

    /**
     * Payment information was added
     *
     * @see Param#SUCCESS
     * @see Param#PAYMENT_TYPE
     */
    PAYMENT_INFO_ADDED("Flurry.PaymentInfoAdded", MandatoryParams.EMPTY_PARAMS, RecommendedParams.SUCCESS_AND_PAYMENT_TYPE),

    /**
     * Item was viewed
     *
     * @see Param#ITEM_ID
     * @see Param#ITEM_NAME
     * @see Param#ITEM_TYPE
     * @see Param#PRICE
     */
    ITEM_VIEWED("Flurry.ItemViewed", MandatoryParams.ITEM_ID_ONLY, RecommendedParams.ITEM_NAME_TYPE_PRICE),

    /**
     * Item list was viewed
     *
     * @see Param#ITEM_LIST_TYPE
     */
    ITEM_LIST_VIEWED("Flurry.ItemListViewed", MandatoryParams.EMPTY_PARAMS, RecommendedParams.ITEM_LIST_TYPE_ONLY),

    /**
     * Item was purchased
     *
     * @see Param#TOTAL_AMOUNT
     * @see Param#ITEM_COUNT
     * @see Param#ITEM_ID
     * @see Param#SUCCESS
     * @see Param#ITEM_NAME
     * @see Param#ITEM_TYPE
     * @see Param#CURRENCY_TYPE
     * @see Param#TRANSACTION_ID
     */
    PURCHASED("Flurry.Purchased", MandatoryParams.TOTAL_AMOUNT_ONLY_2, RecommendedParams.ITEM_PURCHASE_PARAMS),

    /**
     * Purchase was refunded
     *
     * @see Param#PRICE
     * @see Param#CURRENCY_TYPE
     */
    PURCHASE_REFUNDED("Flurry.PurchaseRefunded", MandatoryParams.PRICE_ONLY, RecommendedParams.CURRENCY_TYPE_ONLY),

    /**
     * Removed an item from cart
     *
     * @see Param#ITEM_ID
     * @see Param#PRICE
     * @see Param#ITEM_NAME
     * @see Param#ITEM_TYPE
     */
    REMOVE_ITEM_FROM_CART("Flurry.RemoveItemFromCart", MandatoryParams.ITEM_ID_ONLY_2, RecommendedParams.PRICE_ITEM_NAME_TYPE),

    /**
     * Checkout was initiated
     *
     * @see Param#ITEM_COUNT
     * @see Param#TOTAL_AMOUNT
     */
    CHECKOUT_INITIATED("Flurry.CheckoutInitiated", MandatoryParams.ITEM_COUNT_AND_TOTAL_AMOUNT_2, RecommendedParams.EMPTY_PARAMS),

    /**
     * Funds were donated
     *
     * @see Param#PRICE
     * @see Param#CURRENCY_TYPE
     */
    FUNDS_DONATED("Flurry.FundsDonated", MandatoryParams.PRICE_ONLY_2, RecommendedParams.CURRENCY_TYPE_ONLY_2),

    /**
     * User scheduled something
     */
    USER_SCHEDULED("Flurry.UserScheduled", MandatoryParams.EMPTY_PARAMS, RecommendedParams.EMPTY_PARAMS),

    /**
     * Offer was presented
     *
     * @see Param#ITEM_ID
     * @see Param#PRICE
     * @see Param#ITEM_NAME
     * @see Param#ITEM_CATEGORY
     */
    OFFER_PRESENTED("Flurry.OfferPresented", MandatoryParams.ITEM_ID_AND_PRICE, RecommendedParams.ITEM_NAME_AND_CATEGORY),

    /**
     * Subscription started
     *
     * @see Param#PRICE
     * @see Param#IS_ANNUAL_SUBSCRIPTION
     * @see Param#TRIAL_DAYS
     * @see Param#PREDICTED_LTV
     * @see Param#CURRENCY_TYPE
     * @see Param#SUBSCRIPTION_COUNTRY
     */
    SUBSCRIPTION_STARTED("Flurry.SubscriptionStarted", MandatoryParams.PRICE_AND_ANNUAL_SUBSCRIPTION, RecommendedParams.SUBSCRIPTION_TRIAL_PARAMS),

    /**
     * Subscription ended
     *
     * @see Param#IS_ANNUAL_SUBSCRIPTION
     * @see Param#CURRENCY_TYPE
     * @see Param#SUBSCRIPTION_COUNTRY
     */
    SUBSCRIPTION_ENDED("Flurry.SubscriptionEnded", MandatoryParams.ANNUAL_SUBSCRIPTION_ONLY, RecommendedParams.CURRENCY_AND_SUBSCRIPTION_COUNTRY),

    /**
     * Group was joined
     *
     * @see Param#GROUP_NAME
     */
    GROUP_JOINED("Flurry.GroupJoined", MandatoryParams.EMPTY_PARAMS, RecommendedParams.GROUP_NAME_ONLY),

    /**
     * Group was left
     *
     * @see Param#GROUP_NAME
     */
    GROUP_LEFT("Flurry.GroupLeft", MandatoryParams.EMPTY_PARAMS, RecommendedParams.GROUP_NAME_ONLY),

    /**
     * Tutorial was started
     *
     * @see Param#TUTORIAL_NAME
     */
    TUTORIAL_STARTED("Flurry.TutorialStarted", MandatoryParams.EMPTY_PARAMS, RecommendedParams.TUTORIAL_NAME_ONLY),

    /**
     * Tutorial was completed
     *
     * @see Param#TUTORIAL_NAME
     */
    TUTORIAL_COMPLETED("Flurry.TutorialCompleted", MandatoryParams.EMPTY_PARAMS, RecommendedParams.TUTORIAL_NAME_ONLY),

    /**
     * Tutorial step was completed
     *
     * @see Param#STEP_NUMBER
     * @see Param#TUTORIAL_NAME
     */
    TUTORIAL_STEP_COMPLETED("Flurry.TutorialStepCompleted", MandatoryParams.STEP_NUMBER_ONLY, RecommendedParams.TUTORIAL_NAME_ONLY),

    /**
     * Tutorial was skipped
     *
     * @see Param#STEP_NUMBER
     * @see Param#TUTORIAL_NAME
     */
    TUTORIAL_SKIPPED("Flurry.TutorialSkipped", MandatoryParams.STEP_NUMBER_ONLY, RecommendedParams.TUTORIAL_NAME_ONLY),

    /*
     ----------------------------------------------
        User Account Events
     ----------------------------------------------
    */

    /**
     * User was logged in
     *
     * @see Param#USER_ID
     * @see Param#METHOD
     */
    LOGIN("Flurry.Login", MandatoryParams.EMPTY_PARAMS, RecommendedParams.USER_ID_AND_METHOD),

    /**
     * User was logged out
     *
     * @see Param#USER_ID
     * @see Param#METHOD
     */
    LOGOUT("Flurry.Logout", MandatoryParams.EMPTY_PARAMS, RecommendedParams.USER_ID_AND_METHOD),

    /**
     * User was registered
     *
     * @see Param#USER_ID
     * @see Param#METHOD
     */
    USER_REGISTERED("Flurry.UserRegistered", MandatoryParams.EMPTY_PARAMS, RecommendedParams.USER_ID_AND_METHOD),

    /**
     * Search result was viewed
     *
     * @see Param#QUERY
     * @see Param#SEARCH_TYPE
     */
    SEARCH_RESULT_VIEWED("Flurry.SearchResultViewed", MandatoryParams.EMPTY_PARAMS, RecommendedParams.QUERY_AND_SEARCH_TYPE),

    /**
     * Keyword search was performed
     *
     * @see Param#QUERY
     * @see Param#SEARCH_TYPE
     */
    KEYWORD_SEARCHED("Flurry.KeywordSearched", MandatoryParams.EMPTY_PARAMS, RecommendedParams.QUERY_AND_SEARCH_TYPE),

    /**
     * Location search was performed
     *
     * @see Param#QUERY
     */
    LOCATION_SEARCHED("Flurry.LocationSearched", MandatoryParams.EMPTY_PARAMS, RecommendedParams.QUERY_ONLY),

    /**
     * User was invited
     *
     * @see Param#USER_ID
     * @see Param#METHOD
     */
    INVITE("Flurry.Invite", MandatoryParams.EMPTY_PARAMS, RecommendedParams.USER_ID_AND_METHOD),

    /**
     * Social content was shared
     *
     * @see Param#SOCIAL_CONTENT_ID
     * @see Param#SOCIAL_CONTENT_NAME
     * @see Param#METHOD
     */
    SHARE("Flurry.Share", MandatoryParams.SOCIAL_CONTENT_ID_ONLY, RecommendedParams.SOCIAL_CONTENT_NAME_AND_METHOD),

    /**
     * Social content was liked
     *
     * @see Param#SOCIAL_CONTENT_ID
     * @see Param#SOCIAL_CONTENT_NAME
     * @see Param#LIKE_TYPE
     */
    LIKE("Flurry.Like", MandatoryParams.SOCIAL_CONTENT_ID_ONLY, RecommendedParams.SOCIAL_CONTENT_NAME_AND_LIKE_TYPE),

    /**
     * Social content was commented
     *
     * @see Param#SOCIAL_CONTENT_ID
     * @see Param#SOCIAL_CONTENT_NAME
     */
    COMMENT("Flurry.Comment", MandatoryParams.SOCIAL_CONTENT_ID_ONLY, RecommendedParams.SOCIAL_CONTENT_NAME_ONLY),

    /*
     ----------------------------------------------
        Media Events
     ----------------------------------------------
    */

    /**
     * Media was captured
     *
     * @see Param#MEDIA_ID
     * @see Param#MEDIA_NAME
     * @see Param#MEDIA_TYPE
     */
    MEDIA_CAPTURED("Flurry.MediaCaptured", MandatoryParams.EMPTY_PARAMS, RecommendedParams.MEDIA_PARAMS),

    /**
     * Media was started
     *
     * @see Param#MEDIA_ID
     * @see Param#MEDIA_NAME
     * @see Param#MEDIA_TYPE
     */
    MEDIA_STARTED("Flurry.MediaStarted", MandatoryParams.EMPTY_PARAMS, RecommendedParams.MEDIA_PARAMS),

    /**
     * Media was stopped
     *
     * @see Param#DURATION
     * @see Param#MEDIA_ID
     * @see Param#MEDIA_NAME
     * @see Param#MEDIA_TYPE
     */
    MEDIA_STOPPED("Flurry.MediaStopped", MandatoryParams.DURATION_ONLY, RecommendedParams.MEDIA_PARAMS),

    /**
     * Media was paused
     *
     * @see Param#DURATION
     * @see Param#MEDIA_ID
     * @see Param#MEDIA_NAME
     * @see Param#MEDIA_TYPE
     */
    MEDIA_PAUSED("Flurry.MediaPaused", MandatoryParams.DURATION_ONLY, RecommendedParams.MEDIA_PARAMS),

    /*
     ----------------------------------------------
        Privacy Events
     ----------------------------------------------
    */
     /**
     * Privacy Prompt was displayed to the user
     */
    PRIVACY_PROMPT_DISPLAYED("Flurry.PrivacyPromptDisplayed",
            MandatoryParams.EMPTY_PARAMS, RecommendedParams.EMPTY_PARAMS),

    /**
     * User Opted In.
     */
    PRIVACY_OPT_IN("Flurry.PrivacyOptIn",
            MandatoryParams.EMPTY_PARAMS, RecommendedParams.EMPTY_PARAMS),

    /**
     * User Opted Out.
     */
    PRIVACY_OPT_OUT("Flurry.PrivacyOptOut",
            MandatoryParams.EMPTY_PARAMS, RecommendedParams.EMPTY_PARAMS);


    /**
     * The key arrays live in nested classes because enum constants are built before the enum's own
     * static fields are set. A static field of FlurryEvent named by simple name in a constant's
     * arguments would be rejected as a forward reference. RecommendedParams is initialized the
     * first time a constant touches it, which happens while AD_CLICK is built, so every array is
     * ready before any constant stores it.
     */
    static final class RecommendedParams {

        /**
         * A zero-length array means the event has no recommended keys. It is shared by many
         * constants, but having no elements it cannot be altered through any of them.
         */
        private static final ParamKey[] EMPTY_PARAMS = new ParamKey[0];

        private static final ParamKey[] ACHIEVEMENT_ID_ONLY = new ParamKey[]{Param.ACHIEVEMENT_ID};

        /**
         * One array instance serves all five level events, so writing to its element would change
         * what each of them reports as recommended.
         */
        private static final ParamKey[] LEVEL_NAME_ONLY = new ParamKey[]{Param.LEVEL_NAME};

        private static final ParamKey[] AD_TYPE_ONLY = new ParamKey[]{Param.AD_TYPE};

        private static final ParamKey[] LEVEL_NUMBER_ONLY = new ParamKey[]{Param.LEVEL_NUMBER};

        /**
         * Shared by CONTENT_RATED, CONTENT_VIEWED and CONTENT_SAVED; the content ID is not
         * repeated here because those events list it as mandatory.
         */
        private static final ParamKey[] CONTENT_TYPE_AND_NAME = new ParamKey[]{Param.CONTENT_TYPE, Param.CONTENT_NAME};

        private static final ParamKey[] ITEM_ID_NAME_TYPE = new ParamKey[]{Param.ITEM_ID, Param.ITEM_NAME, Param.ITEM_TYPE};

        private static final ParamKey[] CURRENCY_AND_TRANSACTION_ID = new ParamKey[]{
                Param.CURRENCY_TYPE, Param.TRANSACTION_ID};

        private static final ParamKey[] SUCCESS_AND_PAYMENT_TYPE = new ParamKey[]{
                Param.SUCCESS, Param.PAYMENT_TYPE};

        private static final ParamKey[] ITEM_NAME_TYPE_PRICE = new ParamKey[]{
                Param.ITEM_NAME, Param.ITEM_TYPE, Param.PRICE};

        private static final ParamKey[] ITEM_LIST_TYPE_ONLY = new ParamKey[]{Param.ITEM_LIST_TYPE};

        /**
         * TOTAL_AMOUNT is left out because PURCHASED lists it as mandatory. No constant lists one
         * key in both its mandatory and its recommended array.
         */
        private static final ParamKey[] ITEM_PURCHASE_PARAMS = new ParamKey[]{
                Param.ITEM_COUNT, Param.ITEM_ID, Param.SUCCESS,
                Param.ITEM_NAME, Param.ITEM_TYPE, Param.CURRENCY_TYPE, Param.TRANSACTION_ID
        };
        private static final ParamKey[] CURRENCY_TYPE_ONLY = new ParamKey[]{
                Param.CURRENCY_TYPE
        };
        private static final ParamKey[] PRICE_ITEM_NAME_TYPE = new ParamKey[]{
                Param.PRICE, Param.ITEM_NAME, Param.ITEM_TYPE
        };

        /**
         * Same content as CURRENCY_TYPE_ONLY but a separate array, so FUNDS_DONATED and
         * PURCHASE_REFUNDED never share one instance.
         */
        private static final ParamKey[] CURRENCY_TYPE_ONLY_2 = new ParamKey[]{Param.CURRENCY_TYPE};
        private static final ParamKey[] ITEM_NAME_AND_CATEGORY = new ParamKey[]{Param.ITEM_NAME, Param.ITEM_CATEGORY};

        private static final ParamKey[] SUBSCRIPTION_TRIAL_PARAMS = new ParamKey[]{
                Param.TRIAL_DAYS, Param.PREDICTED_LTV, Param.CURRENCY_TYPE, Param.SUBSCRIPTION_COUNTRY
        };
        private static final ParamKey[] CURRENCY_AND_SUBSCRIPTION_COUNTRY = new ParamKey[]{
                Param.CURRENCY_TYPE, Param.SUBSCRIPTION_COUNTRY
        };

        private static final ParamKey[] GROUP_NAME_ONLY = new ParamKey[]{Param.GROUP_NAME};

        private static final ParamKey[] TUTORIAL_NAME_ONLY = new ParamKey[]{Param.TUTORIAL_NAME};

        private static final ParamKey[] USER_ID_AND_METHOD = new ParamKey[]{Param.USER_ID, Param.METHOD};

        private static final ParamKey[] QUERY_AND_SEARCH_TYPE = new ParamKey[]{Param.QUERY, Param.SEARCH_TYPE};

        private static final ParamKey[] QUERY_ONLY = new ParamKey[]{Param.QUERY};

        private static final ParamKey[] SOCIAL_CONTENT_NAME_AND_METHOD = new ParamKey[]{
                Param.SOCIAL_CONTENT_NAME, Param.METHOD
        };

        private static final ParamKey[] SOCIAL_CONTENT_NAME_AND_LIKE_TYPE = new ParamKey[]{
                Param.SOCIAL_CONTENT_NAME, Param.LIKE_TYPE
        };
        private static final ParamKey[] SOCIAL_CONTENT_NAME_ONLY = new ParamKey[]{Param.SOCIAL_CONTENT_NAME};

        /**
         * One instance serves all four media events; only MEDIA_STOPPED and MEDIA_PAUSED add
         * DURATION on the mandatory side.
         */
        private static final ParamKey[] MEDIA_PARAMS = new ParamKey[]{Param.MEDIA_ID, Param.MEDIA_NAME, Param.MEDIA_TYPE};

        /**
         * Every entry is the single instance held in Param, so a key read from here is == to the
         * Param constant and finds a Params entry stored under that constant.
         */
        private static final ParamKey[] LEVEL_CREDIT_PARAMS = new ParamKey[]{
                Param.LEVEL_NUMBER, Param.IS_CURRENCY_SOFT, Param.CREDIT_TYPE,
                Param.CREDIT_ID, Param.CREDIT_NAME, Param.CURRENCY_TYPE
        };
    }

    /**
     * These are the keys each event is documented as needing. Params never reads these arrays, so
     * putting values or building a payload performs no check against them.
     */
    static final class MandatoryParams {

        private static final ParamKey[] EMPTY_PARAMS = new ParamKey[0];

        private static final ParamKey[] TOTAL_AMOUNT_ONLY = new ParamKey[]{Param.TOTAL_AMOUNT};

        private static final ParamKey[] LEVEL_NUMBER_ONLY = new ParamKey[]{Param.LEVEL_NUMBER};

        private static final ParamKey[] SCORE_ONLY = new ParamKey[]{Param.SCORE};

        private static final ParamKey[] CONTENT_ID_ONLY = new ParamKey[]{Param.CONTENT_ID};

        private static final ParamKey[] CONTENT_ID_AND_RATING = new ParamKey[]{Param.CONTENT_ID, Param.RATING};

        private static final ParamKey[] ITEM_COUNT_AND_PRICE = new ParamKey[]{Param.ITEM_COUNT, Param.PRICE};

        private static final ParamKey[] ITEM_COUNT_AND_TOTAL_AMOUNT = new ParamKey[]{
                Param.ITEM_COUNT, Param.TOTAL_AMOUNT
        };

        private static final ParamKey[] ITEM_ID_ONLY = new ParamKey[]{Param.ITEM_ID};

        /**
         * Same content as TOTAL_AMOUNT_ONLY but a distinct array, used only by PURCHASED and kept
         * apart from the one the three credit events share.
         */
        private static final ParamKey[] TOTAL_AMOUNT_ONLY_2 = new ParamKey[]{Param.TOTAL_AMOUNT};

        private static final ParamKey[] PRICE_ONLY = new ParamKey[]{Param.PRICE};
        /**
         * Distinct from ITEM_ID_ONLY, which ITEM_VIEWED uses; only REMOVE_ITEM_FROM_CART uses this
         * one.
         */
        private static final ParamKey[] ITEM_ID_ONLY_2 = new ParamKey[]{Param.ITEM_ID};
        /**
         * Distinct from ITEM_COUNT_AND_TOTAL_AMOUNT of COMPLETED_CHECKOUT; only CHECKOUT_INITIATED
         * uses this one.
         */
        private static final ParamKey[] ITEM_COUNT_AND_TOTAL_AMOUNT_2 = new ParamKey[]{Param.ITEM_COUNT, Param.TOTAL_AMOUNT};

        /**
         * Used only by FUNDS_DONATED; PURCHASE_REFUNDED holds the separate PRICE_ONLY array.
         */
        private static final ParamKey[] PRICE_ONLY_2 = new ParamKey[]{Param.PRICE};

        private static final ParamKey[] ITEM_ID_AND_PRICE = new ParamKey[]{Param.ITEM_ID, Param.PRICE};
        private static final ParamKey[] PRICE_AND_ANNUAL_SUBSCRIPTION = new ParamKey[]{
                Param.PRICE, Param.IS_ANNUAL_SUBSCRIPTION
        };
        private static final ParamKey[] ANNUAL_SUBSCRIPTION_ONLY = new ParamKey[]{Param.IS_ANNUAL_SUBSCRIPTION};

        private static final ParamKey[] STEP_NUMBER_ONLY = new ParamKey[]{Param.STEP_NUMBER};

        private static final ParamKey[] SOCIAL_CONTENT_ID_ONLY = new ParamKey[]{Param.SOCIAL_CONTENT_ID};
        private static final ParamKey[] DURATION_ONLY = new ParamKey[]{Param.DURATION};
    }

    /**
     * Every name is "Flurry." followed by the constant in camel case, for example AD_CLICK carries
     * "Flurry.AdClick" and LEVEL_SKIP carries "Flurry.LevelSkip".
     */
    public final String eventName;
    /**
     * Final applies only to the reference: the elements can still be reassigned, and many
     * constants share one instance. Callers should read these arrays and never write to them.
     */
    public final FlurryEvent.ParamKey[] mandatoryParams;
    public final FlurryEvent.ParamKey[] recommendedParams;


    /**
     * The arrays are stored without copying, so each constant holds the very instances declared in
     * MandatoryParams and RecommendedParams.
     */
    FlurryEvent(String eventName, FlurryEvent.ParamKey[] mandatoryParams, FlurryEvent.ParamKey[] recommendedParams) {
        this.eventName = eventName;
        this.mandatoryParams = mandatoryParams;
        this.recommendedParams = recommendedParams;
    }

    /**
     * Event parameter key for examining the event payload
     */
    public static class ParamKey {

        /**
         * String value for key
         */
        public final String value;

        /**
         * Package-private, so only this package creates keys. Code elsewhere uses the Param
         * constants, or the String overloads of Params for custom keys.
         */
        ParamKey(String value) {
            this.value = value;
        }

        /**
         * Returns the raw key text, for example "fl.price". A printed map that holds one ParamKey
         * entry and one String entry with the same text therefore shows two keys that look
         * identical.
         */
        @Override
        public String toString() {
            return value;
        }

        // CHECKSTYLE:OFF

        /**
         * Boolean expected value key
         */
        public final static class BooleanParamKey extends ParamKey {
            /**
             * The subclass only decides at compile time which Params method accepts the key. At
             * run time every value is stored as a String.
             */
            BooleanParamKey(String value) {
                super(value);
            }
        }

        /**
         * Integral expected value key. <b>Applicable for both int and long values</b>
         */
        public final static class IntegralParamKey extends ParamKey {
            /**
             * Both putInteger and putLong accept this key and write the same map entry, so
             * whichever call runs last wins.
             */
            IntegralParamKey(String value) {
                super(value);
            }
        }

        /**
         * Double value key
         */
        public final static class DoubleParamKey extends ParamKey {
            /**
             * Only putDouble accepts this kind of key. The number is stored as Double.toString
             * text.
             */
            DoubleParamKey(String value) {
                super(value);
            }
        }

        /**
         * String value key
         */
        public final static class StringParamKey extends ParamKey {
            /**
             * Only putString accepts this kind of key. Its value is stored unchanged, including
             * null.
             */
            StringParamKey(String value) {
                super(value);
            }
        }
        // CHECKSTYLE:ON
    }

    /**
     * This collection defines parameter keys for event payload
     */
    public static class Param {

        /**
         * Denotes the type of ad of an ad click instrumentation.
         * Sample values include: banner, interstitial and native.
         */
        public static final ParamKey.StringParamKey AD_TYPE = new ParamKey.StringParamKey("fl.ad.type");

        /**
         * Denotes the level name in a level up instrumentation.
         */
        public static final ParamKey.StringParamKey LEVEL_NAME = new ParamKey.StringParamKey("fl.level.name");

        /**
         * Denotes the level number of the level up occurrence.
         */
        public static final ParamKey.IntegralParamKey LEVEL_NUMBER = new ParamKey.IntegralParamKey("fl.level.number");

        /**
         * Denotes the name of content in context of a content viewed instrumentation.
         */
        public static final ParamKey.StringParamKey CONTENT_NAME = new ParamKey.StringParamKey("fl.content.name");

        /**
         * Denotes the type of content in context of a content viewed instrumentation.
         * Sample values include: “photo”, “video” and “article”.
         */
        public static final ParamKey.StringParamKey CONTENT_TYPE = new ParamKey.StringParamKey("fl.content.type");

        /**
         * Denotes the ID of content in context of a content viewed instrumentation.
         */
        public static final ParamKey.StringParamKey CONTENT_ID = new ParamKey.StringParamKey("fl.content.id");

        /**
         * Denotes the name of credits spent in a game to perform an action or in-game
         * transaction (such as to purchase a consumable, etc).
         */
        public static final ParamKey.StringParamKey CREDIT_NAME = new ParamKey.StringParamKey("fl.credit.name");

        /**
         * Denotes the type of credits earned, purchased or spent.
         * Sample values include: “gems”, “health” & “hint”.
         */
        public static final ParamKey.StringParamKey CREDIT_TYPE = new ParamKey.StringParamKey("fl.credit.type");

        /**
         * Denotes the ID of credits earned, purchased or spent.
         */
        public static final ParamKey.StringParamKey CREDIT_ID = new ParamKey.StringParamKey("fl.credit.id");

        /**
         * Denotes if the currency of a credit earned, purchased or spent is a soft currency.
         */
        public static final ParamKey.BooleanParamKey IS_CURRENCY_SOFT = new ParamKey.BooleanParamKey("fl.is.currency.soft");

        /**
         * Denotes the type of currency of a credit earned, purchased or spent or that of a purchase.
         * Sample values include: “USD”, “CAD”, “Balloons” and “Gems”.
         */
        public static final ParamKey.StringParamKey CURRENCY_TYPE = new ParamKey.StringParamKey("fl.currency.type");

        /**
         * Denotes the type of payment for an in-app purchase being made by user.
         * Sample values include “Visa” and “Credit card”.
         */
        public static final ParamKey.StringParamKey PAYMENT_TYPE = new ParamKey.StringParamKey("fl.payment.type");

        /**
         * Denotes the name of item in context of any item related instrumentations.
         */
        public static final ParamKey.StringParamKey ITEM_NAME = new ParamKey.StringParamKey("fl.item.name");

        /**
         * Denotes the type of items in context of any item related instrumentations.
         */
        public static final ParamKey.StringParamKey ITEM_TYPE = new ParamKey.StringParamKey("fl.item.type");

        /**
         * Denotes the ID of item in context of any item related instrumentations.
         */
        public static final ParamKey.StringParamKey ITEM_ID = new ParamKey.StringParamKey("fl.item.id");

        /**
         * Denotes the count of items in context of any item related instrumentations.
         */
        public static final ParamKey.IntegralParamKey ITEM_COUNT = new ParamKey.IntegralParamKey("fl.item.count");

        /**
         * Denotes the category of offer presented to the user.
         * This is used in context of OfferPresented instrumentation.
         */
        public static final ParamKey.StringParamKey ITEM_CATEGORY = new ParamKey.StringParamKey("fl.item.category");

        /**
         * Denotes the type of list where a collection of items is shown to the user.
         * This is used in context of ItemListViewed instrumentation.
         * Sample values include: "search_results", "wishlist", "favorites"
         */
        public static final ParamKey.StringParamKey ITEM_LIST_TYPE = new ParamKey.StringParamKey("fl.item.list.type");

        /**
         * Denotes the price of item in context of any item related instrumentations.
         */
        public static final ParamKey.DoubleParamKey PRICE = new ParamKey.DoubleParamKey("fl.price");

        /**
         * Denotes the total amount spent on a purchase.
         */
        public static final ParamKey.DoubleParamKey TOTAL_AMOUNT = new ParamKey.DoubleParamKey("fl.total.amount");

        /**
         * Denotes the ID of an achievement completed.
         */
        public static final ParamKey.StringParamKey ACHIEVEMENT_ID = new ParamKey.StringParamKey("fl.achievement.id");

        /**
         * Denotes the score of an event.
         */
        public static final ParamKey.IntegralParamKey SCORE = new ParamKey.IntegralParamKey("fl.score");

        /**
         * Denotes the rating of an event.
         */
        public static final ParamKey.StringParamKey RATING = new ParamKey.StringParamKey("fl.rating");

        /**
         * Denotes the transaction ID of an event.
         * This is used in context of CompletedCheckout and Purchased instrumentations.
         */
        public static final ParamKey.StringParamKey TRANSACTION_ID = new ParamKey.StringParamKey("fl.transaction.id");

        /**
         * Denotes whether the event has succeeded or not.
         * This is used in context of Purchased and PaymentInfoAdded instrumentations.
         */
        public static final ParamKey.BooleanParamKey SUCCESS = new ParamKey.BooleanParamKey("fl.success");

        /**
         * Denotes whether a subscription is an annual one.
         * This is used in context of SubscriptionStarted and SubscriptionEnded instrumentations.
         */
        public static final ParamKey.BooleanParamKey IS_ANNUAL_SUBSCRIPTION = new ParamKey.BooleanParamKey("fl.is.annual.subscription");

        /**
         * Denotes the country where the subscription is registered from or offered in.
         * This is used in context of SubscriptionStarted and SubscriptionEnded instrumentations.
         */
        public static final ParamKey.StringParamKey SUBSCRIPTION_COUNTRY = new ParamKey.StringParamKey("fl.subscription.country");

        /**
         * Denotes the number of days in subscription free trial period.
         * This is used in context of SubscriptionStarted instrumentation.
         */
        public static final ParamKey.IntegralParamKey TRIAL_DAYS = new ParamKey.IntegralParamKey("fl.trial.days");

        /**
         * Denotes the predicted lifetime value of a user.
         * This is used in context of SubscriptionStarted instrumentation.
         */
        public static final ParamKey.StringParamKey PREDICTED_LTV = new ParamKey.StringParamKey("fl.predicted.ltv");

        /**
         * Denotes the name of group in context of joining and exiting a group.
         */
        public static final ParamKey.StringParamKey GROUP_NAME = new ParamKey.StringParamKey("fl.group.name");

        /**
         * Denotes the name of tutorial in context of any instrumentation corresponding to a tutorial.
         */
        public static final ParamKey.StringParamKey TUTORIAL_NAME = new ParamKey.StringParamKey("fl.tutorial.name");

        /**
         * Denotes the step number in context of any instrumentation corresponding to a tutorial.
         */
        public static final ParamKey.IntegralParamKey STEP_NUMBER = new ParamKey.IntegralParamKey("fl.step.number");

        /**
         * Denotes the ID of a user.
         */
        public static final ParamKey.StringParamKey USER_ID = new ParamKey.StringParamKey("fl.user.id");

        /**
         * Denotes parameter for event such as login, logout, email, etc.
         */
        public static final ParamKey.StringParamKey METHOD = new ParamKey.StringParamKey("fl.method");

        /**
         * Denotes parameter for query being searched by the user.
         */
        public static final ParamKey.StringParamKey QUERY = new ParamKey.StringParamKey("fl.query");

        /**
         * Denotes the type of search query entered by the user. Examples of keyword type are categories of an item, etc.
         * Sample values include "keyword", "location" and "auto_complete".
         */
        public static final ParamKey.StringParamKey SEARCH_TYPE = new ParamKey.StringParamKey("fl.search.type");

        /**
         * Denotes the name of social content in context of social activities, like shares and likes.
         */
        public static final ParamKey.StringParamKey SOCIAL_CONTENT_NAME = new ParamKey.StringParamKey("fl.social.content.name");

        /**
         * Denotes the ID of social content in context of social activities, like shares and likes.
         */
        public static final ParamKey.StringParamKey SOCIAL_CONTENT_ID = new ParamKey.StringParamKey("fl.social.content.id");

        /**
         * Denotes the type of like event for the user, like friends, fans, etc.
         */
        public static final ParamKey.StringParamKey LIKE_TYPE = new ParamKey.StringParamKey("fl.like.type");

        /**
         * Denotes the name of media like song, video, etc.
         */
        public static final ParamKey.StringParamKey MEDIA_NAME = new ParamKey.StringParamKey("fl.media.name");

        /**
         * Denotes the type of media like song, video, etc.
         * Some examples include mp3, mp4 and related media type.
         */
        public static final ParamKey.StringParamKey MEDIA_TYPE = new ParamKey.StringParamKey("fl.media.type");

        /**
         * Denotes the ID of media like song, video, etc.
         */
        public static final ParamKey.StringParamKey MEDIA_ID = new ParamKey.StringParamKey("fl.media.id");

        /**
         * Denotes the duration of an action.
         */
        public static final ParamKey.IntegralParamKey DURATION = new ParamKey.IntegralParamKey("fl.duration");
    }



    /**
     * Event params growable collection
     */
    public static class Params {

        /**
         * Keys are either ParamKey instances or raw Strings. ParamKey does not override equals or
         * hashCode, so lookup is by identity. Param.PRICE and the String "fl.price" are two
         * separate entries, and a String key never matches a ParamKey entry.
         */
        private final Map<Object, String> values = new HashMap<>();

        /**
         * Constructs an object with empty parameters
         */
        public Params() {
        }

        /**
         * Constructs an object with {@code toClone}'s parameters value
         */
        public Params(Params toClone) {
            // Null yields an empty collection rather than an exception. The copy holds its own
            // map, so later puts or removes on either side do not reach the other.
            if (toClone != null) {
                values.putAll(toClone.values);
            }
        }

        /**
         *
         * @return The event params
         */
        public Map<Object, String> getParams() {
            // Returns the live backing map, not a copy. Changes made through it alter this
            // collection directly, including entries with keys of any Object type.
            return values;
        }

        /**
         * Empties event params collection
         */
        public Params clear() {
            // Returns this so calls can be chained, as every mutator in this class does.
            values.clear();
            return this;
        }

        /**
         * Removes a parameter from this collection provided the key,
         * of format <i>fl.descriptor</i>
         */
        public Params remove(ParamKey key) {
            // Removes only an entry stored under this same key instance. A value put with the
            // String "fl.price" stays when Param.PRICE is passed, and a missing key is ignored.
            values.remove(key);
            return this;
        }

        /**
         * Removes a parameter from this collection provided the key,
         * of format <i>fl.descriptor</i>
         */
        public Params remove(String key) {
            // Removes only entries put with a raw String key. An entry stored under Param.PRICE
            // survives remove("fl.price").
            values.remove(key);
            return this;
        }

        /**
         * Clones given {@code params} into the current collection.
         *
         * <b>Values of params in {@code params} overwrite other values in current collection.</b>
         *
         * @param params The collection to clone. It may be {@code null}.
         * @return Current instance.
         */
        public Params putAll(Params params) {
            // A null argument leaves this collection unchanged. For a key present in both, the
            // incoming value replaces the current one. A String key and a ParamKey with the same
            // text still stay as two entries.
            if (params != null) {
                values.putAll(params.values);
            }

            return this;
        }

        /**
         * Adds string value for key parameter
         */
        public Params putString(ParamKey.StringParamKey key, String value) {
            // A null value is stored as is, since HashMap permits null values; the key then exists
            // but carries no text.
            this.values.put(key, value);
            return this;
        }

        /**
         * Adds string value for a raw string key
         */
        public Params putString(String key, String value) {
            // A raw key sits beside any ParamKey with the same text. putString("fl.item.name", x)
            // does not replace a value put under Param.ITEM_NAME.
            this.values.put(key, value);
            return this;
        }

        /**
         * Adds integer value for key parameter. <b>Parameter is not checked for integer type</b>
         */
        public Params putInteger(ParamKey.IntegralParamKey key, int value) {
            // Stored as decimal text, for example 42 becomes "42" and -7 becomes "-7". Any earlier
            // value under this key is replaced.
            this.values.put(key, Integer.toString(value));
            return this;
        }

        /**
         * Adds integer value for a raw string key
         */
        public Params putInteger(String key, int value) {
            // Same decimal conversion as the ParamKey overload, but under a separate String entry.
            this.values.put(key, Integer.toString(value));
            return this;
        }

        /**
         * Adds long integer value for key parameter. <b>Parameter is not checked for long type</b>
         */
        public Params putLong(ParamKey.IntegralParamKey key, long value) {
            // Writes the same entry as putInteger for this key. For example, putInteger(SCORE, 5)
            // followed by putLong(SCORE, 9000000000L) leaves "9000000000".
            this.values.put(key, Long.toString(value));
            return this;
        }

        /**
         * Adds long integer value for a raw string key
         */
        public Params putLong(String key, long value) {
            // Long values beyond the int range are kept exactly, for example 9000000000L becomes
            // "9000000000".
            this.values.put(key, Long.toString(value));
            return this;
        }

        /**
         * Adds double value for key parameter
         */
        public Params putDouble(ParamKey.DoubleParamKey key, double value) {
            // Double.toString always keeps a fraction part and switches to exponent form at 10^7
            // and above or below 10^-3. For example, 100.0 becomes "100.0", 12345678.0 becomes
            // "1.2345678E7", 0.0001 becomes "1.0E-4", and NaN becomes "NaN".
            this.values.put(key, Double.toString(value));
            return this;
        }

        /**
         * Adds double value for a raw string key
         */
        public Params putDouble(String key, double value) {
            // Same conversion as the ParamKey overload, so large prices are stored in exponent
            // form here too.
            this.values.put(key, Double.toString(value));
            return this;
        }

        /**
         * Adds boolean value for key parameter. <b>Parameter is not checked for boolean type</b>
         */
        public Params putBoolean(ParamKey.BooleanParamKey key, boolean value) {
            // Stored as the text "true" or "false". A later put under this key replaces it.
            this.values.put(key, Boolean.toString(value));
            return this;
        }

        /**
         * Adds boolean value for a raw string key
         */
        public Params putBoolean(String key, boolean value) {
            // A raw key holding "true" stays separate from an entry put under a BooleanParamKey
            // with the same text.
            this.values.put(key, Boolean.toString(value));
            return this;
        }
    }
}
// CHECKSTYLE:ON
