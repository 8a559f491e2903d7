/*
 * Stand-in for the Supersonic mediation SDK, an ad service that no registry serves and that is not
 * rebuilt. It answers from its own state: a video is loaded after init, showing one consumes it
 * and a new one loads; rewards come from the placements and the offerwall credits from what the
 * ad network granted, both held as settings (setPlacement, grantOfferwallCredits).
 */
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

public interface RewardedVideoListener {
    void onVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdRewarded(Placement placement);

    void onRewardedVideoShowFail(SupersonicError error);
}
