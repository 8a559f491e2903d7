/*
 * Posts a local notification when a broadcast arrives, using the id, message and sound flag found
 * in the intent extras. Subclasses supply the intent that opens the app when the notification is
 * tapped. onReceive looks up the icon and title by resource name and builds a content
 * PendingIntent from getLaunchAppIntent. It then calls createNotification, which finds or creates
 * a notification channel keyed by the sound and priority flags and builds the notification with
 * NotificationCompat. An exception anywhere in onReceive is logged, and no notification is shown.
 */
package org.telvovex.integrations.receivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import org.telvovex.integrations.CommonUtilites;

public abstract class NotificationReceiverBase extends BroadcastReceiver {

    private PendingIntent createContentIntent(Context context, int id) {
        // Tags the subclass's launch intent with the notification id and its source, so the
        // activity it opens can tell which notification started it. An exception while adding the
        // extras is ignored, and the intent is used as it is.
        Intent notificationIntent = getLaunchAppIntent(context);
        try {
            notificationIntent.putExtra("notify_id", id);
            notificationIntent.putExtra("notify_jump_from", "local_notification");
        } catch (Exception e) {
        }

        // The id is the request code and the extras are updated, so each notification opens with
        // its own notify_id.
        return PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Uri defaultSoundUri(Context context) {
        Uri res = null;
        Resources resources = context.getResources();
        try {
            // Builds an android.resource URI from the raw resource named fx_notification in the
            // app's package. The system's default notification sound is used only when building
            // that URI leaves res null.
            int resId = resources.getIdentifier("fx_notification", "raw", context.getPackageName());
            String strUri = "android.resource://" + context.getPackageName() + "/" + resId;
            res = Uri.parse(strUri);
        } catch (Exception e) {
        }
        if (res == null) {
            res = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        return res;
    }

    private static Notification createNotificationAPI_14(Context context, PendingIntent intent, int icon, String title, String text, long when,
                                                         boolean playSound, boolean autoCancel, boolean alert, boolean priorityHigh) {
        CommonUtilites.LogApiCallDebug("createNotificationAPI_14");

        // The channel id encodes both flags, giving one channel per sound/priority combination.
        // For example, playSound true and priorityHigh false gives def_ch_idvs_snd. A separate id
        // is needed because an app cannot change a channel's sound once the channel is created.
        String channelId = "def_ch_id";
        if (playSound) {
            channelId += "vs_snd";
        }
        if (priorityHigh) {
            channelId += "vs_vis_p";
        }

        // Channels exist only from Android O. On older versions the builder ignores the channel
        // id, and the sound and priority set on the builder below apply instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            // The settings below are applied only when the channel is first created. A channel
            // that already exists with this id keeps the settings it was created with.
            if (notificationChannel == null) {
                // Every channel is created with high importance, whatever the alert flag says.
                notificationChannel = new NotificationChannel(channelId, "Default Channel", NotificationManager.IMPORTANCE_HIGH);

                // Configure the notification channel.
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.enableLights(true);
                if (priorityHigh) {
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                }
                if (playSound) {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                            .build();
                    notificationChannel.setSound(defaultSoundUri(context), audioAttributes);
                }
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(autoCancel)
                .setSmallIcon(icon)
                .setWhen(when)
                .setContentIntent(intent)
                .setVisibility(priorityHigh ? Notification.VISIBILITY_PUBLIC : Notification.VISIBILITY_PRIVATE)
                .setDefaults(Notification.DEFAULT_LIGHTS);

        // alert sets only the pre-O priority. From Android O on, the channel's importance governs
        // this instead.
        builder.setPriority(alert ? Notification.PRIORITY_HIGH : Notification.PRIORITY_DEFAULT);
        if (playSound){
            // The sound is also set on the builder so that it plays on versions without channels.
            builder.setSound(defaultSoundUri(context));
        }

        return builder.build();
    }

    public static Notification createNotification(Context context, PendingIntent intent, int icon, String title, String text, long when,
                                                  boolean playSound, boolean autoCancel, boolean alert, boolean priorityHigh) {
        // Passes every argument through unchanged; onReceive calls this public method too.
        return createNotificationAPI_14(
                    context, intent, icon, title, text, when, playSound, autoCancel, alert, priorityHigh);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Resources res = context.getResources();
            // A missing notify_id becomes 0. Notifications sent without one therefore replace each
            // other and share PendingIntent request code 0.
            int notifyId = intent.getIntExtra("notify_id", 0);
            String text = intent.getStringExtra("notify_message");
            boolean sound = intent.getBooleanExtra("notify_sound", false);

            int iconId;
            // From Lollipop on, the small icon is the drawable named ic_notification; on older
            // versions it is the mipmap named icon. Both are looked up by name in the app's
            // package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                iconId = res.getIdentifier("ic_notification", "drawable", context.getPackageName());
            }
            else{
                iconId = res.getIdentifier("icon", "mipmap", context.getPackageName());
            }
            int titleId = res.getIdentifier("app_name", "string", context.getPackageName());
            // If there is no app_name string, the identifier is 0 and getString throws. The catch
            // below then logs the error, and no notification is posted.
            String title = res.getString(titleId);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Passes autoCancel true and alert and priorityHigh false. The notification therefore
            // closes when tapped and uses the channel def_ch_id, or def_ch_idvs_snd when sound is
            // requested.
            Notification notification = NotificationReceiverBase.createNotification(context, createContentIntent(context, notifyId), iconId, title, text, System.currentTimeMillis(),
                    sound, true, false, false);
            if (notification != null) {
                // Posting under notifyId replaces any notification already shown with the same id.
                notificationManager.notify(notifyId, notification);
            }
        } catch (Exception e){
            Log.e("mygame", "NotificationReceiverBase onReceive error, e=" + e.toString());
        }
    }

    /**
     * Register the implementation in AndroidManifest.xml:
     * {@code
     * <receiver android:name=".notifications.NotificationReceiver" />
     * }
     *
     * @return intent that opens the app when the notification is tapped
     */
    protected abstract Intent getLaunchAppIntent(Context context);
}
