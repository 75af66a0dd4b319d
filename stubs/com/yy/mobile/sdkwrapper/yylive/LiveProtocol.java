// Stands in for the signalling SDK's channel protocol; ChannelServer answers it.
package com.yy.mobile.sdkwrapper.yylive;

import android.util.SparseArray;

import com.duowan.mobile.basemedia.api.LiveRoomRxBus;

import java.util.Map;

public interface LiveProtocol {
    void initialize();

    void initEventHandler(LiveRoomRxBus bus);

    void join(long topSid, long subSid, SparseArray<byte[]> props, int appJoinType, byte[] context);

    void leave();

    void release();

    void changeSubChannel(long topSid, long subSid, String password);

    void subscribeService(int[] svcTypes, boolean subscribe);

    void subscribeOnlineStatChangeEvent(long topSid, boolean subscribe);

    void requestSubChannelInfo(long topSid, long subSid);

    void reqBulletin(long topSid, long subSid);

    void requestOnlineCount(long topSid);

    void reqSubChannelAdminList(long topSid, long subSid);

    void queryUserForbidden(long uid, long topSid, long subSid);

    void queryUserStruct(long topSid, long[] uids);

    void requestSubChannelUserStructByPos(long topSid, long subSid, int num);

    void reqSubChannelForbiddenList(long topSid, long subSid);

    void forbitUser(long uid, long topSid, long subSid, boolean forbid, byte[] reason);

    void reqForbitText(long topSid, long subSid, int status);

    void requestMicList(long topSid);

    void changeMicUser(long topSid, boolean join);

    void changeMicUserByAdmin(long uid, long topSid, boolean add);

    void changeMicMute(long topSid, boolean mute);

    void changeMicStatus(long topSid, boolean disable);

    void processMicInvited(long uid, long topSid, boolean accept);

    void reqMicInvited(long inviteeUid, long invitedUid, long topSid, boolean invite);

    void reqUserPermissions(long topSid, long uid);

    void changeUserRole(long uid, long topSid, long subSid, int origRole, int targetRole);

    void requestChannelInfo(long topSid);

    void requestPageSubChannelInfo(long topSid, int page, Map<String, String> extend);

    class Factory {
        public static LiveProtocol get() {
            return ChannelServer.INSTANCE;
        }
    }
}
