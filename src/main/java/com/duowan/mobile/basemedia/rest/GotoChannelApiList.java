/*
 * Turns yymobile deep links under the "Channel" authority into channel joins. getList hands four
 * route objects to the router, and each route's run reads the sid, the ssid and options from the
 * URI path or query. It then moves to the UI thread of the Activity in its nav param and starts a
 * JoinChannelIntent. The two "Live" routes also copy push notification data from the nav bundle,
 * may hand off to the chat room manager, and call sendChannel. sendChannel keeps two Disposable
 * fields shared across calls, so a PlayEntranceEvent carrying skipType and skipUrl is posted once
 * the join succeeds or the channel already exists.
 */
package com.duowan.mobile.basemedia.rest;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.RestRoute;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelApiList_PlayEntranceEvent;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelError_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelExist_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelNoChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelTimeout_EventArgs;
import com.yy.mobile.ui.deeplink.DeepLinkBackManager;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.Base64Utils;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.live.livecore.JoinChannelIntent;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.athena.util.FP;

/**
 * @see com.yy.mobile.ui.utils.rest.base.IRestApiList
 */
public class GotoChannelApiList implements IRestApiList {
    private static final String TAG = "GotoChannelApiList";
    private static final String AUTHORITY = "Channel";

    /**
     * Bundle keys under which openModule passes the module id and its param as join extras;
     * public, so code outside this class can read them back.
     */
    public static final String WATCH_LIVE_MODULE_ID = "WATCH_LIVE_MODULE_ID";
    public static final String WATCH_LIVE_MODULE_PARAM = "WATCH_LIVE_MODULE_PARAM";

    @Override
    public List<IRestApiEx> getList() {
        // Builds new route objects on each call; nothing is cached between calls.
        List<IRestApiEx> list = new ArrayList<>();
        list.add(gotoChannel());
        list.add(gotoSubChannel());
        list.add(gotoSubChannelV2());
        list.add(openModule());
        return list;
    }

    @Deprecated
    @RestRoute(authority = AUTHORITY, path = "#", eg = "yymobile://Channel/{sid}?token=xxx&tpl=xxx&biz=xxx", desc = "进入频道，已废弃")
    private IRestApiEx gotoChannel() {
        return new NavRestApi() {

            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "#";
            }

            @Override
            public void run() {
                INavParam param = getParam();
                Activity act = param.context;
                Uri uri = param.uri;
                // The join is started on the Activity's UI thread, so run itself does not have to
                // be called on that thread.
                act.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        //Path: /{sid}/
                        long sid = StringUtils.safeParseLong(uri.getPathSegments().get(0));
                        String token = uri.getQueryParameter("token");
                        String tpl = uri.getQueryParameter("tpl");
                        String biz = uri.getQueryParameter("biz");

                        DeepLinkBackManager.Companion.getInstance().handleDeeplinkSubPage(uri);
                        JoinChannelIntent.instance(sid, 0L)
                                .templateId(tpl).src(90002).token(token).biz(biz)
                                .build().joinChannel(act);
                    }
                });
            }
        };
    }

    @RestRoute(authority = AUTHORITY, path = "Live", eg = "yymobile://Channel/Live?sid=xxx&ssid=xxx&tpl={template}&from=xxx&channelAction=xxx", desc = "进频道")
    private IRestApiEx gotoSubChannelV2() {
        return new NavRestApi() {

            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "Live";
            }

            @Override
            public void run() {
                INavParam param = getParam();
                Activity act = param.context;
                Uri uri = param.uri;

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the "Live/#/#" route, sid and ssid come from the query; e.g.
                        // Live?sid=100&ssid=200 gives 100 and 200.
                        long sid = StringUtils.safeParseLong(uri.getQueryParameter("sid"));
                        long ssid = StringUtils.safeParseLong(uri.getQueryParameter("ssid"));
                        String tpl = uri.getQueryParameter("tpl");

                        // When the chat room manager takes the link, the method returns before any
                        // extend info is built, before the join and before sendChannel, so no
                        // PlayEntranceEvent listener is set up.
                        if (GotoChatRoomManager.intercept(uri, sid, ssid, tpl, act)) {
                            MLog.info(TAG, "is chat room flag, intercept");
                            return;
                        }

                        String from = uri.getQueryParameter("from");
                        String token = uri.getQueryParameter("token");
                        String biz = uri.getQueryParameter("biz");

                        String category = uri.getQueryParameter("category");
                        MLog.info(TAG, "category的值为：" + category);

                        String channelAction = uri.getQueryParameter("channelAction");

                        DeepLinkBackManager.Companion.getInstance().handleDeeplinkSubPage(uri);
                        HashMap<String, String> extendInfo = new HashMap<>();
                        // The bundle is null when the route is opened without extras; only then is
                        // notification data left out.
                        Bundle bundle = param.mBundle;
                        if (bundle != null) {
                            putNotifyToExtendInfo(bundle, extendInfo);
                        }

                        // When this check returns true, the template from the URI is replaced by a
                        // fixed value and chat_room_flag is set to "1" in the extend info.
                        if (GotoChatRoomManager.checkAndSetChatRoomParam(tpl, sid, ssid, uri)) {
                            tpl = "16777217";
                            extendInfo.put("chat_room_flag", "1");
                        }

                        // A missing or empty "from" gives source 4; otherwise it is parsed as an
                        // int, e.g. from=12 gives source 12.
                        JoinChannelIntent.instance(sid, ssid)
                                .templateId(tpl)
                                .src(TextUtils.isEmpty(from) ? 4 : StringUtils.safeParseInt(from))
                                .token(token)
                                .biz(biz)
                                .category(category)
                                .channelAction(channelAction)
                                .extendInfo(extendInfo)
                                .build()
                                .joinChannel(act);
                        // Runs after joinChannel has been called, with the same URI, so the skip
                        // parameters ride along with this join.
                        sendChannel(uri);
                    }
                });
            }
        };
    }

    /**
     * Hold the subscriptions made by the latest sendChannel call on this instance; both are shared
     * by the two consumers below so either one can cancel both.
     */
    private Disposable disposable;
    private Disposable disposableExist;

    // 进频道成功（或已在频道）后，把 skipType / skipUrl 随 PlayEntranceEvent 发出
    private void sendChannel(Uri uri) {
        //配置id
        String skipType = uri.getQueryParameter("skipType");
        // skipUrl is carried Base64-encoded in the URI and is decoded before the emptiness check,
        // so the check tests the decoded text.
        String skipUrl = uri.getQueryParameter("skipUrl");
        skipUrl = new String(Base64Utils.decode(skipUrl, 0));
        // An early return here leaves any pair registered by an earlier call still active.
        if (TextUtils.isEmpty(skipType) || TextUtils.isEmpty(skipUrl)) {
            return;
        }

        // One map is shared by both consumers; postPlayEntrance adds topSid and subSid to it
        // before posting.
        final Map<String, String> extend = new HashMap<>();
        extend.put("skipType", skipType);
        extend.put("skipUrl", skipUrl);
        MLog.info(TAG, "skipType =" + skipType, "skipUrl =" + skipUrl);

        // A pair left by an earlier link whose join never came would otherwise answer this join
        // first, with the old extend, and dispose this pair.
        RxUtils.dispose(disposable);
        RxUtils.dispose(disposableExist);
        // Two listeners are registered, and whichever event arrives first wins. Both post the same
        // PlayEntranceEvent and then dispose both subscriptions, so each sendChannel call posts
        // the event at most once. A failed join ends both.
        disposable = RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs.class)
                .takeUntil(joinFailed())
                .subscribe(new Consumer<IChannelLinkClient_onJoinChannelSuccess_EventArgs>() {
                    @Override
                    public void accept(IChannelLinkClient_onJoinChannelSuccess_EventArgs eventArgs) throws Exception {
                        postPlayEntrance(extend);
                        RxUtils.dispose(disposable);
                        RxUtils.dispose(disposableExist);
                    }
                });
        disposableExist = RxBus.getDefault().register(IChannelLinkClient_onRequestJoinChannelExist_EventArgs.class)
                .takeUntil(joinFailed())
                .subscribe(new Consumer<IChannelLinkClient_onRequestJoinChannelExist_EventArgs>() {
                    @Override
                    public void accept(IChannelLinkClient_onRequestJoinChannelExist_EventArgs eventArgs) throws Exception {
                        postPlayEntrance(extend);
                        RxUtils.dispose(disposable);
                        RxUtils.dispose(disposableExist);
                    }
                });
    }

    /**
     * The answers of a join that failed: no channel, a join error or a time-out.
     */
    private static Flowable<Object> joinFailed() {
        // Typed as Object so the three event types can merge; the first emission of any one of
        // them ends the takeUntil that uses this stream.
        return Flowable.merge(RxBus.getDefault().register(IChannelLinkClient_onRequestJoinChannelError_EventArgs.class),
                RxBus.getDefault().register(IChannelLinkClient_onRequestJoinChannelNoChannel_EventArgs.class),
                RxBus.getDefault().register(IChannelLinkClient_onRequestJoinChannelTimeout_EventArgs.class));
    }

    /**
     * topSid and subSid are read from the current channel when the join event arrives, so they are
     * the joined channel's.
     */
    private void postPlayEntrance(Map<String, String> extend) {
        // Only positive ids are added; e.g. topSid 100 and subSid 0 put only "topSid"="100", so a
        // receiver must allow either key to be absent.
        ChannelInfo info = ChannelApi.Factory.get().getCurrentChannelInfo();
        if (info.topSid > 0) {
            extend.put("topSid", String.valueOf(info.topSid));
        }
        if (info.subSid > 0) {
            extend.put("subSid", String.valueOf(info.subSid));
        }
        RxBus.getDefault().post(new IChannelApiList_PlayEntranceEvent(extend));
    }

    @RestRoute(authority = AUTHORITY, path = "Live/#/#", eg = "yymobile://Channel/Live/{sid}/{ssid}?tpl={templateId}}", desc = "进频道")
    private IRestApiEx gotoSubChannel() {
        return new NavRestApi() {

            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "Live/#/#";
            }

            @Override
            public void run() {
                INavParam param = getParam();
                Activity act = param.context;
                Uri uri = param.uri;
                act.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        List<String> pathSegments = uri.getPathSegments();
                        MLog.info("gotoSubChannel", "[gotoSubChannel] uri = " + uri + " getQuery = " + uri.getQuery());
                        //Path: /Live/{sid}/{ssid}/
                        long sid = StringUtils.safeParseLong(pathSegments.get(1));
                        long ssid = StringUtils.safeParseLong(pathSegments.get(2));

                        String tpl = uri.getQueryParameter("tpl");

                        if (GotoChatRoomManager.intercept(uri, sid, ssid, tpl, act)) {
                            MLog.info(TAG, "is chat room flag, intercept");
                            return;
                        }

                        String token = uri.getQueryParameter("token");
                        String biz = uri.getQueryParameter("biz");
                        // The notifyServer flag decides whether the whole raw query is passed on
                        // to the join.
                        String notify = uri.getQueryParameter("notifyServer");
                        DeepLinkBackManager.Companion.getInstance().handleDeeplinkSubPage(uri);
                        HashMap<String, String> extendInfo = new HashMap<>();
                        Bundle bundle = param.mBundle;
                        if (bundle != null) {
                            putNotifyToExtendInfo(bundle, extendInfo);
                        }

                        if (GotoChatRoomManager.checkAndSetChatRoomParam(tpl, sid, ssid, uri)) {
                            tpl = "16777217";
                            extendInfo.put("chat_room_flag", "1");
                        }

                        // A null or empty value skips this step; only the exact value "1" stores
                        // the full query string, e.g. "tpl=a&notifyServer=1", under
                        // channel_notify_server.
                        if (!FP.empty(notify) && notify.equals("1")) {
                            extendInfo.put("channel_notify_server", uri.getQuery());
                        }

                        // Unlike the query-based route, no source, category or channelAction is
                        // set here.
                        JoinChannelIntent.instance(sid, ssid)
                                .templateId(tpl)
                                .token(token)
                                .extendInfo(extendInfo)
                                .biz(biz)
                                .build().joinChannel(act);

                        sendChannel(uri);
                    }
                });
            }
        };
    }

    /**
     * Path segments 1 to 4 follow "OpenModule" and are read as sid, ssid, module id and module
     * param; sid and ssid stay strings until parsed inside the runnable.
     */
    @RestRoute(authority = AUTHORITY, path = "OpenModule/*/*/*/*", eg = "yymobile://OpenModule/{sid}/{ssid}/{moduleId}/{param}", desc = "跳转一件频道")
    private IRestApiEx openModule() {
        return new NavRestApi() {

            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "OpenModule/*/*/*/*";
            }

            @Override
            public void run() {
                // These segment reads run before the Activity check, so a URI with fewer than five
                // segments makes get throw IndexOutOfBoundsException on the calling thread.
                String sid = getParam().uri.getPathSegments().get(1);
                String ssid = getParam().uri.getPathSegments().get(2);
                String moduleId = getParam().uri.getPathSegments().get(3);
                String param = getParam().uri.getPathSegments().get(4);
                Activity activity = getParam().context;
                // With no Activity nothing is joined and nothing is logged.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MLog.info(TAG, "openModule " + sid + " " + ssid + " " + moduleId + " " + param);
                            // The module id and param reach the joined channel only as Bundle
                            // extras; no template, token or source is set.
                            Bundle bundle = new Bundle();
                            bundle.putString(WATCH_LIVE_MODULE_ID, moduleId);
                            bundle.putString(WATCH_LIVE_MODULE_PARAM, param);
                            JoinChannelIntent.instance(StringUtils.safeParseLong(sid), StringUtils.safeParseLong(ssid))
                                    .extras(bundle)
                                    .build()
                                    .joinChannel(activity);
                        }
                    });
                }
            }
        };
    }


    /**
     * Only a Serializable stored under "info" that is a NotifyInfo is used; any other value, or
     * none, leaves extendInfo unchanged.
     */
    private void putNotifyToExtendInfo(Bundle bundle, HashMap<String, String> extendInfo) {
        Serializable object = bundle.getSerializable("info");
        if (object instanceof NotifyInfo) {
            MLog.info(TAG, "info is NotifyInfo");
            NotifyInfo mNotifyInfo = (NotifyInfo) object;
            putNotifyToExtendInfo(mNotifyInfo, extendInfo);
        }
    }

    /**
     * Adds the push title and text as they are, and isPushRoomCard in its string form, so the flag
     * arrives as text rather than as a typed value.
     */
    private void putNotifyToExtendInfo(NotifyInfo mNotifyInfo, HashMap<String, String> extendInfo) {
        extendInfo.put("push_title", mNotifyInfo.pushTitle);
        extendInfo.put("push_text", mNotifyInfo.pushtext);
        extendInfo.put("is_push_room_card", mNotifyInfo.isPushRoomCard + "");
    }
}
