// Stands in for the host's deep links: opens a uri with the first registered link whose authority and
// path pattern match it ("#" matches a number, "*" any one segment).
package com.yy.mobile.ui.utils.rest.base;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RestApiDispatcher {
    private static final List<IRestApiEx> sApis = new CopyOnWriteArrayList<>();

    public static void register(IRestApiList apiList) {
        sApis.addAll(apiList.getList());
    }

    /** False when no link matches. */
    public static boolean open(Activity context, Uri uri, Bundle bundle) {
        for (IRestApiEx api : sApis) {
            if (api.getAuthority().equals(uri.getAuthority()) && matches(api.getPath(), uri.getPathSegments())) {
                if (api instanceof NavRestApi) {
                    ((NavRestApi) api).setParam(new INavParam(context, uri, bundle));
                }
                api.run();
                return true;
            }
        }
        return false;
    }

    static boolean matches(String pattern, List<String> segments) {
        String[] parts = pattern.split("/");
        if (parts.length != segments.size()) {
            return false;
        }
        for (int i = 0; i < parts.length; i++) {
            boolean number = parts[i].equals("#") && segments.get(i).matches("\\d+");
            if (!number && !parts[i].equals("*") && !parts[i].equals(segments.get(i))) {
                return false;
            }
        }
        return true;
    }
}
