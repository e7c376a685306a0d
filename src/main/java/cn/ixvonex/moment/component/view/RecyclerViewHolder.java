/*
 * Base view holder that keeps its item view and a LayoutInflater for that view's context. It
 * offers id lookups scoped to the item and typed through a generic cast, plus an empty onPause
 * hook.
 */
package cn.ixvonex.moment.component.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.ixvonex.moment.application.base.BaseActivity;

/**
 * It is abstract and declares View.OnClickListener without implementing onClick, so each subclass
 * has to supply onClick.
 */
public abstract class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private View mLayout;

    protected LayoutInflater mLayoutInflater;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        mLayoutInflater = LayoutInflater.from(itemView.getContext());
        mLayout = itemView;
    }

    public View getLayout() {
        return mLayout;
    }

    public Context getContext() {
        return mLayout.getContext();
    }

    public View findViewById(int id) {
        return mLayout.findViewById(id);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the caller assigns the result.
     */
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    public BaseActivity getBaseActivity(){
        // Throws ClassCastException when the item view's context is not a BaseActivity, for
        // example a wrapped or application context.
        return (BaseActivity)getContext();
    }

    /**
     * No-op by default; subclasses override it to react when their owner pauses.
     */
    public void onPause(){

    }
}
