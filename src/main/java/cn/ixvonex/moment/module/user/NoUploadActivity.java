/*
 * Shows the list of photos not yet uploaded, below a back button. onCreate only finds the views,
 * and the list is loaded from onResume, which also runs after the first onCreate.
 */
package cn.ixvonex.moment.module.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.module.user.view.NotUploadDynamicListLayout;

/**
 * 未上传：本地保存、还没上传的照片，点一张可以上传（同 MyPhotosActivity 的本地相册页）
 */
public class NoUploadActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Found in onCreate and refreshed in onResume.
     */
    NotUploadDynamicListLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_upload);
        list = $(R.id.list);
        TextView title = $(R.id.title);
        title.setText("未上传");
        $(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到本页都重新读本地记录
        list.manuallyRefresh();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
