package org.telvovex.integrations.internal;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import org.telvovex.integrations.BaseIntegration;
import org.telvovex.integrations.PushNotifications;
import org.telvovex.integrations.internal.gcm.GCMCommonUtilities;

import java.lang.ref.WeakReference;

/**
 * Push notifications through GCM. The device is registered with GCM, and its registration id is
 * sent to the push server when the server does not have it yet.
 */
public class PushNotificationsGoogle implements PushNotifications.PushNotificationsDelegate {
    /**
     * Must equal the sender id GCMIntentService is built with.
     */
    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    private Context mContext = null;
    private Thread mRegisterThread = null;

    public void activityOnCreate() {
        mContext = BaseIntegration.getApplicationContext();
    }

    public void activityOnDestroy() {
        if (mRegisterThread != null) {
            mRegisterThread.interrupt();
            mRegisterThread = null;
        }
        mContext = null;
    }

    public void onRunUIThread() {
        if (mContext == null)
            return;
        try {
            final String regId = GCMRegistrar.getRegistrationId(mContext);
            final String oldRegId = GCMCommonUtilities.getCachedRegisteredToken(mContext);
            if (regId.equals("")) {
                GCMRegistrar.register(mContext, GCM_SENDER_ID);
            } else if (!GCMCommonUtilities.isRegisteredOnServer(mContext) || !regId.equals(oldRegId)) {
                // The server call blocks and retries, so it runs off the UI thread.
                final WeakReference<Context> contextWeakRef = new WeakReference<Context>(mContext);
                mRegisterThread = new Thread(new Runnable() {
                    public void run() {
                        GCMCommonUtilities.register(contextWeakRef, regId, oldRegId);
                    }
                });
                mRegisterThread.start();
            }
        } catch (Exception e) {
            Log.e(PushNotifications.TAG, "PushNotificationsGoogle onRunUIThread error", e);
        }
    }
}
