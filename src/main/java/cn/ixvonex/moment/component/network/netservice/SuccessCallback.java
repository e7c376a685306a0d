/*
 * Lets a subclass implement only onSuccess. Results with a statecode other than 1 end here
 * unhandled.
 */
package cn.ixvonex.moment.component.network.netservice;

import cn.ixvonex.moment.component.network.netservice.model.BaseResult;

public abstract class SuccessCallback<T extends BaseResult> extends Callback<T> {
    /**
     * 失败时不做任何处理
     */
    @Override
    protected void onFailure(int httpCode, int userCode, String message) {
    }

}
