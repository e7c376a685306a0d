/*
 * Base RxJava subscriber for Retrofit requests: subclasses supply onNext and onFailure,
 * onCompleted does nothing, and onError sorts each error by type into a single onFailure call.
 */
package cn.ixvonex.moment.component.network.rxretrofit;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * 请求错误统一转成 onFailure(httpCode, userCode, message)：
 * HTTP 错误带其状态码，连接、超时等传输错误的 httpCode 为 -1；userCode 为 0。
 */
public abstract class HTTPSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            // The status comes from the Retrofit HttpException, e.g. 404 or 500.
            onFailure(((HttpException) e).code(), 0, e.getMessage());
        } else {
            onFailure(-1, 0, e.getMessage());
        }
    }

    protected abstract void onFailure(int httpCode, int userCode, String message);
}
