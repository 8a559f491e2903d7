package org.telvovex.integrations;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Holds the delegate that names the receiver of local notifications, and schedules them for the
 * game.
 */
public class NotificationIntegration {
    public interface NotificationInterface {
        Class<?> getNotificationReceiverClass();
    }

    private static NotificationInterface mDelegate = null;

    public static NotificationInterface getDelegate() {
        return mDelegate;
    }

    public static void setDelegate(NotificationInterface delegate) {
        mDelegate = delegate;
    }

    /**
     * Called by the game. The delegate's receiver posts the notification when the alarm fires,
     * delaySeconds from now; each id keeps its own extras. Does nothing while no delegate is set.
     */
    public static void scheduleLocalNotification(int notifyId, String message, boolean sound, int delaySeconds) {
        if (mDelegate == null)
            return;
        Context context = BaseIntegration.getApplicationContext();
        Intent intent = new Intent(context, mDelegate.getNotificationReceiverClass());
        intent.putExtra("notify_id", notifyId);
        intent.putExtra("notify_message", message);
        intent.putExtra("notify_sound", sound);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySeconds * 1000L, pendingIntent);
    }
}
