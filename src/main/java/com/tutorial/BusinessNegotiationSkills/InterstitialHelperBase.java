/*
 * Base for interstitial ad helpers that run a caller's task at a moment chosen by getState: before
 * the ad shows, after it, when it closes, or when it closes or is dismissed. show stores the task,
 * and subclasses report the ad's end through onAdClosed and onAdDismissed, each of which tells
 * AdManager the interstitial finished. Static fields shared with AudioServiceReceiver record a
 * paused audio item.
 */
package com.tutorial.BusinessNegotiationSkills;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    static Context appContext;
    static boolean awaitingAudio;
    static AudioItem currentItem;
    static AudioServiceReceiver audioReceiver;
    boolean enabled = true;

    private Runnable pendingTask;

    /**
     * The task is cleared after it runs, so it runs at most once however many hooks fire.
     */
    private void runPendingTask() {
        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }
    }

    protected abstract int getState();

    protected abstract boolean canShow(Activity activity);

    /**
     * When no ad is loaded, the task runs at once and the interstitial counts as finished. With
     * BEFORE_SHOW, the first check already ran it, so the second call does nothing.
     */
    public final boolean show(Runnable pendingTask) {
        this.pendingTask = pendingTask;
        if (getState() == TaskTiming.BEFORE_SHOW) {
            runPendingTask();
        }
        boolean shown = isLoaded();
        if (!shown || getState() == TaskTiming.AFTER_SHOW) {
            runPendingTask();
            AdManager.onInterstitialFinished();
        }
        return shown;
    }

    protected void onActivityReady(Activity activity) { }

    protected abstract boolean isReady();

    protected abstract boolean isLoaded();

    protected final void onAdClosed() {
        if (getState() == TaskTiming.ON_CLOSE || getState() == TaskTiming.ON_CLOSE_OR_DISMISS) {
            runPendingTask();
        }
        AdManager.onInterstitialFinished();
    }

    protected final void onAdDismissed() {
        if (getState() == TaskTiming.ON_CLOSE_OR_DISMISS) {
            runPendingTask();
        }
        AdManager.onInterstitialFinished();
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The paused item is stored only while awaitingAudio is set; the flag is then cleared
            // so that later pauses keep the first item.
            if (intent != null && "".equals(intent.getAction())) {
                AudioPlayer.Status status = AudioPlayer.Status.valueOf(intent.getStringExtra(""));
                switch (status) {
                    case Paused:
                        if (awaitingAudio) {
                            InterstitialHelperBase.currentItem = intent.getParcelableExtra("");
                            InterstitialHelperBase.awaitingAudio = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
