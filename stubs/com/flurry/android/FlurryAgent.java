/*
 * Stand-in for the Flurry SDK's FlurryAgent, which no registry serves: it keeps the session state
 * and the logged events in memory instead of sending them.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private static String sApiKey = null;
    /** The contexts whose session is open; the session lasts while any is. */
    private static final Set<Context> sSessionContexts = new HashSet<>();
    private static final List<String> sEvents = new ArrayList<>();
    private static final List<Map<Object, String>> sEventParams = new ArrayList<>();

    public static synchronized void init(Context context, String apiKey) {
        if (context == null || apiKey == null || apiKey.isEmpty())
            throw new IllegalArgumentException("context and apiKey are required");
        sApiKey = apiKey;
    }

    public static synchronized void onStartSession(Context context) {
        if (sApiKey == null)
            throw new IllegalStateException("Flurry is not initialized");
        if (sSessionContexts.add(context))
            Log.i(TAG, "session started for " + context);
    }

    public static synchronized void onEndSession(Context context) {
        if (sSessionContexts.remove(context))
            Log.i(TAG, "session ended for " + context);
    }

    public static synchronized boolean isSessionActive() {
        return !sSessionContexts.isEmpty();
    }

    public static synchronized boolean isSessionActive(Context context) {
        return sSessionContexts.contains(context);
    }

    /**
     * Events are recorded only inside a session, as the SDK does.
     */
    public static synchronized void logEvent(FlurryEvent event, FlurryEvent.Params params) {
        if (!isSessionActive())
            return;
        sEvents.add(event.eventName);
        sEventParams.add(new HashMap<>(params.getParams()));
        Log.i(TAG, "event " + event.eventName + " " + params.getParams());
    }

    public static synchronized List<String> getLoggedEvents() {
        return new ArrayList<>(sEvents);
    }

    public static synchronized Map<Object, String> getLoggedParams(int index) {
        return sEventParams.get(index);
    }
}
