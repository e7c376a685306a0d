/*
 * Publishes a photo as a dynamic. processPicture finds a location, saves and compresses the bitmap
 * into a NotUploadDynamic record, then either stores it through LitePal when offline or hands it
 * to uploadFile. The upload chain runs in a fixed order: an optional reverse geocode, the OSS
 * token request, the image upload on an RxJava io thread, then submitDynamic, each started from
 * the previous step's success. In that chain, token, OSS and submit failures save the record
 * unless isUnique finds its image path already stored. processNotUpload retries such records by
 * reusing uploadOSS and uploadDynamic, and reports back through NotUploadCallBack instead of
 * saving.
 */
package cn.ixvonex.moment.component.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.ixvonex.moment.application.base.Contants;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.AliOSSToken;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.NotUploadDynamic;
import cn.ixvonex.moment.component.network.netservice.model.Tag;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.FileUtils;
import cn.ixvonex.moment.component.utils.ImageUtils;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.NetCommonUtils;
import cn.ixvonex.moment.component.utils.PhoneUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.config.OSSManager;
import cn.ixvonex.moment.module.camera.CameraActivity;
import cn.ixvonex.moment.module.function.UserSession;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.services.core.PoiItem;
import com.example.gaodesdk.AMapManager;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 动态发布辅助类
 */

public class DynamicInsertHelper {
    /**
     * Saves the bitmap to a temp file, compresses it into Contants.PATH_PICTURE and builds a
     * record with isupload 0. Offline, the record is stored locally. Online, the bitmap is
     * recycled and the upload starts. If the temp file or the bitmap is null, only the location
     * lookup runs. taskid is the claimed task the photo is for, or null.
     */
    public static void processPicture(final Activity context, final Bitmap picBitmap, final Tag tag, final String taskid) {
        File pictureTempFile = FileUtils.getOutputImageFile();
        AMapLocation location = null;
        PoiItem poiItem = null;
        final NotUploadDynamic dynamic = new NotUploadDynamic();
        try {
            // Either call may throw. If getPoiItem throws after getLocation succeeded, location
            // stays set while poiItem stays null, and the else branch stores a null POI.
            location = AMapManager.getLocation();
            poiItem = AMapManager.getPoiItem();
        } catch (Exception e) {
            // fall back to the camera's cached locations below
        } finally {
            // The fallback order is the best, then network, then GPS cached fix from
            // CameraActivity.WGLocalInfo, each copied into a new AMapLocation. A cached fix never
            // sets the record's POI.
            if (location == null) {
                if (CameraActivity.WGLocalInfo.BestLocation.location != null) {
                    location = new AMapLocation(CameraActivity.WGLocalInfo.BestLocation.location);
                } else if (CameraActivity.WGLocalInfo.NetworkLocation.location != null) {
                    location = new AMapLocation(CameraActivity.WGLocalInfo.NetworkLocation.location);
                } else if (CameraActivity.WGLocalInfo.GPSLocation.location != null) {
                    location = new AMapLocation(CameraActivity.WGLocalInfo.GPSLocation.location);
                } else {
                    // With no fix at all, location stays null: the record is still built, and
                    // uploadFile skips the geocode.
                    ToastUtils.show(context, "\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f\u5931\u8d25");
                }
            } else {
                dynamic.setPoi(poiItem);
            }
        }
        if (pictureTempFile != null && picBitmap != null) {
            dynamic.setLoaction(location);
            dynamic.setTag(tag);
            dynamic.setTaskid(taskid);
            ImageUtils.saveBitmapFile(picBitmap, pictureTempFile);
            // Integer division truncates: a 1500-byte file logs as 1kb.
            LogUtils.e("\u56fe\u7247\u5927\u5c0f\uff1a" + pictureTempFile.length() / 1024 + "kb");
            int mScreenWidth = PhoneUtils.getScreenWidth(context);
            int mScreenHeight = PhoneUtils.getScreenHeight(context);
            // Output is bounded by the screen size in pixels and written as JPEG at quality 100,
            // so any size reduction comes from downscaling and re-encoding, not from lowered
            // quality.
            Compressor compressor = new Compressor(context)
                    .setMaxWidth(mScreenWidth)
                    .setMaxHeight(mScreenHeight)
                    .setQuality(100)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(Contants.PATH_PICTURE);
            // The compressed copy is a separate file, so the temp file can be deleted and
            // imagepath points at the copy. If compression fails, the temp file is kept and used.
            File pictureFile;
            try {
                pictureFile = compressor.compressToFile(pictureTempFile);
            } catch (IOException e) {
                LogUtils.e("compress failed: " + e.getMessage());
                pictureFile = pictureTempFile;
            }
            if (pictureFile != pictureTempFile && pictureTempFile.exists()) {
                pictureTempFile.delete();
            }
            LogUtils.e("\u56fe\u7247\u5927\u5c0f\uff1a" + pictureFile.length() / 1024 + "kb");
            // Width and height come from the bitmap as captured, not from the compressed file, so
            // they can be larger than the saved image when the compressor scales down.
            int width = picBitmap.getWidth();
            int height = picBitmap.getHeight();
            dynamic.setWidth(width);
            dynamic.setHeight(height);
            dynamic.setImagepath(pictureFile.getAbsolutePath());
            dynamic.setIsupload(0);

            // Offline, the record is saved directly, no RxBus event is posted, and the bitmap is
            // not recycled on this path.
            if (!NetCommonUtils.isNetworkAvailable(context)) {
                dynamic.save();
                ToastUtils.show(context, "\u7f51\u7edc\u65e0\u8fde\u63a5\uff0c\u7167\u7247\u5df2\u4fdd\u5b58\u672c\u5730");

            } else {
                // From here on only the file path is used, so the pixel memory can be released;
                // the check skips a bitmap the caller already recycled.
                if (!picBitmap.isRecycled()) {
                    picBitmap.recycle();
                }

                // runOnUiThread lets the toast show from whatever thread this method runs on.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(context, "\u6b63\u5728\u4e0a\u4f20\u52a8\u6001");
                    }
                });
                // dynamicAdd is posted before the upload starts; each handled outcome of the chain
                // below posts dynamicAddFinish.
                RxBus.post(RxEvent.dynamicAdd);
                uploadFile(context, dynamic, location, poiItem);
            }
        }
    }

    /**
     * 获得上传凭证
     */
    private static void uploadFile(final Context context, final NotUploadDynamic dynamic, final AMapLocation location, final PoiItem poiItem) {
        // Without a POI, the Baidu reverse geocode runs synchronously on this thread and fills the
        // address fields before the token is requested. Without any location there is nothing to
        // look up.
        if (poiItem == null && location != null) {
            TempUtilNetBaiduAPI.requestBaiduApiToAddress(dynamic, location.getLongitude(), location.getLatitude());
        }
        API.get(context).authAliOSSToken(null).subscribe(new Callback<BaseResult<AliOSSToken>>() {
            @Override
            public void onSuccess(BaseResult<AliOSSToken> result) {
                // System.gc only requests a collection; nothing below depends on it running.
                System.gc();
                // There is no observeOn here, so call runs on an io thread: verifyLoc, the submit
                // request and the LitePal save all start off the main thread, unlike in
                // processNotUpload.
                uploadOSS(context, dynamic.getImagepath(), result.getResult()).subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String objectKey) {
                        // An empty key is how uploadOSS reports a failed put.
                        if (!TextUtils.isEmpty(objectKey)) {
                            dynamic.setPhoto(objectKey);
                            verifyLoc(context, dynamic);
                        } else {
                            // Saves only if no stored record has this image path, so a record
                            // already in the database is not inserted twice.
                            if (isUnique(dynamic.getImagepath())) {
                                dynamic.save();
                            }
                            RxBus.post(RxEvent.dynamicAddFinish);
                        }
                    }
                });
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                LogUtils.e("httpCode:" + httpCode + "userCode" + userCode + "message" + message);
                // A failed token request keeps the photo for a later retry, under the same
                // uniqueness rule.
                if (isUnique(dynamic.getImagepath())) {
                    dynamic.save();
                }
                RxBus.post(RxEvent.dynamicAddFinish);
            }
        });
    }

    /**
     * Builds a CoordinateConverter for the record's latitude and longitude, then submits with a
     * null callback, so only the toast and the RxBus event report the outcome.
     */
    private static void verifyLoc(final Context context, final NotUploadDynamic dynamic) {
        CoordinateConverter convertor = new CoordinateConverter(context);
        convertor.isAMapDataAvailable(dynamic.getLatitude(), dynamic.getLongitude());
        uploadDynamic(context, dynamic, null);
    }

    /**
     * 异步上传到阿里云OSS
     *
     * @return objectKey
     */
    private static Observable<String> uploadOSS(final Context context, final String picPath, final AliOSSToken token) {
        // just(token) plus observeOn(io) moves the blocking upload in flatMap onto an io thread.
        // The observable emits one key, which may be empty.
        return Observable.just(token).observeOn(Schedulers.io()).flatMap(new Func1<AliOSSToken, Observable<String>>() {
            @Override
            public Observable<String> call(AliOSSToken token) {
                // OSSManager derives the key from the local path; it becomes the record's photo
                // value sent to the server.
                String objectKey = OSSManager.getDynamicImg(picPath);
                PutObjectResult mPutObjectResult = OSSManager.uploadFile(context, token, objectKey, picPath);
                // A null put result becomes an empty key rather than an error signal.
                if (mPutObjectResult == null) {
                    objectKey = "";
                }
                return Observable.just(objectKey);
            }
        });
    }

    /**
     * 提交动态
     */
    private static void uploadDynamic(final Context context, final NotUploadDynamic dynamic, final NotUploadCallBack callBack) {

        // Sends the session user id with the record's coordinates, POI fields, parsed address
        // fields, OSS photo key, size, tag and task id. The photo key must already be set, and
        // both callers set it before getting here.
        API.get(context).submitDynamic(
                UserSession.getUserId(),
                dynamic.getLongitude(),
                dynamic.getLatitude(),

                dynamic.getPoiuid(),
                dynamic.getPoiname(),
                dynamic.getPoiphone(),
                dynamic.getPoipostcode(),
                0,
                dynamic.getPoiaddress(),

                dynamic.getProvince(),
                dynamic.getDistrict(),
                dynamic.getCity(),
                dynamic.getStreet(),
                dynamic.getStreetnum(),
                dynamic.getBusinesscircle(),
                dynamic.getAddress(),

                dynamic.getPhoto(),
                dynamic.getWidth(),
                dynamic.getHeight(),
                dynamic.getTagid(),
                dynamic.getTagtype(),
                dynamic.getTagname(),
                dynamic.getTaskid()
        ).subscribe(new Callback<BaseResult<DynamicPicture>>() {
            @Override
            public void onSuccess(BaseResult<DynamicPicture> dynamicPictureBaseResult) {
                LogUtils.e("dynamic success");
                ToastUtils.show(context, "\u53d1\u5e03\u52a8\u6001\u6210\u529f");
                // Posted before callBack.onSuccess, so bus listeners learn of completion first.
                RxBus.post(RxEvent.dynamicAddFinish);
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                LogUtils.e("httpCode:" + httpCode + "userCode" + userCode + "message" + message);
                // Shows the server's message text as the toast.
                ToastUtils.show(context, message);
                if (callBack != null) {
                    callBack.onFailure();
                }
                // The failed record is kept for retry. callBack.onFailure has already run when it
                // is saved, so a callback that reads the database will not see it yet.
                if (isUnique(dynamic.getImagepath())) {
                    dynamic.save();
                }
                RxBus.post(RxEvent.dynamicAddFinish);
            }
        });
    }

    /**
     * 上传缓存图片文件
     */
    public static void processNotUpload(final Context context, @NonNull final NotUploadDynamic dynamic, final NotUploadCallBack callBack) {
        // A record that already has a photo key skips the OSS step and resubmits directly. If the
        // token request fails or the OSS upload returns an empty key, callBack.onFailure is invoked
        // on the main thread.
        if (TextUtils.isEmpty(dynamic.getPhoto())) {
            API.get(context).authAliOSSToken(null).subscribe(new Callback<BaseResult<AliOSSToken>>() {
                @Override
                public void onSuccess(BaseResult<AliOSSToken> result) {
                    System.gc();
                    // observeOn(mainThread) delivers the key on the main thread, so callBack and
                    // the submit request start there, unlike in the uploadFile path.
                    uploadOSS(context, dynamic.getImagepath(), result.getResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                        @Override
                        public void call(String objectKey) {
                            if (!TextUtils.isEmpty(objectKey)) {
                                dynamic.setPhoto(objectKey);
                                uploadDynamic(context, dynamic, callBack);
                            } else if (callBack != null) {
                                callBack.onFailure();
                            }
                        }
                    });
                }

                @Override
                protected void onFailure(int httpCode, int userCode, String message) {
                    LogUtils.e("httpCode:" + httpCode + "userCode" + userCode + "message" + message);
                    if (callBack != null) {
                        callBack.onFailure();
                    }
                }
            });
        } else {
            uploadDynamic(context, dynamic, callBack);
        }
    }

    // true when no locally saved dynamic uses this image path yet
    private static boolean isUnique(String path) {
        // Loads every saved record and compares paths, so the cost grows with the table. path must
        // be non-null whenever the table has rows, because equals is called on it.
        List<NotUploadDynamic> modelList = DataSupport.findAll(NotUploadDynamic.class);
        boolean isUnique = true;
        for (NotUploadDynamic model : modelList) {
            if (path.equals(model.getImagepath())) {
                isUnique = false;
            }
        }
        return isUnique;
    }

    /**
     * Reports the result of processNotUpload: onSuccess follows a successful submit, and onFailure
     * covers token, OSS and submit failures.
     */
    public interface NotUploadCallBack {
        void onSuccess();

        void onFailure();
    }

}
