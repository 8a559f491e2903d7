/*
 * Forwards create, destroy and UI-thread-run events to an optional delegate, doing nothing when
 * none is set, and records whether onRunUIThread has been called.
 */
package org.telvovex.integrations;

public class PushNotifications {
    public static final String TAG = "PushNotifications";

    /**
     * Set by the first onRunUIThread call, even when no delegate is set, and never reset;
     * isServiceStarted reports it.
     */
    private static boolean m_IsRunCalled = false;

    public interface PushNotificationsDelegate
    {
        public void activityOnCreate();
        public void activityOnDestroy();
        public void onRunUIThread();
    }

    private static PushNotificationsDelegate mDelegate = null;

    static public PushNotificationsDelegate getDelegate() {
        return mDelegate;
    }

    static public void setDelegate(PushNotificationsDelegate i_Delegate) {
        PushNotifications.mDelegate = i_Delegate;
    }

    public static void activityOnCreate()
    {
        if (PushNotifications.mDelegate != null)
            PushNotifications.mDelegate.activityOnCreate();
    }

    public static void activityOnDestroy()
    {
        if (PushNotifications.mDelegate != null)
            PushNotifications.mDelegate.activityOnDestroy();
    }

    public static void onRunUIThread() {
        // The flag is raised before the delegate runs, so isServiceStarted is true even if the
        // delegate throws.
        m_IsRunCalled = true;

        if (PushNotifications.mDelegate != null)
            PushNotifications.mDelegate.onRunUIThread();
    }

    public static boolean isServiceStarted() {
        return m_IsRunCalled;
    }
}
