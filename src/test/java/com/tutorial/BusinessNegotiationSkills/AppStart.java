/*
 * Prints what the launcher screen shows after a full Robolectric start, rather than asserting it,
 * as a quick look at the app's first screen. The launcher class is read from the package manager's
 * launch intent and loaded by name, so it follows whatever the manifest names.
 */
package com.tutorial.BusinessNegotiationSkills;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its users do, the manifest's launcher activity, and prints what the screen
 * shows. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tutorial.BusinessNegotiationSkills");
        String launcher = launch.getComponent().getClassName();
        // setup drives the activity through create, start, resume and becoming visible, so the
        // menu and banner exist when read.
        AppCompatActivity activity = Robolectric.buildActivity(
                Class.forName(launcher).asSubclass(AppCompatActivity.class), launch).setup().get();
        // Runs work posted during start-up before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started: " + launcher);
        System.out.println("Action bar title: " + activity.getSupportActionBar().getTitle());
        WebView webView = activity.findViewById(R.id.webView1);
        System.out.println("WebView URL: " + shadowOf(webView).getLastLoadedUrl());
        // The shadow keeps the menu built by onCreateOptionsMenu, including the entries from the
        // class list.
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int index = 0; index < menu.size(); ++index) {
            System.out.println("Options menu item: " + menu.getItem(index).getTitle());
        }
        ViewGroup ads = activity.findViewById(R.id.contentAdLayout);
        System.out.println("Banner in contentAdLayout: " + (ads.getChildCount() > 0));
    }
}
