// Stands in for the host's direct-to-live core: whether to warn about video over mobile data.
package com.yy.mobile.plugin.homeapi.core.direct2live;

public interface IDirect2LiveCore {
    boolean shouldShow4GTips();
}
