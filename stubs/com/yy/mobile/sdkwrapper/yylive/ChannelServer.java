// Stands in for the signalling SDK and its channel server: each request is answered on the main thread by
// posting its event to the bus handed to initEventHandler, computed from the channels and users the server
// was given and from what earlier requests changed (the joined sids, the mic queues, bans and roles).
package com.yy.mobile.sdkwrapper.yylive;

import android.util.SparseArray;

import com.duowan.mobile.basemedia.api.LiveRoomRxBus;
import com.yy.mobile.bizmodel.live.ChannelStructInfo;
import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import com.yy.mobile.bizmodel.live.SubChannelRole;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.sdkwrapper.yylive.event.ChangeSubChannelEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.ChangeUserRoleEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.FetchPageSubChInfoEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.FetchSubChInfoEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.ForbitTextEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.ForbitUserEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.JoinResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.JoinTimeoutEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusAddEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusBatchLeaveEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusChangeEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusChangeEventArgsWrapper;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusForbiddenEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusInvitedEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusKickEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusMuteEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusPullPeopleEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MicStatusReplyInvitedEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.OnlineStatChangeEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.QueryUserForbiddenResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.QueryUserStructEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.RequestOPResInChannelEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SubChInfoChangeEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SubChannelAdminListEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SubChannelForbiddenListResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SubChannelUserStructByPosEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.UpdateBulletinResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.UserPermissionsResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.UserRoleChangeEventArgs;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ChannelServer implements LiveProtocol {
    private static final String TAG = "ChannelServer";
    public static final ChannelServer INSTANCE = new ChannelServer();
    public static final long JOIN_TIMEOUT_MILLIS = 10 * 1000L;
    public static final int PAGE_SIZE = 10;
    public static final int ERR_NO_CHANNEL = 404;
    public static final int ERR_PASSWORD = 403;
    /** The answer to an admin operation the user's role does not allow. */
    public static final int RES_NO_RIGHT = 0x0d;
    /** Role changes are admin operations of this type. */
    public static final int OPER_ROLE = 128;

    /** A channel the server serves. */
    public static class ServedChannel {
        final long topSid;
        final long aSid;
        final String password;
        /** The channel tree: one description per channel, the top one included. */
        final List<ChannelStructInfo> tree = new ArrayList<>();
        String bulletin = "";
        boolean answersJoin = true;
        /** The all-text status and the text-banned users, by room. */
        final Map<Long, Integer> textStatus = new HashMap<>();
        final Map<Long, Set<Long>> textBanned = new HashMap<>();
        final List<Long> micQueue = new ArrayList<>();
        final List<Long> multiMic = new ArrayList<>();
        int micTime = 60;

        ServedChannel(long topSid, long aSid, String password) {
            this.topSid = topSid;
            this.aSid = aSid;
            this.password = password;
        }

        /** A join of this channel gets no answer, so it times out. */
        public ServedChannel dropJoins() {
            answersJoin = false;
            return this;
        }

        public ServedChannel bulletin(String timestamp) {
            bulletin = timestamp;
            return this;
        }

        public ServedChannel micQueue(long... uids) {
            for (long uid : uids) {
                micQueue.add(uid);
            }
            return this;
        }

        Set<Long> textBanned(long subSid) {
            return textBanned.computeIfAbsent(subSid, sub -> new HashSet<>());
        }

        boolean hasSub(long subSid) {
            for (ChannelStructInfo info : tree) {
                if (new String(info.getDescriptionByKey(257)).equals(String.valueOf(subSid))) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Map<Long, ServedChannel> mChannels = new HashMap<>();
    /** The users the server knows, and the sub-channel each is in. */
    private final Map<Long, ChannelUserStruct> mUsers = new HashMap<>();
    private final Map<Long, Long> mUserSubs = new HashMap<>();
    private final Map<Long, Set<Integer>> mPermissions = new HashMap<>();
    private LiveRoomRxBus mBus;
    private SparseArray<byte[]> mLastJoinProps;
    private long mJoinedTop;
    private long mJoinedSub;
    private Runnable mJoinTimeout;

    public synchronized void reset() {
        mChannels.clear();
        mUsers.clear();
        mUserSubs.clear();
        mPermissions.clear();
        mLastJoinProps = null;
        mJoinedTop = 0;
        mJoinedSub = 0;
    }

    public synchronized ServedChannel addChannel(long topSid, long aSid, String password, ChannelStructInfo... tree) {
        ServedChannel channel = new ServedChannel(topSid, aSid, password);
        for (ChannelStructInfo info : tree) {
            channel.tree.add(info);
        }
        mChannels.put(topSid, channel);
        return channel;
    }

    public synchronized ServedChannel getChannel(long topSid) {
        return mChannels.get(topSid);
    }

    /** A user in the given sub-channel (0: not in a channel). */
    public synchronized void addUser(ChannelUserStruct user, long subSid) {
        mUsers.put(user.getUid(), user);
        mUserSubs.put(user.getUid(), subSid);
    }

    public synchronized void setPermissions(long uid, Integer... permissions) {
        mPermissions.put(uid, new HashSet<>(java.util.Arrays.asList(permissions)));
    }

    /** The props of the last join request. */
    public synchronized SparseArray<byte[]> getLastJoinProps() {
        return mLastJoinProps;
    }

    synchronized List<Long> micList(int kind, long topSid) {
        ServedChannel channel = mChannels.get(topSid);
        if (channel == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(kind == 1 ? channel.micQueue : channel.multiMic);
    }

    synchronized int micTime(long topSid) {
        ServedChannel channel = mChannels.get(topSid);
        return channel == null ? 0 : channel.micTime;
    }

    private void answer(final Object event) {
        final LiveRoomRxBus bus = mBus;
        if (bus == null) {
            return;
        }
        YYTaskExecutor.postToMainThread(() -> {
            bus.post(event);
        });
    }

    /** The joining user's own roles in the channel's rooms, from the roles the user was added with. */
    private void answerOwnRoles(ServedChannel channel) {
        long self = LoginUtil.getUid();
        List<SubChannelRole> roles = new ArrayList<>();
        ChannelUserStruct user = mUsers.get(self);
        if (user != null) {
            for (Map.Entry<Long, Integer> role : user.getRoles().entrySet()) {
                if (channel.hasSub(role.getKey())) {
                    roles.add(new SubChannelRole(role.getKey(), role.getValue()));
                }
            }
        }
        answer(new UserRoleChangeEventArgs(channel.topSid, self, roles));
    }

    private void mic(MicStatusChangeEventArgs args) {
        answer(new MicStatusChangeEventArgsWrapper(args));
    }

    private ServedChannel joined(long topSid) {
        return topSid == mJoinedTop ? mChannels.get(topSid) : null;
    }

    private int role(long uid, long topSid, long subSid) {
        ChannelUserStruct user = mUsers.get(uid);
        if (user == null) {
            return 0;
        }
        Integer role = user.getRoles().get(subSid);
        if (role == null) {
            role = user.getRoles().get(topSid);
        }
        return role == null ? 0 : role;
    }

    @Override
    public void initialize() {
    }

    @Override
    public synchronized void initEventHandler(LiveRoomRxBus bus) {
        mBus = bus;
    }

    @Override
    public synchronized void join(long topSid, long subSid, SparseArray<byte[]> props, int appJoinType, byte[] context) {
        String ctx = new String(context);
        mLastJoinProps = props;
        ServedChannel channel = mChannels.get(topSid);
        long sub = subSid == 0 ? topSid : subSid;
        MLog.info(TAG, "join %d/%d from %d, ctx %s", topSid, subSid, appJoinType, ctx);
        if (channel == null) {
            answer(new JoinResEventArgs(false, ERR_NO_CHANNEL, 0, topSid, sub, ctx, "no such channel"));
        } else if (!channel.answersJoin) {
            final LiveRoomRxBus bus = mBus;
            mJoinTimeout = () -> {
                bus.post(new JoinTimeoutEventArgs());
            };
            YYTaskExecutor.postToMainThread(mJoinTimeout, JOIN_TIMEOUT_MILLIS);
        } else if (!channel.password.isEmpty() && !channel.password.equals(new String(props.get(0, new byte[0])))) {
            answer(new JoinResEventArgs(false, ERR_PASSWORD, channel.aSid, topSid, sub, ctx, "password error"));
        } else {
            mJoinedTop = topSid;
            mJoinedSub = sub;
            answer(new JoinResEventArgs(true, 200, channel.aSid, topSid, sub, ctx, ""));
            answerOwnRoles(channel);
        }
    }

    @Override
    public synchronized void leave() {
        YYTaskExecutor.removeTask(mJoinTimeout);
        mJoinedTop = 0;
        mJoinedSub = 0;
    }

    @Override
    public void release() {
    }

    @Override
    public synchronized void changeSubChannel(long topSid, long subSid, String password) {
        ServedChannel channel = joined(topSid);
        if (channel != null && channel.hasSub(subSid)) {
            mJoinedSub = subSid;
            answer(new ChangeSubChannelEventArgs(200, channel.aSid, topSid, subSid));
            answerOwnRoles(channel);
        } else {
            answer(new ChangeSubChannelEventArgs(ERR_NO_CHANNEL, 0, topSid, subSid));
        }
    }

    @Override
    public void subscribeService(int[] svcTypes, boolean subscribe) {
    }

    @Override
    public void subscribeOnlineStatChangeEvent(long topSid, boolean subscribe) {
    }

    @Override
    public synchronized void requestSubChannelInfo(long topSid, long subSid) {
        ServedChannel channel = joined(topSid);
        if (channel != null) {
            answer(new FetchSubChInfoEventArgs(new ArrayList<>(channel.tree)));
        }
    }

    @Override
    public synchronized void reqBulletin(long topSid, long subSid) {
        ServedChannel channel = joined(topSid);
        if (channel != null) {
            answer(new UpdateBulletinResEventArgs(channel.bulletin));
        }
    }

    @Override
    public synchronized void requestOnlineCount(long topSid) {
        ServedChannel channel = joined(topSid);
        if (channel == null) {
            return;
        }
        TreeMap<Long, Integer> counts = new TreeMap<>();
        counts.put(mJoinedSub, 1);
        int total = 1;
        for (Map.Entry<Long, Long> entry : mUserSubs.entrySet()) {
            if (entry.getKey() != LoginUtil.getUid() && channel.hasSub(entry.getValue())) {
                Integer count = counts.get(entry.getValue());
                counts.put(entry.getValue(), count == null ? 1 : count + 1);
                total++;
            }
        }
        answer(new OnlineStatChangeEventArgs(true, total, counts));
    }

    @Override
    public synchronized void reqSubChannelAdminList(long topSid, long subSid) {
        ServedChannel channel = joined(topSid);
        if (channel == null) {
            return;
        }
        Map<Long, long[]> adminList = new HashMap<>();
        List<Long> admins = new ArrayList<>();
        for (ChannelUserStruct user : mUsers.values()) {
            Integer role = user.getRoles().get(subSid);
            if (role != null && role >= 150) {
                admins.add(user.getUid());
            }
        }
        long[] uids = new long[admins.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = admins.get(i);
        }
        adminList.put(subSid, uids);
        answer(new SubChannelAdminListEventArgs(topSid, adminList));
    }

    @Override
    public synchronized void queryUserForbidden(long uid, long topSid, long subSid) {
        ServedChannel channel = joined(topSid);
        if (channel != null) {
            answer(new QueryUserForbiddenResEventArgs(topSid, subSid, uid, channel.textBanned(subSid).contains(uid),
                    false, false, channel.textStatus.getOrDefault(subSid, 1) == 2, channel.textStatus.getOrDefault(subSid, 1) == 3));
        }
    }

    @Override
    public synchronized void queryUserStruct(long topSid, long[] uids) {
        List<ChannelUserStruct> users = new ArrayList<>();
        for (long uid : uids) {
            if (mUsers.containsKey(uid)) {
                users.add(mUsers.get(uid));
            }
        }
        answer(new QueryUserStructEventArgs(users));
    }

    @Override
    public synchronized void requestSubChannelUserStructByPos(long topSid, long subSid, int num) {
        List<ChannelUserStruct> users = new ArrayList<>();
        for (Map.Entry<Long, Long> entry : mUserSubs.entrySet()) {
            if (entry.getValue() == subSid && users.size() < num) {
                users.add(mUsers.get(entry.getKey()));
            }
        }
        answer(new SubChannelUserStructByPosEventArgs(users));
    }

    @Override
    public synchronized void reqSubChannelForbiddenList(long topSid, long subSid) {
        ServedChannel channel = joined(topSid);
        if (channel != null) {
            answer(new SubChannelForbiddenListResEventArgs(new ArrayList<>(channel.textBanned(subSid)), subSid));
        }
    }

    @Override
    public synchronized void forbitUser(long uid, long topSid, long subSid, boolean forbid, byte[] reason) {
        ServedChannel channel = joined(topSid);
        if (channel == null) {
            return;
        }
        if (forbid) {
            channel.textBanned(subSid).add(uid);
        } else {
            channel.textBanned(subSid).remove(uid);
        }
        answer(new ForbitUserEventArgs(1, topSid, subSid, uid, LoginUtil.getUid(), forbid));
    }

    @Override
    public synchronized void reqForbitText(long topSid, long subSid, int status) {
        ServedChannel channel = joined(topSid);
        if (channel != null) {
            channel.textStatus.put(subSid, status);
            answer(new ForbitTextEventArgs(topSid, subSid, LoginUtil.getUid(), status));
        }
    }

    /** Type 4 is a sync of the whole queue. */
    @Override
    public synchronized void requestMicList(long topSid) {
        if (joined(topSid) != null) {
            mic(new MicStatusChangeEventArgs(topSid, 4));
        }
    }

    @Override
    public synchronized void changeMicUser(long topSid, boolean join) {
        ServedChannel channel = joined(topSid);
        long self = LoginUtil.getUid();
        if (channel == null) {
            return;
        }
        if (join) {
            if (!channel.micQueue.contains(self)) {
                channel.micQueue.add(self);
            }
            mic(new MicStatusAddEventArgs(topSid, self));
        } else {
            channel.micQueue.remove(self);
            List<Long> left = new ArrayList<>();
            left.add(self);
            mic(new MicStatusBatchLeaveEventArgs(topSid, left));
        }
    }

    @Override
    public synchronized void changeMicUserByAdmin(long uid, long topSid, boolean add) {
        ServedChannel channel = joined(topSid);
        if (channel == null) {
            return;
        }
        if (add) {
            if (!channel.micQueue.contains(uid)) {
                channel.micQueue.add(uid);
            }
            mic(new MicStatusPullPeopleEventArgs(topSid, uid, LoginUtil.getUid()));
        } else {
            channel.micQueue.remove(uid);
            mic(new MicStatusKickEventArgs(topSid, uid, LoginUtil.getUid()));
        }
    }

    @Override
    public synchronized void changeMicMute(long topSid, boolean mute) {
        ServedChannel channel = joined(topSid);
        if (channel != null) {
            long top = channel.micQueue.isEmpty() ? 0 : channel.micQueue.get(0);
            mic(new MicStatusMuteEventArgs(topSid, top, mute, channel.micTime));
        }
    }

    @Override
    public synchronized void changeMicStatus(long topSid, boolean disable) {
        if (joined(topSid) != null) {
            mic(new MicStatusForbiddenEventArgs(topSid, LoginUtil.getUid(), disable));
        }
    }

    /** Accepting puts the user on the multi mic (type 19 pushes the multi-mic list). */
    @Override
    public synchronized void processMicInvited(long uid, long topSid, boolean accept) {
        ServedChannel channel = joined(topSid);
        if (channel == null) {
            return;
        }
        long self = LoginUtil.getUid();
        mic(new MicStatusReplyInvitedEventArgs(topSid, self, accept));
        if (accept && !channel.multiMic.contains(self)) {
            channel.multiMic.add(self);
            mic(new MicStatusChangeEventArgs(topSid, 19));
        }
    }

    /** The invitation reaches the invited user; this client hears it only when that is the user. */
    @Override
    public synchronized void reqMicInvited(long inviteeUid, long invitedUid, long topSid, boolean invite) {
        if (joined(topSid) == null) {
            return;
        }
        if (invite && invitedUid == LoginUtil.getUid()) {
            mic(new MicStatusInvitedEventArgs(topSid, inviteeUid));
        }
    }

    @Override
    public synchronized void reqUserPermissions(long topSid, long uid) {
        Set<Integer> permissions = mPermissions.get(uid);
        answer(new UserPermissionsResEventArgs(uid, permissions == null ? new HashSet<Integer>() : permissions));
    }

    /** Allowed when the user's own role is above the target role. */
    @Override
    public synchronized void changeUserRole(long uid, long topSid, long subSid, int origRole, int targetRole) {
        if (joined(topSid) == null) {
            return;
        }
        ChannelUserStruct user = mUsers.get(uid);
        if (user == null || role(LoginUtil.getUid(), topSid, subSid) <= targetRole) {
            answer(new RequestOPResInChannelEventArgs(RES_NO_RIGHT, OPER_ROLE, 0, uid, topSid, subSid));
            return;
        }
        user.putRole(subSid, targetRole);
        answer(new RequestOPResInChannelEventArgs(0, OPER_ROLE, 0, uid, topSid, subSid));
        answer(new ChangeUserRoleEventArgs(topSid, subSid, uid, targetRole));
    }

    @Override
    public synchronized void requestChannelInfo(long topSid) {
        ServedChannel channel = mChannels.get(topSid);
        if (channel != null) {
            answer(new SubChInfoChangeEventArgs(topSid, channel.aSid, "", new ArrayList<>(channel.tree)));
        }
    }

    @Override
    public synchronized void requestPageSubChannelInfo(long topSid, int page, Map<String, String> extend) {
        ServedChannel channel = mChannels.get(topSid);
        if (channel == null) {
            return;
        }
        int from = Math.min((page - 1) * PAGE_SIZE, channel.tree.size());
        int to = Math.min(from + PAGE_SIZE, channel.tree.size());
        answer(new FetchPageSubChInfoEventArgs(topSid, channel.aSid, "", page, to == channel.tree.size() ? 1 : 0,
                new HashMap<>(extend), new ArrayList<>(channel.tree.subList(from, to))));
    }
}
