/*
 * Creates a story album: the user types a name, which is mirrored live into a title view, can pick
 * invitees and a cover image, and confirms to send the album to the server. Invitees arrive as an
 * RxBus InvitedUsers event that fills authuserids. The cover goes through a storage permission
 * check, a camera-or-gallery sheet, the system crop activity, then compression and upload, which
 * sets objectKey. submit() reads both fields, so invitees or a cover chosen before confirming are
 * included. On success it posts CreateAblumFinish with the flag set through isFistCreate, and the
 * bus subscription opened when the view is built is released in onDestroy.
 */
package cn.ixvonex.moment.module.camera.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.Ablum;
import cn.ixvonex.moment.component.network.netservice.model.AliOSSToken;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.InviteUser;
import cn.ixvonex.moment.component.pay.view.ActionSheetDialog;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.FileUtils;
import cn.ixvonex.moment.component.utils.ImageUtils;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.config.OSSManager;
import cn.ixvonex.moment.module.function.UserSession;

import com.amap.api.location.AMapLocation;
import com.example.gaodesdk.AMapManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 创建相册
 */
public class CreateAblumDialogFragment extends DialogFragment implements View.OnClickListener, TextWatcher {

    private Button fragment_create_ablum_cancel; // 取消
    private Button fragment_create_ablum_confirm; // 确定
    private LinearLayout camera_ablum_invite_container; // 邀请TA容器
    private TextView camera_ablum_invite; // 邀请TA
    private EditText et_camera_ablum; // 创建相册名字
    private TextView camera_ablum_title; // 相册名字
    private ImageView camera_ablum_image; // 相册图标
    /**
     * Last invitee list received from the bus; each event replaces it as a whole rather than
     * adding to it.
     */
    private List<InviteUser> inviteUsers;
    /**
     * Ids joined by plain commas with no trailing comma, e.g. users 3 and 7 give "3,7"; stays null
     * until an invitee event arrives.
     */
    private String authuserids; // 逗号隔开的邀请的人的id

    /**
     * Copied into the CreateAblumFinish event on success; false unless isFistCreate was called
     * before confirming.
     */
    private boolean isfirst;

    /**
     * Holds the invitee subscription opened in initEvent so that onDestroy can unsubscribe it.
     */
    private Subscription mSubscription;

    /** 选择相册 **/
    private final int IMAGE_ALBUM = 1;
    /**
     * Filesystem path of the cropped image, resolved in uploadImage, then compressed and uploaded.
     */
    private String localPath; // 本地存储的照片Path
    /**
     * Remote key of the uploaded cover; submit sends it as photourl only when non-empty, so with
     * no cover the field is left out of the request.
     */
    private String objectKey;
    /**
     * Camera output target, or the picked gallery Uri after request 888; this is the source handed
     * to cropImage.
     */
    private Uri imageUri; // 拍照Uri
    /**
     * Crop output target; on result 301 it is what uploadImage reads.
     */
    private Uri imageCropUri; // 裁剪后的Uri

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the transparent frame theme; a DialogFragment style has to be set before the
        // dialog is created, hence onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.transparentFrameWindowStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_create_ablum, container);
        view.setPadding(0, 0, 0, 0);
        // Views must be bound first, because initEvent registers listeners on them.
        initView(view);
        initEvent();
        return view;
    }

    /**
     * Only read in submit's success path, so it must be set before the user confirms for the event
     * to carry true.
     */
    public void isFistCreate(boolean isFirst) {
        isfirst = isFirst;
    }

    /** 设置对话框宽度和动画 **/
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Width becomes 85% of the screen, e.g. 1080 px gives 918 px, with height wrapping
            // content; this is done in onStart because the dialog window exists by then.
            DisplayMetrics dm = new DisplayMetrics();//实例化一个对象dm,下面我们会用到
            // 取得屏幕尺寸
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogW = dialog.getWindow();
            if (dialogW != null) {
                dialogW.getAttributes().windowAnimations = R.style.dialog_anim;
                dialogW.setLayout((int) (dm.widthPixels * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private void initView(View view) {
        et_camera_ablum = ((EditText) view.findViewById(R.id.et_camera_ablum));
        camera_ablum_invite_container = ((LinearLayout) view.findViewById(R.id.camera_ablum_invite_container));
        camera_ablum_invite = ((TextView) view.findViewById(R.id.camera_ablum_invite));
        camera_ablum_title = ((TextView) view.findViewById(R.id.camera_ablum_title));
        camera_ablum_image = ((ImageView) view.findViewById(R.id.camera_ablum_image));
        fragment_create_ablum_cancel = ((Button) view.findViewById(R.id.fragment_create_ablum_cancel));
        fragment_create_ablum_confirm = ((Button) view.findViewById(R.id.fragment_create_ablum_confirm));
    }

    private void initEvent() {
        // Every edit is copied into the title through onTextChanged.
        et_camera_ablum.addTextChangedListener(this);
        camera_ablum_image.setOnClickListener(this);
        camera_ablum_invite_container.setOnClickListener(this);
        fragment_create_ablum_cancel.setOnClickListener(this);
        fragment_create_ablum_confirm.setOnClickListener(this);
        //接收RxBus事件
        mSubscription = RxBus.toObservable(RxEvent.InvitedUsers.class)
                .subscribe(new Action1<RxEvent.InvitedUsers>() {
                    @Override
                    public void call(RxEvent.InvitedUsers invitedUsers) {
                        inviteUsers = invitedUsers.inviteUsers;
                        StringBuilder nameBuilder = new StringBuilder();
                        StringBuilder idBuilder = new StringBuilder();
                        // Names get a full-width comma and ids a plain comma between items, and
                        // the last item gets neither; users A(3) and B(7) give "A，B" and "3,7". An
                        // empty list leaves both strings empty.
                        int length = inviteUsers.size();
                        for (int i = 0; i < length; i++) {
                            InviteUser user = inviteUsers.get(i);
                            if (i == length - 1) {
                                idBuilder.append(user.getUserid());  // 没有逗号了
                                nameBuilder.append(user.getFullname());
                            } else {
                                nameBuilder.append(user.getFullname()).append("，");
                                idBuilder.append(user.getUserid()).append(",");
                            }
                        }
                        authuserids = idBuilder.toString();
                        // An empty selection still sets authuserids to an empty string but keeps
                        // the current invite label.
                        if (!TextUtils.isEmpty(nameBuilder.toString())) {
                            camera_ablum_invite.setText(nameBuilder.toString());
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_ablum_image: // 编辑故事图片
                // The cover image flow starts with the storage permission check.
                requestPermissionAndAlbum();
                break;
            case R.id.camera_ablum_invite_container: // 邀请TA
                // Opens the invite screen; the selection made there comes back through the
                // InvitedUsers event handled in initEvent.
                Router.invite(getActivity(), "", true);
                break;
            case R.id.fragment_create_ablum_cancel: // 取消
                // The state-loss-tolerant dismiss does not throw if the activity has already saved
                // its state.
                CreateAblumDialogFragment.this.dismissAllowingStateLoss();
                ((BaseActivity) getActivity()).hideImm(); // 不管有没有焦点，隐藏键盘
                break;
            case R.id.fragment_create_ablum_confirm: // 确定
                submit();
                break;
        }
    }

    /**
     * Validates the name, requires a location, builds the JSON body and posts it; on any
     * validation or network failure the dialog stays open.
     */
    private void submit() {
        // The trimmed name must be 1 to 10 characters, e.g. "  trip  " counts as 4.
        String content = et_camera_ablum.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(getActivity(), "故事名字不能为空");
            return;
        }
        if (content.length() > 10) {
            ToastUtils.show(getActivity(), "故事名字不能多于10个字");
            return;
        }

        // If the location manager returns no location, nothing is sent.
        AMapLocation location = AMapManager.getLocation();
        if (location == null) {
            ToastUtils.show(getActivity(), "未获取到位置信息");
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tagname", content);
        jsonObject.addProperty("province", location.getProvince());
        jsonObject.addProperty("city", location.getCity());
        jsonObject.addProperty("district", location.getDistrict());
        jsonObject.addProperty("street", location.getStreet());
        jsonObject.addProperty("address", location.getAddress());
        jsonObject.addProperty("userid", UserSession.getUserId());
        jsonObject.addProperty("longitude", location.getLongitude());
        jsonObject.addProperty("latitude", location.getLatitude());
        jsonObject.addProperty("authuserids", authuserids);
        // Without an uploaded cover the request goes out with no photourl.
        if (!TextUtils.isEmpty(objectKey)) {
            jsonObject.addProperty("photourl", objectKey);
        }
        String params = new Gson().toJson(jsonObject);
        
        API.get(getActivity()).saveUserAlbum(params).subscribe(new Callback<BaseResult<Ablum>>() {
            @Override
            public void onSuccess(BaseResult<Ablum> baseResult) {
                LogUtils.e("创建相册：" + baseResult);
                // Clearing the field also clears the title through onTextChanged.
                et_camera_ablum.getText().clear();
                // Notifies listeners with the first-album flag and the created album before the
                // dialog closes.
                RxBus.post(new RxEvent.CreateAblumFinish(isfirst, baseResult.getResult()));
                CreateAblumDialogFragment.this.dismiss();
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                LogUtils.e("创建相册失败：" + httpCode + "---" + userCode + "---" + message);
                ToastUtils.show(getActivity(), "创建故事失败");
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void show(FragmentManager fragmentManager) {
        // Nothing is shown once the manager is destroyed; isDestroyed needs API 17, hence the
        // TargetApi annotation.
        if (fragmentManager.isDestroyed()) {
            return;
        }
        show(fragmentManager, "fuck you");
    }

    /**
     * 弹出对话框
     */
    private void alert() {
        // Two-item sheet: camera capture or gallery pick, each starting its own activity for
        // result.
        ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(getActivity()).builder();
        mActionSheetDialog.addSheetItem("立即拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        takeCameraOnly();
                    }
                });
        mActionSheetDialog.addSheetItem("相册选取", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        getImageFromAlbum();
                    }
                });
        mActionSheetDialog.show();
    }

    /**
     * 从相册选取
     */
    private void getImageFromAlbum() {
        Intent i = new Intent();// 跳到图片选择界面的intent
        i.setAction(Intent.ACTION_PICK);
        i.setType("image/*");
        i.putExtra("return-data", true);
        i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        i.putExtra("noFaceDetection", true);
        // Request code 888 is matched in onActivityResult, which takes the chosen Uri from the
        // result data and crops it.
        startActivityForResult(i, 888);
    }

    /**
     * 照相获取图片
     */
    private void takeCameraOnly() {
        imageUri = FileUtils.getOutputImageUri(getActivity(), true);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // From API 24, read and write grants on the Uri are added to the intent so the camera app
        // can write to it.
        if (Build.VERSION.SDK_INT >= 24) {
            //有读的权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //有写的权限哦
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Code 100 returns no data to rely on; the photo is read back from imageUri, which is
        // cropped next.
        startActivityForResult(intent, 100);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri 要裁剪的图片地址       301为裁剪
     */
    private void cropImage(Uri uri) {
        LogUtils.e("开始剪裁");
        // 调用系统中自带的图片剪裁
        imageCropUri = FileUtils.getOutputImageUri(getActivity(), false);

        Intent intent = new Intent("com.android.camera.action.CROP");

        if (Build.VERSION.SDK_INT >= 24) {
            //有读的权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //有写的权限哦
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // 转换成文件Uri
            if(Build.VERSION.SDK_INT >= 19) {
                String url = ImageUtils.getPathForUri(getActivity(), uri);
                uri = Uri.fromFile(new File(url));
            }
        }

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 700);
        intent.putExtra("outputY", 700);
        intent.putExtra("scale", true);
        // false --> 结果写入output指定的Uri
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        // Code 301 is matched in onActivityResult, which uploads imageCropUri.
        startActivityForResult(intent, 301);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results are ignored, and so is any result while external storage is not
        // mounted.
        if (resultCode == Activity.RESULT_OK) {
            // 检查media是否插入了存储卡
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED))
                return;
            // The codes chain: 100 (camera) and 888 (gallery) both lead to the crop step, whose
            // 301 leads to the upload.
            if (requestCode == 100) {
                cropImage(imageUri);
            }
            if (requestCode == 888) {
                // The gallery result replaces imageUri with the picked content Uri.
                imageUri = data.getData();
                cropImage(imageUri);
            }
            if (requestCode == 301) {
                uploadImage(imageCropUri);
            }
        }
    }

    /**
     * 上传图片并加载
     */
    private void uploadImage(final Uri uri) {
        // Nothing happens if the path cannot be resolved; otherwise the loading indicator stays up
        // until the upload step or the error handler dismisses it.
        localPath = ImageUtils.getPathForUri(getActivity(), uri);
        if (!TextUtils.isEmpty(localPath)) {
            ((BaseActivity) getActivity()).showLoading();
            Observable.just(localPath)
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<String, Observable<BaseResult<AliOSSToken>>>() {
                        @Override
                        public Observable<BaseResult<AliOSSToken>> call(String s) {
                            // 压缩图片
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // A bounds-only decode fills outWidth and outHeight without allocating
                            // pixels.
                            opts.inJustDecodeBounds = true;   //只加载图片实际上是不返回图片的
                            BitmapFactory.decodeFile(localPath, opts); //获取图片实际的宽高
                            Display display = getActivity().getWindowManager().getDefaultDisplay();
                            int reqWidth = display.getWidth();
                            float realWidth = opts.outWidth;
                            // The target is the screen width, with height scaled by the same
                            // ratio; a 3000x2000 image on a 1080 px display gives scale 0.36 and a
                            // target of 1080x720, compressed at quality 90.
                            float scale = display.getWidth() / realWidth;      // 获取比例
                            float realHeight = opts.outHeight;
                            int reqHeigh = (int) (realHeight * scale);
                            ImageUtils.compressImg(localPath, new int[]{reqWidth, reqHeigh}, 90);

                            // The decoded bitmap is posted to the view because this callback is
                            // not on the UI thread.
                            final Bitmap bitmap = decodeUriAsBitmap(uri);
                            camera_ablum_image.post(new Runnable() {
                                @Override
                                public void run() {
                                    camera_ablum_image.setImageBitmap(bitmap);
                                }
                            });
                            // The token request's result feeds the upload step below.
                            return API.get(getActivity()).authAliOSSToken(null);
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResult<AliOSSToken>>() {
                        @Override
                        public void call(BaseResult<AliOSSToken> aliOSSTokenBaseResult) {
                            // objectKey is derived from the local path and set here; submit later
                            // sends it as photourl.
                            objectKey = OSSManager.getStoryImage(localPath);
                            OSSManager.uploadFile(getActivity(), aliOSSTokenBaseResult.getResult(), objectKey, localPath);
                            ((BaseActivity) getActivity()).dismissLoading();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors from compression, decoding or the token request land here;
                            // the loader is dismissed on the UI thread only while an activity is
                            // still attached.
                            LogUtils.e("上传图片失败：" + throwable);
                            camera_ablum_image.post(new Runnable() {
                                @Override
                                public void run() {
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        ((BaseActivity) activity).dismissLoading();
                                    }
                                }
                            });
                        }
                    });

        }
    }

    /**
     * 把Uri转换成Bitmap
     *
     * @param uri
     * @return
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        // Returns null when the Uri cannot be opened, and BitmapFactory also yields null for data
        // it cannot decode; the stream is closed whenever it was opened.
        Bitmap bitmap;
        InputStream is = null;
        try {
            is = getActivity().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 没有读存储权限时先请求权限，否则直接弹出选择
     */
    private void requestPermissionAndAlbum() {
        // Only read storage permission is checked; if it is granted the sheet opens at once,
        // otherwise the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //申请READ_EXTERNAL_STORAGE权限，结果回到本fragment
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, IMAGE_ALBUM);
        } else {
            // Shows the choice between taking a photo and picking from the gallery.
            alert(); // 弹出照相或者选择相册的类型
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  @NonNull String[] permissions,  @NonNull int[] grantResults) {
        // Matches IMAGE_ALBUM, the code used in requestPermissionAndAlbum; on denial nothing
        // further happens.
        switch (requestCode) {
            case IMAGE_ALBUM: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    alert();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops invitee events from reaching this fragment after it is destroyed.
        mSubscription.unsubscribe();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The title mirrors the raw untrimmed text, so it can show more than the 10 characters
        // submit accepts.
        camera_ablum_title.setText(s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
