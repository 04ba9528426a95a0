/*
 * Stand-in for the ad network's interstitial: no network is reached and no ad is served, so it is
 * never loaded unless a test's own call sets loaded.
 */
package com.tutorial.BusinessNegotiationSkills;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {
    /** When the pending task runs, a TaskTiming. */
    int timing = TaskTiming.ON_CLOSE_OR_DISMISS;
    boolean loaded;

    @Override
    protected int getState() {
        return timing;
    }

    @Override
    protected boolean canShow(Activity activity) {
        return enabled && loaded;
    }

    @Override
    protected boolean isReady() {
        return loaded;
    }

    @Override
    protected boolean isLoaded() {
        return loaded;
    }
}
