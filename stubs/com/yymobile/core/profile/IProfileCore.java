// Stands in for the host's profile core.
package com.yymobile.core.profile;

public interface IProfileCore {
    void requestProfile(long uid);

    void queryFansNum(long uid);
}
