/*
 * A process-wide event bus: post pushes any object into one shared subject, and toObservable
 * streams only the posted objects that are instances of the given type.
 */
package cn.ixvonex.moment.component.rxbus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * RxBus的实现
 *
 */
public class RxBus {
    /**
     * The holder class creates the single instance on first use, and class initialization makes
     * that thread-safe.
     */
    private static class Inner {
        public static final RxBus ins = new RxBus();
    }

    private static RxBus getInstance() {
        return Inner.ins;
    }

    public static void post(Object event) {
        getInstance().postInternal(event);
    }

    public static <T> Observable<T> toObservable(Class<T> eventType) {
        return getInstance().toObservableInternal(eventType);
    }

    private final Subject bus;

    private RxBus() {
        // Serializing allows posts from several threads; PublishSubject delivers only events
        // posted after subscribing.
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public void postInternal(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservableInternal(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
