// Stands in for the host app's model of a user's details.
package com.yymobile.core.user;

public class UserInfo {
    public long userId;
    public String nickName;
    public String iconUrl_100_100;
}
