/*
 * Opens links outside the app, with the target chosen by the store this build is for.
 * openExternalUrl turns a Google Play web link into a market link and passes both to openUrl,
 * which tries each in turn and shows a toast only when neither has a handler. The static store
 * field is read by isAmazonStore and isAlternateStore, and tests change it.
 */
package com.tutorial.BusinessNegotiationSkills;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens links outside the app: in a browser, or in the store app that this build is for.
 */
public final class LinkHelper {
    static final int GOOGLE_PLAY = 0;
    static final int AMAZON = 1;
    static final int ALTERNATE = 2;
    /** The store that this build is for. */
    static int store = GOOGLE_PLAY;

    private LinkHelper() {
    }

    public static boolean isAmazonStore() {
        return store == AMAZON;
    }

    public static boolean isAlternateStore() {
        return store == ALTERNATE;
    }

    /**
     * Throws ActivityNotFoundException when no app views the URL.
     */
    public static void openInBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Views url, or fallbackUrl when no app takes url; with neither, shows a toast. Returns whether
     * something was opened.
     */
    public static boolean openUrl(Context context, String url, String fallbackUrl) {
        try {
            openInBrowser(context, url);
        } catch (ActivityNotFoundException e) {
            try {
                openInBrowser(context, fallbackUrl);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * A Google Play web link: http or https, host play.google.com, path under /store/.
     */
    public static boolean isExternalUrl(String url) {
        Uri uri = Uri.parse(url);
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
                && "play.google.com".equals(uri.getHost())
                && uri.getPath() != null && uri.getPath().startsWith("/store/");
    }

    /**
     * Opens a Google Play web link in the store app as the market:// link it stands for, for
     * example .../store/apps/details?id=X as market://details?id=X, with the web link as fallback.
     */
    public static boolean openExternalUrl(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String subLink = uri.getPath().substring("/store/".length());
        if (subLink.startsWith("apps/")) {
            subLink = subLink.substring("apps/".length());
        }
        // The encoded query is appended as it stands, so escapes in it carry over into the market
        // link.
        if (uri.getEncodedQuery() != null) {
            subLink += "?" + uri.getEncodedQuery();
        }
        return openUrl(activity, "market://" + subLink, url);
    }

    /**
     * The Amazon app id for a details?id=PACKAGE sublink, or "" for any other.
     */
    public static String getAmazonAppId(String subLink) {
        String prefix = "details?id=";
        // For details?id=a.b this gives android?p=a.b; a sublink such as developer?id=... gives an
        // empty result.
        return subLink.startsWith(prefix) ? "android?p=" + subLink.substring(prefix.length()) : "";
    }

    /**
     * The alternate store's URL for the sublink, or "" while the store's URL is empty.
     */
    public static String getAlternateStoreUrl(Context context, String subLink) {
        String storeUrl = context.getString(R.string.alternate_store_url);
        // The sublink is appended with no separator, so the resource must end where the sublink
        // should begin.
        return storeUrl.isEmpty() ? "" : storeUrl + subLink;
    }
}
