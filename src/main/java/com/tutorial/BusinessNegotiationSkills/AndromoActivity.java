/*
 * Base screen that sets its layout on creation and turns the abstract class list into an options
 * menu for moving between entries. An item's id encodes the entry's index and
 * onOptionsItemSelected decodes it again, so the class list and the activity_000_titles array must
 * share order and have matching lengths. Choosing an item routes the start through the
 * interstitial, and startEntry then either starts an Activity or calls runIntent on a plain class
 * by reflection.
 */
package com.tutorial.BusinessNegotiationSkills;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens. It sets the screen's layout, and its options menu offers the other
 * entries of the class list, each started after the interstitial.
 */
public abstract class AndromoActivity extends AppCompatActivity {
    /**
     * A value worked out once and kept: isSet tells whether value holds it yet.
     */
    public static class CachedFlag {
        public boolean isSet;
        public boolean value;
    }

    /**
     * The class list: simple names of the app's entries, in the app's package.
     */
    public abstract String[] getActivityClasses();

    protected abstract boolean isAdsAllowed();

    protected abstract void setContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the window exists before the subclass sets its content.
        setContentLayout();
    }

    /**
     * Adds every entry of the class list but this screen's own, titled from activity_000_titles.
     * An item's id is Menu.FIRST plus the entry's index.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] activityClasses = getActivityClasses();
        String[] titles = getResources().getStringArray(R.array.activity_000_titles);
        String current = ActivityHelper.lookup(this);
        for (int index = 0; index < activityClasses.length; ++index) {
            if (!activityClasses[index].equals(current)) {
                // With entries A, B, C and this screen being B, items get ids FIRST+0 and FIRST+2
                // with titles 0 and 2; titles shorter than the class list make this index throw.
                menu.add(Menu.NONE, Menu.FIRST + index, Menu.NONE, titles[index]);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        final String[] activityClasses = getActivityClasses();
        // Ids outside 0 to length-1, such as resource ids of other menu items, fall through to the
        // superclass.
        final int index = item.getItemId() - Menu.FIRST;
        if (index >= 0 && index < activityClasses.length) {
            // The start is deferred to the interstitial, which runs it at the moment its timing
            // picks; index and activityClasses are final so the runnable can capture them.
            AdManager.showInterstitial(this, new Runnable() {
                public void run() {
                    startEntry(getPackageName() + "." + activityClasses[index]);
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An Activity subclass is started by intent; any other class is created and its
     * runIntent(Context) called.
     */
    private void startEntry(String className) {
        try {
            Class<?> entry = Class.forName(className);
            if (Activity.class.isAssignableFrom(entry)) {
                startActivity(new Intent(this, entry));
            } else {
                // A non-Activity entry needs an accessible no-argument constructor and a public
                // runIntent(Context); any reflective failure becomes an IllegalStateException
                // carrying the class name.
                entry.getMethod("runIntent", Context.class).invoke(entry.getDeclaredConstructor().newInstance(), this);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot start " + className, e);
        }
    }
}
