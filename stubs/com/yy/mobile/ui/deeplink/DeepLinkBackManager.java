// Stands in for the host's return from deep links: keeps the last link that opened a sub-page.
package com.yy.mobile.ui.deeplink;

import android.net.Uri;

public class DeepLinkBackManager {
    public static final Companion Companion = new Companion();
    private static final DeepLinkBackManager INSTANCE = new DeepLinkBackManager();

    private volatile Uri mLastUri;

    public void handleDeeplinkSubPage(Uri uri) {
        mLastUri = uri;
    }

    public static class Companion {
        public DeepLinkBackManager getInstance() {
            return INSTANCE;
        }
    }
}
