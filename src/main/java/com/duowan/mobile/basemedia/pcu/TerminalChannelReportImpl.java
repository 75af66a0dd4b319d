/*
 * An empty implementation of ITerminalChannelReportCore, annotated with DartsRegister naming that
 * interface.
 */
package com.duowan.mobile.basemedia.pcu;

import com.duowan.mobile.basemedia.api.pcu.ITerminalChannelReportCore;
import com.yy.android.sniper.annotation.sneak.DartsRegister;

@DartsRegister(dependent = ITerminalChannelReportCore.class)
public class TerminalChannelReportImpl implements ITerminalChannelReportCore {
}
