/*
 * Checks the two paths and the network, then runs a background Rx chain: it decodes the thumbnail
 * to record its size, fetches an OSS token, uploads the thumbnail and the video, and passes the
 * filled NotUploadDynamic to uploadDynamic. uploadDynamic picks a location from the map SDK or
 * from the camera's stored fixes, then submits the dynamic's fields to the video-dynamic API. One
 * NotUploadDynamic instance is shared by every stage and filled step by step, so the stages must
 * keep this order. Toasts from background stages go through toast(), which posts them to the UI
 * thread.
 */
package cn.ixvonex.moment.component.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.AliOSSToken;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.NotUploadDynamic;
import cn.ixvonex.moment.component.network.netservice.model.Tag;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.NetCommonUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.config.OSSManager;
import cn.ixvonex.moment.module.camera.CameraActivity;
import cn.ixvonex.moment.module.function.UserSession;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.example.gaodesdk.AMapManager;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Uploads a recorded video and its thumbnail to OSS, then submits them as a video dynamic with the
 * best location available. RxEvent.dynamicAdd is posted when the upload starts.
 * RxEvent.dynamicAddFinish is posted from the submit callbacks in uploadDynamic and when the upload fails.
 */
public class VideoInsertHelper {

    /**
     * Needs an Activity because toast() uses runOnUiThread. It returns right after the checks. The
     * decode, token request and uploads run later on an io thread, and the result reaches the user
     * only through toasts and RxBus events.
     */
    public static void processVideo(final Activity context, final String video_path,
                                    final String thumbnail_path, final int duration, final Tag tag) {
        final NotUploadDynamic dynamic = new NotUploadDynamic();
        // A failed check returns before dynamicAdd is posted, so these cases owe no
        // dynamicAddFinish.
        if (TextUtils.isEmpty(thumbnail_path)) {
            ToastUtils.show(context, "上传失败");
            return;
        }
        if (TextUtils.isEmpty(video_path)) {
            ToastUtils.show(context, "上传失败");
            return;
        }
        if (!NetCommonUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, "网络异常，上传失败");
            return;
        }

        // Holds the local path until both uploads succeed, and is then replaced by the OSS key.
        dynamic.setVideopath(video_path);
        final File videoFile = new File(video_path);
        ToastUtils.show(context, "正在后台上传动态");
        // Matched by the dynamicAddFinish posts in the failure branches below and in the submit
        // callbacks.
        RxBus.post(RxEvent.dynamicAdd);
        // observeOn(io) moves the flatMap body, including the bitmap decode, off the calling
        // thread.
        Observable.just(video_path)
                .observeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<BaseResult<AliOSSToken>>>() {
                    @Override
                    public Observable<BaseResult<AliOSSToken>> call(String s) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Decodes at a quarter of each side, so a 720x1280 thumbnail gives a
                        // 180x320 bitmap, and setWidth and setHeight store these sampled sizes.
                        // RGB_565 uses 2 bytes per pixel instead of 4. The bitmap is used only for
                        // its dimensions.
                        options.inSampleSize = 4;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inInputShareable = true;
                        Bitmap bm = BitmapFactory.decodeFile(thumbnail_path, options);
                        // decodeFile gives null for a missing or unreadable file. The exception
                        // from bm.getWidth() is caught here, the user is told and the chain ends.
                        try {
                            dynamic.setWidth(bm.getWidth());
                            dynamic.setHeight(bm.getHeight());
                        } catch (Exception e) {
                            toast(context, "获取视频信息失败");
                            RxBus.post(RxEvent.dynamicAddFinish);
                            return Observable.empty();
                        }
                        return API.get(context).authAliOSSToken(null);
                    }
                })
                .filter(new Func1<BaseResult<AliOSSToken>, Boolean>() {
                    @Override
                    public Boolean call(BaseResult<AliOSSToken> aliOSSTokenBaseResult) {
                        // Only a null result is rejected here, with a toast and dynamicAddFinish.
                        // The result's content is not checked.
                        if (aliOSSTokenBaseResult == null) {
                            toast(context, "上传失败");
                            RxBus.post(RxEvent.dynamicAddFinish);
                            return false;
                        }
                        return true;
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Action1<BaseResult<AliOSSToken>>() {
                    @Override
                    public void call(BaseResult<AliOSSToken> aliOSSTokenBaseResult) {
                        System.gc();
                        // OSSManager derives both object keys from the local paths. Both uploads
                        // share the single token from getResult().
                        String thumbnailKey = OSSManager.getDynamicImg(thumbnail_path);
                        String videoKey = OSSManager.getDynamicVideo(video_path);

                        // The thumbnail uploads first, then the video. The video upload runs even
                        // if the thumbnail result is null, and a null result from either counts as
                        // failure.
                        PutObjectResult mThumbnailResult = OSSManager.uploadFile(context, aliOSSTokenBaseResult.getResult(), thumbnailKey, thumbnail_path);
                        PutObjectResult mVideoResult = OSSManager.uploadFile(context, aliOSSTokenBaseResult.getResult(), videoKey, video_path);
                        if (mThumbnailResult != null && mVideoResult != null) {
                            dynamic.setPhoto(thumbnailKey);
                            dynamic.setVideopath(videoKey);
                            dynamic.setVideoformat(".mp4");
                            // Gives the size in whole kilobytes by integer division, so 5,000,000
                            // bytes gives 4882.
                            dynamic.setVideosize(String.valueOf(videoFile.length() / 1024));
                            dynamic.setVideotime(String.valueOf(duration));
                            dynamic.setTag(tag);
                            uploadDynamic(context, dynamic);
                        } else {
                            toast(context, "上传失败");
                            RxBus.post(RxEvent.dynamicAddFinish);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Receives errors raised upstream, such as a failed token request, and ends
                    // the upload the same way as the other failure branches.
                    @Override
                    public void call(Throwable throwable) {
                        toast(context, "上传失败");
                        RxBus.post(RxEvent.dynamicAddFinish);
                    }
                });

    }

    /**
     * Called on the io thread from the upload subscriber. It sets the location, then either a POI
     * (map SDK path) or a hand-off to TempUtilNetBaiduAPI (fallback path), and then submits.
     */
    private static void uploadDynamic(final Activity context, final NotUploadDynamic dynamic) {
        AMapLocation mapLoaction = null;
        PoiItem poiItem = null;
        // Exceptions from the map SDK are swallowed. If getPoiItem throws after getLocation
        // succeeds, the location is kept and poiItem stays null.
        try {
            mapLoaction = AMapManager.getLocation();
            poiItem = AMapManager.getPoiItem();
        } catch (Exception ignored) {
        } finally {
            // 高德定位不可用时，退回到相机记录的位置
            if (mapLoaction == null) {
                // Fallback order is BestLocation, then NetworkLocation, then GPSLocation. The
                // first non-null fix is wrapped in an AMapLocation.
                if (!(CameraActivity.WGLocalInfo.BestLocation.location != null)) {
                    if (!(CameraActivity.WGLocalInfo.NetworkLocation.location != null)) {
                        if (!(CameraActivity.WGLocalInfo.GPSLocation.location != null)) {
                            // With no fix at all the user is told, but the submit below still runs
                            // with the dynamic's location fields unset.
                            toast(context, "未获取到位置信息");
                        } else {
                            mapLoaction = new AMapLocation(CameraActivity.WGLocalInfo.GPSLocation.location);
                        }
                    } else {
                        mapLoaction = new AMapLocation(CameraActivity.WGLocalInfo.NetworkLocation.location);
                    }
                } else {
                    mapLoaction = new AMapLocation(CameraActivity.WGLocalInfo.BestLocation.location);
                }
                if (mapLoaction != null) {
                    dynamic.setLoaction(mapLoaction);
                    // No POI is set on this path. The dynamic and its coordinates go to
                    // TempUtilNetBaiduAPI instead.
                    TempUtilNetBaiduAPI.requestBaiduApiToAddress(dynamic, mapLoaction.getLongitude(), mapLoaction.getLatitude());
                }
            } else {
                dynamic.setLoaction(mapLoaction);
                dynamic.setPoi(poiItem);
            }
        }

        // Arguments are positional and must match the API's parameter order. Longitude comes
        // before latitude, and district comes before city.
        API.get(context).submitVideoDynamic(UserSession.getUserId(),
                dynamic.getLongitude(),
                dynamic.getLatitude(),
                dynamic.getPoiuid(),
                dynamic.getPoiname(),
                dynamic.getPoiphone(),
                dynamic.getPoipostcode(),
                dynamic.getPoiepoitype(),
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
                dynamic.getVideopath(),
                dynamic.getVideosize(),
                dynamic.getVideoformat(),
                dynamic.getVideotime())
                .subscribe(new Callback<BaseResult<DynamicPicture>>() {
                    @Override
                    public void onSuccess(BaseResult<DynamicPicture> dynamicPictureBaseResult) {
                        LogUtils.e("dynamic success");
                        // Reached only when statecode is 1, per Callback.onNext.
                        ToastUtils.show(context, "发布动态成功");
                        RxBus.post(RxEvent.dynamicAddFinish);
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        LogUtils.e("httpCode:" + httpCode + "userCode" + userCode + "message" + message);
                        // For a statecode other than 1, message is the result's desc as passed by
                        // Callback.onNext.
                        ToastUtils.show(context, message);
                        RxBus.post(RxEvent.dynamicAddFinish);
                    }
                });

    }

    /**
     * Background stages call this so that ToastUtils.show runs on the Activity's UI thread.
     */
    private static void toast(final Activity context, final String message) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, message);
            }
        });
    }

}
