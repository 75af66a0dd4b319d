// Stands in for the host's ent channel core, which the host registers with CoreFactory.
package com.yymobile.core.ent;

import com.yymobile.core.ent.protos.IEntProtocol;

import io.reactivex.Flowable;

public interface IEntCore {
    IEntClient.SvcConnectState getSvcConnectState();

    void send(IEntProtocol request, DefaultEntRetryPolicy retryPolicy);

    /** The first answer of the given class, then completion; an error when none comes in time. */
    <R extends IEntProtocol> Flowable<R> sendAsFlowable(Class<R> answerClass, IEntProtocol request);
}
