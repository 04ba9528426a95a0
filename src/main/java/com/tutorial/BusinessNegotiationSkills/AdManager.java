/*
 * Holds the single interstitial helper for the application and routes banner placement and
 * navigations through it. getInterstitial builds the helper lazily, records the application
 * context on InterstitialHelperBase and registers the audio status receiver there.
 * showInterstitial raises the shared awaitingAudio flag before handing a task to the helper, and
 * onInterstitialFinished lowers it. The static fields of InterstitialHelperBase are the state
 * these calls share with the helper and its receiver.
 */
package com.tutorial.BusinessNegotiationSkills;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Places the banner and runs the interstitial before a navigation. The ad network's banner and
 * interstitial are BannerAdView and InterstitialHelper.
 */
public final class AdManager {
    /**
     * Shared by every screen; it is rebuilt only when the application context changes.
     */
    private static InterstitialHelperBase interstitial;

    private AdManager() {
    }

    /**
     * Puts a banner into the layout where the activity allows ads, and hides the layout otherwise.
     */
    public static void loadBannerAd(AndromoActivity activity, LinearLayout layout, AdSettings.BannerPosition position) {
        if (activity.isAdsAllowed()) {
            layout.addView(new BannerAdView(activity));
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * The interstitial, created once for the application. Its creation registers the audio status
     * receiver on the application context.
     */
    static InterstitialHelperBase getInterstitial(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context, such as a fresh test application, gets a new helper and
        // a new receiver registered on it, so broadcasts sent to the current context reach a
        // receiver.
        if (interstitial == null || InterstitialHelperBase.appContext != appContext) {
            interstitial = new InterstitialHelper();
            InterstitialHelperBase.appContext = appContext;
            InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            IntentFilter filter = new IntentFilter("");
            // From Android 13 a receiver says whether other apps may reach it; the player is the app's own.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(InterstitialHelperBase.audioReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(InterstitialHelperBase.audioReceiver, filter);
            }
        }
        return interstitial;
    }

    /**
     * Hands the task to the interstitial, which runs it at the point its timing picks.
     */
    public static void showInterstitial(Activity activity, Runnable task) {
        InterstitialHelperBase helper = getInterstitial(activity);
        // Raised before show because show may lower it itself, depending on whether an ad is
        // loaded and on the timing, as AdsTest checks.
        InterstitialHelperBase.awaitingAudio = true;
        helper.show(task);
    }

    /**
     * Ends the pending interstitial.
     */
    public static void onInterstitialFinished() {
        InterstitialHelperBase.awaitingAudio = false;
    }
}
