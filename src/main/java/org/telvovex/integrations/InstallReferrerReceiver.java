/*
 * Overrides the base receiver's onReceiveInstalls hook and passes the context and intent unchanged
 * to AppDelegates.onInstallReferrerReceive.
 */
package org.telvovex.integrations;

import android.content.Context;
import android.content.Intent;

import org.telvovex.integrations.receivers.InstallReferrerReceiverBase;

public class InstallReferrerReceiver extends InstallReferrerReceiverBase
{
    @Override
    public void onReceiveInstalls(Context i_Context, Intent i_Intent)
    {
        AppDelegates.onInstallReferrerReceive(i_Context, i_Intent);
    }
}
