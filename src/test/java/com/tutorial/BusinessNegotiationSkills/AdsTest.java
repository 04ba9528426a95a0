/*
 * Robolectric tests of the ad path on the launcher screen. They check the banner in
 * contentAdLayout, trace when InterstitialHelper runs a pending task for each TaskTiming code with
 * and without a loaded ad, and check that the audio receiver acts on a paused status only while
 * awaitingAudio is raised. Because the helper and its flags are static, each test sets the fields
 * it relies on before acting.
 */
package com.tutorial.BusinessNegotiationSkills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** Counts its runs. */
    static class Task implements Runnable {
        int runs;

        @Override
        public void run() {
            ++runs;
        }
    }

    @Test
    public void theBannerFillsContentAdLayout() {
        LinearLayout layout = Html49822Test.start().findViewById(R.id.contentAdLayout);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertTrue(layout.getChildAt(0) instanceof BannerAdView);
    }

    /**
     * Shows the interstitial with the timing and returns how often the task had run after show,
     * after a dismiss, then after a close.
     */
    static String runs(InterstitialHelper helper, int timing) {
        helper.timing = timing;
        Task task = new Task();
        InterstitialHelperBase.awaitingAudio = true;
        helper.show(task);
        // Show leaves awaitingAudio raised only when an ad is loaded and the timing is not
        // AFTER_SHOW; otherwise it has lowered the flag.
        assertEquals(helper.loaded && timing != TaskTiming.AFTER_SHOW, InterstitialHelperBase.awaitingAudio);
        // The result is three digits, the run count read after show, after the dismiss and after
        // the close, so 011 means the dismiss ran the task.
        String runs = "" + task.runs;
        helper.onAdDismissed();
        runs += task.runs;
        // Raised again so the close can be seen to lower it whether or not the task has already
        // run.
        InterstitialHelperBase.awaitingAudio = true;
        helper.onAdClosed();
        assertFalse(InterstitialHelperBase.awaitingAudio);
        return runs + task.runs;
    }

    @Test
    public void theTimingPicksWhenThePendingTaskRunsOnce() {
        InterstitialHelper helper = (InterstitialHelper) AdManager.getInterstitial(Html49822Test.start());
        // With no ad loaded, the task runs at show, and the later dismiss and close never run it
        // again.
        assertEquals("111", runs(helper, TaskTiming.ON_CLOSE));
        helper.loaded = true;
        assertEquals("111", runs(helper, TaskTiming.BEFORE_SHOW));
        assertEquals("111", runs(helper, TaskTiming.AFTER_SHOW));
        // Loaded, ON_CLOSE waits past the dismiss to the close, while ON_CLOSE_OR_DISMISS runs at
        // the dismiss and not again at the close.
        assertEquals("001", runs(helper, TaskTiming.ON_CLOSE));
        assertEquals("011", runs(helper, TaskTiming.ON_CLOSE_OR_DISMISS));
    }

    @Test
    public void aPausedStatusWhileAwaitingRecordsTheItem() {
        Html49822 activity = Html49822Test.start();
        InterstitialHelper helper = (InterstitialHelper) AdManager.getInterstitial(activity);
        helper.loaded = true;
        helper.timing = TaskTiming.ON_CLOSE;
        AudioItem before = new AudioItem();
        InterstitialHelperBase.currentItem = before;
        Intent paused = new Intent("").putExtra("", AudioPlayer.Status.Paused.name());

        // With the flag down, the paused broadcast must leave currentItem as it was.
        InterstitialHelperBase.awaitingAudio = false;
        activity.getApplicationContext().sendBroadcast(paused);
        // Idling the main looper delivers the broadcast to the receiver that getInterstitial
        // registered.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, InterstitialHelperBase.currentItem);

        AdManager.showInterstitial(activity, new Task());
        assertTrue(InterstitialHelperBase.awaitingAudio);
        activity.getApplicationContext().sendBroadcast(paused);
        shadowOf(Looper.getMainLooper()).idle();
        // While awaiting, the same status lowers the flag and clears currentItem.
        assertFalse(InterstitialHelperBase.awaitingAudio);
        assertNull(InterstitialHelperBase.currentItem);
    }
}
