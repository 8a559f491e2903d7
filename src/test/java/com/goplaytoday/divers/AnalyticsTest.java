/*
 * Robolectric tests that drive the game's static AdvertiseMonetizeIntegration calls and check what
 * reaches the Flurry and Firebase analytics fakes, the NativeGame recorder, the install-referrer
 * receiver and IntegrationConfig. Before each test, setUp sets up a divers activity, notes how
 * many Firebase events are already logged and clears NativeGame, so each test sees only its own
 * events and native calls. newFirebaseEvents reads only the events past that mark, and it drains
 * the main looper first.
 */
package com.goplaytoday.divers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Pair;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.telvovex.integrations.AdvertiseMonetizeIntegration;
import org.telvovex.integrations.FirebaseAnalyticsTracker;
import org.telvovex.integrations.InstallReferrerReceiver;
import org.telvovex.integrations.IntegrationConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private Application app;
    private ActivityController<divers> controller;
    private FirebaseAnalytics firebase;
    private int firebaseSeen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Setting up the activity runs it through its start-up lifecycle;
        // flurrySessionFollowsTheActivity relies on the session this opens.
        controller = Robolectric.buildActivity(divers.class).setup();
        firebase = FirebaseAnalytics.getInstance(app);
        // getLoggedEvents still holds events logged before this test, so this count marks where
        // the test's own events begin.
        firebaseSeen = firebase.getLoggedEvents().size();
        NativeGame.clear();
    }

    /** The Firebase events logged since setUp, as name or name:level. */
    private List<String> newFirebaseEvents() {
        // Drains the main looper so that anything queued there is logged before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        List<Pair<String, Bundle>> events = firebase.getLoggedEvents();
        for (Pair<String, Bundle> event : events.subList(firebaseSeen, events.size()))
            names.add(event.first + (event.second.containsKey("level") ? ":" + event.second.getLong("level") : ""));
        return names;
    }

    @Test
    public void levelsAndTutorialReachFirebase() {
        AdvertiseMonetizeIntegration.reachLevel(1);
        AdvertiseMonetizeIntegration.reachSubmarineLevel(1);
        AdvertiseMonetizeIntegration.reachLevel(2);
        AdvertiseMonetizeIntegration.reachSubmarineLevel(2);
        AdvertiseMonetizeIntegration.startTutorial();
        AdvertiseMonetizeIntegration.completeTutorial();
        // Only the level-2 calls appear, so level 1 produces no event, and the events keep the
        // order of the calls.
        assertEquals(Arrays.asList("level_up:2", "submarine_level_up:2", "tutorial_begin", "tutorial_complete"),
                newFirebaseEvents());
    }

    @Test
    public void purchaseReachesFlurryAndFirebaseOnlyForManualPurchases() {
        // Flurry also keeps earlier events, so this offset picks out the one event this purchase
        // adds.
        int flurrySeen = FlurryAgent.getLoggedEvents().size();
        AdvertiseMonetizeIntegration.purchaseCompleted("gems_100", "100 gems", "order-1", 4.99, "GooglePlay");
        assertEquals(Arrays.asList(FlurryEvent.PURCHASED.eventName), FlurryAgent.getLoggedEvents().subList(flurrySeen, flurrySeen + 1));
        Map<Object, String> params = FlurryAgent.getLoggedParams(flurrySeen);
        // The price arrives as the double 4.99 and is checked as the string "4.99".
        assertEquals("4.99", params.get(FlurryEvent.Param.TOTAL_AMOUNT));
        assertEquals("gems_100", params.get(FlurryEvent.Param.ITEM_ID));
        assertEquals("100 gems", params.get(FlurryEvent.Param.ITEM_NAME));
        // The currency is USD although the call passes no currency.
        assertEquals("USD", params.get(FlurryEvent.Param.CURRENCY_TYPE));
        assertEquals("order-1", params.get(FlurryEvent.Param.TRANSACTION_ID));
        // With the Firebase tracker not activated, the purchase reaches Flurry only.
        assertTrue(newFirebaseEvents().isEmpty());

        // The finally block switches the tracker off again, so later tests in the same sandbox
        // start with it inactive.
        FirebaseAnalyticsTracker.activate(true);
        try {
            AdvertiseMonetizeIntegration.purchaseCompleted("gems_100", "100 gems", "order-2", 4.99, "GooglePlay");
            assertEquals(Arrays.asList(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE), newFirebaseEvents());
        } finally {
            FirebaseAnalyticsTracker.activate(false);
        }
    }

    @Test
    public void flurrySessionFollowsTheActivity() {
        assertTrue(FlurryAgent.isSessionActive(controller.get()));
        // Pausing and stopping the activity ends the Flurry session, and start opens it again.
        controller.pause().stop();
        assertFalse(FlurryAgent.isSessionActive(controller.get()));
        controller.start();
        assertTrue(FlurryAgent.isSessionActive(controller.get()));
    }

    @Test
    public void runCachesTheAdvertisingConfigAndTellsTheGame() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        AdvertiseMonetizeIntegration.onRun("device-1");
        // The native answer comes from another thread, so this polls up to 500 times at 10 ms,
        // about 5 seconds, before the assert.
        for (int i = 0; i < 500 && !NativeGame.calls().contains("nativeOnDeviceIDFAGot[]"); i++)
            Thread.sleep(10);
        assertTrue(NativeGame.calls().contains("nativeOnDeviceIDFAGot[]"));

        // getMATAdvertisingConfig returns a wider type, so the cast is needed to read the fields.
        AdvertiseMonetizeIntegration.MATAdvertisingConfig config =
                (AdvertiseMonetizeIntegration.MATAdvertisingConfig) AdvertiseMonetizeIntegration.getMATAdvertisingConfig();
        // No Play services here: the advertising id stays null and the android id stands in.
        assertEquals(null, config.googleAdvertisingId);
        assertEquals("a1", config.nativeGetAndroidId());
        // Where a field is null, the native getter returns an empty string rather than null.
        assertEquals(config.device_id == null ? "" : config.device_id, config.nativeGetDeviceId());
        assertEquals(config.mac_address == null ? "" : config.mac_address, config.nativeGetMacAddress());
    }

    @Test
    public void theGamesOtherCallsRunThroughAndInterstitialsNeedADelegate() {
        AdvertiseMonetizeIntegration.spendAllEnergy();
        AdvertiseMonetizeIntegration.onInsufficientCurrencyToGemsPurchase();
        AdvertiseMonetizeIntegration.trackNstatsGameId("game-1");
        AdvertiseMonetizeIntegration.onFirstRun("device-1");
        AdvertiseMonetizeIntegration.onGameLoaded();
        AdvertiseMonetizeIntegration.requestGetJarPurchase("jar-1", "Gems", "100 gems", 99);
        AdvertiseMonetizeIntegration.requestSponsorPayOfferwall(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Draining the main looper first makes any work those calls posted there run before the
        // check; the ads user id is then empty.
        assertEquals("", AdvertiseMonetizeIntegration.getAdsUID());

        final int[] shown = {0};
        // No delegate is set yet, so this call must not count; the final assert of 1 proves that
        // only the call made with a delegate reached it.
        AdvertiseMonetizeIntegration.showInterstitialAd();
        AdvertiseMonetizeIntegration.setDelegate(new AdvertiseMonetizeIntegration.AdvertiseMonetizeDelegate() {
            public void showInterstitialAd() {
                shown[0]++;
            }
        });
        try {
            AdvertiseMonetizeIntegration.showInterstitialAd();
        } finally {
            // The delegate is cleared in finally so later tests do not call into this one.
            AdvertiseMonetizeIntegration.setDelegate(null);
        }
        assertEquals(1, shown[0]);
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void installReferrerBroadcastReachesTheReceiverAndOtherActionsAreIgnored() {
        ShadowLog.clear();
        // The first broadcast is implicit, with the INSTALL_REFERRER action; the second names the
        // receiver explicitly but carries another action, so it must be ignored.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
        app.sendBroadcast(new Intent("some.other.ACTION")
                .setComponent(new ComponentName(app, InstallReferrerReceiver.class)).putExtra("referrer", "other"));
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("InstallReferrerReceiver");
        assertEquals(1, logs.size());
        // Exactly one log line, in the form "INSTALL_REFERRER, Referrer = " followed by the
        // referrer extra.
        assertEquals("INSTALL_REFERRER, Referrer = utm_source=test", logs.get(0).msg);
    }

    @Test
    public void allowedAppSignaturesAreAFreshListEachCall() {
        List<String> first = IntegrationConfig.getAllowedAppSignatures();
        // Clearing the returned list must leave the next call's list with its 3 entries.
        first.clear();
        assertEquals(3, IntegrationConfig.getAllowedAppSignatures().size());
    }
}
