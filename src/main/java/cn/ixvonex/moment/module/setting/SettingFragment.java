/*
 * Builds the settings page: profile entry, feedback, about, update check, cache clearing and
 * logout. onCreateView inflates the layout, binds the rows, fills in the login-dependent logout
 * row and the cache size, then routes every row's clicks to onClick. Logout is only confirmed here
 * and then announced on RxBus, so subscribers elsewhere do the real sign-out. Cache clearing runs
 * on a background thread while the label is reset at once.
 */
package cn.ixvonex.moment.module.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseFragment;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.pay.view.AlertDialog;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.FileUtils;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.util.ImageLoaderManager;

import com.bumptech.glide.Glide;
import com.tencent.bugly.beta.Beta;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
    private View userInfo;
    private TextView setting_cache_size;
    private View feedback;
    private View back;
    private View about;
    private View logout;
    private View update;
    private View clear;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.framgent_setting, null);
        initView(layout);
        initData();
        initEvent();
        return layout;
    }

    private void initView(LinearLayout view) {
        back = view.findViewById(R.id.back);
        TextView title = (TextView) view.findViewById(R.id.title);
        setting_cache_size = (TextView) view.findViewById(R.id.setting_cache_size);
        back.setVisibility(View.VISIBLE);
        title.setText("设置");
        userInfo = view.findViewById(R.id.setting_user);
        feedback = view.findViewById(R.id.setting_feedback);
        about = view.findViewById(R.id.setting_about);
        logout = view.findViewById(R.id.setting_logout);
        update = view.findViewById(R.id.setting_update);
        clear = view.findViewById(R.id.setting_clear);
    }

    private void initData() {
        // The logout row is shown only while a user is logged in; setUserVisibleHint repeats this
        // check later.
        logout.setVisibility(UserSession.isLogin() ? View.VISIBLE : View.GONE);
        try {
            // Any exception while measuring the cache falls back to showing "0KB" instead of
            // failing the view creation.
            setting_cache_size.setText(String.format(getString(R.string.cache_size), FileUtils.getTotalCacheSize(getContext())));
        } catch (Exception e) {
            setting_cache_size.setText(String.format(getString(R.string.cache_size), "0KB"));
        }
    }

    private void initEvent() {
        back.setOnClickListener(this);
        userInfo.setOnClickListener(this);
        feedback.setOnClickListener(this);
        about.setOnClickListener(this);
        logout.setOnClickListener(this);
        update.setOnClickListener(this);
        clear.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Re-checking on each show keeps the logout row in step with logins or logouts made on
        // other screens while this fragment stayed alive.
        if (isVisibleToUser) {
            logout.setVisibility(UserSession.isLogin() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the page returns to the foreground.
        getBaseActivity().hideImm();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.setting_user:
                // A logged-in user opens their profile; otherwise the same row leads to the login
                // flow.
                if (UserSession.isLogin()) {
                    Router.pageLocal(getContext(), "cn.ixvonex.moment.module.user.UserDetailActivity");
                } else {
                    Router.login(getContext());
                }
                break;
            case R.id.setting_feedback:
                Router.pageLocal(getContext(), "cn.ixvonex.moment.module.setting.FeedBackActivity");
                break;
            case R.id.setting_update:
                // Hands the update check to the Bugly upgrade SDK, passing true and false as its
                // two flags.
                Beta.checkUpgrade(true, false);
                break;
            case R.id.setting_clear:
                clearCache();
                break;
            case R.id.setting_about:
                Router.pageLocal(getContext(), "cn.ixvonex.moment.module.setting.AboutActivity");
                break;
            case R.id.setting_logout:
                logout();
                break;

        }
    }

    private void logout() {
        AlertDialog dialog = new AlertDialog(getActivity()).builder();
        dialog.setMsg("您确定退出登录吗？");
        dialog.setTitle("退出登录");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("退出登录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On confirmation the row is hidden right away, then the logout event is posted
                // before the finish event, so subscribers get them in that order.
                logout.setVisibility(View.GONE);
                RxBus.post(RxEvent.logout);
                RxBus.post(RxEvent.finish);
            }
        });
        dialog.show();
    }

    @Override
    public ViewGroup getContnetView() {
        // No content view is supplied here; the layout is built and returned by onCreateView.
        return null;
    }


    private void clearCache() {
        try {
            // Captured in a final local so the background Runnable can use it after this method
            // returns.
            final Activity activity = getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Glide's disk cache clearing blocks on file I/O and must not run on the main
                    // thread, hence the separate thread.
                    Glide.get(activity).clearDiskCache();
                    // 图片加载器未用过时尚未初始化，先初始化，否则清空时抛异常
                    ImageLoaderManager.getInstance().init(activity);
                    ImageLoaderManager.getInstance().clear();
                    // Also removes the folder named after the package at the root of external
                    // storage.
                    FileUtils.deleteFile(Environment.getExternalStorageDirectory() + "/" + activity.getPackageName() + "/");
                }
            }).start();

            // The toast and the "0" label appear as soon as the thread starts, not when the
            // deletion has finished.
            ToastUtils.show(getContext(), "清空缓存成功");
            setting_cache_size.setText(String.format(getString(R.string.cache_size), "0"));
        } catch (Exception ex) {
            // Only exceptions thrown while starting the thread or updating the UI reach this
            // catch; ones inside run() do not.
            LogUtils.e(ex.getMessage());
        }
    }
}
