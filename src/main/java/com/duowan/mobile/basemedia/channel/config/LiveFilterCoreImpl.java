/*
 * Holds live-room switches taken from the LiveChatFiltrationData config and serves them through
 * the ILiveFilterCore getters. The constructor binds bus events at once and, 2 seconds later on
 * the main thread, subscribes to config pushes. Each push overwrites the fields, tells the plugin
 * core when the bullet screen state changes, resets the video view when the decoder lib choice
 * changes, and persists the stop-bind-service flag. A login with a positive uid, a channel join or
 * a call to requestChatClientFilterState asks the config center to refresh, and the result arrives
 * through that same subscription.
 */
package com.duowan.mobile.basemedia.channel.config;

import android.annotation.SuppressLint;

import com.duowan.mobile.basemedia.api.channel.config.ILiveFilterCore;
import com.duowan.mobile.basemedia.api.channel.config.LiveChatFiltrationData;
import com.duowan.mobile.basemedia.api.plugininterface.IPluginACore;
import com.duowan.mobile.basemedia.utils.PluginEntLiveUtil;
import com.duowan.mobile.basemedia.watchlive.event.OnJoinChannelSuccessForBaseMedia;
import com.example.configcenter.Publess;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.plugin.main.events.IAuthClient_onLoginSucceed_EventArgs;
import com.yy.mobile.sdkwrapper.yylive.media.VideoDecoderCenterWrapper;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yymobile.core.AbstractBaseCore;
import com.yymobile.core.CoreFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ILiveFilterCore
 */
@DartsRegister(dependent = ILiveFilterCore.class)
public class LiveFilterCoreImpl extends AbstractBaseCore implements ILiveFilterCore {

    /**
     * TAG
     */
    private static final String TAG = "LiveFilterCoreImpl";

    /**
     * sp key
     */
    private static final String SP_KEY_IS_STOP_BINDSERVICE_MODE = "IS_STOP_BINDSERVICE_MODE";

    /**
     * Replaced wholesale by each config update and may be null afterwards. Only its keys are ever
     * read.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Long, Long> werewolfChannelMap = new HashMap<>();

    /**
     * The field values below hold until the first config push replaces them.
     */
    private boolean isNeedClientFilter = true; //需要端上过滤
    /**
     * Not written by config updates; only setSensorSupport changes it.
     */
    private boolean isSensorSupport = true; //传感器支持
    private boolean isH265Support = false;
    private int bulletScreenState = 0;
    private int useNewYYVideoLib = 0;
    private List<String> mGameWhiteList = new ArrayList<>();
    /**
     * 4*1000 gives 4000 until a config push supplies its own value.
     */
    private int gameMinBuffer = 4*1000;
    private boolean isServiceSwitchOpen = false; // 是否打开前台服务开关
    private boolean isServiceSingleMode = false; // 前台服务是否为单独模式
    private boolean isStopKeepAlive = false; // 是否停掉保活的心跳

    private EventBinder mEventBinder;

    /**
     * Events are bound right away so that login or channel join can trigger a refresh, but the
     * config subscription starts only after the delay. Until then every getter returns its
     * default.
     */
    public LiveFilterCoreImpl() {
        onEventBind();

        // 延迟2秒后再注册配置监听
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                initFilter();
            }
        }, 2000);
    }

    /**
     * 注册配置监听
     */
    private void initFilter() {
        // observeOn moves every push onto the main thread, so the fields are written there.
        Publess.of(LiveChatFiltrationData.class).concern()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LiveChatFiltrationData>() {
                    @Override
                    public void accept(LiveChatFiltrationData chatFiltrationData) throws Exception {
                        MLog.info(TAG, "[ConfigListener] [onUpdate]:" + chatFiltrationData);

                        isNeedClientFilter = chatFiltrationData.isNeedClientFilter;
                        // The config's own map and list objects are stored, not copies.
                        werewolfChannelMap = chatFiltrationData.werewolfChannelMap;
                        isH265Support = chatFiltrationData.isH265Support;
                        mGameWhiteList = chatFiltrationData.whiteList;
                        int nUseNewYYVideoLib = chatFiltrationData.useNewYYVideoLib;
                        int nBulletScreenState = chatFiltrationData.bulletScreenState;//弹幕控制

                        //弹幕状态变化时通知插件核心
                        // Stored before the plugin reads it, and only when the plugin is told, so a
                        // change made while the plugin core is absent is told with a later update.
                        if (bulletScreenState != nBulletScreenState
                                && PluginEntLiveUtil.getPluginACore() != null) {
                            bulletScreenState = nBulletScreenState;
                            CoreFactory.getCore(IPluginACore.class).updateBulletScreenState();
                        }

                        // The video view is unset before the new choice is stored. For example, a
                        // change from 0 to 1 unsets the view, stores 1 and logs true.
                        if (useNewYYVideoLib != nUseNewYYVideoLib) {
                            VideoDecoderCenterWrapper.unSetVideoView();
                            useNewYYVideoLib = nUseNewYYVideoLib;
                            MLog.info(TAG, "set userNewVideo lib = %b", useNewYYVideoLib == 1);
                        }
                        gameMinBuffer = chatFiltrationData.gameMinBuffer;
                        isServiceSwitchOpen = chatFiltrationData.isServiceSwitchOpen;
                        isServiceSingleMode = chatFiltrationData.isServiceSingleMode;
                        isStopKeepAlive = chatFiltrationData.stopKeelAlive;
                        // Runs on every push, even when no other field changed.
                        saveSp(chatFiltrationData);
                    }
                }, RxUtils.errorConsumer(TAG, "LiveChatFiltrationData error"));
    }

    /**
     * 更新SP数据
     *
     * @param chatFiltrationData
     */
    private void saveSp(LiveChatFiltrationData chatFiltrationData) {
        // Writes only when the stored value differs. If false is stored and true arrives, it
        // writes true; if false arrives, nothing is written.
        boolean oldIsStopBindServiceMode = CommonPref.instance().getBoolean(SP_KEY_IS_STOP_BINDSERVICE_MODE, false);
        if (oldIsStopBindServiceMode != chatFiltrationData.isStopBindServiceMode) {
            CommonPref.instance().putBoolean(SP_KEY_IS_STOP_BINDSERVICE_MODE, chatFiltrationData.isStopBindServiceMode);
        }
    }

    @Override
    public void requestChatClientFilterState() {
        MLog.info(TAG, "requestChatClientFilterState");
        // Only triggers a refresh; the new values reach the fields through the subscription made
        // in initFilter.
        Publess.of(LiveChatFiltrationData.class).update();
    }

    /**
     * 登录成功后主动拉取一次配置
     *
     * @param event
     */
    @BusEvent
    public void onLoginSucceed(IAuthClient_onLoginSucceed_EventArgs event) {
        long uid = event.getUid();
        MLog.info(TAG, "onLoginSucceed, uid:" + uid);

        // A uid of zero or less skips the refresh.
        if (uid > 0) {
            Publess.of(LiveChatFiltrationData.class).update();
        }
    }

    /**
     * 进频道成功后拉取一次配置
     *
     * @param event
     */
    @BusEvent
    public void onJoinChannelSuccess(OnJoinChannelSuccessForBaseMedia event) {
        // Shares the refresh path with the public request method, so each join logs a request and
        // asks for an update.
        requestChatClientFilterState();
    }

    @Override
    public boolean isNeedClientFilter() {
        return isNeedClientFilter;
    }

    @Override
    public boolean isInWereWolfChannel(long topSid, long subSid) {
        // Matches on topSid alone; subSid is ignored. A null map, possible after a config push,
        // gives false.
        return null != werewolfChannelMap && werewolfChannelMap.containsKey(topSid);
    }

    @Override
    public boolean isSensorSupport() {
        return isSensorSupport;
    }

    @Override
    public void setSensorSupport(boolean isSensorSupport) {
        this.isSensorSupport = isSensorSupport;
    }

    @Override
    public boolean isH265Support() {
        return isH265Support;
    }

    @Override
    public List<String> getGameWhiteList() {
        // Returns the stored list itself, which the next push may replace.
        return mGameWhiteList;
    }

    @Override
    public boolean isGameWhiteListRoom(String sid) {
        // Exact string match against the list. A null list gives false.
        return mGameWhiteList != null && mGameWhiteList.contains(sid);
    }

    @Override
    public int getBulletScreenState() {
        return bulletScreenState;
    }

    @Override
    public int getNewYYVideoLib() {
        return useNewYYVideoLib;
    }

    @Override
    public int getGameMinBuffer() {
        return gameMinBuffer;
    }

    @Override
    public boolean isForegrounndServiceSwitchOpen() {
        return isServiceSwitchOpen;
    }

    @Override
    public boolean isForegroundServiceSingleMode() {
        return isServiceSingleMode;
    }

    @Override
    public boolean isForegroundServiceStopKeepAlive() {
        return isStopKeepAlive;
    }

    @Override
    public boolean isStopBindServiceMode() {
        // Reads the persisted value instead of a field, so it returns what the last push saved, or
        // false if nothing was ever saved.
        return CommonPref.instance().getBoolean(SP_KEY_IS_STOP_BINDSERVICE_MODE, false);
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused, so binding again after an unbind uses the same
        // object.
        if (mEventBinder == null) {
            mEventBinder = new LiveFilterCoreImpl$$EventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mEventBinder != null) {
            // Skipped if no binder was ever created.
            mEventBinder.unBindEvent();
        }
    }

}
