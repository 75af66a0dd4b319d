// Stands in for the host's user core.
package com.yymobile.core.user;

public interface IUserCore {
    UserInfo getCacheUserInfoByUid(long uid);

    UserInfo getCacheLoginUserInfo();

    void requestDetailUserInfo(long uid, boolean local);
}
