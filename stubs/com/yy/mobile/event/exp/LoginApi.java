// Stands in for the host's login api: a logged-in user may use audio.
package com.yy.mobile.event.exp;

import com.yy.mobile.bizmodel.login.LoginUtil;

public enum LoginApi {
    INSTANCE;

    private final ILoginApi mLoginApi = (showTips, reason) -> LoginUtil.isLogined();

    public ILoginApi getILoginApi() {
        return mLoginApi;
    }
}
