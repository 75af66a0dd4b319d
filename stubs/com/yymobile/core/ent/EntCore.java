// Stands in for the host's ent channel: requests are marshalled and handed to the server side registered for
// their max type (the example host or a test registers it); answers are unmarshalled and delivered.
package com.yymobile.core.ent;

import com.yy.mobile.RxBus;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.AbstractBaseCore;
import com.yymobile.core.ent.event.IEntClient_onReceive_EventArgs;
import com.yymobile.core.ent.event.IEntClient_onSvcConnectChange_EventArgs;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class EntCore implements IEntCore {
    private static final String TAG = "EntCore";
    public static final long ANSWER_TIMEOUT_MILLIS = 10 * 1000L;

    /** A message on the wire: its types and its body. */
    public static class EntPacket {
        public final Uint32 maxType;
        public final Uint32 minType;
        public final byte[] body;

        public EntPacket(Uint32 maxType, Uint32 minType, byte[] body) {
            this.maxType = maxType;
            this.minType = minType;
            this.body = body;
        }
    }

    /** The server of a max type: the answer to a request, or null for none. */
    public interface ServerSide {
        EntPacket onRequest(EntPacket request);
    }

    private final Map<Long, ServerSide> mServerSides = new ConcurrentHashMap<>();
    private final FlowableProcessor<IEntProtocol> mAnswers = PublishProcessor.<IEntProtocol>create().toSerialized();
    private volatile IEntClient.SvcConnectState mState = IEntClient.SvcConnectState.STATE_CONNECTING;

    public void registerServerSide(long maxType, ServerSide serverSide) {
        mServerSides.put(maxType, serverSide);
    }

    public void setSvcConnectState(IEntClient.SvcConnectState state) {
        mState = state;
        RxBus.getDefault().post(new IEntClient_onSvcConnectChange_EventArgs(state));
    }

    @Override
    public IEntClient.SvcConnectState getSvcConnectState() {
        return mState;
    }

    @Override
    public void send(IEntProtocol request, DefaultEntRetryPolicy retryPolicy) {
        ByteString body = new ByteString();
        request.toString(body);
        final EntPacket packet = new EntPacket(request.getMaxType(), request.getMinType(), body.getBytes());
        final ServerSide serverSide = mServerSides.get(request.getMaxType().longValue());
        MLog.info(TAG, "send %s to %s", request, serverSide);
        if (serverSide == null) {
            return;
        }
        YYTaskExecutor.postToMainThread(() -> {
            EntPacket answer = serverSide.onRequest(packet);
            if (answer != null) {
                receive(answer);
            }
        });
    }

    @Override
    public <R extends IEntProtocol> Flowable<R> sendAsFlowable(Class<R> answerClass, final IEntProtocol request) {
        return mAnswers.ofType(answerClass)
                .take(1)
                .timeout(ANSWER_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> send(request, new DefaultEntRetryPolicy()));
    }

    private void receive(EntPacket packet) {
        Class<? extends IEntProtocol> protocolClass = ProtosMapper.getProtocolClass(packet.maxType, packet.minType);
        if (protocolClass == null) {
            MLog.error(TAG, "no protocol for %s/%s", packet.maxType, packet.minType);
            return;
        }
        IEntProtocol answer;
        try {
            answer = protocolClass.getDeclaredConstructor().newInstance();
            answer.unString(new ByteString(packet.body));
        } catch (ReflectiveOperationException | RuntimeException e) {
            MLog.error(TAG, "can't read " + protocolClass, e);
            return;
        }
        mAnswers.onNext(answer);
        IEntClient_onReceive_EventArgs eventArgs = new IEntClient_onReceive_EventArgs(answer);
        for (AbstractBaseCore core : ProtosMapper.getAbstractCores(packet.maxType.longValue())) {
            core.onProtocolSuccess(eventArgs);
        }
        RxBus.getDefault().post(eventArgs);
    }
}
