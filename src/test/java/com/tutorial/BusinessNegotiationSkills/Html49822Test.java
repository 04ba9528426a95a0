/*
 * Robolectric tests of the Html49822 screen's web view: page loading and saved state, refresh and
 * its progress view, back navigation, link and download handling, database quota and location
 * prompts. Each test starts the screen through the manifest's launch intent with launch or start,
 * then calls the web view's clients directly through its shadow and reads what the activity
 * started, toasted or loaded. The asserts rest on ShadowWebView recording loads, history and pause
 * calls.
 */
package com.tutorial.BusinessNegotiationSkills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Html49822Test {
    /**
     * Prefix of every asset URL the screen loads; page names such as index.html are appended
     * directly.
     */
    static final String ASSETS = "file:///android_asset/Html49822/";

    /** Starts the manifest's launcher activity with the given extras. */
    static ActivityController<Html49822> launch(Intent extras) {
        // Extras are merged into the real launch intent, so the screen sees the same action and
        // component as a start by a user.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tutorial.BusinessNegotiationSkills").putExtras(extras);
        ActivityController<Html49822> controller = Robolectric.buildActivity(Html49822.class, intent).setup();
        // Idling runs main-looper work posted during setup, so the load and menu state are settled
        // before asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static Html49822 start() {
        return launch(new Intent()).get();
    }

    static WebView webView(Html49822 activity) {
        return activity.findViewById(R.id.webView1);
    }

    @Test
    public void loadsTheDefaultPageAndFollowsPauseAndResume() {
        ActivityController<Html49822> controller = launch(new Intent());
        WebView webView = webView(controller.get());
        // With no navigation extra the screen loads index.html from its asset folder.
        assertEquals(ASSETS + "index.html", shadowOf(webView).getLastLoadedUrl());
        // Pausing and resuming the activity must reach the web view's own onPause and onResume.
        controller.pause().resume();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        assertTrue(shadowOf(webView).wasOnResumeCalled());
    }

    @Test
    public void loadsTheNavigationPageAndRestoresSavedState() {
        // The extra holds a path with a leading slash, and the load shows it resolved against
        // ASSETS.
        ActivityController<Html49822> controller = launch(new Intent()
                .putExtra("com.tutorial.BusinessNegotiationSkills.NAVIGATION_PAGE", "/page2.html"));
        assertEquals(ASSETS + "page2.html", shadowOf(webView(controller.get())).getLastLoadedUrl());

        controller = launch(new Intent());
        // A pushed history entry gives the web view a current URL to save; after recreate that URL
        // must come back in place of the default page.
        shadowOf(webView(controller.get())).pushEntryToHistory(ASSETS + "page2.html");
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        assertTrue(saved.containsKey("android:viewHierarchyState"));
        controller.recreate();
        assertEquals(ASSETS + "page2.html", webView(controller.get()).getUrl());
    }

    @Test
    public void refreshReloadsAndShowsProgressWhileAPageLoads() {
        Html49822 activity = start();
        WebView webView = webView(activity);
        // The refresh item reloads the web view, counted once here.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The client's start and finish callbacks are called directly; between them the refresh
        // item carries an action view, and after the finish it has none.
        client.onPageStarted(webView, ASSETS + "index.html", null);
        MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
        assertNotNull(refresh.getActionView());
        client.onPageFinished(webView, ASSETS + "index.html");
        assertNull(refresh.getActionView());
    }

    @Test
    public void backWalksTheHistoryThenLeaves() {
        Html49822 activity = start();
        WebView webView = webView(activity);
        shadowOf(webView).pushEntryToHistory(ASSETS + "index.html");
        shadowOf(webView).pushEntryToHistory(ASSETS + "page2.html");
        // With history behind the current entry, the back key is consumed and goes back one step
        // instead of finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // The home button finishes the screen even with history left, unlike the back key.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksGoToTheirAppsOrLoadInPlace() {
        Html49822 activity = start();
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // tel: and mailto: links are handed to other apps as intents, tel: as a dial action, and
        // return true so the web view does not load them.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:5550100"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:a@example.com"));
        assertEquals("mailto:a@example.com", shadowOf(activity).getNextStartedActivity().getDataString());

        // With activity checking on and no handlers registered, a tel: link shows the
        // dialer_not_available toast, and a geo: link ends up loaded in the web view.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:5550100"));
        assertEquals(activity.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(webView, "geo:0,0?q=market"));
        assertEquals("geo:0,0?q=market", shadowOf(webView).getLastLoadedUrl());

        // about:blank is consumed without a recorded load, so the last loaded URL stays
        // page2.html.
        assertTrue(client.shouldOverrideUrlLoading(webView, ASSETS + "page2.html"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "about:blank"));
        assertEquals(ASSETS + "page2.html", shadowOf(webView).getLastLoadedUrl());
        // A file URL outside the screen's asset folder is not overridden and is left to the web
        // view.
        assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/webkit/"));
    }

    @Test
    public void downloadsGoToAViewerOfTheirType() {
        Html49822 activity = start();
        // The listener opens the file with a view intent carrying both URL and MIME type, so an
        // app for that type can take it.
        shadowOf(webView(activity)).getDownloadListener()
                .onDownloadStart("http://example.com/a.pdf", "agent", "attachment", "application/pdf", 10);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/a.pdf", view.getDataString());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void databaseQuotaIsDoubled() {
        WebChromeClient client = shadowOf(webView(start())).getWebChromeClient();
        long[] quota = new long[1];
        // With the current quota at zero, an estimated size of 5,000,000 yields a new quota of
        // 10,000,000.
        client.onExceededDatabaseQuota("", "db", 0, 5_000_000, 0, newQuota -> quota[0] = newQuota);
        assertEquals(10_000_000, quota[0]);
    }

    /** Records each answer that a location prompt's callback gets. */
    static class Answers implements GeolocationPermissions.Callback {
        final StringBuilder answers = new StringBuilder();

        @Override
        public void invoke(String origin, boolean allow, boolean retain) {
            answers.append(origin).append('=').append(allow).append(' ');
        }
    }

    @Test
    public void locationPromptsAreDeniedWhileTheFlagIsOff() {
        Html49822 activity = start();
        Answers callback = new Answers();
        // With geolocationEnabled off, the prompt is denied at once and no runtime permission is
        // requested.
        shadowOf(webView(activity)).getWebChromeClient().onGeolocationPermissionsShowPrompt("o", callback);
        assertEquals("o=false ", callback.answers.toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aPendingLocationPromptIsAnsweredOnce() {
        Html49822 activity = start();
        // The flag is a private field of the screen, set by reflection to reach the permission
        // path.
        ReflectionHelpers.setField(activity, "geolocationEnabled", true);
        WebChromeClient client = shadowOf(webView(activity)).getWebChromeClient();
        Answers callback = new Answers();
        client.onGeolocationPermissionsShowPrompt("o", callback);
        // The prompt requests the permission with request code 1, the code the results below must
        // carry.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        activity.onRequestPermissionsResult(1, permissions, granted);
        // A second result for the same code finds no pending prompt, so the callback is answered
        // only once.
        activity.onRequestPermissionsResult(1, permissions, granted);
        assertEquals("o=true ", callback.answers.toString());

        // With a rationale due, the dialog comes first and its negative button denies.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
        client.onGeolocationPermissionsShowPrompt("p", callback);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking, then idling, lets the dialog's listener run before the answers are read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("o=true p=false ", callback.answers.toString());
    }
}
