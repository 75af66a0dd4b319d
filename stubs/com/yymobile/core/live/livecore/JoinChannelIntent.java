// Stands in for the host's way into a live room: it joins the channel through IChannelLinkCore, later on
// the main thread, with the source, token and other values in the extend info.
package com.yymobile.core.live.livecore;

import android.app.Activity;
import android.os.Bundle;

import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.basechannel.IChannelLinkCore;

import java.util.HashMap;

public class JoinChannelIntent {
    private final long mSid;
    private final long mSsid;
    private final String mTemplateId;
    private final HashMap<String, String> mExtendInfo;

    private JoinChannelIntent(Builder builder) {
        mSid = builder.mSid;
        mSsid = builder.mSsid;
        mTemplateId = builder.mTemplateId;
        mExtendInfo = builder.mExtendInfo;
    }

    public static Builder instance(long sid, long ssid) {
        return new Builder(sid, ssid);
    }

    public void joinChannel(Activity activity) {
        YYTaskExecutor.postToMainThread(() -> {
            CoreFactory.getCore(IChannelLinkCore.class).joinChannel(mSid, mSsid, mTemplateId, mExtendInfo);
        });
    }

    public static class Builder {
        private final long mSid;
        private final long mSsid;
        private String mTemplateId = "";
        private final HashMap<String, String> mExtendInfo = new HashMap<>();

        Builder(long sid, long ssid) {
            mSid = sid;
            mSsid = ssid;
        }

        public Builder templateId(String templateId) {
            mTemplateId = templateId == null ? "" : templateId;
            return this;
        }

        public Builder src(int src) {
            return put("channel_from", String.valueOf(src));
        }

        public Builder token(String token) {
            return put("token", token);
        }

        public Builder biz(String biz) {
            return put("biz", biz);
        }

        public Builder category(String category) {
            return put("category", category);
        }

        public Builder channelAction(String channelAction) {
            return put("channelAction", channelAction);
        }

        public Builder extendInfo(HashMap<String, String> extendInfo) {
            mExtendInfo.putAll(extendInfo);
            return this;
        }

        /** The text extras go into the extend info under their keys. */
        public Builder extras(Bundle extras) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    put(key, (String) value);
                }
            }
            return this;
        }

        public JoinChannelIntent build() {
            return new JoinChannelIntent(this);
        }

        private Builder put(String key, String value) {
            if (value != null) {
                mExtendInfo.put(key, value);
            }
            return this;
        }
    }
}
