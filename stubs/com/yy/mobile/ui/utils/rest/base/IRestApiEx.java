// Stands in for the host's deep links: one link, by authority and path pattern.
package com.yy.mobile.ui.utils.rest.base;

public interface IRestApiEx {
    String getAuthority();

    /** Segments split by '/'; "#" matches a number, "*" any one segment. */
    String getPath();

    void run();
}
