/*
 * A single event bus: post pushes an object to every current subscriber of toFlowable. Because the
 * processor is a PublishProcessor, a subscriber gets only events posted after it subscribed.
 */
package com.jalvinor.common.util;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * @FileName :  URxBus
 * @Description 基于RxJava的事件总线
 */
public class URxBus {

    private static final URxBus INSTANCE = new URxBus();

    /**
     * toSerialized lets post be called from several threads at once.
     */
    private final FlowableProcessor<Object> mBus = PublishProcessor.create().toSerialized();

    public static URxBus get() {
        return INSTANCE;
    }

    /**
     * 发送事件
     */
    public void post(Object o) {
        mBus.onNext(o);
    }

    /**
     * 订阅事件
     */
    public Flowable<Object> toFlowable() {
        return mBus;
    }
}
