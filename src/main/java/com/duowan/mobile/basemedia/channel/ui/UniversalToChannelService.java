/*
 * handle reads the channel ids, the template and the anchor uid from the bundle and passes them to
 * the live-open check. When the check returns false, the join runs at once. When it returns true,
 * the join waits on the listener: onGotoJoinChannelEvent joins and onNoJoinChannelEvent only logs.
 */
package com.duowan.mobile.basemedia.channel.ui;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.BusinessService;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.exitdiallog.OpenDialogListener;
import com.yy.mobile.util.log.MLog;

import java.util.HashMap;

/**
 * The router's provider "/Live/Template": takes the user to the live room named by the arguments
 * "sid", "ssid", "tpl" and the anchor's "uid", once the live-open check lets them go.
 */
public class UniversalToChannelService implements BusinessService {
    private static final String TAG = "UniversalToChannelService";

    @Override
    public void init(Context context) {
    }

    @Override
    public void handle(Context context, Bundle args) {
        // Missing longs read as 0 and a missing tpl as an empty string, so a bare bundle still
        // reaches the check.
        final long sid = args.getLong("sid");
        final long ssid = args.getLong("ssid");
        final String tpl = args.getString("tpl", "");
        long uid = args.getLong("uid");
        MLog.info(TAG, "to channel %d/%d tpl %s anchor %d", sid, ssid, tpl, uid);
        // The check takes the ids as strings, while the join below uses the longs.
        boolean stopped = CheckGoToChannelMobileLiveOpenDialog.checkMobileLiveOpenDialog(context,
                String.valueOf(sid), String.valueOf(ssid), uid, new OpenDialogListener() {
                    @Override
                    public void onNoJoinChannelEvent() {
                        MLog.info(TAG, "stay");
                    }

                    @Override
                    public void onGotoJoinChannelEvent() {
                        join(sid, ssid, tpl);
                    }
                });
        if (!stopped) {
            join(sid, ssid, tpl);
        }
    }

    private void join(long sid, long ssid, String tpl) {
        // Always passes a new empty map with the ids and template.
        ChannelApi.Factory.get().joinChannel(sid, ssid, tpl, new HashMap<String, String>());
    }
}
