/*
 * Defines a user-module list layout built on BaseListLayout. Its three constructors pass straight
 * to the parent, and it overrides the parent's refresh, load-more and adapter create and bind
 * hooks.
 */
package cn.ixvonex.moment.module.user.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.ixvonex.moment.module.function.BaseListLayout;

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

public class UserZanListLayout extends BaseListLayout {
    /**
     * Constructor for creating the layout directly in Java code.
     */
    public UserZanListLayout(Context context) {
        super(context);
    }

    /**
     * Constructor used when inflating from XML, forwarding the attribute set to the parent.
     */
    public UserZanListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Also forwards a default style attribute to the parent.
     */
    public UserZanListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Receives the pull-to-refresh layout, its pager and a callback whenever a refresh is
     * requested.
     */
    @Override
    public void onRefreshRequest(PtrLayout fragment, PtrPager ptrPager, PtrListLayoutCallback callback) {

    }

    @Override
    public void onLoadMoreRequest(PtrLayout fragment, PtrPager ptrPager, PtrListLayoutCallback callback) {

    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter adapter) {
        return null;
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter adapter) {

    }
}
