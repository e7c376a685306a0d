/*
 * Shows one image full screen with pinch zoom. onCreate reads the image URL from the Router cache
 * under "key_img_raw" and closes at once when the URL is empty. Otherwise it attaches a
 * PhotoViewAttacher to the ImageView and starts the load. The load's listener shows a loading
 * dialog until the load completes, fails or is cancelled. onDestroy cancels any display still
 * pending for the view.
 */
package cn.ixvonex.moment.module.function.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.module.function.util.ImageLoaderManager;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoActivity extends BaseActivity {
    ImageView mImageView;
    PhotoViewAttacher mAttacher;

    String imageRawUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageRawUrl = (String) Router.getCache("key_img_raw");
        // Closing before setContentView leaves mImageView null, which is why onDestroy checks it
        // before cancelling.
        if (TextUtils.isEmpty(imageRawUrl)) {
            finish();
        } else {
            setContentView(R.layout.activity_photo);

            mImageView = (ImageView) findViewById(R.id.image);

            mAttacher = new PhotoViewAttacher(mImageView);

            loadBigImg();
        }
    }


    private void loadBigImg() {
        ImageLoaderManager.getLoader(this).displayImage(imageRawUrl, mImageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                showLoading("正在加载大图...");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                dismissLoading();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The bitmap is set first and update() is called after it, so the attacher
                // recomputes its scaling for the new drawable.
                mImageView.setImageBitmap(loadedImage);
                mAttacher.update();
                dismissLoading();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                dismissLoading();
            }
        });
    }


    @Override
    protected void onDestroy() {
        if (mImageView != null) {
            // Cancels an unfinished load so its listener no longer works on the dialog or the view
            // after the activity is gone.
            ImageLoaderManager.getLoader(this).cancelDisplayTask(mImageView);
        }
        super.onDestroy();
    }


}
