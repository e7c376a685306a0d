/*
 * Base fragment that builds its view by a fixed template. onCreateView inflates the subclass's
 * layout without attaching it, then calls the hooks in a set order and keeps the view in mLayout
 * for lookups. A bit-flag state field lets subclasses track several states at once.
 */
package com.quametro.www.ptr;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractBaseFragment extends Fragment {

    protected View mLayout;

    /**
     * Bit flags: hasState(a|b) is true if either bit is set. For example, with only 0x0001 set,
     * hasState(0x0011) returns true.
     */
    protected int CURRENT_STATE = 0x0000;// 每个分页的状态

    public void setLayout(View mLayout) {
        this.mLayout = mLayout;
    }

    public View getLayout() {
        return this.mLayout;
    }

    /**
     * Only valid once onCreateView has set mLayout; before that mLayout is null.
     */
    public View findViewById(int id) {
        return mLayout.findViewById(id);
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

    @CallSuper
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onPreCreateView runs before inflation. initView, initData and initEvent run after it, so
        // they can all look up views, and onPostCreateView runs last. attachToRoot is false
        // because the fragment manager adds the returned view to container.
        super.onCreateView(inflater, container, savedInstanceState);
        onPreCreateView();
        setLayout(inflater.inflate(getLayoutId(), container, false));
        initView();
        initData();
        initEvent();
        onPostCreateView();
        return getLayout();
    }


    @LayoutRes
    protected abstract int getLayoutId();

    protected void onPreCreateView() {

    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    protected void onPostCreateView() {

    }
}
