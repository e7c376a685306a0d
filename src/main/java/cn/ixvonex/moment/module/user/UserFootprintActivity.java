/*
 * Shows a user's footprint map for the param_id in the launching Uri and closes at once when that
 * id is missing. The title depends on whether the id belongs to the signed-in user. The map
 * fragment is the nested subclass, and each onResume asks it to refresh markers for the id with
 * "own".
 */
package cn.ixvonex.moment.module.user;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.fragment.MapDynamicListFragment;

public class UserFootprintActivity extends BaseActivity implements View.OnClickListener {

    IconFontTextView back;
    TextView title;
    MapDynamicListFragment fragment;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_footprint);

        // Views and the fragment are set up only when an id was found. onResume relies on the
        // fragment having been set here.
        if (!parseUri(getIntent().getData())) {
            finish();
        } else {
            initView();
            initData();
            initEvent();
        }
    }

    private boolean parseUri(Uri uri) {
        boolean result = false;
        try {
            userId = uri.getQueryParameter("param_id");
            if (!TextUtils.isEmpty(userId)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void initView() {
        back = $(R.id.back);
        title = $(R.id.title);
    }

    private void initData() {
        title.setText(userId.equals(UserSession.getUserId()) ? "我的足迹" : "TA的足迹");
        // setFragment places the nested subclass into the fragment container and returns the
        // instance that onResume uses.
        fragment = setFragment(R.id.fragment, UserMapDynamicListFragment.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the screen, so the markers are reloaded every time, not only
        // once.
        fragment.refreshMarkers(userId, "own");
    }

    private void initEvent() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }

        }
    }

    /**
     * Keeps MapDynamicListFragment's behaviour with its own layout, leaves view setup, events and
     * clicks empty, and returns null from getContnetView.
     */
    public static class UserMapDynamicListFragment extends MapDynamicListFragment {

        @Override
        public int getLayoutId() {
            return R.layout.fragment_map_dynamic_list;
        }

        @Override
        protected void initView(View layout, Bundle savedInstanceState) {

        }

        @Override
        protected void initEvent() {

        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public ViewGroup getContnetView() {
            return null;
        }
    }
}
