/*
 * A full-screen activity that shows one image whose address comes in the "url" intent extra. It
 * shows a loading indicator that is dismissed after a fixed two seconds, and any touch closes the
 * screen.
 */
package cn.ixvonex.moment.module.user.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.module.function.util.ImageLoaderManager;

public class ImageShower extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageshower);

        ImageView avatar = (ImageView) $(R.id.avatar);

        String url = getIntent().getStringExtra("url");
        // With no url, nothing is loaded, but the loading indicator still appears.
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderManager.getLoader(this).displayImage(url, avatar);
        }
        // The indicator's lifetime does not depend on the image load; it is always dismissed 2000
        // ms after onCreate.
        showLoading("正在加载");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        }, 2000);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event, even the first down event, finishes the activity.
        finish();
        return true;
    }
}
