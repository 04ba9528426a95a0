package com.tutorial.BusinessNegotiationSkills;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market116690 {
    public Market116690() {
    }
    public void runIntent(final Context context) {
        Context appContext = context.getApplicationContext();
        Resources resources = appContext.getResources();
        String subLink = resources.getString(R.string.Market116690_sublink);
        if (LinkHelper.isAmazonStore()) {
            //Amazon app store
            String appId = LinkHelper.getAmazonAppId(subLink);
            // An empty Amazon app id shows an error toast instead of opening anything.
            if (appId.length() > 0) {
                LinkHelper.openUrl(context, "amzn://apps/"+appId,"http://www.amazon.com/gp/mas/dl/" + appId);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (LinkHelper.isAlternateStore()) {
            String storeUrl = LinkHelper.getAlternateStoreUrl(context, subLink);
            // A null or empty alternate store URL opens nothing and shows no message.
            if (storeUrl != null && !storeUrl.equals("")) {
                LinkHelper.openUrl(context, storeUrl, storeUrl);
            }
        } else {
            //google play link
            LinkHelper.openUrl(context,
                    "market://" + subLink, (!subLink.startsWith("details?") && !subLink.startsWith("developer?")) ?
                    "http://play.google.com/store/" + subLink :
                    "http://play.google.com/store/apps/" + subLink);
        }
    }
}
