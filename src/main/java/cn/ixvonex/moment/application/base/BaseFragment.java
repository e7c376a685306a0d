/*
 * Base for the app's fragments: it logs each lifecycle callback with the subclass name, resolves
 * views against the layout a subclass stores with setLayout, and keeps an integer of bit flags for
 * subclass modes. Like BaseActivity it inflates a reusable error view, placed into the parent the
 * subclass returns from getContnetView; onResume and the default retry remove it once the network
 * is available. Loading calls go to the hosting BaseActivity, and the nested interface with its
 * empty adapter holds the hooks BaseActivity.setFragment calls around its transaction.
 */
package cn.ixvonex.moment.application.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.RouterTablePageKey;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.NetCommonUtils;

/**
 * 静态Fragment的基类
 *
 */
public abstract class BaseFragment extends Fragment implements RouterTablePageKey,View.OnClickListener {

    protected LayoutInflater mLayoutInflater;
    /**
     * Must be set with setLayout before findViewById or $ is used, or those calls throw
     * NullPointerException.
     */
    protected View mLayout;
    private View mNoContentView;

    public void setLayout(View _lay) {
        this.mLayout = _lay;
    }

    public View getLayout() {
        return this.mLayout;
    }

    // 调用父布局的findViewById
    public View findViewById(int id) {
        return this.mLayout.findViewById(id);
    }

    // 不为null
    protected String checkString(String str) {
        // Both null and an empty string come back as an empty string.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    //模仿Activity的根据id查找view的方法
    public <T extends View> T $(int id){
        return (T)findViewById(id);
    }

    public  BaseActivity getBaseActivity(){
        return (BaseActivity)getActivity();
    }

    //是否处于MODE
    protected int CURRENT_STATE = 0;

    protected boolean hasState(int option) {
        return ( CURRENT_STATE & option ) > 0 ;
    }

    protected void setState(int option) {
        CURRENT_STATE = CURRENT_STATE |option ;
    }

    protected void toggleState(int option) {
        CURRENT_STATE = CURRENT_STATE ^ option ;
    }

    protected void clearState(int option) {
        CURRENT_STATE = CURRENT_STATE & (~option ) ;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The inflater and error view are built here, so both exist before onCreateView runs.
        mLayoutInflater = LayoutInflater.from(activity);

        LogUtils.d(this.getClass().getSimpleName() + " +++ onAttach");
        initNoContentView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(this.getClass().getSimpleName() + " +++ onCreate");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.d(this.getClass().getSimpleName() + " +++ onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.d(this.getClass().getSimpleName() + " +++ onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d(this.getClass().getSimpleName() + " +++ onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(this.getClass().getSimpleName() + " +++ onResume");

        //判断当前是否有网络
        if(NetCommonUtils.isNetworkAvailable(getActivity())){
            // Only removes the error view; nothing here adds it when the network is down.
            removeNoContentView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(this.getClass().getSimpleName() + " +++ onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(this.getClass().getSimpleName() + " +++ onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d(this.getClass().getSimpleName() + " +++ onDestroyView");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(this.getClass().getSimpleName() + " +++ onDestroy");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.d(this.getClass().getSimpleName() + " +++ onDetach");
    }


    private void initNoContentView(){
        mNoContentView = mLayoutInflater.inflate(R.layout.network_error_layout , null);
        LinearLayout click_wrapper = (LinearLayout) mNoContentView.findViewById(R.id.click_wrapper);
        click_wrapper.setOnClickListener(this);
    }

    /**
     * 承载mNoContentView的父布局
     */
    public abstract ViewGroup getContnetView();

    public void addNoContentView(){
        if(getContnetView() != null){//确保已经实现getContnetView
            // Detaches the error view from any earlier parent first, since a view that has a
            // parent cannot be added again.
            if(mNoContentView.getParent() instanceof ViewGroup){
                ((ViewGroup) mNoContentView.getParent()).removeView(mNoContentView);
            }
            // getContnetView is called a second time here, so it must return the same parent on
            // every call.
            getContnetView().addView(mNoContentView);
        }
    }

    /**
     * 移除无页面内容缺省页
     */
    public void removeNoContentView(){
        if(getContnetView() != null){//确保已经实现getContnetView
            getContnetView().removeView(mNoContentView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_wrapper:
                retry();
                break;
            default:
                break;
        }
    }

    /**
     * The default only clears the error view once the network is back; subclasses override it to
     * reload.
     */
    protected void retry(){
        //该方法暂时由子类重写
        if(NetCommonUtils.isNetworkAvailable(getActivity())){
            removeNoContentView();
        }
    }


    /**
     * The host activity must be a BaseActivity, otherwise this and the calls below throw
     * ClassCastException.
     */
    protected void showLoading(String message, DialogInterface.OnCancelListener oncancelListener){
        ((BaseActivity)getBaseActivity()).showLoading(message,oncancelListener);
    }

    public void showLoading(String message){
        ((BaseActivity)getBaseActivity()).showLoading(message);
    }

    public void showLoading(){
        ((BaseActivity)getBaseActivity()).showLoading();
    }

    public void dismissLoading(){
        (getBaseActivity()).dismissLoading();
    }


    /**
     * Hooks that BaseActivity.setFragment calls around its transaction, each receiving the
     * manager, the open transaction and the fragment being placed.
     */
    public static interface IBaseFragment{
        /**
         * 在把fragmentTransaction提交到FragmentManager，一般是对该fragmentTransaction进行add操作
         *
         * @param fragmentManager
         * @param fragmentTransaction
         */
        public void onTransactionPreAdd(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, BaseFragment baseFragment);

        /**
         * 在FragmentManager提交该fragmentTransaction之前
         *
         * @param fragmentManager
         * @param fragmentTransaction
         */
        public void onTransactionPreCommit(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, BaseFragment baseFragment);


        /**
         * 在FragmentManager提交该fragmentTransaction之后,FragmentManager执行真正的commit操作
         *
         * @param fragmentManager
         * @param fragmentTransaction
         * @param baseFragment
         */
        public void onTransactionPostCommit(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, BaseFragment baseFragment);


    }

    /**
     * No-op implementation, so callers override only the hooks they need.
     */
    public static class BaseFragmentAdapter implements IBaseFragment{

        @Override
        public void onTransactionPreAdd(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, BaseFragment baseFragment) {

        }

        @Override
        public void onTransactionPreCommit(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, BaseFragment baseFragment) {

        }

        @Override
        public void onTransactionPostCommit(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, BaseFragment baseFragment) {

        }
    }
}
