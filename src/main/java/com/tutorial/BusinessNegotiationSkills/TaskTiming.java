/*
 * Integer codes for a helper's timing field; once an ad is loaded, each code picks the single
 * point at which the task runs.
 */
package com.tutorial.BusinessNegotiationSkills;

/**
 * When an interstitial runs its pending task: before it shows, right after, when it is closed, or
 * when it is closed or dismissed.
 */
public final class TaskTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_CLOSE = 2;
    public static final int ON_CLOSE_OR_DISMISS = 3;

    private TaskTiming() {
    }
}
