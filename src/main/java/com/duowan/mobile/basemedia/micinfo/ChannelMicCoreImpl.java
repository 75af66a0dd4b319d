/*
 * Keeps the current channel's mic queue as a list of MicTopInfo entries in queue order. It posts
 * IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs when updates, renames, speaking changes or
 * noble results change that list. Queue updates from the bus are batched through a PublishSubject
 * and applied on the main thread. The rebuild reuses per-uid entries held in micTopInfoCache.
 * Names come from the channel user cache and later user-info events. Noble details are fetched on
 * demand, with at most one request pending at a time. Leaving the channel, a sub-channel change, a
 * tuo ren change or a channel mode switch each call clear, which resets the list, the cache, the
 * ids and any pending work.
 */
package com.duowan.mobile.basemedia.micinfo;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.event.IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs;
import com.duowan.mobile.basemedia.api.micinfo.ChannelMicProtocol;
import com.duowan.mobile.basemedia.api.micinfo.IChannelMicCore;
import com.duowan.mobile.basemedia.api.micinfo.IMediaMicFreeCore;
import com.duowan.mobile.basemedia.api.micinfo.MicTopInfo;
import com.duowan.mobile.basemedia.channel.audience.AudienceProtocol;
import com.duowan.mobile.basemedia.event.UpdateCurrentChannelMicQueueForBaseMedia;
import com.duowan.mobile.basemedia.watchlive.event.OnJoinChannelSuccessForBaseMedia;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChangeCurrentChannelUserInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChannelTuoRenChanged_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onQueryCurrentChannelUserInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.AbstractBaseCore;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelUserInfo;
import com.yymobile.core.profile.IProfileCore;
import com.yymobile.core.subscribe.ISubscribeCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

@DartsRegister(dependent = IChannelMicCore.class)
public class ChannelMicCoreImpl extends AbstractBaseCore implements IChannelMicCore {

    private static final String TAG = "ChannelMicCoreImpl";

    @BusEvent
    public void updateCurrentChannelMicQueue(UpdateCurrentChannelMicQueueForBaseMedia event) {
        IChannelLinkClient_updateCurrentChannelMicQueue_EventArgs busEventArgs = event.getEvent();
        List<Long> micList = busEventArgs.getMicList();
        long oldTopUid = busEventArgs.getOldTopUid();
        long newTopUid = busEventArgs.getNewTopUid();
        boolean changeTop = busEventArgs.getChangeTop();
        // Only micList is used further on. The old and new top uids and the changeTop flag are
        // only logged, because the head change is worked out again in
        // doUpdateCurrentChannelMicQueue.
        MLog.info(TAG, "updateCurrentChannelMicQueue: micList = %s, oldTopUid = %d, newTopUid = %d, changeTop = %b",
            micList, oldTopUid, newTopUid, changeTop);
        // 加入队列
        mMicQueueUpdatedSubject.onNext(micList);
    }

    /**
     * Fed by updateCurrentChannelMicQueue. Only the newest list in each buffered batch is ever
     * applied.
     */
    private PublishSubject<List<Long>> mMicQueueUpdatedSubject;

    private void initMicQueueUpdatedSubject() {
        mMicQueueUpdatedSubject = PublishSubject.create();
        // A batch is emitted after 200 ms or once 6 lists have arrived, whichever comes first. For
        // example, if lists A, B and C arrive within 200 ms, the batch is [A, B, C] and only C is
        // applied, because each list is a full queue snapshot. A timed window with no lists emits
        // an empty batch, and the size check skips it.
        mMicQueueUpdatedSubject.buffer(200, TimeUnit.MILLISECONDS, 6)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<List<Long>>>() {
                    @Override
                    public void accept(List<List<Long>> lists) throws Exception {
                        int size = lists.size();
                        if (size > 0) {
                            doUpdateCurrentChannelMicQueue(lists.get(size - 1));
                        }
                    }
                }, Functions.emptyConsumer());
    }

    private EventBinder mEventBinder;
    /**
     * Entry for the head of the queue. It is replaced by a placeholder with an empty name when the
     * queue empties or on clear. queryFirstMicTopInfoRunnable reads it when the runnable fires,
     * not when it is scheduled.
     */
    private MicTopInfo firstMicTopInfo;
    /**
     * The same list instance is cleared, refilled and posted on every change. Event receivers
     * therefore hold a live reference that later updates keep mutating.
     */
    private List<MicTopInfo> mMicQueueListInfo;
    /**
     * Entries keyed by uid, kept across queue updates until clear. A uid that leaves the queue and
     * returns gets its old entry back, with its name and noble fields intact.
     */
    private HashMap<Long, MicTopInfo> micTopInfoCache;

    /**
     * 房间id
     */
    private long topCid;
    /**
     * 子频道id
     */
    private long subCid;

    /**
     * Non-null while a noble query is in flight, and updateMicInfo starts no new query until then.
     * It is reset to null by the success callback, the error callback or clear.
     */
    private Disposable mUpdateNobleDisposable = null;

    @SuppressLint("UseSparseArrays")
    public ChannelMicCoreImpl() {
        onEventBind();
        // Registers the message types before any QueryMicInfoReq can be sent by updateMicInfo.
        ChannelMicProtocol.registerProtocols();
        initFirstMicTopInfo();
        initMicQueueUpdatedSubject();
        mMicQueueListInfo = new ArrayList<>();
        micTopInfoCache = new HashMap<>();
    }

    /**
     * The empty name keeps getTopMicInfo from returning a null name for this placeholder. The uid
     * is left at MicTopInfo's default.
     */
    private void initFirstMicTopInfo() {
        firstMicTopInfo = new MicTopInfoWrapper();
        firstMicTopInfo.name = "";
    }

    /**
     * Rebuilds the list from scratch on every update. Entries already cached in micTopInfoCache
     * are reused, so noble data and names survive a reshuffle of the queue. For new uids, the name
     * comes from the channel user cache, or "" if it is not there yet.
     */
    private void doUpdateCurrentChannelMicQueue(List<Long> micList) {
        mMicQueueListInfo.clear();
        LongSparseArray<Integer> speakers = CoreFactory.getCore(IMediaMicFreeCore.class).getChannelSpeakListSpeaker();
        for (Long uid : micList) {
            MicTopInfo micTopInfo = getMapChannelMicDetailedInfoToAudienceInfo(uid);
            if (micTopInfo == null) {
                micTopInfo = new MicTopInfoWrapper();
                micTopInfo.uid = uid;
                ChannelUserInfo cui = ChannelApi.Factory.get().getCurrentCacheChannelUserInfo(uid);
                if (cui != null && !TextUtils.isEmpty(cui.name)) {
                    micTopInfo.name = cui.name;
                    micTopInfo.isActualTimeName = true;
                } else {
                    micTopInfo.name = "";
                }
                micTopInfoCache.put(uid, micTopInfo);
            }
            micTopInfo.isSpeaking = speakers.get(uid, 0) == 1 || speakers.get(uid, 0) == 2;
            mMicQueueListInfo.add(micTopInfo);
        }
        // These ids are what updateMicInfo puts into its noble query.
        topCid = ChannelApi.Factory.get().getCurrentChannelInfo().topSid;
        subCid = ChannelApi.Factory.get().getCurrentChannelInfo().subSid;
        if (mMicQueueListInfo.size() > 0) {
            // Compares the previous head uid with the new one. For example, if the queue goes from
            // [5, 7] to [7], the old head is 5 and the new head is 7, so a profile query is
            // scheduled.
            long oldTopMicUid = firstMicTopInfo != null ? firstMicTopInfo.uid : 0;
            firstMicTopInfo = mMicQueueListInfo.get(0);
            if (oldTopMicUid != firstMicTopInfo.uid) {
                Random rand = new Random();
                // nextInt(2) returns 0 or 1, so num is 2 or 3 and the delay is 2000 or 3000 ms.
                // Removing the pending task first means rapid head changes lead to one query, for
                // whoever is head when it fires.
                int num = rand.nextInt(2) + 2;
                YYTaskExecutor.removeTask(queryFirstMicTopInfoRunnable);
                YYTaskExecutor.execute(queryFirstMicTopInfoRunnable, num * 1000);
            }
            RxBus.getDefault().post(new IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs(mMicQueueListInfo));
        } else {
            // An empty queue resets the head to the placeholder. The empty list is still posted so
            // listeners see the queue emptied.
            initFirstMicTopInfo();
            RxBus.getDefault().post(new IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs(mMicQueueListInfo));
        }
    }

    /**
     * Asks for the head user's profile, fan count and subscription state, skipping any core that
     * CoreFactory returns as null. The placeholder head is skipped when its uid is not positive.
     */
    private Runnable queryFirstMicTopInfoRunnable = new Runnable() {
        @Override
        public void run() {
            if (firstMicTopInfo != null && firstMicTopInfo.uid > 0) {
                IProfileCore profileCore = CoreFactory.getCore(IProfileCore.class);
                if (profileCore != null) {
                    profileCore.requestProfile(firstMicTopInfo.uid);//个人简介
                    profileCore.queryFansNum(firstMicTopInfo.uid);//查询粉丝数
                }
                ISubscribeCore subscribeCore = CoreFactory.getCore(ISubscribeCore.class);
                if (subscribeCore != null) {
                    subscribeCore.querySubscribe(firstMicTopInfo.uid);//查询是否已订阅
                }
            }
        }
    };

    /**
     * Marks entries whose noble fields have been filled, and updateMicInfo leaves those out of
     * later queries. Plain MicTopInfo entries never carry the flag, so they are queried on every
     * call.
     */
    private static class MicTopInfoWrapper extends MicTopInfo {
        boolean mNobleInitialized = false;
    }

    /**
     * Builds one comma-separated uid list from the entries still lacking noble data. For example,
     * with 11 already filled and 22 and 33 not, the list is "22,33". The request is sent only when
     * at least one entry needs it.
     */
    private synchronized void updateMicInfo() {
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "updateNobleInfo");
        }
        if (mUpdateNobleDisposable != null) {
            MLog.info(TAG, "Update noble info pending, ignored");
            return;
        }
        List<MicTopInfo> needUpdateInfos = new ArrayList<>();

        ChannelMicProtocol.QueryMicInfoReq req = null;
        StringBuilder sb = null;
        for (MicTopInfo info : mMicQueueListInfo) {
            if (info instanceof MicTopInfoWrapper && ((MicTopInfoWrapper) info).mNobleInitialized)
                continue;
            // The request is created lazily. When every entry is already filled or the list is
            // empty, nothing is sent.
            if (req == null) {
                req = new ChannelMicProtocol.QueryMicInfoReq();
                req.topCid = Uint32.toUInt(topCid);
                req.subCid = Uint32.toUInt(subCid);
                req.size = Uint32.toUInt(Integer.MAX_VALUE);
                sb = new StringBuilder();
            }
            needUpdateInfos.add(info);
            sb.append(String.valueOf(info.uid)).append(',');
        }

        if (req != null && sb != null && sb.length() > 0) {
            MLog.info(TAG, "updateMicInfo needUpdateInfos = " + needUpdateInfos.size());
            // Removes the trailing comma added after the last uid.
            sb.deleteCharAt(sb.length() - 1);
            req.extendInfo.put("maixu_uids", sb.toString());
            Consumer<ChannelMicProtocol.QueryMicInfoRsp> onAccept = new Consumer<ChannelMicProtocol.QueryMicInfoRsp>() {
                @Override
                public void accept(ChannelMicProtocol.QueryMicInfoRsp rsp) throws Exception {
                    MLog.info(TAG, "updateNobleInfo success");
                    // Results are looked up by the uid as a decimal string. A missing uid passes
                    // null to updateNobleInfo, which leaves that entry unflagged, so it is queried
                    // again next time.
                    if (rsp != null && rsp.nobleInfoStructextendInfo != null) {
                        for (MicTopInfo info : needUpdateInfos) {
                            String key = String.valueOf(info.uid);
                            ChannelMicProtocol.NobleInfoStruct nobleInfo = rsp.nobleInfoStructextendInfo.get(key);
                            updateNobleInfo(info, nobleInfo);
                            if (MLog.isLogLevelAboveDebug()) {
                                MLog.debug(TAG, "updateNobleInfo success MicTopInfo = " + info);
                            }
                            // A name from the channel user cache replaces the nickname taken from
                            // the noble data. If there is none, user info is requested, and the
                            // answer arrives later through onQueryCurrentChannelUserInfo.
                            ChannelUserInfo cui = ChannelApi.Factory.get().getCurrentCacheChannelUserInfo(info.uid);
                            if (cui != null && !TextUtils.isEmpty(cui.name)) {
                                info.name = cui.name;
                                info.isActualTimeName = true;
                                if (MLog.isLogLevelAboveDebug()) {
                                    MLog.debug(TAG, "updateNobleInfo success ChannelUserInfo = " + cui);
                                }
                            } else {
                                MLog.info(TAG, "requestChannelUserInfos updateMicInfo");
                                ChannelApi.Factory.get().requestChannelUserInfos(new long[]{info.uid});
                            }
                        }
                    }
                    // The list is posted even when the response is null. Clearing the disposable
                    // afterwards lets the next getMicQueueListInfo call start a new query.
                    RxBus.getDefault().post(new IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs(mMicQueueListInfo));
                    safeDispose(mUpdateNobleDisposable);
                    mUpdateNobleDisposable = null;
                }
            };
            Consumer<Throwable> onError = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    MLog.error(TAG, "updateNobleInfo error", throwable);
                    safeDispose(mUpdateNobleDisposable);
                    mUpdateNobleDisposable = null;
                }
            };
            // Both callbacks run on the main thread, where the batched queue updates are also
            // applied.
            mUpdateNobleDisposable = sendEntRequest(ChannelMicProtocol.QueryMicInfoRsp.class, req).observeOn(AndroidSchedulers.mainThread()).subscribe(onAccept, onError);
        }
    }

    /**
     * Copies the fields out of the map, and unparsable or missing numbers become 0 through
     * parseInt. nobleLevel falls back to the fuOrQi value when the noble level is 0 or less. For
     * example, a noble level of "0" with fuOrQi "3" gives 3. The flag is set only when both the
     * noble info and its map are present.
     */
    private void updateNobleInfo(MicTopInfo micTopInfo, ChannelMicProtocol.NobleInfoStruct nobleInfo) {
        if (micTopInfo != null && nobleInfo != null && nobleInfo.nobleInfoStructMap != null) {
            micTopInfo.name = nobleInfo.nobleInfoStructMap.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_NickName);
            int temNobleLevel = parseInt(nobleInfo.nobleInfoStructMap.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_NobleLevel));
            micTopInfo.nobleLevel = temNobleLevel > 0 ? temNobleLevel : parseInt(nobleInfo.nobleInfoStructMap.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_fuOrQi));
            micTopInfo.guardianLevel = parseInt(nobleInfo.nobleInfoStructMap.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_GuardianLevel));
            micTopInfo.portraitIndex = parseInt(nobleInfo.nobleInfoStructMap.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_systemLogoIdx));
            micTopInfo.portraitUrl = nobleInfo.nobleInfoStructMap.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_customLogoUrl);
            micTopInfo.isAnchor = parseInt(nobleInfo.nobleInfoStructMap.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_isAnchor));
            if (micTopInfo instanceof MicTopInfoWrapper) {
                ((MicTopInfoWrapper) micTopInfo).mNobleInitialized = true;
            }
        }
    }

    /**
     * Starts a noble query as a side effect and returns the live list right away. Filled noble
     * fields arrive later through the posted event.
     */
    public List<MicTopInfo> getMicQueueListInfo() {
        if (mMicQueueListInfo != null) {
            updateMicInfo();
            return mMicQueueListInfo;
        }
        return new ArrayList<>();
    }


    /**
     * The channel's current queue overrides the local list because the local list can lag it by up
     * to the buffering window. When the channel reports an empty queue, a blank entry is returned
     * even if the local list still has entries. The returned name is never null.
     */
    public MicTopInfo getTopMicInfo() {
        MicTopInfo micTopInfo;
        if (mMicQueueListInfo != null && mMicQueueListInfo.size() > 0) {
            micTopInfo = mMicQueueListInfo.get(0);
        } else {
            micTopInfo = firstMicTopInfo;
        }
        List<Long> currentMicQueue = ChannelApi.Factory.get().getCurrentMicQueue();
        if (currentMicQueue != null && currentMicQueue.size() > 0) {
            long currentTopMicId = currentMicQueue.get(0);
            // When the heads differ, a fresh entry carries the channel's head uid. The name lookup
            // compares list entries with that fresh object using MicTopInfo equality.
            if (micTopInfo == null || micTopInfo.uid != currentTopMicId) {
                micTopInfo = new MicTopInfoWrapper();//一个新的uid实体
                micTopInfo.uid = currentTopMicId;
                if (mMicQueueListInfo != null && mMicQueueListInfo.contains(micTopInfo)) {
                    micTopInfo.name = mMicQueueListInfo.get(mMicQueueListInfo.indexOf(micTopInfo)).name;
                }
            }
        } else {
            micTopInfo = new MicTopInfoWrapper();
        }
        if (micTopInfo.name == null) {
            micTopInfo.name = "";
        }
        return micTopInfo;
    }

    /**
     * Applies one user's new name to the cached entry and to the list entry. An empty name never
     * overwrites a cached one, and only a non-empty name causes a post.
     */
    private void changeMicQueueListInfo(MicTopInfo micTopInfo) {
        if (micTopInfo == null) {
            return;
        }
        MicTopInfo cacheTopInfo = micTopInfoCache.get(micTopInfo.uid);
        // The cache entry is touched only when both the cached name and the new name are non-null.
        if (cacheTopInfo != null && cacheTopInfo.name != null && micTopInfo.name != null) {
            if (!cacheTopInfo.name.equals(micTopInfo.name)) {
                if (!TextUtils.isEmpty(micTopInfo.name)) {
                    cacheTopInfo.name = micTopInfo.name;
                }
            }
            cacheTopInfo.isActualTimeName = true;
            micTopInfoCache.put(cacheTopInfo.uid, cacheTopInfo);
            if (MLog.isLogLevelAboveDebug()) {
                MLog.debug(TAG, "changeMicQueueListInfo: hashMapLinkedLis cacheTopInfo.uid = " + cacheTopInfo.uid + " cacheTopInfo.name = " + cacheTopInfo.name);
            }
        }

        if (mMicQueueListInfo != null && mMicQueueListInfo.size() > 0) {
            if (mMicQueueListInfo.contains(micTopInfo) && micTopInfo.name != null) {
                mMicQueueListInfo.get(mMicQueueListInfo.indexOf(micTopInfo)).isActualTimeName = true;
                if (!TextUtils.isEmpty(micTopInfo.name)) {
                    mMicQueueListInfo.get(mMicQueueListInfo.indexOf(micTopInfo)).name = micTopInfo.name;
                    RxBus.getDefault().post(new IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs(mMicQueueListInfo));
                }
            }
        } else {
            MLog.info(TAG, "mMicQueueListInfo is null or size is 0");
        }
    }


    /**
     * Batch form of the single-user update, posting at most once, after the whole loop, and only
     * if some list entry was renamed. Unlike the single-user form, a non-null cached name is
     * overwritten here even by an empty one.
     */
    private void changeMicQueueListInfo(List<MicTopInfo> micTopInfoList) {
        if (micTopInfoList != null && micTopInfoList.size() > 0) {
            boolean flag = false;
            for (MicTopInfo micTopInfo : micTopInfoList) {
                if (micTopInfo == null) {
                    continue;
                }
                MicTopInfo cacheTopInfo = micTopInfoCache.get(micTopInfo.uid);
                if (cacheTopInfo != null && cacheTopInfo.name != null && micTopInfo.name != null) {
                    if (!cacheTopInfo.name.equals(micTopInfo.name)) {
                        cacheTopInfo.name = micTopInfo.name;
                    }
                    cacheTopInfo.isActualTimeName = true;
                    micTopInfoCache.put(cacheTopInfo.uid, cacheTopInfo);
                    if (MLog.isLogLevelAboveDebug()) {
                        MLog.debug(TAG, "changeMicQueueListInfo: micTopInfoCache cacheTopInfo.uid = " + cacheTopInfo.uid + " cacheTopInfo.name = " + cacheTopInfo.name);
                    }
                }

                if (mMicQueueListInfo != null && mMicQueueListInfo.size() > 0) {
                    if (mMicQueueListInfo.contains(micTopInfo) && micTopInfo.name != null) {
                        mMicQueueListInfo.get(mMicQueueListInfo.indexOf(micTopInfo)).isActualTimeName = true;
                        if (!TextUtils.isEmpty(micTopInfo.name)) {
                            mMicQueueListInfo.get(mMicQueueListInfo.indexOf(micTopInfo)).name = micTopInfo.name;
                            flag = true;
                        }
                    }
                }
            }
            if (flag) {
                RxBus.getDefault().post(new IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs(mMicQueueListInfo));
            }
        } else {
            MLog.info(TAG, " mMicQueueListInfo is null or size is 0");
        }
    }

    @BusEvent
    public void onJoinChannelSuccess(OnJoinChannelSuccessForBaseMedia busEventArgs) {
        // Only a sub-channel change clears the state.
        if (busEventArgs.getEvent().getChangeSubChannel()) {
            clear();
        }
    }

    @BusEvent
    public void leaveCurrentChannel(IChannelLinkClient_leaveCurrentChannel_EventArgs busEventArgs) {
        clear();
    }

    @BusEvent
    public void onChannelTuoRenChanged(IChannelLinkClient_onChannelTuoRenChanged_EventArgs busEventArgs) {
        clear();
    }

    @BusEvent
    public void updateCurrentChannelInfo(IChannelLinkClient_updateCurrentChannelInfo_EventArgs busEventArgs) {
        // Clears only on a real mode switch: the new mode is non-null, neither the old nor the new
        // channel type is NULL_TYPE, and the mode differs.
        if (busEventArgs.getChannelInfo().channelMode != null && busEventArgs.getChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE &&
                busEventArgs.getOldChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE && busEventArgs.getChannelInfo().channelMode != busEventArgs.getOldChannelInfo().channelMode) {
            clear();
        }
    }

    /**
     * Cancels the pending profile query and the noble query, so neither can act on stale state. It
     * resets the head placeholder and zeroes both ids. It posts no event.
     */
    public void clear() {
        MLog.info(TAG, "clear");
        YYTaskExecutor.removeTask(queryFirstMicTopInfoRunnable);
        initFirstMicTopInfo();
        mMicQueueListInfo.clear();
        micTopInfoCache.clear();
        topCid = 0;
        subCid = 0;
        safeDispose(mUpdateNobleDisposable);
        mUpdateNobleDisposable = null;
    }

    public void safeDispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Returns the cached entry for the uid, or null when the key is null, the cache is empty or
     * the uid is not cached.
     */
    public MicTopInfo getMapChannelMicDetailedInfoToAudienceInfo(Long key) {
        if (key != null && micTopInfoCache != null && micTopInfoCache.size() > 0 && micTopInfoCache.containsKey(key)) {
            return micTopInfoCache.get(key);
        }
        return null;
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused, and its bindEvent ignores repeated calls while
        // already bound.
        if (mEventBinder == null) {
            mEventBinder = new ChannelMicCoreImpl$$EventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }

    /**
     * Null, empty or non-numeric strings give 0. For example, "12" gives 12, while "abc" is logged
     * and gives 0.
     */
    private int parseInt(String str) {
        if (str == null || str.length() == 0) {
            return 0;
        }
        int ret = 0;
        try {
            ret = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            MLog.error(TAG, "parseInt error! str = " + str + ", error = " + e.toString());
        }
        return ret;
    }

    @BusEvent
    public void onChangeCurrentChannelUserInfo(IChannelLinkClient_onChangeCurrentChannelUserInfo_EventArgs busEventArgs) {
        ChannelUserInfo channelUserInfo = busEventArgs.getChannelUserInfo();
        // The update needs a non-empty list, a positive uid and a non-empty name. The temporary
        // wrapper carries only the uid and name that are matched against the cache and the list.
        if (mMicQueueListInfo != null && mMicQueueListInfo.size() > 0 && channelUserInfo != null && channelUserInfo.userId > 0 && !TextUtils.isEmpty(channelUserInfo.name)) {
            MicTopInfo micTopInfo = new MicTopInfoWrapper();
            micTopInfo.name = channelUserInfo.name;
            micTopInfo.uid = channelUserInfo.userId;
            changeMicQueueListInfo(micTopInfo);
        }
    }

    @BusEvent
    public void onQueryCurrentChannelUserInfo(IChannelLinkClient_onQueryCurrentChannelUserInfo_EventArgs busEventArgs) {
        List<ChannelUserInfo> channelUserInfoList = busEventArgs.getChannelUserInfoList();
        if (!FP.empty(channelUserInfoList) && mMicQueueListInfo != null && mMicQueueListInfo.size() > 0) {
            List<MicTopInfo> micTopInfoList = new ArrayList<>();
            for (ChannelUserInfo channelUserInfo : channelUserInfoList) {
                // Users without a name are skipped. If none remain, changeMicQueueListInfo
                // receives an empty list and only logs.
                if (!TextUtils.isEmpty(channelUserInfo.name)) {
                    MicTopInfo micTopInfo = new MicTopInfoWrapper();
                    micTopInfo.name = channelUserInfo.name;
                    micTopInfo.uid = channelUserInfo.userId;
                    micTopInfoList.add(micTopInfo);
                }
            }
            changeMicQueueListInfo(micTopInfoList);
        }
    }

    @Override
    public void updateChannelMicDetailedInfoSpeakState(long uid, int speak) {
        MicTopInfo micTopInfo = new MicTopInfoWrapper();
        micTopInfo.uid = uid;
        if (micTopInfoCache.containsKey(micTopInfo.uid)) {
            micTopInfoCache.get(micTopInfo.uid).isSpeaking = speak == 1 || speak == 2;
        }
        if (mMicQueueListInfo.size() > 0 && mMicQueueListInfo.contains(micTopInfo)) {
            mMicQueueListInfo.get(mMicQueueListInfo.indexOf(micTopInfo)).isSpeaking = speak == 1 || speak == 2;
            MLog.info(TAG, "updateChannelMicDetailedInfoSpeakState uid = " + uid + " speak = " + speak);
            RxBus.getDefault().post(new IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs(mMicQueueListInfo));
        }
    }


}
