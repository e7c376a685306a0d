/*
 * Lets the user write a question, attach an optional camera photo and publish it with a location.
 * The location comes from bus events sent by the place picker, which fill poiItem and address, or
 * else from the map manager's current POI at submit time, with a reverse geocode for any missing
 * address. A photo is compressed, scaled to the screen width and uploaded off the main thread.
 * Submit polls every 500 ms until the upload has produced an object key, then publishes. A
 * successful publish posts an ask event on the bus and closes the screen.
 */
package cn.ixvonex.moment.module.question;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.AliOSSToken;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.rxretrofit.HTTPSubscriber;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.FileUtils;
import cn.ixvonex.moment.component.utils.ImageUtils;
import cn.ixvonex.moment.config.OSSManager;
import cn.ixvonex.moment.module.function.UserSession;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.gaodesdk.AMapManager;

import java.io.File;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class QuestionAskActivity extends BaseActivity implements View.OnClickListener {
    ImageButton back;
    TextView title;
    TextView titleRight;
    View addLoc;
    TextView loc;
    EditText ask;
    ImageButton addCamera;

    /**
     * Target file for the camera capture; a new one is made on each camera tap, and its path
     * becomes localPath once an upload starts.
     */
    File cameraFile;
    /**
     * Pixel size the photo is scaled to in uploadImage; it is sent with the question only when
     * there is a photo.
     */
    int width, height;
    /**
     * Set when an upload starts; non-empty means the question has a photo.
     */
    String localPath;
    /**
     * Object key returned by the upload; while it is empty and localPath is set, submit keeps
     * retrying.
     */
    String picPath;
    /**
     * True from the start of an upload until it succeeds or fails, so the retry loop does not
     * start a second upload.
     */
    boolean picUploading = false;
    /**
     * Latest retry posted by submit, kept so onDestroy can remove it.
     */
    Runnable submitRetry;

    /**
     * Chosen place and its reverse-geocoded address; address can be null until a geocode result
     * arrives, and then submit geocodes first.
     */
    PoiItem poiItem;
    RegeocodeAddress address;
    Subscription poiSubscription, addressSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_ask);
        // Views must be bound first, because initData and initEvent use them.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        back = $(R.id.back);
        title = $(R.id.title);
        titleRight = $(R.id.title_right);
        titleRight.setVisibility(View.VISIBLE);
        addLoc = $(R.id.add_loc);
        loc = $(R.id.loc);
        ask = $(R.id.ask);
        addCamera = $(R.id.add_camera);
    }

    private void initData() {
        title.setText("我要提问");
        titleRight.setText("提交");
        // Shows the manager's current POI, if it has one yet, until the user picks another.
        PoiItem current = AMapManager.getPoiItem();
        if (current != null) {
            loc.setText(current.getTitle());
        }
    }

    private void initEvent() {
        back.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        addCamera.setOnClickListener(this);
        addLoc.setOnClickListener(this);

        poiSubscription = RxBus.toObservable(RxEvent.LOCATION_POI.class).subscribe(new Action1<RxEvent.LOCATION_POI>() {
            @Override
            public void call(RxEvent.LOCATION_POI location_poi) {
                // poiItem is replaced at once, but address and the label change only when a
                // non-null geocode result comes back; the label then shows whatever poiItem holds
                // at that moment.
                poiItem = (PoiItem) location_poi.data;
                getPoiAddress(poiItem, new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) return;
                        address = regeocodeResult.getRegeocodeAddress();
                        loc.setText(poiItem.getTitle());
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }
                });
            }
        });
        addressSubscription = RxBus.toObservable(RxEvent.LOCATION_ADDRESS.class).subscribe(new Action1<RxEvent.LOCATION_ADDRESS>() {
            @Override
            public void call(RxEvent.LOCATION_ADDRESS location_address) {
                // A picked place without a POI is ignored; otherwise the first POI becomes the
                // question's location.
                if (((RegeocodeAddress) location_address.data).getPois().isEmpty()) return;
                address = (RegeocodeAddress) location_address.data;
                poiItem = address.getPois().get(0);
                loc.setText(poiItem.getTitle());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_right:
                String content = ask.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    toast("请输入内容");
                } else {
                    submit(content);
                }
                break;
            case R.id.add_camera:
                cameraFile = FileUtils.getOutputImageFile();
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // From API 24 a file URI may not be passed to another app, so a FileProvider
                // content URI with the package's .fileprovider authority is used; older versions
                // get a plain file URI.
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= 24
                        ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile)
                        : Uri.fromFile(cameraFile));
                // Request code 0 is the one onActivityResult checks for.
                getActivity().startActivityForResult(imageCaptureIntent, 0);
                break;
            case R.id.add_loc:
                Router.selectLoc(getActivity());
                break;
        }
    }

    private void submit(final String content) {
        // If the user never picked a place, the manager's current POI is used; without one
        // nothing is submitted.
        if (poiItem == null) {
            poiItem = AMapManager.getPoiItem();
        }
        if (poiItem == null) {
            toast("未获取到位置信息");
            return;
        }
        boolean hasPic = false;
        if (!TextUtils.isEmpty(localPath)) {// 有图
            hasPic = true;
            if (TextUtils.isEmpty(picPath)) {// 图片未传上，先传图
                // Only one upload runs at a time; if it fails, picUploading is cleared and the
                // next retry starts a new one.
                if (!picUploading) {
                    uploadImage();
                }
                // Re-runs the whole submit after 500 ms on the title view's handler. The loop ends
                // when picPath is set, when no location can be found, or when onDestroy removes
                // the callback.
                title.postDelayed(submitRetry = new Runnable() {
                    @Override
                    public void run() {
                        submit(content);
                    }
                }, 500);
                return;
            }
        }
        // Boxed Integers let the size be null when there is no photo; the six-argument submit then
        // sends null instead of a number string.
        final String path = hasPic ? picPath : null;
        final Integer w = hasPic ? (int) width : null;
        final Integer h = hasPic ? (int) height : null;

        // With no address known yet, it is looked up for the POI; a null geocode result drops the
        // submission without a message.
        if (address == null) {
            getPoiAddress(poiItem, new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) return;
                    submit(content, poiItem, regeocodeResult.getRegeocodeAddress(), path, w, h);
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                }
            });
        } else {
            submit(content, poiItem, address, path, w, h);
        }
    }

    /**
     * Province and city come from the map manager's last location, while district, street and
     * street number come from the geocoded address; the POI snippet fills two of the fields.
     */
    private void submit(String content, PoiItem poiItem, RegeocodeAddress address, String path, Integer width, Integer height) {
        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
        AMapLocation location = AMapManager.getLocation();
        API.get(getActivity()).publishQuestion(UserSession.getUserId(),
                latLonPoint.getLongitude(),
                latLonPoint.getLatitude(),
                poiItem.getPoiId(),
                poiItem.getTitle(),
                poiItem.getTel(),
                poiItem.getPostcode(),
                0,
                poiItem.getSnippet(),
                location.getProvince(), address.getDistrict(), location.getCity(), address
                        .getStreetNumber().getStreet(), address
                        .getStreetNumber().getNumber(),
                poiItem.getBusinessArea(),
                poiItem.getSnippet(),
                content,
                path,
                width == null ? null : width.toString(),
                height == null ? null : height.toString())
                .subscribe(new Callback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // Success is the only path that closes the screen after a submit; a
                        // failure shows the server message and leaves the text and photo in place
                        // for another try.
                        RxBus.post(RxEvent.ask);
                        finish();
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        toast(message);
                    }
                });
    }

    /**
     * Starts an asynchronous reverse geocode of the POI's point with a radius of 200, using a new
     * search object on each call; the listener receives the result later.
     */
    private void getPoiAddress(PoiItem poi, GeocodeSearch.OnGeocodeSearchListener listener) {
        LatLonPoint latLonPoint = poi.getLatLonPoint();
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(listener);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍图成功
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // Without mounted external storage the capture is ignored.
            String sdState = Environment.getExternalStorageState();
            if (!sdState.equals(Environment.MEDIA_MOUNTED))
                return;
            try {
                // The upload starts only when compression returns 0; any other result or an
                // exception leaves no photo attached.
                int result = ImageUtils.compressImgCamera(cameraFile.getAbsolutePath());
                if (result == 0) {
                    addCamera.post(new Runnable() {
                        @Override
                        public void run() {
                            uploadImage();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void uploadImage() {
        // The flag and local path are set before the async work starts, so a submit made during
        // the upload waits instead of publishing without the photo.
        showLoading("正在上传图片");
        picUploading = true;
        localPath = cameraFile.getAbsolutePath();
        // just() emits on the main thread; the resize and both network steps run on IO threads,
        // and the result is delivered on the main thread.
        Observable.just(localPath).observeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<BaseResult<AliOSSToken>>>() {
                    @Override
                    public Observable<BaseResult<AliOSSToken>> call(String s) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // Reads only the image bounds, without decoding the pixels.
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(localPath, opts);
                        Display display = getWindowManager().getDefaultDisplay();

                        // Scales to the screen width and keeps the aspect ratio: a 3000x4000 photo
                        // on a display 1080 wide gives a height of 4000 * (1080 / 3000) = 1440.
                        width = display.getWidth();
                        height = (int) (opts.outHeight * ((float) display.getWidth() / opts.outWidth));
                        // The file is compressed in place, so localPath now names the resized
                        // image that is shown and uploaded.
                        ImageUtils.compressImg(localPath, new int[]{width, height});
                        final Bitmap bitmap2 = BitmapFactory.decodeFile(localPath);
                        // Views may only be touched on the UI thread, so the preview is set
                        // through the button's post.
                        addCamera.post(new Runnable() {
                            @Override
                            public void run() {
                                addCamera.setImageBitmap(bitmap2);
                            }
                        });
                        return API.get(getActivity()).authAliOSSToken(null);
                    }
                }).observeOn(Schedulers.io()).flatMap(new Func1<BaseResult<AliOSSToken>, Observable<String>>() {
            @Override
            public Observable<String> call(BaseResult<AliOSSToken> result) {
                String objectKey = OSSManager.getDynamicImg(localPath);
                // The upload runs synchronously on this IO thread; a null return becomes an error
                // and reaches onFailure, otherwise the object key is passed on.
                if (OSSManager.uploadFile(getActivity(), result.getResult(), objectKey, localPath) == null) {
                    return Observable.error(new RuntimeException("OSS upload failed"));
                } else {
                    return Observable.just(objectKey);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new HTTPSubscriber<String>() {
            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                // Clearing the flag lets the next submit retry start a fresh upload.
                picUploading = false;
                dismissLoading();
            }

            @Override
            public void onNext(String picUrl) {
                dismissLoading();
                // Once picPath is set, the pending submit retry goes on to publish.
                picPath = picUrl;
                picUploading = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending retry and the bus callbacks from reaching this finished screen's views.
        title.removeCallbacks(submitRetry);
        poiSubscription.unsubscribe();
        addressSubscription.unsubscribe();
    }

    @Override
    public void finish() {
        // Hides the soft keyboard first; the back button and a successful submit both close the
        // screen through here.
        hideImm();
        super.finish();
    }
}
