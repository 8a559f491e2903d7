package org.telvovex.integrations;

/**
 * Holds the delegate that names the receiver of local notifications.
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
}
