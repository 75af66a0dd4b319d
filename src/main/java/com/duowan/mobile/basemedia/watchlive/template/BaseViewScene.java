/*
 * An enum of view scenes with the single constant ENTERTAINMENT.
 */
package com.duowan.mobile.basemedia.watchlive.template;

public enum BaseViewScene implements IViewScene {
    ENTERTAINMENT
}
