/*
 * Stands in for the host app under Robolectric. setUp points RxJava's io and computation
 * schedulers at the main looper and registers the module's generated Darts factory, router plug-in
 * and deep-link list once per JVM. On every call it then builds fresh ent, user, login and plug-in
 * cores, a channel tree with two users, and a logged-in user past the privacy step. Tests move
 * time only through settle, which advances Robolectric's looper clock and runs what falls due, so
 * timers and Rx delays fire in a fixed order. The run test walks the whole path: join a
 * sub-channel through IChannelLinkCore, print the bus events and state, then leave.
 */
package com.duowan.mobile.basemedia.example;

import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.android.arouter.launcher.ARouter;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.rest.GotoChannelApiList;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.mobile.RxBus;
import com.yy.mobile.baseapi.model.store.YYStore;
import com.yy.mobile.baseapi.model.store.action.YYState_AfterPrivacyAndPermissionAction;
import com.yy.mobile.bizmodel.live.ChannelStructInfo;
import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import com.yy.mobile.bizmodel.login.ILoginCore;
import com.yy.mobile.bizmodel.login.LoginCore;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.init.HpInitManager;
import com.yy.mobile.plugin.entlive.EntLivePluginCore;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;
import com.yy.mobile.sdkwrapper.yylive.ChannelServer;
import com.yy.mobile.ui.utils.rest.base.RestApiDispatcher;
import com.duowan.mobile.basemedia.api.plugininterface.IPluginACore;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.basechannel.IChannelLinkCore;
import com.yymobile.core.ent.EntCore;
import com.yymobile.core.ent.EntServerSide;
import com.yymobile.core.ent.IEntClient;
import com.yymobile.core.ent.IEntCore;
import com.yymobile.core.statistic.BaseHiidoStatisticCore;
import com.yymobile.core.statistic.IBaseHiidoStatisticCore;
import com.yymobile.core.user.IUserCore;
import com.yymobile.core.user.UserCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example host: does the host's part of loading this plug-in, joins a channel through
 * IChannelLinkCore, prints what comes back, and leaves. Robolectric is Android's host here:
 * {@code mvn -q test -Dtest=LiveBaseMediaHost}. Tests start from {@link #setUp()} too.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveBaseMediaHost {
    /**
     * Ids shared by the channel server, the user core and the tests: UID is the logged-in user and
     * ANCHOR_UID the second user. SUB_SID is added under TOP_SID in the tree setUp builds.
     */
    public static final long UID = 10001;
    public static final long ANCHOR_UID = 20001;
    public static final long TOP_SID = 30000;
    public static final long TOP_ASID = 300;
    public static final long SUB_SID = 30001;
    public static final String TEMPLATE_ID = "16777217";

    /**
     * Replaced with new instances on every setUp call, so tests reach this run's cores and servers
     * through these fields, as with entServer.nobles.
     */
    public static EntCore entCore;
    public static EntServerSide entServer;
    public static UserCore userCore;
    public static LoginCore loginCore;
    public static EntLivePluginCore pluginCore;

    /**
     * Created once per JVM. The null check in setUp keeps the factory, router plug-in and
     * deep-link registration from being repeated across tests.
     */
    private static DartsFactory sDartsFactory;

    /** The main thread, on the looper's clock, so that periodic work keeps its period. */
    private static final Scheduler MAIN_LOOPER = new Scheduler() {
        // Each worker hands scheduling to an Android main-thread worker but answers now() from the
        // looper's uptime. Rx operators that compute periodic drift therefore see the same time
        // that settle advances.
        @Override
        public Worker createWorker() {
            final Worker main = AndroidSchedulers.mainThread().createWorker();
            return new Worker() {
                @Override
                public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                    return main.schedule(run, delay, unit);
                }

                @Override
                public long now(TimeUnit unit) {
                    // Uses the outer scheduler's uptime-based clock instead of the default wall
                    // clock.
                    return MAIN_LOOPER.now(unit);
                }

                @Override
                public void dispose() {
                    main.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return main.isDisposed();
                }
            };
        }

        @Override
        public long now(TimeUnit unit) {
            // Robolectric's paused looper moves SystemClock.uptimeMillis in idleFor, so after
            // settle(Duration.ofSeconds(2)) now(MILLISECONDS) has grown by 2000.
            return unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        }
    };

    /**
     * The host's part: the app context, the module's Darts factory and the host's cores with
     * CoreFactory, the router indexes, the deep links, the ent and channel servers, a logged-in
     * user who accepted the privacy terms.
     */
    public static void setUp() throws Exception {
        // RxJava's background work runs on the main looper, so Robolectric's clock drives it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> MAIN_LOOPER);
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> MAIN_LOOPER);
        // Set on every call, because Robolectric gives each test a new application.
        BasicConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        if (sDartsFactory == null) {
            // The generated class is loaded by name, so a change to its generated name shows up
            // only at run time, as ClassNotFoundException.
            sDartsFactory = (DartsFactory) Class.forName(
                    "com.yy.android.sniper.apt.darts.livebasemedia$$$DartsFactory$$$proxy").getDeclaredConstructor().newInstance();
            CoreFactory.registerDartsFactory(sDartsFactory);
            ARouter.loadPlugin(RuntimeEnvironment.getApplication(), "livebasemedia");
            RestApiDispatcher.register(new GotoChannelApiList());
        }
        entCore = new EntCore();
        entServer = new EntServerSide();
        entServer.register(entCore);
        entCore.setSvcConnectState(IEntClient.SvcConnectState.STATE_READY);
        userCore = new UserCore();
        userCore.serveUser(UID, "example user", "http://example/user.png");
        userCore.serveUser(ANCHOR_UID, "anchor", "http://example/anchor.png");
        loginCore = new LoginCore();
        pluginCore = new EntLivePluginCore();
        // The host-side interfaces the module looks up are bound to this run's fresh instances,
        // not to the previous test's.
        CoreFactory.registerCore(IEntCore.class, entCore);
        CoreFactory.registerCore(IUserCore.class, userCore);
        CoreFactory.registerCore(ILoginCore.class, loginCore);
        CoreFactory.registerCore(IBaseHiidoStatisticCore.class, new BaseHiidoStatisticCore());
        CoreFactory.registerCore(IPluginACore.class, pluginCore);

        // ChannelServer is a singleton shared by all tests, so its channels and users are cleared
        // before the tree is rebuilt.
        ChannelServer.INSTANCE.reset();
        ChannelServer.INSTANCE.addChannel(TOP_SID, TOP_ASID, "",
                channel(TOP_SID, 0, "Example channel", TEMPLATE_ID),
                channel(SUB_SID, TOP_SID, "Example room", TEMPLATE_ID)).bulletin("1700000000");
        // Both users sit in the sub-channel with different roles, 25 for the user and 255 for the
        // anchor, which user() records for SUB_SID.
        ChannelServer.INSTANCE.addUser(user(UID, "example user", 25), SUB_SID);
        ChannelServer.INSTANCE.addUser(user(ANCHOR_UID, "anchor", 255), SUB_SID);

        // Puts the host in the state of a logged-in user whose start-up has finished and who has
        // accepted privacy and permissions.
        LoginUtil.login(UID);
        HpInitManager.INSTANCE.setFinishRan();
        YYStore.INSTANCE.dispatch(new YYState_AfterPrivacyAndPermissionAction());
        // The host looks up the module's cores it uses, and they listen from then on; the live
        // filter starts watching its config two seconds later.
        for (Class<?> core : sDartsFactory.getDartsMap().keySet()) {
            CoreFactory.getCore(core);
        }
        settle(Duration.ofSeconds(2));
    }

    /** Leaves a channel still joined, so the next run starts outside one. */
    public static void tearDown() {
        // Leaves through ChannelApi, then settles so the leave's posted work runs before the next
        // test's setUp.
        ChannelApi.Factory.get().leaveChannel();
        settle();
    }

    /** Runs what is due on the main looper, with the clock moved on by the given time. */
    public static void settle(Duration duration) {
        // idleFor moves the paused clock on and runs tasks due within that span, and idle then
        // runs whatever those tasks posted for now. With Duration.ZERO this just drains the tasks
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void settle() {
        settle(Duration.ZERO);
    }

    /**
     * Builds a channel record keyed by numeric field ids, storing sid and pid as decimal strings:
     * channel(30001, 30000, ...) puts "30001" and "30000". Field 275 is "2" unless the caller
     * overrides it with put, as the free-mic tests do with "0".
     */
    public static ChannelStructInfo channel(long sid, long pid, String name, String templateId) {
        return new ChannelStructInfo().put(257, String.valueOf(sid)).put(262, String.valueOf(pid))
                .put(256, name).put(8196, templateId).put(275, "2");
    }

    /**
     * The uid is narrowed to int, so only uids within int range keep their value. The role is
     * recorded for SUB_SID whichever channel the user is later added to.
     */
    public static ChannelUserStruct user(long uid, String name, int role) {
        return new ChannelUserStruct().putInt(1, (int) uid).putString(100, name).putInt(3, 1)
                .putString(101, "").putRole(SUB_SID, role);
    }

    @Test
    public void run() throws Exception {
        // Sends Android log output to stdout so the run shows the module's logging.
        ShadowLog.stream = System.out;
        setUp();
        // Subscribes before joining so the join and leave events posted during settle are printed.
        RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs.class)
                .subscribe(event -> System.out.println("joined: " + event.getInfo()));
        RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs.class)
                .subscribe(event -> System.out.println("left: " + event.getInfo()));

        IChannelLinkCore channelLink = CoreFactory.getCore(IChannelLinkCore.class);
        channelLink.joinChannel(TOP_SID, SUB_SID, TEMPLATE_ID, new HashMap<String, String>());
        // One second of looper time lets the join complete and its events and statistics fire
        // before the state is read.
        settle(Duration.ofSeconds(1));
        System.out.println("current channel: " + channelLink.getCurrentChannelInfo());
        System.out.println("statistics: " + HiidoSDK.instance().getReports());
        channelLink.leaveChannel();
        // Drains the leave so the left event prints; unlike tearDown, this leaves through
        // IChannelLinkCore.
        settle();
    }
}
