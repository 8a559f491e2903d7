package com.goplaytoday.divers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.telvovex.integrations.AdvertiseMonetizeIntegration;
import org.telvovex.integrations.UnityAdsIntegration;

import java.util.Arrays;

/**
 * The game's calls before any activity has activated the integrations. The extra instrumented
 * package gives this class a sandbox of its own, so no earlier test has activated them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.telvovex.pushserver.")
public class BeforeActivationTest {
    @Test
    public void supersonicAndUnityAdsAnswerUnavailableBeforeActivation() {
        NativeGame.clear();
        assertFalse(AdvertiseMonetizeIntegration.isSupersonicIntegrationAvailable());
        AdvertiseMonetizeIntegration.requestSupersonicOfferwall(true);
        AdvertiseMonetizeIntegration.onSupersonicRewardedVideoOxygenShowFullscreenAds();
        AdvertiseMonetizeIntegration.onSupersonicRewardedVideoOxygenRequestAvailability();
        UnityAdsIntegration.requestAvailability();
        assertEquals(Arrays.asList("onSupersonicOfferwallShowFail[]", "onSupersonicRewardedVideoShowFail[]",
                "onSupersonicRewardedVideoAvailabilityRequested[false]", "availabilityRequested[false]"),
                NativeGame.calls());
    }
}
