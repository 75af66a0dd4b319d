/*
 * Tracks who holds admin roles in the current channel and what roles the logged-in user has. It
 * does this by turning live-room bus events into updates of one shared ChannelAdminListInfo and of
 * ChannelLoginPowerProcessor's power info. A roster reply seeds the uid list and the
 * uid-to-AdminInfo map, while per-user role changes and batch admin-change notices add, update or
 * drop single entries. Entries whose name or gender are unknown are stored with flags,
 * requestChannelUserInfos is called for them, and changeRoleUserInfo completes them when later
 * given the user's ChannelUserInfo. The roster, role-change and login-role handlers drop events
 * whose sid is not the current top channel, and changes are announced as roster or per-user role
 * events on RxBus.
 */
package com.duowan.mobile.basemedia.channel;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.duowan.mobile.basemedia.api.BaseMediaRxBusApi;
import com.duowan.mobile.basemedia.api.LiveRoomRxBus;
import com.duowan.mobile.basemedia.api.channel.ChannelRoleApi;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onChannelAdminRolesChange_EventArgs;
import com.duowan.mobile.basemedia.utils.RolesChangeFeedbackUtils;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.RxBus;
import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import com.yy.mobile.bizmodel.live.SubChannelRole;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onAddTopMic_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChangeVPSuccess_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChannelCurrentLoginRolers_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChannelRolesChange_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelMicStateClient_onMicTuorenFailure_EventArgs;
import com.yy.mobile.sdkwrapper.yylive.LiveProtocol;
import com.yy.mobile.sdkwrapper.yylive.event.AdminChangeNotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.ChangeUserRoleEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.RequestOPResInChannelEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SubChannelAdminListEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.UserRoleChangeEventArgs;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.ArrayUtils;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.channel.AdminInfo;
import com.yymobile.core.channel.ChannelAdminListInfo;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelLoginUserPowerInfo;
import com.yymobile.core.channel.ChannelUserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * <p> 频道的角色权限数据处理器
 */

public enum ChannelRoleProcessor implements EventCompat, ChannelRoleApi {
    /**
     * Single enum constant, so the admin roster below is one process-wide object shared by every
     * caller of the ChannelRoleApi methods.
     */
    INSTANCE;

    private static final String TAG = "ChannelRoleProcessor";
    /**
     * 当前频道的角色信息
     */
    private ChannelAdminListInfo currentChannelAdminListInfo;

    /**
     * Runs once, on first use of INSTANCE; the roster object is created before the subscriptions
     * are made, so no handler finds it null.
     */
    ChannelRoleProcessor() {
        MLog.info(TAG, "init");
        currentChannelAdminListInfo = new ChannelAdminListInfo();
        onEventBind();
        initRxEvents();
    }

    public void onEventBind() {

    }

    public void onEventUnBind() {

    }

    /**
     * Binds each of the five bus event types to its handler; errors from a stream go to
     * RxUtils.errorConsumer tagged with that event's name.
     */
    @SuppressLint("CheckResult")
    private void initRxEvents() {
        // All events below are handled on the main thread, so the admin list and map are changed
        // on one thread only.
        LiveRoomRxBus.getInstance().register(SubChannelAdminListEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SubChannelAdminListEventArgs>() {
                    @Override
                    public void accept(@NonNull SubChannelAdminListEventArgs eventArgs) {
                        parseSubChannelAdminListEvent(eventArgs);
                    }
                }, RxUtils.errorConsumer("SubChannelAdminListEventArgs"));
        LiveRoomRxBus.getInstance().register(ChangeUserRoleEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChangeUserRoleEventArgs>() {
                    @Override
                    public void accept(@NonNull ChangeUserRoleEventArgs eventArgs) throws Exception {
                        parseChangeUserRoleEvent(eventArgs);
                    }
                }, RxUtils.errorConsumer("ChangeUserRoleEventArgs"));
        LiveRoomRxBus.getInstance().register(AdminChangeNotifyEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdminChangeNotifyEventArgs>() {
                    @Override
                    public void accept(@NonNull AdminChangeNotifyEventArgs eventArgs) throws Exception {
                        parseAdminChangeNotifyEvent(eventArgs);
                    }
                }, RxUtils.errorConsumer("AdminChangeNotifyEventArgs"));
        LiveRoomRxBus.getInstance().register(UserRoleChangeEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserRoleChangeEventArgs>() {
                    @Override
                    public void accept(@NonNull UserRoleChangeEventArgs eventArgs) throws Exception {
                        parseLoginUserRoleChangeEvent(eventArgs);
                    }
                }, RxUtils.errorConsumer("UserRoleChangeEventArgs"));
        LiveRoomRxBus.getInstance().register(RequestOPResInChannelEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RequestOPResInChannelEventArgs>() {
                    @Override
                    public void accept(@NonNull RequestOPResInChannelEventArgs eventArgs) throws Exception {
                        MLog.info(TAG, "RequestOPResInChannelEventArgs called with: eventArgs = " + eventArgs + "");
                        if (null == eventArgs) {
                            MLog.info(TAG, "RequestOPResInChannelEventArgs == null, so return");
                            return;
                        }
                        // On success the two checks are independent, so a result with operation
                        // type 128 and sub-operation type 14 posts both the VP-success and the
                        // add-to-top-mic events.
                        if (eventArgs.getResCode() == 0) { // 操作成功
                            if (eventArgs.getOperType() == 128) {
                                RxBus.getDefault().post(new IChannelLinkClient_onChangeVPSuccess_EventArgs());
                            }
                            if (eventArgs.getSubOperType() == 14) {
                                MLog.info(TAG, "MIC_CMD_ADD2TOPFIRST called");
                                RxBus.getDefault().post(new IChannelLinkClient_onAddTopMic_EventArgs());
                            }
                        } else {
                            // On failure of operation type 128 the result code picks the feedback:
                            // 0x0d hands off to RolesChangeFeedbackUtils with no toast, 0x0c and
                            // 0x03 show their specific toasts, and any other code shows the
                            // generic one.
                            if (eventArgs.getOperType() == 128) {
                                if (eventArgs.getResCode() == 0x0d){
                                    RolesChangeFeedbackUtils.getInstance().setChannelRolesChangeFeedback();
                                } else if (eventArgs.getResCode() == 0x0c) {
                                    Toast.makeText(BasicConfig.getInstance().getAppContext(),"VP多于限定值，操作失败", 0).show();
                                } else if (eventArgs.getResCode() == 0x03) {
                                    Toast.makeText(BasicConfig.getInstance().getAppContext(),"该用户不在频道内，操作失败", 0).show();
                                } else { // 操作失败
                                    Toast.makeText(BasicConfig.getInstance().getAppContext(),"操作失败", 0).show();
                                }
                            } else if (eventArgs.getOperType() == 28 && eventArgs.getSubOperType() == 0x03) { // 反拉失败回调
                                // Forwards uid, sid and sub-sid so listeners can tell which user
                                // and channel the failure concerned.
                                RxBus.getDefault().post(new IChannelMicStateClient_onMicTuorenFailure_EventArgs(eventArgs.getUid(), eventArgs.getSid(), eventArgs.getSubSid()));
                            } else { // 操作失败
                                // Every other failed operation, whatever its type, ends in the
                                // generic toast plus a log of the whole event.
                                MLog.info(TAG, "RequestOPResInChannelEventArgs toast 操作失败，event:%s", eventArgs);
                                Toast.makeText(BasicConfig.getInstance().getAppContext(),"操作失败", 0).show();
                            }
                        }
                    }
                }, RxUtils.errorConsumer("RequestOPResInChannelEventArgs"));
    }

    /**
     * 申请频道角色信息
     *
     * @param sid  频道号
     * @param ssid 子频道号
     */
    public void reqSubChannelAdminList(long sid, long ssid) {
        // Only sends the request; the roster is filled when a SubChannelAdminListEventArgs reaches
        // parseSubChannelAdminListEvent, which keeps only the list for the current sub-channel.
        LiveProtocol.Factory.get().reqSubChannelAdminList(sid, ssid);
    }

    @Override
    public ChannelAdminListInfo getCurrentChannelAdminListInfo() {
        // The field is set in the constructor; this fallback object is not stored, so changes made
        // to it would not reach the roster.
        if (currentChannelAdminListInfo == null) {
            return new ChannelAdminListInfo();
        }
        return currentChannelAdminListInfo;
    }

    /**
     * 频道角色变化
     *
     * @param eventArgs
     */
    private void parseAdminChangeNotifyEvent(final AdminChangeNotifyEventArgs eventArgs) {
        if (null == eventArgs) {
            MLog.info(TAG, "AdminChangeNotifyEventArgs == null, so return");
            return;
        }
        try {
            boolean isNotify = true;
            // One current channel is read for the whole batch; its subSid, parentSid and topSid
            // decide which of a user's roles counts.
            ChannelInfo channelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
            for (ChannelUserStruct user : eventArgs.getUpdates()) {
                long uid = user.getUid();
                // Gender and nick come from the user struct's numeric field keys; a gender of -1
                // is treated as unknown further down.
                int gender = user.getIntVal(0x0003);
                byte[] nick = user.getStrVal(0x0064);
                String nickStr = new String(nick);
                // 获取对应的角色信息
                TreeMap<Long, Integer> roleMap = eventArgs.getAddUsers().get(uid);
                // Users in the update list with no entry, or an empty one, in getAddUsers are
                // skipped entirely.
                if (roleMap != null && roleMap.size() > 0) {
                    // Role lookup falls from the current sub-channel to its parent and then the
                    // top channel, defaulting to 0; e.g. a map {topSid: 230, subSid: 175} yields
                    // 175, since the sub-channel is checked first.
                    int role = 0;
                    if (roleMap.containsKey(channelInfo.subSid)) {
                        role = roleMap.get(channelInfo.subSid);
                    } else if (roleMap.containsKey(channelInfo.parentSid)) {
                        role = roleMap.get(channelInfo.parentSid);
                    } else if (roleMap.containsKey(channelInfo.topSid)) {
                        role = roleMap.get(channelInfo.topSid);
                    }
                    // 表示没有任何角色权限。
                    if (role < 150) {
                        // Such a user leaves both the uid list and the detail map, and the loop
                        // moves on without touching name or gender.
                        if (currentChannelAdminListInfo.channelAdminList.contains(uid)) {
                            currentChannelAdminListInfo.channelAdminList.remove(uid);
                        }
                        if (currentChannelAdminListInfo.channelAdminMap.indexOfKey(uid) >= 0) {
                            currentChannelAdminListInfo.channelAdminMap.remove(uid);
                        }
                        continue;
                    }
                    // From here on the uid stays in the list even when the next check keeps it out
                    // of the map.
                    if (!currentChannelAdminListInfo.channelAdminList.contains(uid)) {
                        currentChannelAdminListInfo.channelAdminList.add(uid);
                    }
                    // With order type 2, a role below 200 granted only on the current sub-channel
                    // and not on its parent is listed but given no AdminInfo entry; an existing
                    // entry is dropped.
                    if (role < 200 && channelInfo.channelOrderType() == 2 &&
                            roleMap.containsKey(channelInfo.subSid) &&
                            !roleMap.containsKey(channelInfo.parentSid)) {
                        if (currentChannelAdminListInfo.channelAdminMap.indexOfKey(uid) >= 0) {
                            currentChannelAdminListInfo.channelAdminMap.remove(uid);
                        }
                        continue;
                    }
                    AdminInfo adminInfo;
                    // An existing entry whose name and gender are already filled is left unchanged
                    // when the new role is 200 or above, so its role is not refreshed here.
                    if (currentChannelAdminListInfo.channelAdminMap.indexOfKey(uid) >= 0) {
                        adminInfo = currentChannelAdminListInfo.channelAdminMap.get(uid);
                        if (adminInfo.updateRoleNameAndGender && role >= 200) {
                            continue;
                        }
                    } else {
                        adminInfo = new AdminInfo();
                    }
                    // 角色更新，但用户信息不更新。
                    if (adminInfo.role != role) {
                        adminInfo.role = role;
                    }
                    adminInfo.uid = uid;
                    // needRequest records that name or gender could be found neither in the event
                    // nor in ChannelProcessor's user cache.
                    boolean needRequest = false;
                    // Gender is only filled while still -1; the event value wins and the cached
                    // ChannelUserInfo is the fallback.
                    if (adminInfo.gender == -1) {
                        if (gender == -1) {
                            ChannelUserInfo channelUserInfo = ChannelProcessor.INSTANCE.getCurrentChannelUserInfoCacheMap().get(uid);
                            if (channelUserInfo != null) {
                                adminInfo.gender = channelUserInfo.gender;
                            } else {
                                needRequest = true;
                            }
                        } else {
                            adminInfo.gender = gender;
                        }
                    }

                    // Same order for the name: keep an existing one, else the event's nick, else
                    // the cached name; an empty nick counts as missing.
                    if (TextUtils.isEmpty(adminInfo.userName)) {
                        if (TextUtils.isEmpty(nickStr)) {
                            ChannelUserInfo channelUserInfo = ChannelProcessor.INSTANCE.getCurrentChannelUserInfoCacheMap().get(uid);
                            if (channelUserInfo != null && !TextUtils.isEmpty(channelUserInfo.name)) {
                                adminInfo.userName = channelUserInfo.name;
                            } else {
                                needRequest = true;
                            }
                        } else {
                            adminInfo.userName = nickStr;
                        }
                    }
                    // The flag marks the entry complete; later handlers read it to skip refills
                    // and to decide whether a role change can be posted at once.
                    if (!TextUtils.isEmpty(adminInfo.userName) && adminInfo.gender != -1) {
                        adminInfo.updateRoleNameAndGender = true;
                    }
                    adminInfo.isChange = false;
                    // 判断是否是主持人
                    if (adminInfo.role == 255) {
                        ChannelProcessor.INSTANCE.setChannelSitOwner(adminInfo.uid);
                    }
                    // The entry is stored even with missing details, because changeRoleUserInfo
                    // only completes users already in this map.
                    currentChannelAdminListInfo.channelAdminMap.put(uid, adminInfo);
                    // The info request is skipped only for roles of 200 or more that are complete
                    // or lacked nothing; roles from 150 to 199 always reach it, e.g. role 180 with
                    // known name and gender still calls requestChannelUserInfos.
                    if (role >= 200 && (!needRequest || adminInfo.updateRoleNameAndGender)) {
                        continue;
                    }
                    MLog.info(TAG, "requestChannelUserInfos AdminChangeNotifyEventArgs role = " + role + " needRequest = " +
                            needRequest + " updateRoleNameAndGender = " + adminInfo.updateRoleNameAndGender + " nickStr =  " +
                            nickStr + " gender = " + gender);
                    ChannelProcessor.INSTANCE.requestChannelUserInfos(new long[]{uid});
                    // Any request suppresses the roster event at the end for the whole batch,
                    // removals below included.
                    isNotify = false;
                }
            }
            // Removals run after the updates, so a uid named in both ends up removed.
            for (Long removedUid : eventArgs.getRemoves()) {
                long uid = removedUid;
                if (currentChannelAdminListInfo.channelAdminList.contains(uid)) {
                    currentChannelAdminListInfo.channelAdminList.remove(uid);
                }
                if (currentChannelAdminListInfo.channelAdminMap.indexOfKey(uid) >= 0) {
                    currentChannelAdminListInfo.channelAdminMap.remove(uid);
                }
            }
            if (isNotify) {
                RxBus.getDefault().post(new IChannelLinkClient_onChannelAdminRolesChange_EventArgs(currentChannelAdminListInfo));
            }
        } catch (Throwable throwable) {
            // An exception stops the batch; the updates done so far are kept and no roster event
            // is posted.
            MLog.error(TAG, throwable);
        }
    }

    /**
     * 获取子频道角色信息
     *
     * @param eventArgs
     */
    public void parseSubChannelAdminListEvent(final SubChannelAdminListEventArgs eventArgs) {
        try {
            // Returns early on a null event or admin list; an empty map, or one for another top
            // channel, is ignored below.
            if (null == eventArgs || eventArgs.getAdminList() == null) {
                MLog.error(TAG, "onSubChAdminList error ");
                return;
            }
            ChannelInfo channelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
            MLog.info(TAG, "onSubChAdminList topSid = " + eventArgs.getSid() + " currentChannelInfo.topSid" + channelInfo.topSid + " et.admin = " + eventArgs.getAdminList().size());
            // The admin lists are keyed by sub-channel id; only the current sub-channel's uids are
            // used.
            if (eventArgs.getAdminList().size() > 0 && eventArgs.getSid() == channelInfo.topSid) {
                long[] adminList = eventArgs.getAdminList().get(channelInfo.subSid);
                if (adminList != null) {
                    boolean isNotify = true;
                    MLog.info(TAG, "onSubChAdminList  adminList = " + adminList.length);
                    // 获取到有效角色信息。
                    currentChannelAdminListInfo.isReqSuccess = true;
                    // Collects uids with no cached ChannelUserInfo so their details are requested
                    // in one call.
                    List<Long> tempChannelUids = new ArrayList<>();
                    for (long uid : adminList) {
                        // Uids already in the map keep their entries; only new uids get an
                        // AdminInfo, so this reply never overwrites roles set by change events.
                        if (!currentChannelAdminListInfo.channelAdminList.contains(uid)) {
                            currentChannelAdminListInfo.channelAdminList.add(uid);
                        }
                        if (currentChannelAdminListInfo.channelAdminMap.indexOfKey(uid) < 0) {
                            ChannelUserInfo channelUserInfo = ChannelProcessor.INSTANCE.getCurrentChannelUserInfoCacheMap().get(uid);
                            AdminInfo adminInfo = new AdminInfo();
                            // 角色更新，但用户信息不更新。
                            adminInfo.uid = uid;
                            adminInfo.isChange = false;
                            // With cached info the entry is complete at once; role and preRole
                            // come from that user's role on the current sub-channel and keep
                            // AdminInfo's defaults if it has none.
                            if (channelUserInfo != null) {
                                adminInfo.uid = channelUserInfo.userId;
                                adminInfo.gender = channelUserInfo.gender;
                                adminInfo.userName = channelUserInfo.name;
                                adminInfo.updateRoleNameAndGender = true;
                                if (channelUserInfo.channelRolerMap.containsKey(channelInfo.subSid)) {
                                    adminInfo.role = channelUserInfo.channelRolerMap.get(channelInfo.subSid);
                                    adminInfo.preRole = adminInfo.role;
                                }
                                // 判断是否是主持人
                                if (adminInfo.role == 255) {
                                    ChannelProcessor.INSTANCE.setChannelSitOwner(adminInfo.uid);
                                }
                                currentChannelAdminListInfo.channelAdminMap.put(uid, adminInfo);
                            } else {
                                // Without cached info a bare entry holding only the uid is stored,
                                // and the roster event is held back.
                                isNotify = false;
                                tempChannelUids.add(uid);
                                currentChannelAdminListInfo.channelAdminMap.put(uid, adminInfo);
                            }
                        }
                    }
                    // The Long list is unboxed to the long[] that requestChannelUserInfos takes.
                    ChannelProcessor.INSTANCE.requestChannelUserInfos(ArrayUtils.toPrimitive(tempChannelUids.toArray(new Long[tempChannelUids.size()])));
                    if (isNotify) {
                        // The notification is posted through the channel handler.
                        ChannelProcessor.INSTANCE.getChannelHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                RxBus.getDefault().post(new IChannelLinkClient_onChannelAdminRolesChange_EventArgs(currentChannelAdminListInfo));
                            }
                        });
                    }
                }
            }
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }

    /**
     * 角色变化,频道角色推送
     *
     * @param eventArgs
     */
    public void parseChangeUserRoleEvent(final ChangeUserRoleEventArgs eventArgs) {
        if (null == eventArgs) {
            MLog.info(TAG, "ChangeUserRoleEventArgs == null, so return");
            return;
        }

        ChannelInfo channelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
        long eventSubSid = eventArgs.getSubSid();
        // Events for other top channels are ignored entirely.
        if (eventArgs.getSid() == channelInfo.topSid) {
            MLog.info(TAG, "onUpdateChanelMember currentChannelInfo.subSid = " + channelInfo.subSid + " mSubSid = " + eventSubSid +
                    " uid = " + eventArgs.getUid() + " mRoler = " + eventArgs.getRole());
            // Inside a sub-channel the role is stored under the current subSid whatever
            // sub-channel the event names; e.g. current subSid 20 and event subSid 10 store the
            // role at 20. The checks further down still read the event's own getSubSid().
            if ((channelInfo.subSid > 0) && (eventSubSid != channelInfo.subSid)) {
                eventSubSid = channelInfo.subSid;
            }
            // The cached ChannelUserInfo, if any, gets the new role and is reused below as the
            // source of name and gender.
            ChannelUserInfo channelUserInfo = ChannelProcessor.INSTANCE.getCurrentChannelUserInfoCacheMap().get(eventArgs.getUid());
            if (channelUserInfo != null) {
                channelUserInfo.channelRolerMap.put(eventSubSid, eventArgs.getRole());
            }
            MLog.info(TAG, "onUpdateChanelMember currentChannelInfo.subSid = " + channelInfo.subSid + " mSubSid = " + eventSubSid +
                    " otherUid = " + eventArgs.getUid() + " mRoler = " + eventArgs.getRole() + " channelOrderType = " + channelInfo.channelOrderType());
            // 更新角色信息
            boolean isNotify = false;
            // For the logged-in user the login power info is updated and permissions are requested
            // when that user is an admin of the current sub-channel; the event is posted with
            // false, where parseLoginUserRoleChangeEvent posts true.
            if (LoginUtil.isLogined() && eventArgs.getUid() == LoginUtil.getUid()) {
                ChannelLoginPowerProcessor.INSTANCE.getCurrentChannelLoginUserPowerInfo().topSid = eventArgs.getSid();
                ChannelLoginPowerProcessor.INSTANCE.getCurrentChannelLoginUserPowerInfo().channelRolerMap.put(eventSubSid, eventArgs.getRole());
                //获取用户的VP信息
                if (ChannelLoginPowerProcessor.INSTANCE.getCurrentChannelLoginUserPowerInfo().isChannelAdmin(channelInfo.topSid, channelInfo.subSid)) {
                    LiveProtocol.Factory.get().reqUserPermissions(channelInfo.topSid, LoginUtil.getUid());
                }
                BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onChannelCurrentLoginRolers_EventArgs(channelInfo, ChannelLoginPowerProcessor.INSTANCE.getCurrentChannelLoginUserPowerInfo(), false));
            }
            // Below 150 the user leaves the list and map; the removed entry keeps preRole and
            // role, e.g. 230 dropping to 100 posts preRole 230, role 100 and isUp false, but only
            // if its name and gender were complete.
            if (eventArgs.getRole() < 150) {
                if (currentChannelAdminListInfo.channelAdminList.contains(eventArgs.getUid())) {
                    currentChannelAdminListInfo.channelAdminList.remove(eventArgs.getUid());
                }
                if (currentChannelAdminListInfo.channelAdminMap.indexOfKey(eventArgs.getUid()) >= 0) {
                    AdminInfo adminInfo = currentChannelAdminListInfo.channelAdminMap.get(eventArgs.getUid());
                    adminInfo.preRole = adminInfo.role;
                    adminInfo.role = eventArgs.getRole();
                    adminInfo.isChange = !adminInfo.updateRoleNameAndGender;
                    MLog.info(TAG, "onUpdateChanelMember adminInfo " + adminInfo);
                    currentChannelAdminListInfo.channelAdminMap.remove(eventArgs.getUid());
                    if (adminInfo.updateRoleNameAndGender) {
                        RxBus.getDefault().post(new IChannelLinkClient_onChannelRolesChange_EventArgs(eventArgs.getUid(), adminInfo, false));
                    }
                    isNotify = true;
                }
            } else {
                // Any role of 150 or more puts the uid in the list, even when the next check
                // leaves the map unchanged.
                if (!currentChannelAdminListInfo.channelAdminList.contains(eventArgs.getUid())) {
                    currentChannelAdminListInfo.channelAdminList.add(eventArgs.getUid());
                }
                // Below 200 the order type decides whether the change is applied: type 0 never,
                // type 1 only for the current sub-channel, type 2 only for other sub-channels;
                // skipped cases leave the map as is and post no roster event.
                if (eventArgs.getRole() < 200 && (channelInfo.channelOrderType() == 0 ||
                        (eventArgs.getSubSid() !=  channelInfo.subSid && channelInfo.channelOrderType() == 1) ||
                        (eventArgs.getSubSid() ==  channelInfo.subSid && channelInfo.channelOrderType() == 2))) {
                    MLog.info(TAG, "onUpdateChanelMember return");
                } else {
                    AdminInfo adminInfo;
                    if (currentChannelAdminListInfo.channelAdminMap.indexOfKey(eventArgs.getUid()) >= 0) {
                        adminInfo = currentChannelAdminListInfo.channelAdminMap.get(eventArgs.getUid());
                    } else {
                        adminInfo = new AdminInfo();
                    }
                    adminInfo.uid = eventArgs.getUid();
                    // Nothing changes and nothing is posted when the stored role already equals
                    // the new one.
                    if (adminInfo.role != eventArgs.getRole()) {
                        MLog.info(TAG, "onUpdateChanelMember adminInfo " + adminInfo);
                        // isUp compares old and new role before overwriting; e.g. 200 to 230 posts
                        // isUp true, 230 to 200 posts false.
                        if (adminInfo.updateRoleNameAndGender) {
                            boolean isUp = adminInfo.role < eventArgs.getRole();
                            adminInfo.preRole = adminInfo.role;
                            if (channelUserInfo != null && TextUtils.isEmpty(adminInfo.userName)) {
                                adminInfo.userName = channelUserInfo.name;
                            }
                            adminInfo.role = eventArgs.getRole();
                            adminInfo.isChange = false;
                            currentChannelAdminListInfo.channelAdminMap.put(eventArgs.getUid(), adminInfo);
                            RxBus.getDefault().post(new IChannelLinkClient_onChannelRolesChange_EventArgs(eventArgs.getUid(), adminInfo, isUp));
                        } else {
                            // An incomplete entry is completed from the cache when a name is
                            // there, then posted like a complete one.
                            if (channelUserInfo != null && !TextUtils.isEmpty(channelUserInfo.name)) {
                                boolean isUp = adminInfo.role < eventArgs.getRole();
                                adminInfo.preRole = adminInfo.role;
                                adminInfo.role = eventArgs.getRole();
                                adminInfo.userName = channelUserInfo.name;
                                adminInfo.gender = channelUserInfo.gender;
                                adminInfo.updateRoleNameAndGender = true;
                                adminInfo.isChange = false;
                                currentChannelAdminListInfo.channelAdminMap.put(eventArgs.getUid(), adminInfo);
                                RxBus.getDefault().post(new IChannelLinkClient_onChannelRolesChange_EventArgs(eventArgs.getUid(), adminInfo, isUp));
                            } else {
                                // With no usable cached name the role is saved with preRole 0 and
                                // isChange true, and user info is requested; changeRoleUserInfo
                                // later fills the entry and posts the per-user event it owes.
                                adminInfo.role = eventArgs.getRole();
                                adminInfo.preRole = 0;
                                adminInfo.updateRoleNameAndGender = false;
                                adminInfo.isChange = true;
                                currentChannelAdminListInfo.channelAdminMap.put(eventArgs.getUid(), adminInfo);
                                MLog.info(TAG, "requestChannelUserInfos ChangeUserRoleEventArgs");
                                ChannelProcessor.INSTANCE.requestChannelUserInfos(new long[]{eventArgs.getUid()});
                            }
                        }
                        // The roster event is posted in all three cases, including the one still
                        // waiting for user info.
                        isNotify = true;
                    }
                }
            }
            if (isNotify) {
                RxBus.getDefault().post(new IChannelLinkClient_onChannelAdminRolesChange_EventArgs(currentChannelAdminListInfo));
            }
        }
    }

    /**
     * 登录的用户角色变化回调
     *
     * @param eventArgs
     */
    public void parseLoginUserRoleChangeEvent(final UserRoleChangeEventArgs eventArgs) {
        if (null == eventArgs) {
            MLog.info(TAG, "UserRoleChangeEventArgs == null, so return");
            return;
        }
        ChannelInfo channelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
        // Only events about the logged-in user in the current top channel are applied.
        if (eventArgs.getSid() == channelInfo.topSid && LoginUtil.isLogined() && eventArgs.getUid() == LoginUtil.getUid()) {
            ChannelLoginUserPowerInfo loginUserPowerInfo = ChannelLoginPowerProcessor.INSTANCE.getCurrentChannelLoginUserPowerInfo();
            loginUserPowerInfo.topSid = eventArgs.getSid();
            // Each reported sub-channel role is put into the login power map; entries for
            // sub-channels not listed in the event are kept.
            for (SubChannelRole subChannelRole : eventArgs.getSubChannelRoles()) {
                MLog.info(TAG, "ETSessChannelRolers mSubSid = " + subChannelRole.getSubSid() + " mUid = " + eventArgs.getUid() + " mRoler = " + subChannelRole.getRole());
                loginUserPowerInfo.channelRolerMap.put(subChannelRole.getSubSid(), subChannelRole.getRole());
            }
            // Permissions are requested only when the merged roles make the user an admin of the
            // current sub-channel.
            if (loginUserPowerInfo.isChannelAdmin(channelInfo.topSid, channelInfo.subSid)) {
                LiveProtocol.Factory.get().reqUserPermissions(channelInfo.topSid, LoginUtil.getUid());
            }
            BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onChannelCurrentLoginRolers_EventArgs(channelInfo, loginUserPowerInfo, true));
        }
    }

    @Override
    public LongSparseArray<AdminInfo> getCurrentChannelVPAdminListInfo() {
        // Builds a new sparse array of entries with role 230 or more, holding the roster's own
        // AdminInfo objects; e.g. roles {1: 255, 2: 200} give only uid 1. Returns null when the
        // roster map is null or empty, but an empty array when entries exist and none qualifies.
        if (currentChannelAdminListInfo != null && currentChannelAdminListInfo.channelAdminMap != null && currentChannelAdminListInfo.channelAdminMap.size() > 0) {
            LongSparseArray<AdminInfo> channelAdminMap = new LongSparseArray<>();
            for (int i = 0; i < currentChannelAdminListInfo.channelAdminMap.size(); i++) {
                if (currentChannelAdminListInfo.channelAdminMap.valueAt(i).role >= 230) {
                    channelAdminMap.put(currentChannelAdminListInfo.channelAdminMap.keyAt(i), currentChannelAdminListInfo.channelAdminMap.valueAt(i));
                }
            }
            return channelAdminMap;
        }
        return null;
    }

    /**
     * 改变管理人员名单中用户角色信息
     *
     * @param channelUserInfo 根据UINFO 改变用户角色信息
     * @return boolean 是否刷新管理人员列表
     */
    @Override
    public boolean changeRoleUserInfo(ChannelUserInfo channelUserInfo) {
        // role is the user's role for the current sub-channel, else its parent, else the top
        // channel, and may be null.
        ChannelInfo channelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
        boolean isNotify = false;
        Integer role;
        if (channelUserInfo.channelRolerMap.containsKey(channelInfo.subSid)) {
            role = channelUserInfo.channelRolerMap.get(channelInfo.subSid);
        } else if (channelUserInfo.channelRolerMap.containsKey(channelInfo.parentSid)) {
            role = channelUserInfo.channelRolerMap.get(channelInfo.parentSid);
        } else {
            role = channelUserInfo.channelRolerMap.get(channelInfo.topSid);
        }
        // Only users already in the roster map with a known role are touched; all others return
        // false.
        if (currentChannelAdminListInfo.channelAdminMap.indexOfKey(channelUserInfo.userId) >= 0 && role != null) {
            // 权限降级
            if (role < 200 && channelInfo.channelOrderType() == 2 &&
                    channelUserInfo.channelRolerMap.containsKey(channelInfo.subSid) &&
                    !channelUserInfo.channelRolerMap.containsKey(channelInfo.parentSid)) {
                // Same order-type 2 rule as in parseAdminChangeNotifyEvent: a sub-channel-only
                // role below 200 drops the entry, and that counts as a change.
                currentChannelAdminListInfo.channelAdminMap.remove(channelUserInfo.userId);
                isNotify = true;
                MLog.info(TAG, "onUInfo channelAdminMap return remove channelUserInfo.userId = " + channelUserInfo.userId);
            } else {
                AdminInfo adminInfo = currentChannelAdminListInfo.channelAdminMap.get(channelUserInfo.userId);
                // A refresh is reported when the entry was incomplete or had no role yet; a
                // complete entry gets name and gender overwritten without one.
                if (!adminInfo.updateRoleNameAndGender || adminInfo.role == 0) {
                    isNotify = true;
                }
                adminInfo.uid = channelUserInfo.userId;
                adminInfo.gender = channelUserInfo.gender;
                adminInfo.userName = channelUserInfo.name;
                adminInfo.updateRoleNameAndGender = true;
                // role and preRole are seeded from the user info only while still 0, so a role set
                // by a change event is kept.
                if (adminInfo.role == 0) {
                    adminInfo.role = role;
                }
                if (adminInfo.preRole == 0) {
                    adminInfo.preRole = role;
                }
                // isChange is set by parseChangeUserRoleEvent when it had to wait for user info;
                // the owed per-user event is posted here once, with isUp comparing the stored role
                // to the user info's role, and the flag is cleared.
                if (adminInfo.isChange) {
                    boolean isUp = adminInfo.role >= role;
                    adminInfo.isChange = false;
                    MLog.info(TAG, "onUInfo channelAdminMap adminInfo " + adminInfo);
                    RxBus.getDefault().post(new IChannelLinkClient_onChannelRolesChange_EventArgs(channelUserInfo.userId, adminInfo, isUp));
                }
                // 判断是否是主持人
                if (adminInfo.role == 255) {
                    ChannelProcessor.INSTANCE.setChannelSitOwner(adminInfo.uid);
                }
                currentChannelAdminListInfo.channelAdminMap.put(channelUserInfo.userId, adminInfo);
                // The stored role is written back into the user's role map under the first of sub,
                // parent or top channel ids it already has.
                if (channelUserInfo.channelRolerMap.containsKey(channelInfo.subSid)) {
                    channelUserInfo.channelRolerMap.put(channelInfo.subSid, adminInfo.role);
                } else if (channelUserInfo.channelRolerMap.containsKey(channelInfo.parentSid)) {
                    channelUserInfo.channelRolerMap.put(channelInfo.parentSid, adminInfo.role);
                } else if (channelUserInfo.channelRolerMap.containsKey(channelInfo.topSid)) {
                    channelUserInfo.channelRolerMap.put(channelInfo.topSid, adminInfo.role);
                }
            }
        }
        return isNotify;
    }

    /**
     * Returns a constant false, as do the four checks after it; none reads the roster.
     */
    public boolean getMicisMulMic() {
        return false;
    }

    public boolean getMicisMulMicaccept() {
        return false;
    }

    public boolean isChannelPOLICE() {
        return false;
    }

    public boolean isChannelOW() {
        return false;
    }

    public boolean isChannelVP() {
        return false;
    }

    @Override
    public AdminInfo getChannelAdminRoles(long uid) {
        // LongSparseArray.get gives null for a uid not in the map, including users held only in
        // the uid list.
        return currentChannelAdminListInfo.channelAdminMap.get(uid);
    }

    public void setUserChannelRoler(long topSid, long subsid, long uid, int origRoler, int targetRoler) {
        // The change request is sent only when logged in; the target uid is recorded in
        // RolesChangeFeedbackUtils, whose setChannelRolesChangeFeedback the result handler calls
        // for operation type 128 with code 0x0d.
        if (LoginUtil.isLogined()) {
            LiveProtocol.Factory.get().changeUserRole(uid, topSid, subsid, origRoler, targetRoler);
            RolesChangeFeedbackUtils.getInstance().setmAuthUid(uid);
        } else {
            MLog.info(TAG, "setUserChannelRoler userId is on login");
        }
    }

    @Override
    public void clear() {
        // The same object is cleared rather than replaced, so references already handed out by
        // getCurrentChannelAdminListInfo stay the live roster.
        currentChannelAdminListInfo.clear();
    }
}
