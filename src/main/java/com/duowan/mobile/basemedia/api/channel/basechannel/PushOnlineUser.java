/*
 * A push of online-user changes, with the removed uids in removes and per-user property sets in
 * updates.
 */
package com.duowan.mobile.basemedia.api.channel.basechannel;

import java.util.List;

public class PushOnlineUser extends com.yymobile.core.basechannel.MessageBase {
    public List<Long> removes;
    public UserInfoProperties[] updates;
}
