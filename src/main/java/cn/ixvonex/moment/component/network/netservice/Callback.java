/*
 * Routes each parsed result by statecode. A statecode of 1 calls onSuccess. Any other value calls
 * onFailure with httpCode fixed at 200, plus the statecode and desc.
 */
package cn.ixvonex.moment.component.network.netservice;

import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.rxretrofit.HTTPSubscriber;

public abstract class Callback<T extends BaseResult> extends HTTPSubscriber<T> {

    @Override
    public void onNext(T t) {
        if (isCodeSuccess(t)) {
            onSuccess(t);
        } else {
            onFailure(200, t.getStatecode(), t.getDesc());
        }
    }

    protected boolean isCodeSuccess(BaseResult baseResult) {
        return baseResult.getStatecode() == 1;
    }

    public abstract void onSuccess(T t);

}
