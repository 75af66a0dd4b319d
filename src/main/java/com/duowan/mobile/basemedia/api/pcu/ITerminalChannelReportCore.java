/*
 * A marker interface with no members; TerminalChannelReportImpl implements it.
 */
package com.duowan.mobile.basemedia.api.pcu;

public interface ITerminalChannelReportCore {
}
