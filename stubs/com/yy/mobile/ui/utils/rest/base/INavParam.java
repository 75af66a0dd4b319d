// Stands in for the host's deep links: what a link is opened with.
package com.yy.mobile.ui.utils.rest.base;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

public class INavParam {
    public Activity context;
    public Uri uri;
    public Bundle mBundle;

    public INavParam(Activity context, Uri uri, Bundle bundle) {
        this.context = context;
        this.uri = uri;
        this.mBundle = bundle;
    }
}
