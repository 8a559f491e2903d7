/*
 * Builds the launch intent for local notifications.
 */
package org.telvovex.integrations;

import android.content.Context;
import android.content.Intent;

import com.goplaytoday.divers.divers;

import org.telvovex.integrations.receivers.NotificationReceiverBase;

/**
 * Posts the game's local notifications; tapping one opens the launch activity.
 */
public class NotificationReceiver extends NotificationReceiverBase {
    @Override
    protected Intent getLaunchAppIntent(Context context) {
        Intent intent = new Intent(context, divers.class);
        // Together these flags reuse a running divers instance through onNewIntent and close
        // activities above it, instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
