/*
 * Names GCMIntentService as the service that GCMBroadcastReceiver hands received GCM intents to.
 */
package org.telvovex.integrations.internal.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMCustomBroadcastReceiver extends GCMBroadcastReceiver  {
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return "org.telvovex.integrations.internal.gcm.GCMIntentService";
	}
}
