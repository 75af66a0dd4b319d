/*
 * Both public checks parse the same command and differ only in how they treat it. A missing or
 * unusable command is not a chat-room link, so intercept lets it through and the other check
 * reports no chat room.
 */
package com.duowan.mobile.basemedia.rest;

import android.app.Activity;
import android.net.Uri;

import com.google.gson.Gson;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.MLog;

/**
 * A chat-room link carries its command as JSON in the query parameter "chatRoomCmd", for example
 * {"cmd":"join","inPeriod":1}. While the chat room is open (inPeriod 1) the link joins the
 * channel as a chat room; outside that period the link is stopped here and the user is told.
 */
public class GotoChatRoomManager {
    private static final String TAG = "GotoChatRoomManager";
    static final String PARAM_CHAT_ROOM_CMD = "chatRoomCmd";

    /**
     * True when the link is a chat-room link that must not join now.
     */
    public static boolean intercept(Uri uri, long sid, long ssid, String tpl, Activity activity) {
        ChatRoomCommandEntity command = parseCommand(uri);
        // For example, inPeriod 0 with cmd join is stopped and toasted, while inPeriod 1 passes.
        if (command == null || command.getInPeriod() == 1) {
            return false;
        }
        MLog.info(TAG, "chat room %d/%d (tpl %s) is closed: %s", sid, ssid, tpl, command);
        Toast.makeText(activity, "聊天室未开放", 0).show();
        return true;
    }

    /**
     * True when the link joins its channel as a chat room.
     */
    public static boolean checkAndSetChatRoomParam(String tpl, long sid, long ssid, Uri uri) {
        // Sets nothing and ignores tpl, sid and ssid; the answer depends only on the uri.
        ChatRoomCommandEntity command = parseCommand(uri);
        return command != null && command.getInPeriod() == 1;
    }

    private static ChatRoomCommandEntity parseCommand(Uri uri) {
        String json = uri.getQueryParameter(PARAM_CHAT_ROOM_CMD);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            ChatRoomCommandEntity command = new Gson().fromJson(json, ChatRoomCommandEntity.class);
            // A command with a missing or empty cmd counts as absent, even when inPeriod is 1.
            return command == null || command.getCmd() == null || command.getCmd().isEmpty() ? null : command;
        } catch (RuntimeException e) {
            MLog.error(TAG, "bad chat room command " + json, e);
            return null;
        }
    }
}
