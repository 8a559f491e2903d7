/*
 * Robolectric tests for push and local notifications. Each test starts a local PushServer and
 * publishes its URL in the push.server.url system property; tearDown clears the property and stops
 * the server. deliverGcm plays the GCM delivery path: the broadcast reaches the receiver, the
 * receiver starts GCMIntentService, and the test then runs that service's intent on the test
 * thread. The tests cover posting decoded notifications, skipping update messages, registering
 * with the server and the retries around it, the HTTP GET helpers, local notifications fired
 * through AlarmManager, and registration at start-up.
 */
package com.goplaytoday.divers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;
import org.telvovex.integrations.NotificationIntegration;
import org.telvovex.integrations.PushNotifications;
import org.telvovex.integrations.internal.PushNotificationsServerUtilities;
import org.telvovex.integrations.internal.gcm.GCMCommonUtilities;
import org.telvovex.integrations.internal.gcm.GCMIntentService;
import org.telvovex.pushserver.PushServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {
    private PushServer server;
    private Application app;
    private NotificationManager notificationManager;

    /** Counts the answers a ServerDelegate gets. */
    private static class Delegate implements PushNotificationsServerUtilities.ServerDelegate {
        /**
         * Returned as the server URL, so a test can point a single register or unregister call at
         * any address.
         */
        final String url;
        /**
         * Counts onRequestCompleted and onRequestFailed calls, which lets tests assert that
         * exactly one outcome was reported.
         */
        int completed = 0;
        int failed = 0;

        Delegate(String url) {
            this.url = url;
        }

        public void onRequestCompleted() { completed++; }
        public void onRequestFailed() { failed++; }
        public String getServerURL() { return url; }
    }

    @Before
    public void setUp() throws Exception {
        server = new PushServer();
        // The registration path reaches this test's server through this property; tearDown clears
        // it again.
        System.setProperty("push.server.url", server.url());
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        System.clearProperty("push.server.url");
        server.stop();
    }

    /** Plays the GCM servers' part: the broadcast reaches the receiver, which starts the service. */
    private void deliverGcm(Intent intent) {
        app.sendBroadcast(intent);
        // Draining the main looper lets the receiver handle the broadcast, which queues the
        // service start checked next.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so its effects are visible as
        // soon as deliverGcm returns.
        Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
    }

    private static Intent gcmMessage(String... extras) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // The extras come in key/value pairs: gcmMessage("a", "1", "b", "2") puts a=1 and b=2; an
        // odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    @Test
    public void gcmMessagePostsOneNotificationWithTheDecodedTextsOfTheDeviceLanguage() {
        Locale saved = Locale.getDefault();
        // With German as the default locale, title_de is chosen over title_en; finally restores
        // the locale for later tests.
        Locale.setDefault(Locale.GERMAN);
        try {
            // The texts arrive encoded: "%20" and "+" must become spaces and "%21" must become
            // "!".
            deliverGcm(gcmMessage("title_de", "Tauchen%20heute", "title_en", "Dive", "message", "Air+is+full%21"));
        } finally {
            Locale.setDefault(saved);
        }
        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Tauchen heute", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("Air is full!", shadowOf(posted.get(0)).getContentText());
        Intent opened = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(divers.class.getName(), opened.getComponent().getClassName());
        // Tapping the notification opens the divers activity with notify_jump_from set to
        // push_notification.
        assertEquals("push_notification", opened.getStringExtra("notify_jump_from"));
    }

    @Test
    public void updateMessageIsSkippedUnlessAboveTheInstalledVersion() {
        deliverGcm(gcmMessage("new_update_msg", "true", "new_version", "1", "message", "Update"));
        // An update to version 1 posts nothing; version 2 posts a notification titled "Game" whose
        // tap opens an ACTION_VIEW intent.
        assertEquals(0, shadowOf(notificationManager).size());

        deliverGcm(gcmMessage("new_update_msg", "true", "new_version", "2", "message", "Update"));
        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Game", shadowOf(posted.get(0)).getContentTitle());
        assertEquals(Intent.ACTION_VIEW, shadowOf(posted.get(0).contentIntent).getSavedIntent().getAction());
    }

    @Test
    public void registrationReachesThePushServerAndUnregistrationClearsIt() {
        // A registration id is sent to the push server, marks the app as registered and is cached
        // locally.
        deliverGcm(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));
        assertEquals(Collections.singleton("reg-1"), server.registered());
        assertTrue(GCMCommonUtilities.isRegisteredOnServer(app));
        assertEquals("reg-1", GCMCommonUtilities.getCachedRegisteredToken(app));

        // An unregistration removes the id from the server, clears the flag and leaves the cached
        // token as an empty string.
        deliverGcm(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "com.goplaytoday.divers"));
        assertTrue(server.registered().isEmpty());
        assertFalse(GCMCommonUtilities.isRegisteredOnServer(app));
        assertEquals("", GCMCommonUtilities.getCachedRegisteredToken(app));

        // Not registered any more: a second unregistration sends nothing.
        int requests = server.requests();
        deliverGcm(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "com.goplaytoday.divers"));
        assertEquals(requests, server.requests());
    }

    @Test
    public void registerRetriesAfterAFailingStatusAndStopsWhenInterrupted() throws Exception {
        // The first request gets a 503 and the retry succeeds: two requests in all, one completed
        // and none failed.
        server.failNext(1, 503);
        Delegate delegate = new Delegate(server.url());
        assertTrue(PushNotificationsServerUtilities.register(app, "reg-2", "", delegate));
        assertEquals(1, delegate.completed);
        assertEquals(0, delegate.failed);
        assertEquals(2, server.requests());
        assertEquals(Collections.singleton("reg-2"), server.registered());

        // Five 503 answers are queued so the second registration keeps retrying until it is
        // interrupted.
        server.failNext(5, 503);
        final Delegate interrupted = new Delegate(server.url());
        Thread thread = new Thread(() -> PushNotificationsServerUtilities.register(app, "reg-3", "", interrupted));
        thread.start();
        // The request count runs across the whole test: the 2 from above plus this registration's
        // first attempt make 3, and the thread is interrupted after that attempt.
        for (int i = 0; i < 500 && server.requests() < 3; i++)
            Thread.sleep(10);
        thread.interrupt();
        thread.join(2000);
        assertFalse(thread.isAlive());
        // Interrupting the wait ends the retries with one onRequestFailed, and the count stays at
        // 3, so no further attempt is sent.
        assertEquals(1, interrupted.failed);
        assertEquals(3, server.requests());
    }

    @Test
    public void malformedUrlFailsAfterImmediateRetriesAndUnregisterTriesOnce() {
        // No scheme makes the URL malformed.
        Delegate malformed = new Delegate("no-scheme.invalid");
        long start = System.nanoTime();
        assertFalse(PushNotificationsServerUtilities.register(app, "reg-3", "", malformed));
        // The failure must come within 1500 ms, so no retry wait is spent on a malformed URL.
        assertTrue((System.nanoTime() - start) / 1_000_000 < 1500);
        assertEquals(1, malformed.failed);
        assertEquals(0, malformed.completed);

        // An empty URL also fails, with one onRequestFailed.
        Delegate noUrl = new Delegate("");
        assertFalse(PushNotificationsServerUtilities.register(app, "reg-3", "", noUrl));
        assertEquals(1, noUrl.failed);

        // Unregister makes a single attempt: one 500 answer is enough for it to fail, and only one
        // request reaches the server.
        server.failNext(1, 500);
        Delegate delegate = new Delegate(server.url());
        assertFalse(PushNotificationsServerUtilities.unregister(app, "reg-3", delegate));
        assertEquals(1, delegate.failed);
        assertEquals(1, server.requests());
    }

    @Test
    public void httpGetJoinsTheBodysLinesAndHttpGetSafeGivesEmptyOnAnErrorStatus() throws Exception {
        PushNotificationsServerUtilities.register(app, "reg-a", "", new Delegate(server.url()));
        PushNotificationsServerUtilities.register(app, "reg-b", "", new Delegate(server.url()));
        // The server's answer for the two ids, "reg-a" and "reg-b", comes back joined with no
        // separator, as "reg-areg-b".
        assertEquals("reg-areg-b", PushNotificationsServerUtilities.httpGet(server.url() + "/registered"));

        server.failNext(1, 500);
        // On a 500 answer the safe variant returns an empty string.
        assertEquals("", PushNotificationsServerUtilities.httpGetSafe(server.url() + "/registered"));
    }

    @Test
    public void httpGetAsyncAnswersOnTheMainLooper() throws Exception {
        PushNotificationsServerUtilities.register(app, "reg-c", "", new Delegate(server.url()));
        final List<String> answers = new ArrayList<>();
        PushNotificationsServerUtilities.HttpGetResponseHandler handler = new PushNotificationsServerUtilities.HttpGetResponseHandler() {
            public void onSuccess(String body) {
                // Each answer records whether it ran on the main looper, followed by the body or
                // "fail".
                answers.add((Looper.myLooper() == Looper.getMainLooper()) + ":" + body);
            }

            public void onFail() {
                answers.add((Looper.myLooper() == Looper.getMainLooper()) + ":fail");
            }
        };
        HashMap<String, String> params = new HashMap<>();
        // An extra query parameter, with a space in its value, must not change the answer.
        params.put("game", "a b");
        PushNotificationsServerUtilities.httpGetAsync(server.url() + "/registered", params, handler);
        awaitAnswers(answers, 1);
        server.failNext(1, 500);
        PushNotificationsServerUtilities.httpGetAsync(server.url() + "/registered", handler);
        awaitAnswers(answers, 2);
        // Both the success and the failure must be delivered on the main looper.
        assertEquals("true:reg-c", answers.get(0));
        assertEquals("true:fail", answers.get(1));
    }

    private static void awaitAnswers(List<String> answers, int count) throws InterruptedException {
        // Polls up to 500 times at 10 ms and drains the main looper on each pass, so answers
        // posted there can run.
        for (int i = 0; i < 500 && answers.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, answers.size());
    }

    @Test
    public void scheduledLocalNotificationIsPostedWhenItsAlarmFiresAndOpensTheApp() {
        ActivityController<divers> game = Robolectric.buildActivity(divers.class).setup();
        // Robolectric's clock, the same one the alarm's trigger time is set from.
        long now = ShadowSystem.currentTimeMillis();
        NotificationIntegration.scheduleLocalNotification(7, "Oxygen refilled", true, 60);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // A delay of 60 seconds schedules a wake-up alarm at now + 60000 ms.
        assertEquals(now + 60000, alarm.triggerAtTime);
        // Nothing is posted before the alarm fires.
        assertEquals(0, shadowOf(notificationManager).size());
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf(notificationManager).getNotification(7);
        assertEquals("Game", shadowOf(notification).getContentTitle());
        assertEquals("Oxygen refilled", shadowOf(notification).getContentText());
        assertEquals("def_ch_idvs_snd", notification.getChannelId());
        // With the flag true the notification goes on def_ch_idvs_snd, whose sound URI ends with
        // the fx_notification raw resource id.
        assertTrue(notificationManager.getNotificationChannel("def_ch_idvs_snd").getSound().toString().endsWith("/" + R.raw.fx_notification));
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(divers.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("notify_id", 0));
        // Tapping the notification opens the divers activity with the notification's id and
        // notify_jump_from set to local_notification.
        assertEquals("local_notification", opened.getStringExtra("notify_jump_from"));

        // A second notification opens with its own id.
        NotificationIntegration.scheduleLocalNotification(9, "Coins", false, 60);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, shadowOf(shadowOf(notificationManager).getNotification(9).contentIntent).getSavedIntent().getIntExtra("notify_id", 0));

        // After the activity's destroy no delegate names a receiver: nothing is scheduled.
        game.pause().stop().destroy();
        NotificationIntegration.scheduleLocalNotification(8, "Coins", false, 60);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void runRegistersWithGcmThenSendsTheIdToThePushServer() throws Exception {
        Robolectric.buildActivity(divers.class).setup();
        // With no id stored yet, the run starts the GCM register service with the sender id.
        PushNotifications.onRunUIThread();
        Intent register = shadowOf(app).getNextStartedService();
        assertEquals(GCMRegistrar.ACTION_REGISTER, register.getAction());
        assertEquals("YOUR_GCM_SENDER_ID", register.getStringExtra("sender"));

        // GCM has answered with an id, which the push server does not have yet.
        app.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit().putString("regId", "reg-run").commit();
        // The second run finds the stored id and sends it to the server in the background, so the
        // test polls up to about 5 seconds.
        PushNotifications.onRunUIThread();
        for (int i = 0; i < 500 && !GCMCommonUtilities.isRegisteredOnServer(app); i++)
            Thread.sleep(10);
        Set<String> registered = server.registered();
        assertEquals(Collections.singleton("reg-run"), registered);
        assertTrue(GCMCommonUtilities.isRegisteredOnServer(app));
    }

    @Test
    public void startUpSendsGcmsNewIdWhenTheServerHasAnOlderOne() throws Exception {
        // The push server first receives and records reg-old.
        deliverGcm(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-old"));
        // GCM has since handed out a new id, but sending it failed and left the old one marked.
        app.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit().putString("regId", "reg-new").commit();
        Robolectric.buildActivity(divers.class).setup();
        PushNotifications.onRunUIThread();
        for (int i = 0; i < 500 && !"reg-new".equals(GCMCommonUtilities.getCachedRegisteredToken(app)); i++)
            Thread.sleep(10);
        // After start-up the server holds only reg-new; reg-old is no longer listed.
        assertEquals(Collections.singleton("reg-new"), server.registered());
    }
}
