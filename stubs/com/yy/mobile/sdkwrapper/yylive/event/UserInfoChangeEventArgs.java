// Stands in for the signalling SDK's event: a user's info changed
package com.yy.mobile.sdkwrapper.yylive.event;

public class UserInfoChangeEventArgs {
    private final long uid;
    private final String nick;
    private final int gender;
    private final String sign;

    public UserInfoChangeEventArgs(long uid, String nick, int gender, String sign) {
        this.uid = uid;
        this.nick = nick;
        this.gender = gender;
        this.sign = sign;
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public int getGender() {
        return gender;
    }

    public String getSign() {
        return sign;
    }
}
