/*
 * Maps fourteen service interfaces to single, lazily created implementation objects. The
 * constructor runs init, which fills a HashMap keyed by each interface's Class with a Darts whose
 * InnerClass callback calls one of the static getters. Each getter reads the final field of a
 * private nested holder class, so an implementation object is built only when its holder is first
 * touched, and that same object is returned on every later call. The getters are static, so every
 * factory object and any direct caller share those instances. getDartsMap hands out the map
 * itself, and getDartsFactoryName returns a literal matching the class name.
 */
package com.yy.android.sniper.apt.darts;

import com.duowan.mobile.basemedia.api.channel.audience.IAudienceCore;
import com.duowan.mobile.basemedia.api.channel.config.ILiveFilterCore;
import com.duowan.mobile.basemedia.api.channel.hiidoStatistic.IHiddoStatisticChannelCore;
import com.duowan.mobile.basemedia.api.forebackground.IForeBackGroundHandler;
import com.duowan.mobile.basemedia.api.miccard.IMicCardCore;
import com.duowan.mobile.basemedia.api.micinfo.IChannelMicCore;
import com.duowan.mobile.basemedia.api.micinfo.IMediaMicFreeCore;
import com.duowan.mobile.basemedia.api.pcu.IMediaVideoPcuCore;
import com.duowan.mobile.basemedia.api.pcu.ITerminalChannelReportCore;
import com.duowan.mobile.basemedia.api.statistic.audiencevideo.IAudienceVideoProcessStat;
import com.duowan.mobile.basemedia.api.template.IAnnualFestivalConfigCore;
import com.duowan.mobile.basemedia.channel.ChannelLinkCoreImpl;
import com.duowan.mobile.basemedia.channel.MediaAuxiliaryVideoViewFrameCoreImp;
import com.duowan.mobile.basemedia.channel.annualfestival.AnnualFestivalConfigCoreImpl;
import com.duowan.mobile.basemedia.channel.audience.AudienceCoreImpl;
import com.duowan.mobile.basemedia.channel.config.LiveFilterCoreImpl;
import com.duowan.mobile.basemedia.channel.hiidostatistic.HiidoStatisticChannelCoreImpl;
import com.duowan.mobile.basemedia.flowmanagement.statistics.audiencevideo.AudienceVideoProcessStatistics;
import com.duowan.mobile.basemedia.forebackground.ForeBackGroundEventHandlerImpl;
import com.duowan.mobile.basemedia.media.MediaCoreForAudienceImpl;
import com.duowan.mobile.basemedia.miccard.MicCardCoreImpl;
import com.duowan.mobile.basemedia.micinfo.ChannelMicCoreImpl;
import com.duowan.mobile.basemedia.micinfo.MediaMicFreeCoreImpl;
import com.duowan.mobile.basemedia.pcu.MediaVideoPcuCoreImpl;
import com.duowan.mobile.basemedia.pcu.TerminalChannelReportImpl;
import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.mobile.ui.meidabasicvideoview.IMediaAuxiliaryVideoViewFrameCore;
import com.yymobile.core.basechannel.IChannelLinkCore;
import com.yymobile.core.media.IMediaCoreForAudience;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Darts 工厂：将各接口映射到其实现类的单例
 */
public final class livebasemedia$$$DartsFactory$$$proxy implements DartsFactory {

    private List<Darts> mDartsList;
    /**
     * Keys are interface Class objects, not implementation classes, so looking up
     * MediaVideoPcuCoreImpl.class finds nothing. Because this is a HashMap, a second put with the
     * same key would replace the first. All fourteen keys in init differ, so the map holds
     * fourteen entries.
     */
    private Map<Class, Darts> mDartsMap;

    /**
     * init must run here so the map is filled before getDartsMap can be called.
     */
    public livebasemedia$$$DartsFactory$$$proxy() {
        init();
    }

    private void init() {
        // A new map is made for each factory object, but the implementation objects behind it come
        // from static holders and are shared by all factories.
        mDartsMap = new HashMap<>();
        // The callback builds nothing itself and only defers to the static getter, so filling the
        // map creates no implementation object. The same true flag is passed to every Darts in
        // this method.
        Darts dart0 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMediaVideoPcuCoreImplInstance();
            }
        });
        // A lookup of IMediaVideoPcuCore yields dart0, and its getImplInstance returns the single
        // MediaVideoPcuCoreImpl, creating it on the first such call.
        mDartsMap.put(IMediaVideoPcuCore.class, dart0);
        Darts dart1 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getTerminalChannelReportImplInstance();
            }
        });
        mDartsMap.put(ITerminalChannelReportCore.class, dart1);
        Darts dart2 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMediaCoreForAudienceImplInstance();
            }
        });
        mDartsMap.put(IMediaCoreForAudience.class, dart2);
        Darts dart3 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getForeBackGroundEventHandlerImplInstance();
            }
        });
        mDartsMap.put(IForeBackGroundHandler.class, dart3);
        Darts dart4 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getChannelMicCoreImplInstance();
            }
        });
        mDartsMap.put(IChannelMicCore.class, dart4);
        Darts dart5 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMediaMicFreeCoreImplInstance();
            }
        });
        mDartsMap.put(IMediaMicFreeCore.class, dart5);
        Darts dart6 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMicCardCoreImplInstance();
            }
        });
        mDartsMap.put(IMicCardCore.class, dart6);
        Darts dart7 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMediaAuxiliaryVideoViewFrameCoreImpInstance();
            }
        });
        mDartsMap.put(IMediaAuxiliaryVideoViewFrameCore.class, dart7);
        Darts dart8 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getHiidoStatisticChannelCoreImplInstance();
            }
        });
        // The key is spelled IHiddoStatisticChannelCore while the implementation is
        // HiidoStatisticChannelCoreImpl, so callers must use the interface name exactly as
        // declared.
        mDartsMap.put(IHiddoStatisticChannelCore.class, dart8);
        Darts dart9 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getAudienceCoreImplInstance();
            }
        });
        mDartsMap.put(IAudienceCore.class, dart9);
        Darts dart10 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getChannelLinkCoreImplInstance();
            }
        });
        mDartsMap.put(IChannelLinkCore.class, dart10);
        Darts dart11 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getLiveFilterCoreImplInstance();
            }
        });
        mDartsMap.put(ILiveFilterCore.class, dart11);
        Darts dart12 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getAudienceVideoProcessStatisticsInstance();
            }
        });
        // The implementation here is AudienceVideoProcessStatistics, and its getter and holder are
        // named after that class rather than after the interface.
        mDartsMap.put(IAudienceVideoProcessStat.class, dart12);
        Darts dart13 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getAnnualFestivalConfigCoreImplInstance();
            }
        });
        // Adding a service takes three matching pieces: a holder class, a static getter that reads
        // it, and a put in this method with the interface as key. Leaving out the put keeps the
        // service out of the map even though its getter still works.
        mDartsMap.put(IAnnualFestivalConfigCore.class, dart13);
    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        // Returns the map field itself and not a copy, so any change a caller makes to it changes
        // what this factory reports from then on.
        return mDartsMap;
    }

    @Override
    public String getDartsFactoryName() {
        // The literal is the same text as the class's simple name. Renaming the class without
        // changing this string makes the two differ.
        return "livebasemedia$$$DartsFactory$$$proxy";
    }

    /**
     * {@link com.duowan.mobile.basemedia.api.pcu.IMediaVideoPcuCore}
     */
    public static MediaVideoPcuCoreImpl getMediaVideoPcuCoreImplInstance() {
        // The first call triggers initialization of the holder class, which runs the
        // MediaVideoPcuCoreImpl constructor once. If that constructor throws, the first call fails
        // with ExceptionInInitializerError and later calls fail with NoClassDefFoundError instead
        // of retrying.
        return MediaVideoPcuCoreImplDartsInnerInstance.instance;
    }

    /**
     * {@link com.duowan.mobile.basemedia.api.pcu.ITerminalChannelReportCore}
     */
    public static TerminalChannelReportImpl getTerminalChannelReportImplInstance() {
        return TerminalChannelReportImplDartsInnerInstance.instance;
    }

    /**
     * {@link com.yymobile.core.media.IMediaCoreForAudience}
     */
    public static MediaCoreForAudienceImpl getMediaCoreForAudienceImplInstance() {
        return MediaCoreForAudienceImplDartsInnerInstance.instance;
    }

    /**
     * {@link com.duowan.mobile.basemedia.api.forebackground.IForeBackGroundHandler}
     */
    public static ForeBackGroundEventHandlerImpl getForeBackGroundEventHandlerImplInstance() {
        return ForeBackGroundEventHandlerImplDartsInnerInstance.instance;
    }

    /**
     * {@link com.duowan.mobile.basemedia.api.micinfo.IChannelMicCore}
     */
    public static ChannelMicCoreImpl getChannelMicCoreImplInstance() {
        return ChannelMicCoreImplDartsInnerInstance.instance;
    }

    /**
     * {@link com.duowan.mobile.basemedia.api.micinfo.IMediaMicFreeCore}
     */
    public static MediaMicFreeCoreImpl getMediaMicFreeCoreImplInstance() {
        return MediaMicFreeCoreImplDartsInnerInstance.instance;
    }

    /**
     * {@link com.duowan.mobile.basemedia.api.miccard.IMicCardCore}
     */
    public static MicCardCoreImpl getMicCardCoreImplInstance() {
        return MicCardCoreImplDartsInnerInstance.instance;
    }

    /**
     * {@link com.yy.mobile.ui.meidabasicvideoview.IMediaAuxiliaryVideoViewFrameCore}
     */
    public static MediaAuxiliaryVideoViewFrameCoreImp getMediaAuxiliaryVideoViewFrameCoreImpInstance() {
        // This implementation class name ends in Imp, not Impl, and the getter and holder names
        // follow it.
        return MediaAuxiliaryVideoViewFrameCoreImpDartsInnerInstance.instance;
    }

    /**
     * {@link com.duowan.mobile.basemedia.api.channel.hiidoStatistic.IHiddoStatisticChannelCore}
     */
    public static HiidoStatisticChannelCoreImpl getHiidoStatisticChannelCoreImplInstance() {
        return HiidoStatisticChannelCoreImplDartsInnerInstance.instance;
    }

    /**
     * {@link com.duowan.mobile.basemedia.api.channel.audience.IAudienceCore}
     */
    public static AudienceCoreImpl getAudienceCoreImplInstance() {
        return AudienceCoreImplDartsInnerInstance.instance;
    }

    /**
     * {@link com.yymobile.core.basechannel.IChannelLinkCore}
     */
    public static ChannelLinkCoreImpl getChannelLinkCoreImplInstance() {
        return ChannelLinkCoreImplDartsInnerInstance.instance;
    }

    /**
     * {@link com.duowan.mobile.basemedia.api.channel.config.ILiveFilterCore}
     */
    public static LiveFilterCoreImpl getLiveFilterCoreImplInstance() {
        return LiveFilterCoreImplDartsInnerInstance.instance;
    }

    /**
     * {@link com.duowan.mobile.basemedia.api.statistic.audiencevideo.IAudienceVideoProcessStat}
     */
    public static AudienceVideoProcessStatistics getAudienceVideoProcessStatisticsInstance() {
        return AudienceVideoProcessStatisticsDartsInnerInstance.instance;
    }

    /**
     * {@link com.duowan.mobile.basemedia.api.template.IAnnualFestivalConfigCore}
     */
    public static AnnualFestivalConfigCoreImpl getAnnualFestivalConfigCoreImplInstance() {
        // Like every getter here, it returns the same object that the matching Darts callback in
        // init returns.
        return AnnualFestivalConfigCoreImplDartsInnerInstance.instance;
    }

    /**
     * Holder idiom: the JVM initializes a nested class only on first use and at most once.
     * Concurrent first calls therefore all receive the one object, without any locking in this
     * code.
     */
    private static class MediaVideoPcuCoreImplDartsInnerInstance {
        private static final MediaVideoPcuCoreImpl instance = new MediaVideoPcuCoreImpl();
    }

    private static class TerminalChannelReportImplDartsInnerInstance {
        private static final TerminalChannelReportImpl instance = new TerminalChannelReportImpl();
    }

    private static class MediaCoreForAudienceImplDartsInnerInstance {
        private static final MediaCoreForAudienceImpl instance = new MediaCoreForAudienceImpl();
    }

    private static class ForeBackGroundEventHandlerImplDartsInnerInstance {
        private static final ForeBackGroundEventHandlerImpl instance = new ForeBackGroundEventHandlerImpl();
    }

    private static class ChannelMicCoreImplDartsInnerInstance {
        private static final ChannelMicCoreImpl instance = new ChannelMicCoreImpl();
    }

    private static class MediaMicFreeCoreImplDartsInnerInstance {
        private static final MediaMicFreeCoreImpl instance = new MediaMicFreeCoreImpl();
    }

    private static class MicCardCoreImplDartsInnerInstance {
        private static final MicCardCoreImpl instance = new MicCardCoreImpl();
    }

    private static class MediaAuxiliaryVideoViewFrameCoreImpDartsInnerInstance {
        private static final MediaAuxiliaryVideoViewFrameCoreImp instance = new MediaAuxiliaryVideoViewFrameCoreImp();
    }

    private static class HiidoStatisticChannelCoreImplDartsInnerInstance {
        private static final HiidoStatisticChannelCoreImpl instance = new HiidoStatisticChannelCoreImpl();
    }

    private static class AudienceCoreImplDartsInnerInstance {
        private static final AudienceCoreImpl instance = new AudienceCoreImpl();
    }

    private static class ChannelLinkCoreImplDartsInnerInstance {
        private static final ChannelLinkCoreImpl instance = new ChannelLinkCoreImpl();
    }

    private static class LiveFilterCoreImplDartsInnerInstance {
        private static final LiveFilterCoreImpl instance = new LiveFilterCoreImpl();
    }

    private static class AudienceVideoProcessStatisticsDartsInnerInstance {
        private static final AudienceVideoProcessStatistics instance = new AudienceVideoProcessStatistics();
    }

    private static class AnnualFestivalConfigCoreImplDartsInnerInstance {
        /**
         * Last holder; each of the fourteen getters reads exactly one of these classes, and no
         * holder is read by more than one getter.
         */
        private static final AnnualFestivalConfigCoreImpl instance = new AnnualFestivalConfigCoreImpl();
    }

}
