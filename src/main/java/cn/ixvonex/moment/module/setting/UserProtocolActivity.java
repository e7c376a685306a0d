/*
 * Shows the user agreement as plain text read from an app asset, under a title from a string
 * resource, with a back button that closes the screen. Everything is set up in onCreate.
 */
package cn.ixvonex.moment.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.utils.FileUtils;

/**
 * 用户协议
 */

public class UserProtocolActivity extends BaseActivity {

    TextView mTxtContent;
    TextView mTxtTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_protocol);

        this.mTxtContent = (TextView) $(R.id.txt_content);
        this.mTxtTitle = (TextView) $(R.id.title);

        // Reads the whole asset file "UserAgreement.text" into one string for the text view.
        String content = FileUtils.getAssetsFileString(this, "UserAgreement.text");

        this.mTxtContent.setText(content);
        this.mTxtTitle.setText(R.string.user_protocol);

        $(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
