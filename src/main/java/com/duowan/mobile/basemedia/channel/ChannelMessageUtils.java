/*
 * Converts channel-message SDK events into core models: received channel text becomes a
 * SessOnText, and a send-message result becomes a TextChatSvcResult. Each method copies the
 * session ids, context and sender fields, then copies the event's sparse map of extra values entry
 * by entry.
 */
package com.duowan.mobile.basemedia.channel;

import android.util.SparseArray;

import com.duowan.mobile.basemedia.api.channel.basechannel.TextChatSvcResult;
import com.yy.mobile.sdkwrapper.yylive.event.ReceiveChannelMsgEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SendMsgResEventArgs;
import com.yymobile.core.basechannel.SessOnText;

public class ChannelMessageUtils {
    public static SessOnText toSessOnText(ReceiveChannelMsgEventArgs eventArgs) {
        SessOnText sessOnText = new SessOnText();
        sessOnText.setTopSid(eventArgs.getTopSid());
        sessOnText.setASid(eventArgs.getASid());
        sessOnText.setCtx(eventArgs.getContext());
        sessOnText.subSid = eventArgs.getSubSid();
        sessOnText.uid = eventArgs.getUid();
        sessOnText.nickname = eventArgs.getNickname();
        sessOnText.text = eventArgs.getText();
        // SparseArray.append is cheapest when keys arrive in ascending order, and walking keyAt
        // from 0 upward supplies them in that order. The entries are appended to extInfo as it
        // comes from new SessOnText().
        for (int i = 0; i < eventArgs.getExtInfos().size(); i++) {
            sessOnText.extInfo.append(eventArgs.getExtInfos().keyAt(i), eventArgs.getExtInfos().get(eventArgs.getExtInfos().keyAt(i)));
        }
        return sessOnText;
    }

    public static TextChatSvcResult toTextChatSvcResult(SendMsgResEventArgs eventArgs) {
        TextChatSvcResult result = new TextChatSvcResult();
        result.setTopSid(eventArgs.getTopSid());
        result.setASid(eventArgs.getASid());
        result.setCtx(eventArgs.getContext());
        result.sid = eventArgs.getSid();
        result.uid = eventArgs.getUid();
        // topSid is written through setTopSid and again directly on the field, so both hold the
        // event's value.
        result.topSid = eventArgs.getTopSid();
        result.reason = eventArgs.getReason();
        // props gets a new empty SparseArray here, so only the event's props appear in the result.
        result.props = new SparseArray<>();
        for ( int i=0; i<eventArgs.getProps().getProps().size(); i++) {
            result.props.append(eventArgs.getProps().getProps().keyAt(i), eventArgs.getProps().getPropByKey(eventArgs.getProps().getProps().keyAt(i)));
        }
        return result;
    }
}
