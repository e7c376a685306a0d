/*
 * Shows the app's About screen, with the installed version name, a link to rate the app in a store
 * app, and an entry to the user agreement page. onCreate binds the views first, then attaches this
 * activity as their shared click listener, then fills in the text, and onClick sends each click to
 * the matching action by view id.
 */
package cn.ixvonex.moment.module.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.utils.LogUtils;

/**
 * 关于页面
 */

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private View back;
    //好评
    private View haoping;
    //清空缓存
    private Button mBtnClearCache;
    //用户协议
    private ViewGroup mLayoutUserProtocol;
    //版本名
    private TextView mTxtVersionName;
    //标题
    private TextView mTxtTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        // initView must run first, because initEvent and initData dereference the fields it
        // assigns and would throw a NullPointerException if they were still null.
        initView();
        initEvent();
        initData();
    }

    public void initView() {
        this.back = $(R.id.back);
        this.haoping = $(R.id.hao_ping);
        this.mBtnClearCache = (Button) $(R.id.btn_clear_cache);
        this.mLayoutUserProtocol = (ViewGroup) $(R.id.layout_user_protocol);
        this.mTxtVersionName = (TextView) $(R.id.txt_version);
        this.mTxtTitle = (TextView) $(R.id.title);
    }

    public void initEvent() {
        this.back.setOnClickListener(this);
        this.haoping.setOnClickListener(this);
        this.mBtnClearCache.setOnClickListener(this);
        this.mLayoutUserProtocol.setOnClickListener(this);
    }

    public void initData() {
        // The version_name string resource is used as a format pattern, so it must contain a
        // placeholder for the text returned by getVersionName, which is "1.0" when the lookup
        // fails.
        mTxtVersionName.setText(String.format(getString(R.string.version_name), getVersionName()));
        mTxtTitle.setText("关于");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.hao_ping:
                // The market: scheme is resolved by whatever store app is installed; if none is,
                // startActivity throws ActivityNotFoundException, which is logged and the click
                // does nothing else.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.e(e.getMessage());
                }
                break;
            case R.id.layout_user_protocol:
                Router.pageLocal(getActivity(), "cn.ixvonex.moment.module.setting.UserProtocolActivity");
                break;
        }
    }

    /**
     * 返回应用程序版本名称
     */
    public String getVersionName() {
        // Kept as the result when the package lookup throws, so the screen still shows some
        // version.
        String verName = "1.0";

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            verName = packageInfo.versionName;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        return verName;
    }

}
