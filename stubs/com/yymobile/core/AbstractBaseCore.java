// Stands in for the host's base of cores: event binding, the app context and requests over the ent channel.
package com.yymobile.core;

import android.content.Context;

import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.config.BasicConfig;
import com.yymobile.core.ent.IEntCore;
import com.yymobile.core.ent.event.IEntClient_onReceive_EventArgs;
import com.yymobile.core.ent.protos.IEntProtocol;

import io.reactivex.Flowable;

public class AbstractBaseCore implements EventCompat {
    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }

    public Context getContext() {
        return BasicConfig.getInstance().getAppContext();
    }

    public <R extends IEntProtocol> Flowable<R> sendEntRequest(Class<R> answerClass, IEntProtocol request) {
        return CoreFactory.getCore(IEntCore.class).sendAsFlowable(answerClass, request);
    }

    /**
     * Called with each ent answer of a max type this core registered with
     * ProtosMapper.registerAbstractCore.
     */
    public void onProtocolSuccess(IEntClient_onReceive_EventArgs eventArgs) {
    }
}
