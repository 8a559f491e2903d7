/*
 * Drives the Supersonic rewarded videos and offerwall through AdvertiseMonetizeIntegration and
 * checks the callbacks the game gets, which NativeGame records in call order as name[args]
 * strings. Each test starts from a launched divers activity and an emptied record, so only its own
 * calls are compared.
 */
package com.goplaytoday.divers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.supersonic.mediationsdk.sdk.Supersonic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telvovex.integrations.AdvertiseMonetizeIntegration;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SupersonicTest {
    @Before
    public void setUp() {
        // Each placement is given an id, a name and a reward amount; the amounts 3 and 25 come
        // back as the points in the expected calls.
        Supersonic.getInstance().setPlacement("oxygen", "Oxygen", 3);
        Supersonic.getInstance().setPlacement("promo_coins", "Coins", 25);
        Robolectric.buildActivity(divers.class).setup();
        NativeGame.clear();
    }

    @Test
    public void rewardedVideosRewardTheirPlacementsAndFailWhenNoneIsLoaded() {
        // Runs the work queued on the main looper during launch before the first availability
        // request, which is expected to answer true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdvertiseMonetizeIntegration.isSupersonicIntegrationAvailable());
        AdvertiseMonetizeIntegration.onSupersonicRewardedVideoOxygenRequestAvailability();
        AdvertiseMonetizeIntegration.onSupersonicRewardedVideoOxygenShowFullscreenAds();
        // The video was used up; the next one has not loaded yet.
        AdvertiseMonetizeIntegration.onSupersonicRewardedVideoPromoCoinsRequestAvailability();
        AdvertiseMonetizeIntegration.onSupersonicRewardedVideoPromoCoinsShowFullscreenAds();
        // Idling lets the next video load, so this second show of the same placement is expected
        // to reward 25 where the first one failed.
        shadowOf(Looper.getMainLooper()).idle();
        AdvertiseMonetizeIntegration.onSupersonicRewardedVideoPromoCoinsShowFullscreenAds();

        assertEquals(Arrays.asList("onSupersonicRewardedVideoAvailabilityRequested[true]",
                "onSupersonicRewardedVideoAddOxygenPoints[3]",
                "onSupersonicRewardedVideoAvailabilityRequested[false]",
                "onSupersonicRewardedVideoShowFail[]",
                "onSupersonicRewardedVideoAddPromoCoinsPoints[25]"), NativeGame.calls());
    }

    @Test
    public void offerwallCreditsReachTheGameWithItsLoginFlag() {
        AdvertiseMonetizeIntegration.requestSupersonicOfferwall(true);
        Supersonic.getInstance().grantOfferwallCredits(5);
        AdvertiseMonetizeIntegration.requestSupersonicOfferwall(false);
        Supersonic.getInstance().grantOfferwallCredits(2);
        // The expected list holds both grants in grant order, each with false first, once
        // onGameLoaded has run and the main looper has been idled.
        AdvertiseMonetizeIntegration.onGameLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onSupersonicAddTapPoints[false, 5]", "onSupersonicAddTapPoints[false, 2]"),
                NativeGame.calls());
    }
}
