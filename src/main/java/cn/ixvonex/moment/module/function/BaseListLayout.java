/*
 * Extends a pull-to-refresh list layout with two overlay containers, one for a network error and
 * one for empty content, which initView looks up by id once the superclass has built its views.
 * When the base class reports a network error or no content, the matching container becomes
 * visible and is filled once with a view inflated from an overridable layout id. Showing content
 * hides both containers. Clicking the error view hides its overlay and calls
 * onNetworkErrorClicked. Paging starts from page 1 through a private pager.
 */
package cn.ixvonex.moment.module.function;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.ixvonex.moment.R;

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.view.PtrListLayout;

public abstract class BaseListLayout<T> extends PtrListLayout<T> {

    protected LayoutInflater mLayoutInflater;

    private FrameLayout mNetError;
    protected FrameLayout mNoContent;

    public BaseListLayout(Context context) {
        super(context);
    }

    public BaseListLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }


    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView() so that the two containers looked up by id exist in the
        // hierarchy; either lookup may yield null, which onNetworkError and onNoContent check
        // before use.
        mLayoutInflater = LayoutInflater.from(getContext());
        mNetError = ((FrameLayout) findViewById(R.id.network_error_view));
        mNoContent = ((FrameLayout) findViewById(R.id.no_content_view));
    }

    public BaseListLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    protected PtrPager onCreatePtrPager() {
        return new Pager();
    }

    @Override
    public void onNetworkError() {
        super.onNetworkError();
        if (getContext() != null) {
            if (mNetError != null) {
                mNetError.setVisibility(View.VISIBLE);
                // A fresh view is inflated and given a listener on every error, but it is added
                // only while the container is empty, so after the first error later inflations are
                // dropped and the first attached view keeps its listener.
                View view = getNetErrorView();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mNetError.setVisibility(View.INVISIBLE);
                        onNetworkErrorClicked();
                    }
                });
                if (mNetError.getChildCount() == 0)
                    mNetError.addView(view);
            }
        }
    }


    @Override
    public void onShowContent() {
        super.onShowContent();
        mNoContent.setVisibility(View.INVISIBLE);
        mNetError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onNoContent() {
        super.onNoContent();
        if (getContext() != null) {
            if (mNoContent != null) {
                mNoContent.setVisibility(View.VISIBLE);
                if (mNoContent.getChildCount() == 0)
                    mNoContent.addView(getNoContentView());
            }
        }
    }


    private class Pager extends PtrPager {

        public Pager() {
            // Page numbering for this list begins at 1.
            setDefaultPage(1);
        }
    }


    public int getNetErrorLayoutId() {
        return cn.ixvonex.moment.R.layout.network_error_layout;
    }

    public int getNoContentLayoutId() {
        return R.layout.network_error_layout;
    }

    /**
     * Inflated with no parent, so the root's XML layout params are not applied until addView
     * places it in the container.
     */
    public ViewGroup getNetErrorView() {
        ViewGroup inflate = (ViewGroup) View.inflate(getContext(), getNetErrorLayoutId(), null);
        return inflate;
    }

    public ViewGroup getNoContentView() {
        ViewGroup inflate = (ViewGroup) View.inflate(getContext(), getNoContentLayoutId(), null);
        return inflate;
    }

    public View inflateView(int id){
        View view = LayoutInflater.from(getContext())
                .inflate(id, null);
        return view;
    }


}
