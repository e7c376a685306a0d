/*
 * Shows the fans-type user list for a user whose id arrives as the param_id query parameter of the
 * launching intent's data URI. If that id cannot be read, onCreate finishes at once and skips all
 * view setup. Otherwise it sets up the views, loads the list once and wires the back button.
 */
package cn.ixvonex.moment.module.user;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.user.view.UserListLayout;

/**
 * 他的粉丝
 */
public class OtherFansListActivity extends BaseActivity implements View.OnClickListener {

    IconFontTextView back;
    TextView title;

    /**
     * Filled by parseUri, and non-empty whenever initData runs.
     */
    String userId;

    UserListLayout userListLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_follow_list);
        if (!parseUri(getIntent().getData())){
            finish();
        }else{
            initView();
            initData();
            initEvent();
        }
    }

    /**
     * Returns true only for a non-empty param_id. A null URI throws inside the try; the exception
     * is caught and printed, and the result stays false.
     */
    private boolean parseUri(Uri uri){
        boolean result = false;
        try{
            userId = uri.getQueryParameter("param_id");
            if (!TextUtils.isEmpty(userId)){
                result = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    private void initView(){
        back = (IconFontTextView) $(R.id.back);
        title = (TextView) $(R.id.title);
        userListLayout = (UserListLayout) $(R.id.user_list);
    }

    private void initData(){
        title.setText("TA的粉丝");
        // The id comes only from the URI, so the list is set up whether or not a session is logged
        // in.
        userListLayout.setUserId(userId);
        userListLayout.setTypeFans();
        userListLayout.manuallyRefresh();
    }

    private void initEvent(){
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
