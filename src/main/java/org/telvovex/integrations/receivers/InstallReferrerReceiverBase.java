package org.telvovex.integrations.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Handles only the INSTALL_REFERRER broadcast. Every other action is ignored and never reaches the
 * subclass.
 */
public abstract class InstallReferrerReceiverBase extends BroadcastReceiver {
    public static final String TAG = "InstallReferrerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The literal comes first so that an intent with a null action simply does not match.
        if ("com.android.vending.INSTALL_REFERRER".equals(action)) {
            if (intent.hasExtra("referrer")) {
                String referrer = intent.getStringExtra("referrer");
                Log.i(TAG, "INSTALL_REFERRER, Referrer = " + referrer);
            }
            else {
                Log.i(TAG, "INSTALL_REFERRER, Referrer = ???");
            }

            // Called whether or not the referrer extra exists, so implementations must handle a
            // missing one.
            onReceiveInstalls(context, intent);
        }
    }

    /**
     * To get here you need to implement AndroidManifest with:
     {@code
     <receiver android:name=".receivers.InstallReferrerReceiver" android:exported="true">
        <intent-filter>
            <action android:name="com.android.vending.INSTALL_REFERRER" />
        </intent-filter>
     </receiver>
     }

     App code:
     {@code
     public class InstallReferrerReceiver extends InstallReferrerReceiverBase {
        @Override
        public void onReceiveInstalls(Context context, Intent intent) {
            Log.i(TAG, "INSTALL_REFERRER !!!!!!!!!");
        }
     }
     }
     */
    public abstract void onReceiveInstalls(Context context, Intent intent);
}
