/*
 * Base FrameLayout that inflates a subclass layout into itself and runs the setup hooks from every
 * constructor. It has the same bit-flag state helpers as the fragment base.
 */
package com.quametro.www.ptr.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class AbstractBaseView extends FrameLayout {

    protected int CURRENT_STATE = 0x0000;// 每个分页的状态

    public AbstractBaseView(Context context) {
        super(context);
        init();
    }

    public AbstractBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbstractBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Runs inside the superclass constructor, before subclass field initializers. A field set in
     * initView keeps its value only if it has no initializer, and initializer values are not yet
     * visible here.
     */
    private void init() {
        onPreInit();
        // attachToRoot is true, so the inflated views become children of this view and $ can find
        // them.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        initView();
        initData();
        initEvent();
        onPostInit();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    protected boolean hasState(int state) {
        return (CURRENT_STATE & state) > 0;
    }

    protected void setState(int state) {
        CURRENT_STATE |= state;
    }

    protected void toggleState(int state) {
        CURRENT_STATE ^= state;
    }

    protected void clearState(int state) {
        CURRENT_STATE &= (~state);
    }


    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    protected void onPreInit() {

    }

    protected void onPostInit() {

    }
}
