/*
 * Stand-in for the Supersonic mediation SDK, an ad service that no registry serves and that is not
 * rebuilt. It answers from its own state: a video is loaded after init, showing one consumes it
 * and a new one loads; rewards come from the placements and the offerwall credits from what the
 * ad network granted, both held as settings (setPlacement, grantOfferwallCredits).
 */
package com.supersonic.mediationsdk.model;

public class Placement {
    private final String mPlacementName;
    private final String mRewardName;
    private final int mRewardAmount;

    public Placement(String placementName, String rewardName, int rewardAmount) {
        mPlacementName = placementName;
        mRewardName = rewardName;
        mRewardAmount = rewardAmount;
    }

    public String getPlacementName() {
        return mPlacementName;
    }

    public String getRewardName() {
        return mRewardName;
    }

    public int getRewardAmount() {
        return mRewardAmount;
    }
}
