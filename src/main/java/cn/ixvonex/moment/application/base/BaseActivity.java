/*
 * Base for the app's activities, giving subclasses shared helpers: toasts, a view lookup with a
 * generic return type, keyboard hiding, and fragment switching keyed by fragment class. It keeps
 * one reusable "no content" view that can be put into a caller-supplied parent and removed again;
 * its click area calls the overridable retry. Two independent loading indicators are managed: a
 * lazily built custom HUD for showLoading() and a lazily built ProgressDialog for the message
 * variants, and dismissLoading closes both. It can also turn on a translucent status bar on KitKat
 * and later.
 */
package cn.ixvonex.moment.application.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.RouterTablePageKey;
import cn.ixvonex.moment.component.utils.ToastUtils;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * 基类Activity
 *
 */
public abstract class BaseActivity extends FragmentActivity implements RouterTablePageKey,View.OnClickListener {

    protected LayoutInflater mLayoutInflater;
    private ProgressDialog mLoadingDlg;
    /**
     * Error view inflated once in onCreate and reused on every add and remove.
     */
    private View mNoContentView;
    /**
     * Parent the error view was last added to; removeNoContentView removes it from there.
     */
    private ViewGroup root;

    public BaseActivity getActivity() {
        return BaseActivity.this;
    }

    public void toast(String msg) {
        ToastUtils.show(this, msg);
    }
    public void toastd(String msg) {
        ToastUtils.showd(this, msg);
    }

    public void toastLong(String msg){
        ToastUtils.showLong(this , msg);
    }

    /**
     * Custom-view HUD, created on the first showLoading() call and reused afterwards.
     */
    KProgressHUD mKProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLayoutInflater = LayoutInflater.from(this);

        // Relies on mLayoutInflater having been assigned just above.
        initNoContentView();
    }


    private void initNoContentView(){
        mNoContentView = mLayoutInflater.inflate(R.layout.network_error_layout , null);
        LinearLayout click_wrapper = (LinearLayout) mNoContentView.findViewById(R.id.click_wrapper);
        click_wrapper.setOnClickListener(this);
    }

    /**
     * 网络错误或者其他错误需要加载该页面，即加载mNoContentView到contentParent.
     */
    public void addNoContentView(ViewGroup root){
        this.root = root;
        // A view can have only one parent, so removeNoContentView must run before the error view
        // is added again, to the same or another parent.
        root.addView(mNoContentView);
    }

    /**
     * 移除无页面内容缺省页
     */
    public void removeNoContentView(){
        if(root != null){
            root.removeView(mNoContentView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_wrapper:
                // The error view's click area routes here because this activity is registered as
                // its listener.
                retry();
                break;
            default:
                break;
        }

    }

    /**
     * Empty by default; subclasses override it to reload after an error.
     */
    protected void retry(){

    }


    //模仿Activity的根据id查找view的方法
    public <T extends View> T $(int id){
        // Unchecked cast: a wrong target type surfaces as a ClassCastException at the caller's
        // assignment.
        return (T)super.findViewById(id);
    }

    //隐藏键盘
    public void hideImm(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // Any exception while hiding the keyboard is only logged.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public <T extends BaseFragment> T setFragment(int contentLayoutId , Class<T> cls ){
        return setFragment(contentLayoutId,cls,null);
    }

    public <T extends BaseFragment> T setFragment(int contentLayoutId , Class<T> cls , BaseFragment.IBaseFragment iBaseFragment ){
        try {
            // The class's string form is the fragment tag, so each fragment class has at most one
            // instance per fragment manager and later calls reuse it.
            String tag = cls.toString();

            FragmentManager fragmentManager = getSupportFragmentManager();
            BaseFragment baseFragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);

            if(baseFragment == null){
                // Needs an accessible no-argument constructor; instantiation failures are logged
                // and the method returns null.
                baseFragment = cls.newInstance();
            }

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if(iBaseFragment != null){
                // Hooks run in a fixed order: PreAdd before the add or show, PreCommit just before
                // commit, PostCommit after commit returns.
                iBaseFragment.onTransactionPreAdd(fragmentManager,fragmentTransaction,baseFragment);
            }

            if(baseFragment.isAdded()){
                // A fragment that is already added is only shown; hiding the others is left to the
                // hooks.
                fragmentTransaction.show(baseFragment);
            }else{
                fragmentTransaction.add(contentLayoutId , baseFragment , tag);
            }

            if(iBaseFragment != null){
                iBaseFragment.onTransactionPreCommit(fragmentManager, fragmentTransaction, baseFragment);
            }

            // commit schedules the transaction, so it has not yet run when PostCommit is called.
            fragmentTransaction.commit();

            if(iBaseFragment != null){
                iBaseFragment.onTransactionPostCommit(fragmentManager, fragmentTransaction, baseFragment);
            }

            return (T)baseFragment;

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;

    }



    protected ProgressDialog getProgressDialog() {
        if (mLoadingDlg == null) {
            // Built once and not closed by touches outside it; the message variants of showLoading
            // share this dialog.
            mLoadingDlg = new ProgressDialog(this, R.style.InformDialogTheme);
            mLoadingDlg.setCanceledOnTouchOutside(false);
        }
        return mLoadingDlg;
    }

    public void showLoading(){
      if (mKProgressHUD == null){
          View view = LayoutInflater.from(this).inflate(R.layout.progressdialog, null);
          Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
          LinearInterpolator linearInterpolator = new LinearInterpolator();
          rotateAnimation.setInterpolator(linearInterpolator);
          // The rotation is started on the custom view before the view is handed to the HUD.
          view.startAnimation(rotateAnimation);
          mKProgressHUD = KProgressHUD.create(this);
          mKProgressHUD.setCustomView(view);
      }
        mKProgressHUD.show();
    }

    public void showLoading(String message, DialogInterface.OnCancelListener oncancelListener) {

        ProgressDialog progressDialog = getProgressDialog();

        // While the dialog is already showing, a new message and cancel listener are ignored, so
        // the first caller's text stays.
        if ( !progressDialog.isShowing()) {

            progressDialog.setMessage(message);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(oncancelListener);

            progressDialog.show();
        }

    }

    public void showLoading(String message) {
        ProgressDialog progressDialog = getProgressDialog();

        if ( !progressDialog.isShowing()) {

            progressDialog.setMessage(message);
            progressDialog.setCancelable(true);

            progressDialog.show();
        }

    }

    public void dismissLoading() {
        if(mKProgressHUD !=null && mKProgressHUD.isShowing()){
        // The HUD closes 2000 ms after the call, through a Handler on the calling thread's Looper,
        // while the ProgressDialog below closes at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mKProgressHUD.dismiss();
            }
        }, 2000);
        }
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
    }

    /**
     * 设置沉浸布局
     * @param setImmerseLayout 设置的布局
     */
    protected void setImmerseLayout(View setImmerseLayout){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window=getWindow();
            // FLAG_TRANSLUCENT_STATUS exists from KitKat on; the given view is padded by the
            // status bar height so its content starts below the bar.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getBaseContext());
            setImmerseLayout.setPadding(0,statusBarHeight,0,0);
        }
    }

    protected void setImmerseLayout(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            /** 一般的手机的状态栏透明化 */
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
