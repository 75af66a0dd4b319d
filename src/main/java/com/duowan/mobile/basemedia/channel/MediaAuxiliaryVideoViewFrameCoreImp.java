/*
 * Implements IMediaAuxiliaryVideoViewFrameCore by passing get and set of the auxiliary video view
 * site to the MediaVideoViewSiteCompat singleton. A site set through this core is therefore the
 * same one that singleton hands to anyone else who asks it.
 */
package com.duowan.mobile.basemedia.channel;

import com.duowan.mobile.basemedia.watchlive.MediaVideoViewSiteCompat;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.mobile.ui.meidabasicvideoview.IMediaAuxiliaryVideoViewFrameCore;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;
import com.yymobile.core.AbstractBaseCore;

@DartsRegister(dependent = IMediaAuxiliaryVideoViewFrameCore.class)
public class MediaAuxiliaryVideoViewFrameCoreImp extends AbstractBaseCore implements IMediaAuxiliaryVideoViewFrameCore {

    @Override
    public MediaVideoViewSite getAuxiliaryVideoViewFrame() {
        return MediaVideoViewSiteCompat.getInstance().getAuxiliaryVideoViewFrame();
    }

    @Override
    public void setAuxiliaryVideoViewFrame(MediaVideoViewSite site) {
        MediaVideoViewSiteCompat.getInstance().setAuxiliaryVideoViewFrame(site);
    }

}
