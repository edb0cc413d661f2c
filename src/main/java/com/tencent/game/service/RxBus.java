/*
 * Process-wide event bus built on one PublishProcessor: post pushes into it, and each toFlowable
 * subscriber gets its own type filter and buffer.
 */
package com.tencent.game.service;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * 事件总线：post 的事件按类型分发给 toFlowable / register 的订阅者（只收订阅之后发出的事件）
 */
public class RxBus {
    /**
     * toSerialized serializes onNext calls, so post may be called from any thread.
     */
    private final FlowableProcessor<Object> mBus = PublishProcessor.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstance() {
        return Holder.INSTANCE;
    }

    public void post(Object event) {
        // Null events are dropped.
        if (event != null) {
            mBus.onNext(event);
        }
    }

    /**
     * 订阅某类事件（订阅者处理不过来时先缓存）
     */
    public <T> Flowable<T> toFlowable(Class<T> eventType) {
        // ofType also matches subclasses, so a posted subclass reaches subscribers of its parent
        // type; the buffer has no size limit.
        return mBus.ofType(eventType).onBackpressureBuffer();
    }

    /**
     * 以 Observable 形式订阅某类事件
     */
    public <T> Observable<T> register(Class<T> eventType) {
        return toFlowable(eventType).toObservable();
    }

    private static class Holder {
        private static final RxBus INSTANCE = new RxBus();
    }
}
