/*
 * Shows the user's notifications of one type, taken from the param_type query parameter of the
 * launching intent's URI. onCreate parses the type first and finishes at once if it is missing. It
 * then finds the views, sets the title and the list type, starts the first load, and wires the
 * back button. The order matters because initData uses the views from initView and the type from
 * parseUri.
 */
package cn.ixvonex.moment.module.user;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.module.user.view.UserMessageListLayout;

public class MessageListActivity extends BaseActivity implements View.OnClickListener{
    String type;
    ImageButton back;
    TextView title;
    UserMessageListLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);

        // A missing intent URI makes getQueryParameter throw a NullPointerException, which
        // parseUri catches and turns into false, so the activity just finishes.
        if(!parseUri(getIntent().getData())){
            finish();
            return;
        }

        initView();

        initData();

        initEvent();
    }

    private boolean parseUri(Uri uri){
        try{
            type = uri.getQueryParameter("param_type");
            // An absent or empty parameter is treated the same as a parse failure.
            if (TextUtils.isEmpty(type)){
                return false;
            }else{
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private void initView(){
        back = $(R.id.back);
        title = $(R.id.title);
        list = $(R.id.list);
    }

    private void initData(){
        title.setText(getTypeTitle());
        // The type must be set before manuallyRefresh so the first request already asks for it.
        list.setTypeMessage(type);
        list.manuallyRefresh();
    }

    /**
     * Matches the type exactly against four literal keys, spelled as they stand, such as
     * "commnet"; any other value, including a case difference, leaves the title empty.
     */
    private String getTypeTitle(){
        String typeTitle = "";
        switch (type){
            case "answer":
                typeTitle = "问问回答通知";
                break;

            case "praise":
                typeTitle = "动态点赞通知";
                break;

            case "commnet":
                typeTitle = "动态评论通知";
                break;

            case "follow":
                typeTitle = "被关注通知";
                break;

            default:
                break;
        }
        return typeTitle;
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
