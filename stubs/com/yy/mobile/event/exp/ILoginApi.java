// Stands in for the host's login api.
package com.yy.mobile.event.exp;

public interface ILoginApi {
    /** Whether the user may use audio. */
    boolean hasAudioAuth(boolean showTips, String reason);
}
