// Stands in for the host's deep links: a link that navigates with the param it was opened with.
package com.yy.mobile.ui.utils.rest.base;

public abstract class NavRestApi implements IRestApiEx {
    private INavParam mParam;

    public INavParam getParam() {
        return mParam;
    }

    public void setParam(INavParam param) {
        mParam = param;
    }
}
