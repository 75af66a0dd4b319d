/*
 * Keeps the ordered list of people currently shown as speaking in a channel and publishes it on
 * RxBus. Speaker START/STOP signals arrive from audio speaker events and from the user's own mic
 * state. speakerInfoShow passes each one to a uid→state map, which it also pushes to
 * IChannelMicCore, and to onVoiceStart/onVoiceStop. Those maintain three lists: the displayed
 * list, capped at micInSpeakerListMaxSize; an overflow of speakers evicted while still talking,
 * which can be restored later; and a list of muted speakers. A runnable on the main looper
 * repeatedly sweeps the muted list and drops stale entries from the display. When the channel has
 * a type and is not in free mode, the lists are cleared instead. Joining, leaving or a TuoRen
 * change resets everything through destroy.
 */
package com.duowan.mobile.basemedia.micinfo;

import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.micinfo.IChannelMicCore;
import com.duowan.mobile.basemedia.api.micinfo.IMediaMicFreeCore;
import com.duowan.mobile.basemedia.api.statistic.AudioLoadCostSampling;
import com.duowan.mobile.basemedia.api.statistic.ChannelVoiceSamping;
import com.duowan.mobile.basemedia.api.statistic.JoinChannelEventSampling;
import com.duowan.mobile.basemedia.watchlive.event.OnJoinChannelSuccessForBaseMedia;
import com.duowan.mobile.basemedia.watchlive.general.MicSpeaker;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.RxBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.perf.PerfSDK;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChannelTuoRenChanged_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IMediaClient_onQueneMicSpeakerList_EventArgs;
import com.yy.mobile.plugin.main.events.IUserClient_onRequestDetailUserInfo_EventArgs;
import com.yy.mobile.sdkwrapper.yylive.media.event.AudioSpeakerInfoEventArgs;
import com.yy.mobile.sdkwrapper.yylive.media.event.MicStateInfoEventArgs;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.AbstractBaseCore;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelState;
import com.yymobile.core.user.IUserCore;
import com.yymobile.core.user.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;

@DartsRegister(dependent = IMediaMicFreeCore.class)
public class MediaMicFreeCoreImpl extends AbstractBaseCore implements IMediaMicFreeCore {
    public static final String TAG = "MediaMicFreeCoreImpl";
    /**
     * Cap on the displayed list. Starts at 6, but speakerInfoShow raises it to 8 on every event
     * while MicSpeaker.isHit is set, which overrides any smaller value given to the setter.
     */
    private int micInSpeakerListMaxSize = 6;

    public void setMicInSpeakerListMaxSize(int micInSpeakerListMaxSize) {
        this.micInSpeakerListMaxSize = micInSpeakerListMaxSize;
    }

    /**
     * The displayed speaker list. This same live object is handed out by getQueneMicSpeaker and
     * carried inside every IMediaClient_onQueneMicSpeakerList_EventArgs, so receivers see later
     * changes to it.
     */
    private LinkedList<MicSpeaker> mMicInSpeakerLinkedList;
    /**
     * Muted speakers, each with its last mute time. mMicRunnable reads this list to decide when a
     * muted speaker leaves the display.
     */
    private LinkedList<MicSpeaker> mMicStopSpeakerLinkedList;

    //自由模式下,去重复的列表
    private LinkedList<MicSpeaker> mSaveRemoveInSpeakerLinkedList;
    /**
     * Maps uid to the last state recorded by addChannelSpeakList. That is
     * AudioSpeakerInfoEventArgs.START for remote speakers and 2 for the user's own open mic. An
     * entry is removed on stop or on mic close.
     */
    private LongSparseArray<Integer> mChannelSpeakList;

    /**
     * All delayed sweeps of mMicRunnable are posted here, so the sweep runs on the main thread.
     */
    private SafeDispatchHandler safeMediaMicFreeCoreDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());

    public MediaMicFreeCoreImpl() {
        this.mMicInSpeakerLinkedList = new LinkedList<>();
        this.mMicStopSpeakerLinkedList = new LinkedList<>();
        this.mSaveRemoveInSpeakerLinkedList = new LinkedList<>();
        this.mChannelSpeakList = new LongSparseArray<>();
        // Bus handlers are bound as soon as the object is built. The AudioSpeakerInfoEventArgs
        // subscription below is made separately and is not held in a Disposable here.
        onEventBind();
        registerMediaAudioSpeakerInfoEvent();
    }

    private EventBinder mEventBinder;
    private AudioSpeakerInfoEventArgs mSpeakerInfo;

    private void registerMediaAudioSpeakerInfoEvent() {
        RxBus.getDefault().register(AudioSpeakerInfoEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AudioSpeakerInfoEventArgs>() {
                    @Override
                    public void accept(@NonNull AudioSpeakerInfoEventArgs speakerInfo) throws Exception {
                        // The current channel's top and sub ids are read fresh for each event. A
                        // speaker event whose uid equals either id is dropped before it touches
                        // any list.
                        long topSid = ChannelApi.Factory.get().getCurrentChannelInfo().topSid;
                        long subSid = ChannelApi.Factory.get().getCurrentChannelInfo().subSid;
                        if(speakerInfo.uid == topSid
                                ||speakerInfo.uid == subSid){
                            MLog.error(TAG, "AudioSpeakerInfoEventArgs: received invalid uid, abandon !");
                            return;
                        }
                        speakerInfoShow(speakerInfo);
                    }
                }, RxUtils.errorConsumer(TAG, "AudioSpeakerInfoEventArgs error"));
    }

    /**
     * Caches the event in mSpeakerInfo so updateCurrentChannelInfo can replay it after a mode
     * change. A state that is neither START nor STOP is only cached and logged.
     */
    private void speakerInfoShow(AudioSpeakerInfoEventArgs speakerInfo) {
        if(MicSpeaker.isHit){
            micInSpeakerListMaxSize = 8;
        }
        mSpeakerInfo = speakerInfo;
        MLog.info(TAG, "speakerInfoShow: info uid=%s, state=%d", speakerInfo.uid, speakerInfo.state);
        if (AudioSpeakerInfoEventArgs.START == speakerInfo.state) {
            StatisticService.instance().get(AudioLoadCostSampling.class).end();
            PerfSDK.instance().end(50036, "audio_load_timecost");
            //增加说话人到Channel SpeakList中
            addChannelSpeakList(speakerInfo.uid, speakerInfo.state);

            onVoiceStart(speakerInfo.uid, speakerInfo.state);
            StatisticService.instance().get(JoinChannelEventSampling.class).addEvent("AudioSpeakerInfoStart");
            StatisticService.instance().get(JoinChannelEventSampling.class).checkEnd();
        } else if (AudioSpeakerInfoEventArgs.STOP == speakerInfo.state) {
            //移除说话人在Channel SpeakList中的信息
            delChannelSpeakList(speakerInfo.uid, speakerInfo.state);

            onVoiceStop(speakerInfo.uid, speakerInfo.state);
        }
    }

    /**
     * Fills in the nickname and avatar of a speaker that onVoiceStart added with empty strings
     * while its details were being fetched. The entry is matched through MicSpeaker's
     * contains/indexOf equality. A field is overwritten only when the new value is non-empty, and
     * the list is republished only when a match is found.
     */
    @BusEvent
    public void onRequestDetailUserInfo(IUserClient_onRequestDetailUserInfo_EventArgs busEventArgs) {
        long userId = busEventArgs.getUserId();
        UserInfo info = busEventArgs.getInfo();

        if (ChannelApi.Factory.get().getChannelState() == ChannelState.In_Channel
                && isFreeModeForAB()) {
            if (info != null && userId > 0 && mMicInSpeakerLinkedList.size() > 0) {
                MicSpeaker speaker = new MicSpeaker(info.userId, info.nickName, info.iconUrl_100_100);
                MLog.debug(TAG, "onRequestDetailUserInfo: speaker uid=%s, nickname=%s, headUrl=%s",
                        speaker.uid(), speaker.nickname(), speaker.headUrl());
                if (mMicInSpeakerLinkedList.contains(speaker)) {
                    MicSpeaker micSpeaker = mMicInSpeakerLinkedList.get(mMicInSpeakerLinkedList.indexOf(speaker));
                    if (!TextUtils.isEmpty(info.iconUrl_100_100)) {
                        micSpeaker.setHeadUrl(info.iconUrl_100_100);
                    }
                    if (!TextUtils.isEmpty(info.nickName)) {
                        micSpeaker.setNick(info.nickName);
                    }

                    MLog.debug(TAG, "onRequestDetailUserInfo UserInfo info.userId = " + info.userId + " info.nickName = " + info.nickName + " mMicInSpeakerLinkedList.size() = " + mMicInSpeakerLinkedList.size());
                    //自由模式 更新头像
                    RxBus.getDefault().post(new IMediaClient_onQueneMicSpeakerList_EventArgs(mMicInSpeakerLinkedList));
                }
            }
        }
    }

    private void onVoiceStart(long uid, int state) {
        MLog.info(TAG, "[IMediaMicFreeCore Response] => [onVoiceStart] uid = " + uid + " state = " + state);

        // A channel that has a type and is not in free mode does not show a free speaker queue.
        // All three lists are emptied and no speaker is added.
        if((ChannelApi.Factory.get().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE) && !isFreeModeForAB()
                || (ChannelApi.Factory.get().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE) && !isFreeModeForAB()){
            // 视频模式和混合模式下清空队列
            clearSpeakerLinkedList();
            return;
        }

        UserInfo userInfo = CoreFactory.getCore(IUserCore.class).getCacheUserInfoByUid(uid);
        if (userInfo != null){
            MicSpeaker micSpeaker = new MicSpeaker(userInfo.userId, userInfo.nickName, userInfo.iconUrl_100_100);
            if (MicSpeaker.isHit) {
                addStartQueueMicSpeakerV2(micSpeaker);
            } else {
                addStartQueueMicSpeaker(micSpeaker);
            }
        } else {
            // With no cached profile, a placeholder with an empty nick and avatar is queued at
            // once. The requested details arrive later through onRequestDetailUserInfo, which
            // fills the placeholder in.
            CoreFactory.getCore(IUserCore.class).requestDetailUserInfo(uid, false);
            MLog.info(TAG, "[IMediaMicFreeCore Response] => [onVoiceStart] requestDetailUserInfo  uid = " + uid);

            MicSpeaker micSpeaker = new MicSpeaker(uid, "", "");
            if (MicSpeaker.isHit) {
                addStartQueueMicSpeakerV2(micSpeaker);
            } else {
                addStartQueueMicSpeaker(micSpeaker);
            }
        }
        StatisticService.instance().get(ChannelVoiceSamping.class).responseReceived(true, 0);
        PerfSDK.instance().end(50036, "chn_voice");
    }

    private void onVoiceStop(long uid, int state) {
        MLog.info(TAG, "[IMediaMicFreeCore Response] => [onVoiceStop] uid = " + uid + " state = " + state);

        if((ChannelApi.Factory.get().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE) && !isFreeModeForAB()
                || (ChannelApi.Factory.get().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE) && !isFreeModeForAB()){
            // 视频模式和混合模式下清空队列
            clearSpeakerLinkedList();
            return;
        }

        MicSpeaker micSpeaker = new MicSpeaker(uid, "", "");
        addStopQueneMicSpeaker(micSpeaker);
    }

    /**
     * Classic path: the list is trimmed before the newcomer is appended. Example: cap 6 and six
     * entries, all still speaking. getFurthestNoSpeaker returns null, so the furthest speaker
     * moves to the overflow list and the newcomer is added, leaving six. A speaker who is already
     * listed only gets startSpeak and is not moved.
     */
    private synchronized void addStartQueueMicSpeaker(MicSpeaker micSpeaker){
        MLog.info(TAG, "addStartQueueMicSpeaker micSpeaker uid = " + micSpeaker.uid() + " nickname = " + micSpeaker.nickname());
        //说话的时候,从关闭麦列表里删除
        if(mMicStopSpeakerLinkedList.contains(micSpeaker)){
            mMicStopSpeakerLinkedList.remove(micSpeaker);
        }

        if(mMicInSpeakerLinkedList.contains(micSpeaker)){
            mMicInSpeakerLinkedList.get(mMicInSpeakerLinkedList.indexOf(micSpeaker)).startSpeak();
        }else{
            // The condition is >= because the newcomer is not in the list yet. Making room first
            // keeps the size at or below the cap after the add.
            if(mMicInSpeakerLinkedList.size() >= micInSpeakerListMaxSize){
                MicSpeaker furthestNoSpeaker = MicSpeaker.getFurthestNoSpeaker(mMicInSpeakerLinkedList);
                if(furthestNoSpeaker != null){
                    MLog.info(TAG, "addStartQueueMicSpeaker furthestNoSpeaker uid = " + furthestNoSpeaker.uid() + " nickname = " + furthestNoSpeaker.nickname());
                    mMicInSpeakerLinkedList.remove(furthestNoSpeaker);
                }else{
                    MicSpeaker furthestSpeaker = MicSpeaker.getFurthestSpeaker(mMicInSpeakerLinkedList);
                    if(furthestSpeaker != null){
                        MLog.info(TAG, "addStartQueueMicSpeaker furthestSpeaker uid = " + furthestSpeaker.uid() + " nickname = " + furthestSpeaker.nickname());
                        mMicInSpeakerLinkedList.remove(furthestSpeaker);
                        // A speaker evicted while still talking is parked here rather than
                        // dropped. delStartQueneMicSpeaker and mMicRunnable can bring it back when
                        // there is space.
                        mSaveRemoveInSpeakerLinkedList.add(furthestSpeaker);
                    }
                }
            }
            micSpeaker.startSpeak();
            mMicInSpeakerLinkedList.add(micSpeaker);
        }

        // This path publishes only when the channel is actually in Free_Mode. Unlike the other
        // publishers, it ignores the isHit override of isFreeModeForAB.
        if (ChannelApi.Factory.get().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
            RxBus.getDefault().post(new IMediaClient_onQueneMicSpeakerList_EventArgs(mMicInSpeakerLinkedList));
            MLog.info(TAG, "addStartQueueMicSpeaker mMicInSpeakerLinkedList.size() = " + mMicInSpeakerLinkedList.size());
        }
    }

    /**
     * B通用 自在模式增强现场感
     *
     * @param micSpeaker
     */
    private synchronized void addStartQueueMicSpeakerV2(MicSpeaker micSpeaker) {
        MLog.info(TAG, "addStartQueueMicSpeakerV2 micSpeaker uid = " + micSpeaker.uid() + " nickname = " + micSpeaker.nickname());
        //说话的时候,从关麦列表里删除
        if (mMicStopSpeakerLinkedList.contains(micSpeaker)) {
            mMicStopSpeakerLinkedList.remove(micSpeaker);
        }
        if (mMicInSpeakerLinkedList.contains(micSpeaker)) {
            mMicInSpeakerLinkedList.get(mMicInSpeakerLinkedList.indexOf(micSpeaker)).startSpeak();
        } else {
            micSpeaker.startSpeak();
            mMicInSpeakerLinkedList.add(micSpeaker);

            MicSpeaker.sortSpeakers(mMicInSpeakerLinkedList);

            if (mMicInSpeakerLinkedList.size() > micInSpeakerListMaxSize) {
                MicSpeaker furthestNoSpeaker = MicSpeaker.getFurthestNoSpeaker(mMicInSpeakerLinkedList);
                if (furthestNoSpeaker != null) {
                    MLog.info(TAG, "addStartQueueMicSpeakerV2 furthestNoSpeaker uid = " + furthestNoSpeaker.uid() + " nickname = " + furthestNoSpeaker.nickname());
                    mMicInSpeakerLinkedList.remove(furthestNoSpeaker);
                } else {
                    MicSpeaker furthestSpeaker = MicSpeaker.getFurthestSpeaker(mMicInSpeakerLinkedList);
                    if (furthestSpeaker != null) {
                        MLog.info(TAG, "addStartQueueMicSpeakerV2 furthestSpeaker uid = " + furthestSpeaker.uid() + " nickname = " + furthestSpeaker.nickname());
                        mMicInSpeakerLinkedList.remove(furthestSpeaker);
                        mSaveRemoveInSpeakerLinkedList.add(furthestSpeaker);
                    }
                }
            }
        }
        RxBus.getDefault().post(new IMediaClient_onQueneMicSpeakerList_EventArgs(mMicInSpeakerLinkedList));
        MLog.info(TAG, "addStartQueueMicSpeakerV2 mMicInSpeakerLinkedList= " + mMicInSpeakerLinkedList.toString());

    }

    /**
     * Removes the speaker from all three lists. On the classic path it then refills one free slot
     * from the overflow with getRecentlySpeaker. In the isHit mode, evicted speakers are not
     * restored here.
     */
    private synchronized void delStartQueneMicSpeaker(MicSpeaker micSpeaker){
        if(mMicInSpeakerLinkedList.contains(micSpeaker)){
            mMicInSpeakerLinkedList.remove(micSpeaker);
        }
        if(mMicStopSpeakerLinkedList.contains(micSpeaker)){
            mMicStopSpeakerLinkedList.remove(micSpeaker);
        }
        if(mSaveRemoveInSpeakerLinkedList.contains(micSpeaker)){
            mSaveRemoveInSpeakerLinkedList.remove(micSpeaker);
        }
        if(!MicSpeaker.isHit &&  mMicInSpeakerLinkedList.size() < micInSpeakerListMaxSize){
            MicSpeaker recentlySpeaker = MicSpeaker.getRecentlySpeaker(mSaveRemoveInSpeakerLinkedList);
            if(recentlySpeaker != null){
                MLog.info(TAG, "recentlySpeaker  uid = " + recentlySpeaker.uid() + " nickname = " + recentlySpeaker.nickname());
                mMicInSpeakerLinkedList.add(recentlySpeaker);
                mSaveRemoveInSpeakerLinkedList.remove(recentlySpeaker);
            }
        }

        if (isFreeModeForAB()) {
            RxBus.getDefault().post(new IMediaClient_onQueneMicSpeakerList_EventArgs(mMicInSpeakerLinkedList));
            MLog.info(TAG, "delStartQueneMicSpeaker delStartQueneMicSpeaker mMicInSpeakerLinkedList.size() = " + mMicInSpeakerLinkedList.size());
        }
    }

    /**
     * A stopped speaker stays on display, only marked as not speaking. It is removed from the
     * overflow so it cannot be restored. It is added to the muted list or refreshed there, and the
     * sweep is then rescheduled.
     */
    private synchronized void addStopQueneMicSpeaker(MicSpeaker micSpeaker){
        if(mMicInSpeakerLinkedList.contains(micSpeaker)){
            mMicInSpeakerLinkedList.get(mMicInSpeakerLinkedList.indexOf(micSpeaker)).stopSpeak();
            if (isFreeModeForAB()) {
                //自由模式 更新头像
                RxBus.getDefault().post(new IMediaClient_onQueneMicSpeakerList_EventArgs(mMicInSpeakerLinkedList));
                MLog.debug(TAG, "addStopQueneMicSpeaker addStopQueneMicSpeaker -> mMicInSpeakerLinkedList.size() = " + mMicInSpeakerLinkedList.size());
            }
        }
        if(mSaveRemoveInSpeakerLinkedList.contains(micSpeaker)){
            mSaveRemoveInSpeakerLinkedList.remove(micSpeaker);
        }
        //停麦的时候,加入关闭麦列表里
        if(mMicStopSpeakerLinkedList.contains(micSpeaker)){
            mMicStopSpeakerLinkedList.get(mMicStopSpeakerLinkedList.indexOf(micSpeaker)).stopSpeak();
        }else{
            micSpeaker.stopSpeak();
            mMicStopSpeakerLinkedList.add(micSpeaker);
        }
        startMicRunnable();
    }

    /**
     * Periodic sweep of muted speakers. When the muted list is empty the runnable cancels itself
     * and does not repost. Otherwise it reposts itself before sweeping, every 3 s with a 500 ms
     * mute threshold in isHit mode and every 5 s with a 60 s threshold otherwise. Example in
     * classic mode: a speaker muted at t=0 is checked at 1 s, then every 5 s, and is first removed
     * on the sweep at or after 60 s.
     */
    private Runnable mMicRunnable = new Runnable() {
        @Override
        public void run() {
            if(mMicStopSpeakerLinkedList.size() <= 0){
                removeMicRunnable();
            }else{
                int loopDelayTime;
                int loopRemoveTime;
                if (MicSpeaker.isHit) {
                    loopDelayTime = 3 * 1000;
                    loopRemoveTime = 500;
                } else {
                    loopDelayTime = 5 * 1000;
                    loopRemoveTime = 60 * 1000;
                }
                if (safeMediaMicFreeCoreDispatchHandler != null) {
                    safeMediaMicFreeCoreDispatchHandler.postDelayed(this, loopDelayTime);
                }

                LinkedList<MicSpeaker> tempMicStopSpeakerLinkedList = new LinkedList<>();
                for (MicSpeaker micSpeaker : mMicStopSpeakerLinkedList) {
                    if (System.currentTimeMillis() - micSpeaker.getLastMuteTime() >= loopRemoveTime) {
                        tempMicStopSpeakerLinkedList.add(micSpeaker);
                        // The muted-list entry is a separate object built in onVoiceStop. The
                        // speaking state is therefore read from the displayed entry found by
                        // equality. Someone who spoke again is kept on display, but still leaves
                        // the muted list.
                        if(mMicInSpeakerLinkedList.contains(micSpeaker)
                                && !mMicInSpeakerLinkedList.get(mMicInSpeakerLinkedList.indexOf(micSpeaker)).isSpeaking()){
                            mMicInSpeakerLinkedList.remove(micSpeaker);
                            if (isFreeModeForAB()) {
                                //自由模式 更新头像
                                MLog.info(TAG, " onQueueMicSpeakerList = " + mMicInSpeakerLinkedList.size());
                                RxBus.getDefault().post(new IMediaClient_onQueneMicSpeakerList_EventArgs(mMicInSpeakerLinkedList));
                            }
                        }
                        if(mSaveRemoveInSpeakerLinkedList.contains(micSpeaker)){
                            mSaveRemoveInSpeakerLinkedList.remove(micSpeaker);
                        }
                        MLog.info(TAG, "#micInSpeakerListMaxSize = %d", micInSpeakerListMaxSize);
                        if(!MicSpeaker.isHit && mMicInSpeakerLinkedList.size() < micInSpeakerListMaxSize){
                            //放去重复列表中最近说话信息
                            MicSpeaker recentlySpeaker = MicSpeaker.getRecentlySpeaker(mSaveRemoveInSpeakerLinkedList);
                            if(recentlySpeaker != null){
                                mMicInSpeakerLinkedList.add(recentlySpeaker);
                                mSaveRemoveInSpeakerLinkedList.remove(recentlySpeaker);
                                if (isFreeModeForAB()) {
                                    //自由模式 更新头像
                                    MLog.debug(TAG, " recentlySpeaker  uid = " + recentlySpeaker.uid() + " nickname = " + recentlySpeaker.nickname());
                                    RxBus.getDefault().post(new IMediaClient_onQueneMicSpeakerList_EventArgs(mMicInSpeakerLinkedList));
                                }
                            }
                        }
                    }
                }
                // Expired entries are collected and removed after the loop because
                // mMicStopSpeakerLinkedList is being iterated. Removing inside the for-each would
                // throw ConcurrentModificationException.
                if(tempMicStopSpeakerLinkedList.size() > 0){
                    mMicStopSpeakerLinkedList.removeAll(tempMicStopSpeakerLinkedList);
                    tempMicStopSpeakerLinkedList.clear();
                }

                if (isFreeModeForAB()) {
                    //自由模式 更新头像
                    RxBus.getDefault().post(new IMediaClient_onQueneMicSpeakerList_EventArgs(mMicInSpeakerLinkedList));

                    MLog.debug(TAG, "onQueueMicSpeakerList -> mMicInSpeakerLinkedList.size() = " + mMicInSpeakerLinkedList.size());
                }
            }
        }
    };

    /**
     * Cancels any pending run before posting, so a burst of stops within 1 s leads to one first
     * sweep, and each stop restarts the period.
     */
    private synchronized void startMicRunnable(){
        if(safeMediaMicFreeCoreDispatchHandler != null){
            safeMediaMicFreeCoreDispatchHandler.removeCallbacks(mMicRunnable);
            safeMediaMicFreeCoreDispatchHandler.postDelayed(mMicRunnable, 1 * 1000);
        }
    }

    private void removeMicRunnable(){
        if(safeMediaMicFreeCoreDispatchHandler != null){
            safeMediaMicFreeCoreDispatchHandler.removeCallbacks(mMicRunnable);
        }
    }

    /**
     * Returns the live list, not a copy. The null branch cannot be reached after construction.
     */
    public LinkedList<MicSpeaker> getQueneMicSpeaker(){
        if(mMicInSpeakerLinkedList != null){
            return mMicInSpeakerLinkedList;
        }
        return null;
    }

    private LinkedList<MicSpeaker> getQueneStopMicSpeaker(){
        if(mMicInSpeakerLinkedList != null){
            return mMicInSpeakerLinkedList;
        }
        return null;
    }

    private LinkedList<MicSpeaker> getRemoveQueneMicSpeaker(){
        if(mSaveRemoveInSpeakerLinkedList != null){
            return mSaveRemoveInSpeakerLinkedList;
        }
        return null;
    }

    /**
     * Clears all three lists and cancels the sweep. In free mode the list, now empty, is published
     * so that listeners clear their display.
     */
    public void clearSpeakerLinkedList(){
        mSaveRemoveInSpeakerLinkedList.clear();
        mMicInSpeakerLinkedList.clear();
        mMicStopSpeakerLinkedList.clear();
        removeMicRunnable();

        if (isFreeModeForAB()) {
            //自由模式 更新头像
            RxBus.getDefault().post(new IMediaClient_onQueneMicSpeakerList_EventArgs(mMicInSpeakerLinkedList));
            MLog.debug(TAG, "onQueueMicSpeakerList clearSpeakerLinkedList -> mMicInSpeakerLinkedList.size() = " + mMicInSpeakerLinkedList.size());
        }
    }

    @Override
    public boolean delUserSpeakerLinkedList() {
        boolean result = false;
        if(LoginUtil.isLogined()){
            long userId = LoginUtil.getUid();
            String nickName = "";
            String iconUrl = "";
            IUserCore iUserCore = CoreFactory.getCore(IUserCore.class);
            UserInfo userInfo = iUserCore.getCacheLoginUserInfo();
            if(userInfo != null){
                nickName = userInfo.nickName;
                iconUrl = userInfo.iconUrl_100_100;
            }
            MicSpeaker speaker = new MicSpeaker(userId, nickName, iconUrl);
            if((ChannelApi.Factory.get().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE) && !isFreeModeForAB()
                    || (ChannelApi.Factory.get().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE) && !isFreeModeForAB()){
                // 视频模式和混合模式下清空队列
                clearSpeakerLinkedList();
            } else {
                delStartQueneMicSpeaker(speaker);
            }
            result = true;
            //移除在Channel SpeakList说话人列表信息（3：关麦）
            delChannelSpeakList(userId, 3);

        }else{
            MLog.info(TAG, "closeMic userInfo is NULL or userInfo is not login");
        }

        return result;
    }

    @Override
    public boolean addUserSpeakerLinkedList() {
        boolean result = false;
        if(LoginUtil.isLogined()){
            long userId = LoginUtil.getUid();
            String nickName = "";
            String iconUrl = "";
            IUserCore iUserCore = CoreFactory.getCore(IUserCore.class);
            UserInfo userInfo = iUserCore.getCacheLoginUserInfo();
            if(userInfo != null){
                nickName = userInfo.nickName;
                iconUrl = userInfo.iconUrl_100_100;
            }
            MicSpeaker speaker = new MicSpeaker(userId, nickName, iconUrl);
            if((ChannelApi.Factory.get().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE) && !isFreeModeForAB()
                    || (ChannelApi.Factory.get().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE) && !isFreeModeForAB()){
                // 视频模式和混合模式下清空队列
                clearSpeakerLinkedList();
            } else if (MicSpeaker.isHit) {
                addStartQueueMicSpeakerV2(speaker);
            } else {
                addStartQueueMicSpeaker(speaker);
            }
            result = true;
            //添加到Channel SpeakList说话人列表信息（2：开麦）
            addChannelSpeakList(userId, 2);
        }else{
            MLog.info(TAG, "openMic userInfo is NULL or userInfo is not login");
        }

        return result;
    }

    /**
     * When MicSpeaker.isHit is set, every check here counts as free mode, whatever the channel's
     * actual mode is.
     */
    private boolean isFreeModeForAB(){
        if (MicSpeaker.isHit) {
            return true;
        }
        return ChannelApi.Factory.get().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode;
    }

    @Override
    public LongSparseArray getChannelSpeakListSpeaker() {
        if (mChannelSpeakList != null) {
            return mChannelSpeakList;
        }
        return new LongSparseArray();
    }

    /**
     * Also drops the cached speaker event, so updateCurrentChannelInfo has nothing to replay after
     * a reset.
     */
    public void clearChannelSpeakListList() {
        if (mChannelSpeakList != null) {
            mChannelSpeakList.clear();
        }
        mSpeakerInfo = null;
    }

    /**
     * Resets every list, the pending sweep, the speak map and the cached speaker event, in that
     * order.
     */
    public void destroy() {
        clearSpeakerLinkedList();
        removeMicRunnable();
        clearChannelSpeakList();
    }

    private void addChannelSpeakList(long uid, int state){
        MLog.info(TAG, "[addChannelSpeakList] => uid = " + uid + " state = " + state);
        // put replaces any earlier state stored for the same uid, so a repeated start does not
        // create a duplicate.
        mChannelSpeakList.put(uid, state);

        //更新Channel申请人列表说话状态
        IChannelMicCore iChannelMicCore = CoreFactory.getCore(IChannelMicCore.class);
        iChannelMicCore.updateChannelMicDetailedInfoSpeakState(uid, state);
    }

    private void delChannelSpeakList(long uid, int state){
        MLog.info(TAG, "[delChannelSpeakList] => uid = " + uid + " state = " + state);
        mChannelSpeakList.remove(uid);

        //更新Channel申请人列表说话状态
        IChannelMicCore iChannelMicCore = CoreFactory.getCore(IChannelMicCore.class);
        // The entry is removed from the map whatever the state is, but the given state (STOP or 3)
        // is still passed on to IChannelMicCore.
        iChannelMicCore.updateChannelMicDetailedInfoSpeakState(uid, state);
    }

    private void clearChannelSpeakList(){
        MLog.info(TAG, "[clearChannelSpeakList] ");

        clearChannelSpeakListList();
    }

    @BusEvent
    public void updateCurrentChannelInfo(IChannelLinkClient_updateCurrentChannelInfo_EventArgs busEventArgs) {
        if (mSpeakerInfo != null
                && busEventArgs.getChannelInfo().channelMode != null
                && isFreeModeForAB()) {

            if (busEventArgs.getChannelInfo().channelMode != busEventArgs.getOldChannelInfo().channelMode){
                MLog.info(TAG, "#updateCurrentChannelInfo mSpeakerInfo uid= %s, state=%s", mSpeakerInfo.uid, mSpeakerInfo.state);
                speakerInfoShow(mSpeakerInfo);
            }
        }

        if (busEventArgs.getChannelInfo().channelMode != null
                && busEventArgs.getChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE
                && busEventArgs.getOldChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE
                && busEventArgs.getChannelInfo().channelMode != busEventArgs.getOldChannelInfo().channelMode) {
            if (!isNewGeneralHit()) {
                destroy();
            }
        }
    }

    private boolean isNewGeneralHit() {
        String templateId = ChannelApi.Factory.get().getTemplateId();
        // Only the exact string "0" counts; a null template id gives false.
        return templateId != null && templateId.equals("0");
    }

    @BusEvent
    public void onUpdateSelfMicState(MicStateInfoEventArgs micStateEventArgs) {
        if (LoginUtil.isLogined()) {
            MLog.info(TAG, "onUpdateSelfMicState: state=%s", micStateEventArgs.state);
            if (micStateEventArgs.state == 1) {
                speakerInfoShow(new AudioSpeakerInfoEventArgs(LoginUtil.getUid(), AudioSpeakerInfoEventArgs.START));
            } else {
                speakerInfoShow(new AudioSpeakerInfoEventArgs(LoginUtil.getUid(), AudioSpeakerInfoEventArgs.STOP));
            }
        }
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mEventBinder != null) {
            // The binder object is kept after unbinding, so a later onEventBind reuses it rather
            // than creating another.
            mEventBinder.unBindEvent();
        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created lazily and reused. Its own compareAndSet guard makes repeated bind
        // calls harmless while it is bound.
        if (mEventBinder == null) {
            mEventBinder = new MediaMicFreeCoreImpl$$EventBinder();
        }
        mEventBinder.bindEvent(this);
    }


    @BusEvent
    public void onJoinChannelSuccess(OnJoinChannelSuccessForBaseMedia busEventArgs) {
        // A new channel join starts from empty speaker state.
        destroy();
    }

    @BusEvent
    public void leaveCurrentChannel(IChannelLinkClient_leaveCurrentChannel_EventArgs busEventArgs){
        destroy();
    }


    @BusEvent
    public void onChannelTuoRenChanged(IChannelLinkClient_onChannelTuoRenChanged_EventArgs busEventArgs) {
        // A TuoRen change in the channel resets all speaker state, the same as joining or leaving.
        destroy();
    }
}
