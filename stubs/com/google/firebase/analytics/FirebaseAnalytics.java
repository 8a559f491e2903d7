/*
 * Stand-in for Firebase Analytics, which no registry serves: one instance per process that keeps
 * each logged event with its parameters (readable through getLoggedEvents()) instead of sending it.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance = null;

    private final List<Pair<String, Bundle>> mLoggedEvents = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (context == null)
            throw new IllegalArgumentException("context is null");
        if (sInstance == null)
            sInstance = new FirebaseAnalytics();
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FA", "Logging event: " + name + ", " + params);
        synchronized (mLoggedEvents) {
            mLoggedEvents.add(new Pair<>(name, params == null ? new Bundle() : new Bundle(params)));
        }
    }

    /**
     * getLoggedEvents exists only in this stub; the Firebase class offers no way to read logged
     * events back.
     */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        synchronized (mLoggedEvents) {
            return new ArrayList<>(mLoggedEvents);
        }
    }

    public static class Event {
        public static final String ECOMMERCE_PURCHASE = "ecommerce_purchase";
        public static final String LEVEL_UP = "level_up";
    }

    public static class Param {
        public static final String AFFILIATION = "affiliation";
        public static final String CURRENCY = "currency";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String LEVEL = "level";
        public static final String QUANTITY = "quantity";
        public static final String SHIPPING = "shipping";
        public static final String TAX = "tax";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String VALUE = "value";
    }
}
