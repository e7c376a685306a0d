/*
 * A subscriber whose three callbacks all do nothing, so results, HTTP failures and thrown errors
 * are dropped silently.
 */
package cn.ixvonex.moment.component.network.rxretrofit;

/**
 * HTTPSubscriber 的空实现，忽略所有结果与错误。
 */
public class EmptySubscriber<T> extends HTTPSubscriber<T> {

    @Override protected void onFailure(int httpCode, int userCode, String message) { }

    @Override public void onError(Throwable e) { }

    @Override public void onNext(T t) { }
}
