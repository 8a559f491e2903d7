/*
 * Stand-in for the Supersonic mediation SDK, an ad service that no registry serves and that is not
 * rebuilt. It answers from its own state: a video is loaded after init, showing one consumes it
 * and a new one loads; rewards come from the placements and the offerwall credits from what the
 * ad network granted, both held as settings (setPlacement, grantOfferwallCredits).
 */
package com.supersonic.mediationsdk.logger;

public class SupersonicError {
    private final int mErrorCode;
    private final String mErrorMessage;

    public SupersonicError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String toString() {
        return "errorCode:" + mErrorCode + ", errorMessage:" + mErrorMessage;
    }
}
