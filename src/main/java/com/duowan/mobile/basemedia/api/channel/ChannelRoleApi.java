/*
 * Looks up a user's admin roles by uid and gives the admin lists of the current channel, together
 * with changeRoleUserInfo and clear. Factory.get() always returns the ChannelRoleProcessor
 * singleton, so every caller shares one set of lists.
 */
package com.duowan.mobile.basemedia.api.channel;

import androidx.collection.LongSparseArray;

import com.duowan.mobile.basemedia.channel.ChannelRoleProcessor;
import com.yymobile.core.channel.AdminInfo;
import com.yymobile.core.channel.ChannelAdminListInfo;
import com.yymobile.core.channel.ChannelUserInfo;

/**
 * The admins of the current channel and their roles.
 */
public interface ChannelRoleApi {
    AdminInfo getChannelAdminRoles(long uid);

    ChannelAdminListInfo getCurrentChannelAdminListInfo();

    LongSparseArray<AdminInfo> getCurrentChannelVPAdminListInfo();

    /**
     * @return whether the admin list needs refreshing
     */
    boolean changeRoleUserInfo(ChannelUserInfo channelUserInfo);

    void clear();

    class Factory {
        public static ChannelRoleApi get() {
            return ChannelRoleProcessor.INSTANCE;
        }
    }
}
