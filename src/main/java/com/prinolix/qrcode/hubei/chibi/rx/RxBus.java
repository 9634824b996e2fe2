/*
 * A process-wide event bus. post wraps an object with an int code and pushes it through one
 * serialized subject, and toObservable filters that stream by both code and class. Only
 * subscribers present at post time receive an event; nothing is replayed to later subscribers.
 */
package com.prinolix.qrcode.hubei.chibi.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：post(code, 对象)，toObservable(code, 类型)只收到该code下该类型的对象
 */
public class RxBus {

    /**
     * volatile, so the double-checked getDefault never hands out a partly built instance.
     */
    private static volatile RxBus defaultInstance;
    private final Subject<Object> bus;

    private RxBus() {
        // Serialized, so posts from any thread are safe.
        bus = PublishSubject.create().toSerialized();
    }

    public static RxBus getDefault() {
        // The first check skips the lock once the bus exists; the second check, inside the lock,
        // stops two threads from each creating one.
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 发送事件（见RxBusCode）
     */
    public void post(int code, Object o) {
        bus.onNext(new BusMessage(code, o));
    }

    public <T> Observable<T> toObservable(final int code, final Class<T> eventType) {
        // For example, after post(3, "a"), toObservable(3, String.class) emits "a", while
        // toObservable(3, Integer.class) and toObservable(4, String.class) emit nothing. A null
        // object never passes isInstance, so it is never delivered.
        return bus.ofType(BusMessage.class)
                .filter(message -> message.code == code && eventType.isInstance(message.object))
                .map(message -> eventType.cast(message.object));
    }

    private static class BusMessage {
        private final int code;
        private final Object object;

        BusMessage(int code, Object object) {
            this.code = code;
            this.object = object;
        }
    }
}
