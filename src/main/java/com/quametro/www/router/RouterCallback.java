package com.quametro.www.router;

import android.content.Context;
import android.net.Uri;

/**
 * #>路由回调实体
 */
public abstract class RouterCallback implements RouterFunction {

    /**
     * 解析阶段回调
     *
     * @param uri Uri
     * @return Uri
     */
    public abstract Uri onParse(Uri uri);

    /**
     * 函数请求阶段回调
     *
     * @param context Context
     * @param function RouterFunction
     * @return RouterFunction
     */
    public abstract RouterFunction onRequest(Context context, RouterFunction function);

    /**
     * 回应回调
     *
     * @param context Context
     * @param response Response
     * @return Response
     */
    public abstract RouterResponse onResponse(Context context, RouterResponse response);

    /**
     * 路由过程完成-成功回调
     *
     * @param response Response
     */
    public abstract void onSuccess(RouterResponse response);

    /**
     * 路由过程完成-失败回调
     *
     * @param code  错误码
     * @param errorMsg 错误信息
     */
    public abstract void onFailure(int code, String errorMsg);
}
