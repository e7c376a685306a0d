/*
 * Routes one request's outcome to either the refresh handlers or the load-more handlers, chosen
 * once by the type passed at construction. Success handlers must be implemented; failure handlers
 * do nothing by default.
 */
package com.quametro.www.ptr;

/**
 * @description 上拉加载下拉刷新 接口回调,在onSuccess() & onFailure() 时必须处理相应业务
 */
public abstract class PtrCallback<T> {

    public static final int TYPE_REFRESH = 0;// 下拉刷新
    public static final int TYPE_LOAD_MORE = 1;// 上拉加载更多

    /**
     * Read on every onSuccess and onFailure call to pick the branch.
     */
    int type;// 类型

    public PtrCallback(int type) {
        this.type = type;
    }

    public void onSuccess(T data) {
        // Any type other than TYPE_REFRESH, such as 1 or 7, takes the load-more branch.
        if (type == TYPE_REFRESH) {
            onSuccessRefreshing(data);
        } else {
            onSuccessLoadingMore(data);
        }
    }

    public void onFailure(int errorCode, String errorMsg) {
        if (type == TYPE_REFRESH) {
            onFailureRefreshing(errorCode, errorMsg);
        } else {
            onFailureLoadingMore(errorCode, errorMsg);
        }
    }

    /**
     * onSuccess时刷新UI的回调
     *
     * @param data
     */
    protected abstract void onSuccessRefreshing(T data);

    /**
     * onSuccess时加载更多UI的回调
     *
     * @param data
     */
    protected abstract void onSuccessLoadingMore(T data);

    /**
     * onFailure时刷新UI的回调
     *
     * @param errorCode
     * @param errorMsg
     */
    protected void onFailureRefreshing(int errorCode, String errorMsg) {

    }

    /**
     * onFailure时加载UI的回调
     *
     * @param errorCode
     * @param errorMsg
     */
    protected void onFailureLoadingMore(int errorCode, String errorMsg) {

    }

}
