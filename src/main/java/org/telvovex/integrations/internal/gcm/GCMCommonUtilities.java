/*
 * Tracks, in a private SharedPreferences store named GCM, whether the push token has been sent to
 * the push server and which token was sent, and wraps the server calls that change that state.
 * register and unregister pass the token to PushNotificationsServerUtilities along with a
 * delegate. Only that delegate's onRequestCompleted writes the prefs, so a failed request leaves
 * the stored state as it was. unregister first reads the stored flag and returns early when it is
 * false. Every prefs access catches any exception and logs it, so the readers fall back to false
 * or an empty string instead of throwing.
 */
package org.telvovex.integrations.internal.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.lang.ref.WeakReference;

import org.telvovex.integrations.internal.PushNotificationsServerUtilities;

/**
 * Keeps the push token registration state in SharedPreferences.
 */
public final class GCMCommonUtilities {

    private static final String TAG_SUB = "GCMCommonUtilities";

    // name of pref store
    private static final String PREF_NAME = "GCM";

    /**
     * Pref key for the boolean that a completed register sets to true and a completed unregister
     * sets to false.
     */
    private static final String SENT_TOKEN_TO_SERVER = "token_registered";

    /**
     * Pref key for the last token sent; a completed unregister resets it to an empty string.
     */
    private static final String REGISTERED_TOKEN = "registrationCurrToken";

    private static final String SERVER_URL = "https://push-backend.example/google";

    /**
     * The system property push.server.url, where set, points the app at another push server.
     */
    private static String getServerURLSetting() {
        // Called each time a delegate is asked for its URL, so a property set while the app runs
        // applies to requests made after that.
        return System.getProperty("push.server.url", SERVER_URL);
    }

    /**
     * Only reports the text, to the log.
     */
    static void displayMessage(Context context, String message) {
        Log.i("PushNotifications", TAG_SUB + ": " + message);
    }

    public static boolean isRegisteredOnServer(Context context) {
        // Starts as false, so a null context or an unreadable store reads as not registered,
        // because the exception is caught below.
        boolean res = false;
        try {
            final SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            res = prefs.getBoolean(SENT_TOKEN_TO_SERVER, false);
        } catch (Exception e) {
            Log.e("PushNotifications", TAG_SUB + ": isRegisteredOnServer error,e=" + e.toString());
        }
        return res;
    }

    public static String getCachedRegisteredToken(Context context) {
        // Returns an empty string, never null, when nothing is stored or the read fails.
        String res = "";
        try {
            final SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            res = prefs.getString(REGISTERED_TOKEN, "");
        } catch (Exception e) {
            Log.e("PushNotifications", TAG_SUB + ": getCachedRegisteredToken error, e=" + e.toString());
        }
        return res;
    }

    private static void markRegisteredOnServer(Context context, String regId) {
        try {
            final SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(SENT_TOKEN_TO_SERVER, true);
            // A null regId still sets the flag to true but keeps whatever token was stored before.
            if (regId != null) {
                editor.putString(REGISTERED_TOKEN, regId);
            }
            // apply updates the in-memory prefs at once and writes to disk in the background, so
            // readers in this process see the new values right away.
            editor.apply();
        } catch (Exception e) {
            Log.e("PushNotifications", TAG_SUB + ": markRegisteredOnServer error,e=" + e.toString());
        }
    }

    private static void markUnregisteredFromServer(Context context) {
        try {
            final SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(SENT_TOKEN_TO_SERVER, false);
            editor.putString(REGISTERED_TOKEN, "");
            editor.apply();
        } catch (Exception e) {
            Log.e("PushNotifications", TAG_SUB + ": markUnregisteredFromServer error, e=" + e.toString());
        }
    }

    /**
     * Sends the registration id to the server and marks it in prefs on success.
     */
    public static boolean register(final WeakReference<Context> contextWeakRef,
                            final String regId,
                            final String oldRegId) {
        // Returns the result of PushNotificationsServerUtilities.register unchanged. The prefs are
        // updated only in the delegate's onRequestCompleted, not here.
        return PushNotificationsServerUtilities.register(contextWeakRef.get(), regId, oldRegId,
                new PushNotificationsServerUtilities.ServerDelegate() {
                    @Override
                    public void onRequestCompleted() {
                        // Reads the context again from the weak reference, since it may have been
                        // collected by then. If it is gone, the success is not recorded and the
                        // flag stays as it was.
                        Context context = contextWeakRef.get();
                        if (context != null) {
                            Log.d("PushNotifications", TAG_SUB + ": register completed.");
                            markRegisteredOnServer(context, regId);
                        }

                    }

                    @Override
                    public void onRequestFailed() {
                        Log.d("PushNotifications", TAG_SUB + ": register failed.");
                    }

                    @Override
                    public String getServerURL() {
                        return getServerURLSetting();
                    }
                });
    }

    static void unregister(final WeakReference<Context> contextWeakRef, final String regId) {
        // Skips the server call when the stored flag is false. This includes the case where the
        // context was already collected: the null context makes the read fail, and the read then
        // returns false.
        if (!isRegisteredOnServer(contextWeakRef.get())) {
            // no need to unregister
            Log.d("PushNotifications", TAG_SUB + ": Ignoring unregister callback");
            return;
        }
        PushNotificationsServerUtilities.unregister(contextWeakRef.get(), regId, new PushNotificationsServerUtilities.ServerDelegate() {
            @Override
            public void onRequestCompleted() {
                Context context = contextWeakRef.get();
                if (context != null) {
                    Log.d("PushNotifications", TAG_SUB + ": unregister completed.");
                    // Clears both the flag and the token, so getCachedRegisteredToken returns an
                    // empty string after this.
                    markUnregisteredFromServer(context);
                }
            }

            @Override
            public void onRequestFailed() {
                Log.d("PushNotifications", TAG_SUB + ": unregister failed.");
            }

            @Override
            public String getServerURL() {
                return getServerURLSetting();
            }
        });
    }

}
