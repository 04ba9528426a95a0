/*
 * Robolectric tests of how the screen's links leave the app: the options menu's Rate this app item
 * under each store setting, Google Play links inside pages, and downloads with no typed viewer.
 * Most tests start the screen and then change which apps the shadow package manager reports, so
 * that the fallback paths of LinkHelper.openUrl run. LinkHelper.store is static, so shipStore
 * resets it after every test.
 */
package com.tutorial.BusinessNegotiationSkills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * The web link behind Rate this app for the GOOGLE_PLAY store; it is also the fallback when no
     * app takes the market link.
     */
    static final String PLAY = "http://play.google.com/store/apps/details?id=com.tutorial.BusinessNegotiationSkills";

    @After
    public void shipStore() {
        LinkHelper.store = LinkHelper.GOOGLE_PLAY;
    }

    /** Lets no app but a viewer of untyped URLs with the scheme take a view intent. */
    static void onlyAppFor(String scheme) {
        // checkActivities makes startActivity throw when no registered activity matches, which
        // sends LinkHelper to its fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // The filter has a scheme but no MIME type, so it matches untyped URLs only and not a
        // typed download intent.
        ComponentName viewer = new ComponentName("viewer", "viewer.Viewer");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(viewer);
        packageManager.addIntentFilterForActivity(viewer, filter);
    }

    /** Chooses the options menu's "Rate this app" and returns the intent it started, if any. */
    static Intent rateThisApp(Html49822 activity) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        MenuItem rate = null;
        for (int index = 0; index < menu.size(); ++index) {
            assertFalse(activity.getString(R.string.app_name).contentEquals(menu.getItem(index).getTitle()));
            if ("Rate this app".contentEquals(menu.getItem(index).getTitle())) {
                rate = menu.getItem(index);
            }
        }
        assertTrue(activity.onOptionsItemSelected(rate));
        // Returns null when nothing was started, which the alternate-store test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theMenuOffersTheStoreLinkThatOpensTheStoreApp() {
        Intent market = rateThisApp(Html49822Test.start());
        assertEquals("market://details?id=com.tutorial.BusinessNegotiationSkills", market.getDataString());
    }

    @Test
    public void withNoStoreAppTheStoreLinkOpensTheWebPage() {
        Html49822 activity = Html49822Test.start();
        // Only an http viewer exists, so the market link finds no app and openUrl falls back to
        // the web link.
        onlyAppFor("http");
        assertEquals(PLAY, rateThisApp(activity).getDataString());
    }

    @Test
    public void theAmazonStoreGetsItsAppIdOrAToast() {
        LinkHelper.store = LinkHelper.AMAZON;
        Html49822 activity = Html49822Test.start();
        assertEquals("amzn://apps/android?p=com.tutorial.BusinessNegotiationSkills", rateThisApp(activity).getDataString());

        // The wrapper answers getApplicationContext with itself, so resources read through either
        // context give the substituted Market116690_sublink.
        Context developerLink = new ContextWrapper(activity) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                Resources resources = super.getResources();
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.Market116690_sublink ? "developer?id=Tutorial" : super.getString(id);
                    }
                };
            }
        };
        new Market116690().runIntent(developerLink);
        // A developer sublink gives no app id, so nothing is started and the
        // unable_to_open_market_link toast shows.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyAlternateStoreDoesNothing() {
        LinkHelper.store = LinkHelper.ALTERNATE;
        // With the alternate store's URL empty, nothing is started and no toast shows.
        assertNull(rateThisApp(Html49822Test.start()));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aPagesPlayStoreLinkGoesToTheStoreAppOrLoadsInPlace() {
        Html49822 activity = Html49822Test.start();
        WebView webView = Html49822Test.webView(activity);
        String link = "https://play.google.com/store/apps/details?id=x.y";
        // A page's Play link is overridden and opened as a market link with its query kept.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals("market://details?id=x.y", shadowOf(activity).getNextStartedActivity().getDataString());

        // Once no activity can take it, the client loads the link in the web view itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aDownloadWithNoViewerGoesToTheBrowser() {
        Html49822 activity = Html49822Test.start();
        String url = "http://example.com/a.pdf";
        onlyAppFor("http");
        // The typed view intent finds no viewer, so the download goes out as an untyped view of
        // the URL, which the http viewer takes.
        shadowOf(Html49822Test.webView(activity)).getDownloadListener()
                .onDownloadStart(url, "agent", "attachment", "application/pdf", 10);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(url, browser.getDataString());
        assertNull(browser.getType());
    }
}
