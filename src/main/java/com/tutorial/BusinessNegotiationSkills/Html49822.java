/*
 * Hosts a WebView screen that loads an asset page named by an intent extra, a saved WebView state,
 * or a default URL from resources, and places a banner ad in the content layout. onCreate
 * configures the WebView and attaches two inner clients: ChromeClient answers storage quota and
 * location prompts, and WebClient tracks page loading and decides where each clicked URL goes. The
 * loading flag and refreshMenuItem are shared between the menu callbacks and WebClient, because a
 * page can start loading before the menu exists. A location request waits in geoCallback and
 * geoOrigin until onRequestPermissionsResult answers it under request code 1.
 */
package com.tutorial.BusinessNegotiationSkills;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html49822 extends AndromoActivity {
    /**
     * Static, so isAdsAllowed computes the decision on its first call and every instance of this
     * activity reuses it.
     */
    private static AndromoActivity.CachedFlag adsAllowed = new AndromoActivity.CachedFlag();
    /**
     * Position of this class's name in the activity_000_classes array, or -1 when no entry
     * matches; onCreate fills it in.
     */
    int activityIndex = -1;
    private int navigationIndex = -1;
    private boolean openExternally = false;
    /**
     * WebClient sets this between page start and finish; onCreateOptionsMenu reads it so that a
     * menu built during a load still shows the progress view.
     */
    private boolean loading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    MenuItem refreshMenuItem;
    WebView webView;
    /**
     * A pending WebView location request, held while the permission dialog is open and cleared
     * once onRequestPermissionsResult answers it.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * Calls a public no-argument WebView method by name through reflection. If webView is null, or
     * the method is missing, inaccessible or throws, nothing happens.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
            }
        }
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isAdsAllowed() {
        // Only the first call computes the value; later calls return the cached flag, even if
        // ActivityHelper.lookup would now answer differently.
        if (!adsAllowed.isSet) {
            boolean consentRequired = !"none".equals("none");
            boolean nonPersonalizedAds = ActivityHelper.lookup(this) != null;
            adsAllowed.value = consentRequired || nonPersonalizedAds;
            adsAllowed.isSet = true;
        }
        return adsAllowed.value;
    }

    @Override
    protected final void setContentLayout() {
        this.setContentView(R.layout.webview_main);
    }

    /**
     * Replaces the refresh icon with an indeterminate spinner, and onPageFinished clears it again.
     * Before the menu is created this does nothing.
     */
    protected final void showRefreshProgress() {
        if (refreshMenuItem != null) {
            MenuItemCompat.setActionView(refreshMenuItem, R.layout.actionbar_indeterminate_progress);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's full class name is compared with the package name plus each array entry.
        // For example, the package com.tutorial.BusinessNegotiationSkills plus the entry Html49822
        // matches this class.
        if (activityIndex == -1) {
            String[] activityClasses = this.getResources().getStringArray(R.array.activity_000_classes);
            String activityClass = this.getClass().getName();
            String appPackage = this.getPackageName() + ".";
            activityIndex = -1;
            for (int activityClassIndex = 0; activityClassIndex < activityClasses.length; ++activityClassIndex) {
                if (activityClass.equals(appPackage + activityClasses[activityClassIndex])) {
                    activityIndex = activityClassIndex;
                    break;
                }
            }
        }
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // This must run before the CookieSyncManager.getInstance calls in onPause, onResume and
        // onPageFinished.
        CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new WebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        String dbPath = "/data/data/" + this.getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(dbPath);
        webView.getSettings().setDomStorageEnabled(true);
        // The plugin state is only set above Android 2.1 (ECLAIR_MR1).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // zoomEnabled turns built-in zoom, zoom support, overview mode and the wide viewport on or
        // off together, while the on-screen zoom buttons always stay hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // A download is handed to another app as a VIEW intent with the server's MIME type. If no
        // app accepts it, the URL goes to the browser through LinkHelper.
        webView.setDownloadListener(new DownloadListener() {
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    LinkHelper.openInBrowser(webView.getContext(), url);
                }
            }
        });

        String navigationPage = "";
        Intent intent = this.getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.tutorial.BusinessNegotiationSkills.NAVIGATION_PAGE");
        }
        // A non-empty navigation extra takes precedence over saved state, and saved state takes
        // precedence over the default URL. An extra that is absent comes back as null and is
        // treated as empty.
        if (navigationPage != null && !navigationPage.equals("")) {
            webView.loadUrl("file:///android_asset/" + "Html49822" + navigationPage);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(this.getResources().getString(R.string.Html49822_webview_content));
        }
        AdManager.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdSettings.BannerPosition.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // The item is kept so that WebClient can swap its action view. If a page is already
        // loading, the spinner appears at once.
        this.refreshMenuItem = menu.findItem(R.id.refresh);
        if (this.loading) {
            this.showRefreshProgress();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back walks the WebView's history first; the key reaches the base class only when there
        // is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    webView.reload();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView and stops cookie syncing while the activity is in the background;
        // onResume undoes both.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 is the location request made by ChromeClient. The grant result answers the
            // pending callback without being remembered, and an empty grantResults counts as a
            // denial. The fields are then cleared so that a later result cannot reuse them.
            case 1: {
                if (geoCallback != null && geoOrigin != null) {
                    boolean allow = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    geoCallback.invoke(geoOrigin, allow, false);
                    geoCallback = null;
                    geoOrigin = null;
                    break;
                }
                // no pending location request: fall through to the default handling
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The WebView state is written beside the base class's. onCreate restores it when no
        // navigation page extra is present.
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private final class ChromeClient extends WebChromeClient {
        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The new quota is twice the estimated database size, for example 5 MB becomes 10 MB.
            quotaUpdater.updateQuota(2 * estimatedDatabaseSize);
        }

        /**
         * When geolocation is off, every origin is refused. When the permission is already
         * granted, the origin is allowed at once. Otherwise the request is parked in geoCallback
         * and geoOrigin, and either a rationale dialog or the system permission request follows.
         */
        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Html49822.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    geoCallback = callback;
                    geoOrigin = origin;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html49822.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        String prompt = Html49822.this.getString(R.string.location_permission_request);
                        // OK asks the system for the permission under code 1, and Cancel refuses
                        // the parked request. Dismissing the dialog by other means is also a
                        // refusal.
                        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html49822.this,
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            public final void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(Html49822.this).setMessage(prompt);
                        builder.setPositiveButton(android.R.string.ok, dialogListener);
                        builder.setNegativeButton(android.R.string.cancel, dialogListener);
                        builder.setOnCancelListener(cancelListener);
                        builder.create().show();
                    } else {
                        ActivityCompat.requestPermissions(Html49822.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                1);
                    }
                } else {
                    callback.invoke(origin, true, false);
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }
    /**
     * lastUrl holds the last URL this client loaded or handed off, so that a jump to about:blank
     * can load it again.
     */
    private final class WebClient extends WebViewClient {
        String lastUrl = "";

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Ends the loading state, puts the refresh icon back and flushes cookies to storage.
            loading = false;
            if (refreshMenuItem != null) {
                MenuItemCompat.setActionView(refreshMenuItem, null);
            }
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            loading = true;
            showRefreshProgress();
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Returning true means the URL was handled here; false lets the WebView load it. The order
         * of checks is: external URLs that LinkHelper opens, the tel scheme, the view schemes, the
         * openExternally rule, and finally loading in place.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = null;
            boolean result = false;
            if (url != null && !url.equals("")) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    scheme = uri.getScheme();
                }
                // If LinkHelper reports an external URL but cannot open it, the scheme checks
                // still run.
                if (LinkHelper.isExternalUrl(url) && LinkHelper.openExternalUrl(Html49822.this, url)) {
                    return true;
                } else if (scheme != null) {
                    // tel opens the dialer without placing a call. When no dialer exists a toast
                    // is shown, and the URL still counts as handled.
                    if (scheme.equals("tel")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                            lastUrl = url;
                        }
                        catch (Exception ignored) {
                            Toast.makeText(getApplicationContext(), R.string.dialer_not_available, Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                    else if (scheme.equals("mailto") || scheme.equals("geo") || scheme.equals("market")) {
                        // mailto, geo and market go to any app that can view them; if none can,
                        // the WebView loads the URL itself.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            lastUrl = url;
                        }
                        catch (Exception ignored) {
                            view.loadUrl(url);
                            lastUrl = url;
                        }
                        return true;
                    }
                    else if (scheme.equals("vnd.youtube")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            lastUrl = url;
                        }
                        catch (Exception ignored) {
                            view.loadUrl(url);
                            lastUrl = url;
                        }
                        return true;
                    }
                }
            }
            // With openExternally set, asset URLs stay in the WebView and every other URL goes to
            // the browser. The WebView loads the URL instead if no browser activity exists or any
            // other exception occurs.
            if (openExternally) {
                try {
                    if (!URLUtil.isAssetUrl(url)) {
                        try {
                            LinkHelper.openInBrowser(view.getContext(), url);
                            lastUrl = url;
                        }
                        catch (ActivityNotFoundException ignored) {
                            view.loadUrl(url);
                            lastUrl = url;
                        }
                    }
                    else {
                        view.loadUrl(url);
                        lastUrl = url;
                    }
                    result = true;
                }
                catch (Exception ignored) {
                    view.loadUrl(url);
                    lastUrl = url;
                    result = true;
                }
            }
            else if (!url.equals("file:///android_asset/webkit/")) {
                if (!url.equals("about:blank")) {
                    view.loadUrl(url);
                    lastUrl = url;
                }
                else {
                    view.loadUrl(lastUrl);
                }
                result = true;
            }
            return result;
        }
    }
}
