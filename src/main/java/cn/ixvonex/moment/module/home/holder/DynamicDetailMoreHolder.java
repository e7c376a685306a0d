/*
 * Recycler row with a single load-more label that stays hidden until show is given the number of
 * remaining comments. It reports taps to the callback passed at construction.
 */
package cn.ixvonex.moment.module.home.holder;

import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;

public class DynamicDetailMoreHolder extends RecyclerViewHolder {
    public interface DynamicDetailMoreCallback {
        void onMore();
    }

    DynamicDetailMoreCallback callback;

    TextView more;

    public DynamicDetailMoreHolder(View itemView, DynamicDetailMoreCallback callback) {
        super(itemView);
        this.callback = callback;
        more = (TextView) findViewById(R.id.more);
        more.setOnClickListener(this);
        // Starts hidden, so the label appears only after show; a null callback makes taps do
        // nothing.
        hide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more:
                if (callback != null) {
                    callback.onMore();
                }
                break;
        }
    }

    public void show(int remain) {
        more.setText("加载更多评论（" + remain + "）");
        more.setVisibility(View.VISIBLE);
    }

    public void hide() {
        more.setVisibility(View.GONE);
    }
}
