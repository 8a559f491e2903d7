/*
 * Forwards application startup to BaseIntegration once the framework's own onCreate has run.
 */
package com.goplaytoday.divers;

import android.app.Application;

import org.telvovex.integrations.BaseIntegration;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BaseIntegration.applicationOnCreate(this);
    }
}
