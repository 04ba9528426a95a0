/*
 * Finds which entry of an activity's class list names the running activity's class, so a screen
 * can tell itself apart from the other entries.
 */
package com.tutorial.BusinessNegotiationSkills;

public final class ActivityHelper {
    private ActivityHelper() {
    }

    /**
     * Returns the entry of the activity's class list that names its class (package name + "." +
     * entry), or null when the activity is not listed.
     */
    public static String lookup(AndromoActivity activity) {
        String activityClass = activity.getClass().getName();
        for (String entry : activity.getActivityClasses()) {
            if (activityClass.equals(activity.getPackageName() + "." + entry)) {
                return entry;
            }
        }
        // A null result makes no entry equal the current one in the callers' equals checks, so an
        // unlisted screen offers every entry.
        return null;
    }
}
