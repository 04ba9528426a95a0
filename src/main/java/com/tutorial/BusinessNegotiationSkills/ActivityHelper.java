package com.tutorial.BusinessNegotiationSkills;

import android.app.Activity;

public final class ActivityHelper {
    private ActivityHelper() {
    }

    /**
     * Returns the entry of the activity's class list that names its class (package name + "." +
     * entry), or null when the activity is not listed.
     */
    public static String lookup(Activity activity) {
        String activityClass = activity.getClass().getName();
        for (String entry : ((AndromoActivity) activity).getActivityClasses()) {
            if (activityClass.equals(activity.getPackageName() + "." + entry)) {
                return entry;
            }
        }
        return null;
    }
}
