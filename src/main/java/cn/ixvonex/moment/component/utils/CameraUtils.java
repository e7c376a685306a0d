/*
 * Turns raw camera capture bytes into an upright bitmap, and picks a preview size from the sizes a
 * camera reports. createPictureBitmap decodes the bytes, applies a fixed rotation chosen by
 * camera, then a second rotation by the given orientation, and recycles each intermediate bitmap.
 * Both size methods pick by area; getBestSupportSize first keeps only sizes whose aspect matches
 * the screen and then prefers 1080- or 720-high entries.
 */
package cn.ixvonex.moment.component.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CameraUtils {
    /**
     * 创建bitmap对象用来保存拍照的照片
     */
    public static Bitmap createPictureBitmap(byte[] datas, int mCameraId, int orientation) {
        Bitmap oriBitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);  //选择data的字节数创建位图

        Matrix matrix = new Matrix();

        // The front camera gets 270 degrees and any other id 90; the orientation argument is
        // applied afterwards on top of this.
        if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT){
            matrix.postRotate(270);  //前置摄像头旋转270
        }else{
            matrix.postRotate(90);  //后置摄像头旋转90
        }

        Bitmap bitmap = Bitmap.createBitmap(oriBitmap, 0, 0, oriBitmap.getWidth(), oriBitmap.getHeight(), matrix, true);

        if (!oriBitmap.isRecycled()){
            oriBitmap.recycle();
        }

        Bitmap mReturnBitmap = ImageUtils.rotateBitmapByDegree(bitmap, orientation);

        if (!bitmap.isRecycled()){
            bitmap.recycle();
        }

        System.gc();
        return mReturnBitmap;
    }

    /**
     * 计算较大的预览尺寸
     */
    public static Camera.Size getBestSupportedSize(List<Camera.Size> supportPreviewSizes, int width, int height) {
        // Starts from the first entry, so an empty list throws; the strict > keeps the earliest of
        // equal-area sizes. Example: 640x480 and 1280x720 give 1280x720.
        Camera.Size largeSize = supportPreviewSizes.get(0);
        int large = largeSize.width * largeSize.height;
        for (Camera.Size size : supportPreviewSizes) {
            int current = size.width * size.height;
            if (current > large) {
                large = current;
                largeSize = size;
            }
        }
        return largeSize;
    }


    public static Camera.Size getBestSupportSize(List<Camera.Size> sizes, int mWidthPixels, int mHeightPixels) {
        Camera.Size mCameraSize = sizes.get(0);//获取系统支持的第一个尺寸，假设为mCameraSize
        Log.i("mCameraSize", "mCameraSize : " + sizes.size());


        ArrayList<Camera.Size> supportSizes = new ArrayList<Camera.Size>();
        // Screen height over width is compared with camera width over height, since preview sizes
        // are reported landscape; a 1080x1920 screen and a 1920x1080 size both give 1920/1080, and
        // only exact float equality counts.
        float scrRatio = (float)mHeightPixels / mWidthPixels;

        for (Camera.Size size : sizes) {
            float curRatio = (float)size.width / size.height;
            if (scrRatio - curRatio == 0){

                supportSizes.add(size);
            }
        }

        if (supportSizes.size() > 0){
            mCameraSize = supportSizes.get(0);
            int large = supportSizes.get(0).width * supportSizes.get(0).height;
            for (Camera.Size size : supportSizes) {
                int current = size.width * size.height;
                if (current > large) {
                    large = current;
                    mCameraSize = size;//取出最大
                }
            }

            // Later entries win: a 1080-high size always replaces the choice, a 720-high one only
            // while the current width is not 1920. With matches 1280x720, 1920x1080, 3840x2160 the
            // area pass picks 3840x2160, then 1280x720 replaces it, then 1920x1080 replaces that
            // and stays.
            for (Camera.Size size : supportSizes) {
                Log.i("supportSizes", "size.height = " + size.height);
                if (size.height == 1080){//尝试找出 最接近FullHD的尺寸
                    mCameraSize = size;
                    continue;
                }
                if (size.height == 720){//尝试找出 靠近FullHD的尺寸
                    if (mCameraSize != null && mCameraSize.width != 1920) {
                        mCameraSize = size;
                    }
                }
            }
        }


        return mCameraSize;
    }


}
