/*
 * Stand-in for the Supersonic mediation SDK, an ad service that no registry serves and that is not
 * rebuilt. It answers from its own state: a video is loaded after init, showing one consumes it
 * and a new one loads; rewards come from the placements and the offerwall credits from what the
 * ad network granted, both held as settings (setPlacement, grantOfferwallCredits).
 */
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;

public interface OfferwallListener {
    void onOfferwallShowFail(SupersonicError error);

    /**
     * @return true when the app took the credits; else they are offered again
     */
    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);
}
