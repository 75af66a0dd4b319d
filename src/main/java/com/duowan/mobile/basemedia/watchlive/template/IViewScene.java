package com.duowan.mobile.basemedia.watchlive.template;

/**
 * A kind of live room the viewer can be shown.
 */
public interface IViewScene {
}
