/*
 * Launches the game under Robolectric and checks that the Application and the divers activity
 * register with the integration classes, and that tearing the activity down releases them. The
 * asserts read static state in BaseIntegration, NotificationIntegration, GameCenterIntegration,
 * PushNotifications and AdvertiseMonetizeIntegration, so they depend on the lifecycle step just
 * run.
 */
package com.goplaytoday.divers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.telvovex.integrations.AdvertiseMonetizeIntegration;
import org.telvovex.integrations.AppDelegates;
import org.telvovex.integrations.BaseIntegration;
import org.telvovex.integrations.GameCenterIntegration;
import org.telvovex.integrations.NotificationIntegration;
import org.telvovex.integrations.PushNotifications;
import org.telvovex.integrations.internal.GameCenterIntegrationGoogle;
import org.telvovex.integrations.internal.PushNotificationsGoogle;

/**
 * The start: the Application and the launch activity taken through their lifecycle. The README's
 * start command runs this class with Android's log on stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void applicationAndLaunchActivityReachTheIntegrationsInOrder() {
        // Robolectric builds the Application before the test runs, so it must already be a
        // GameApplication and be handed to the integrations before any activity exists.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        assertEquals(app, BaseIntegration.getApplicationContext());

        // setup() drives the activity through create, start and resume, which is where the
        // activity and delegate asserts below expect it to have registered.
        ActivityController<divers> controller = Robolectric.buildActivity(divers.class).setup();
        divers activity = controller.get();
        assertEquals(activity, BaseIntegration.getActivity());
        assertTrue(NotificationIntegration.getDelegate() instanceof AppDelegates.NotificationDelegate);
        assertTrue(GameCenterIntegration.getDelegate() instanceof GameCenterIntegrationGoogle);
        assertTrue(PushNotifications.getDelegate() instanceof PushNotificationsGoogle);
        // Supersonic was activated before its create hook ran, so it is up.
        assertTrue(AdvertiseMonetizeIntegration.isSupersonicIntegrationAvailable());

        // Teardown runs in lifecycle order; the asserts after it need destroy to undo what create
        // set up.
        controller.pause().stop().destroy();
        assertNull(NotificationIntegration.getDelegate());
        assertFalse(AdvertiseMonetizeIntegration.isSupersonicIntegrationAvailable());
    }
}
