/*
 * Lets the signed-in user edit their profile. onCreate binds the views, fills them from the
 * session user, then attaches listeners. The title-bar action posts the edited fields to
 * changeUserInfo, stores the returned user in UserSession and closes the screen. A new avatar goes
 * through a chain of activity results: camera or album, then a 1:1 crop, then an upload. The
 * upload resizes the cropped file, requests an OSS token and uploads the file under a key from
 * OSSManager. The fields sex and avatarPath carry edits from the listeners and the upload to the
 * save, where avatarPath becomes headportrait.
 */
package cn.ixvonex.moment.module.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.AliOSSToken;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.network.rxretrofit.HTTPSubscriber;
import cn.ixvonex.moment.component.pay.view.ActionSheetDialog;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.component.utils.FileUtils;
import cn.ixvonex.moment.component.utils.ImageUtils;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.config.OSSManager;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.feezu.liuli.timeselector.TimeSelector;
import org.feezu.liuli.timeselector.Utils.DateUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 个人资料页面
 */

public class UserDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleRight;
    private IconFontTextView back;

    private TextView title;
    private ImageView avatar;
    private RadioGroup userSexGroup;
    private RadioButton maleBtn, femaleBtn;
    private EditText nickName, mobile, sign;
    /**
     * Sex value sent on save; it starts as the stored value and becomes "SEX_MALE" or "SEX_FEMALE"
     * only when the radio selection changes.
     */
    private String sex;
    private TextView birthDay;
    private View birthDayContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // initView must run first because initData and initEvent use the bound views. initData
        // also runs before initEvent, so the radio check it makes does not fire the sex listener.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        back = $(R.id.back);
        title = $(R.id.title);
        titleRight = $(R.id.title_right);
        titleRight.setTextColor(Color.WHITE);
        titleRight.setVisibility(View.VISIBLE);
        avatar = $(R.id.avatar);
        nickName = $(R.id.user_name);
        userSexGroup = $(R.id.user_sex_group);
        maleBtn = $(R.id.male);
        femaleBtn = $(R.id.female);
        mobile = $(R.id.user_mobile);
        birthDayContainer = $(R.id.user_birthday_container);
        birthDay = $(R.id.user_birthday);
        sign = $(R.id.user_sign);
    }

    private void initData() {
        // Reads the cached session user without calling the server, so the form shows whatever
        // UserSession last stored.
        User user = UserSession.getUser();
        UserDetails userDetails = user.getUserDetails();

        title.setText("资料修改");
        titleRight.setText("完成");

        nickName.setText(userDetails.getFullname());
        // A null or empty mobile is written as an empty string.
        mobile.setText(TextUtils.isEmpty(userDetails.getMobile()) ? "" : userDetails.getMobile());
        Glide.with(getActivity())
                .load(WebConfig.getAvatarUrl(userDetails.getHeadportrait()))
                .crossFade()
                .into(avatar);
        // Any user not reported as male is shown as female, so one button is always checked.
        if (userDetails.isMale()) {
            maleBtn.setChecked(true);
        } else {
            femaleBtn.setChecked(true);
        }
        // Taken from the stored value rather than from the radio buttons, so an unchanged profile
        // sends back the exact string it was loaded with.
        sex = userDetails.getSex();
        birthDay.setText(userDetails.getBirthday());
        sign.setText(userDetails.getSignature());
    }

    private void initEvent() {
        back.setOnClickListener(this);
        avatar.setOnClickListener(this);
        // Any checked id other than the male button maps to female.
        userSexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == maleBtn.getId()) {
                    sex = "SEX_MALE";
                } else {
                    sex = "SEX_FEMALE";
                }
            }
        });
        birthDayContainer.setOnClickListener(this);
        birthDay.setOnClickListener(this);
        titleRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.avatar: {
                chooseAvatar();
                break;
            }
            case R.id.title_right: {
                // Nickname is the only required field. An empty one stops the save with a toast,
                // and no request is sent.
                final String userName = nickName.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    toast("请输入昵称");
                    break;
                }
                String signature = sign.getText().toString();
                // The other fields are sent as displayed, even when empty. Birthday is sent as the
                // label text, which the picker fills through DateUtils.getYMDFormat.
                Map<String, String> map = new HashMap<>();
                map.put("fullname", userName);
                map.put("birthday", birthDay.getText().toString());
                map.put("sex", sex);
                map.put("mobile", mobile.getText().toString().trim());
                map.put("userid", UserSession.getUserId());
                map.put("signature", signature);
                // headportrait is added only after an avatar upload has reached onNext and set
                // avatarPath. A save made before that omits the field.
                if (!TextUtils.isEmpty(avatarPath)) {
                    map.put("headportrait", avatarPath);
                }

                ToastUtils.show(this, "上传资料");
                // On success, the server's returned user replaces the session user before the
                // screen closes. No failure branch is written here, so the screen stays open
                // otherwise.
                API.get(getActivity())
                        .changeUserInfo(map)
                        .subscribe(new SuccessCallback<BaseResult<User>>() {
                            @Override
                            public void onSuccess(BaseResult<User> userBaseResult) {
                                UserSession.login(userBaseResult.getResult());
                                finish();
                            }
                        });

                break;
            }
            case R.id.user_birthday_container:
            case R.id.user_birthday: {
                // The picker is limited to 1900-01-01 through 2020-12-30. The handler receives a
                // "yyyy-MM-dd HH:mm" string such as "1990-05-20 00:00", parses it to a Date, and
                // formats its millisecond time with DateUtils.getYMDFormat for display.
                TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        String birth = DateUtils.getYMDFormat(DateUtil.parse(time, "yyyy-MM-dd HH:mm").getTime());
                        birthDay.setText(birth);
                    }
                }, "1900-01-01 00:00", "2020-12-30 00:00");
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.show();
                break;
            }
        }

    }

    /**
     * Request codes for the three activity results. They only need to differ from each other so
     * onActivityResult can tell the steps apart.
     */
    private static final int RESULT_CAMERA_ONLY = 100;//仅拍照
    private static final int RESULT_CAMERA_CROP_PATH_RESULT = 301;
    private static final int RESULT_CHOOSE_PICTURE_ALBUM = 408;//相册选择

    /**
     * Upload state shared by the activity-result steps and the upload chain. imageUri is the
     * camera or album source, imageCropUri is the crop output, localPath is its file path,
     * objectKey is the OSS key, and avatarPath holds that key once an upload succeeds.
     */
    private String objectKey;
    private Uri imageUri;
    private Uri imageCropUri;
    private String localPath;
    private String avatarPath;

    private void chooseAvatar() {
        // Either choice starts an activity whose result comes back through onActivityResult.
        ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(this).builder();
        mActionSheetDialog.addSheetItem("立即拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                takeCameraOnly();
            }
        });
        mActionSheetDialog.addSheetItem("相册选取", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                getImageFromAlbum();
            }
        });
        mActionSheetDialog.show();
    }

    /**
     * 从相册中取图片
     */
    private void getImageFromAlbum() {
        // The album result returns the picked image as a Uri in the result Intent's data, which
        // onActivityResult passes to cropImage.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, RESULT_CHOOSE_PICTURE_ALBUM);
    }

    /**
     * 仅拍照
     */
    private void takeCameraOnly() {
        // The Uri is kept in a field because the camera writes the photo to EXTRA_OUTPUT, and
        // onActivityResult needs it to find that file again.
        imageUri = FileUtils.getOutputImageUri(this, true);
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {//添加这一句表示对目标应用临时授权该Uri所代表的文件
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        openCameraIntent.putExtra("return-data", false);// 不返回图像
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // output,返回大图像
        openCameraIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        openCameraIntent.putExtra("noFaceDetection", true);
        startActivityForResult(openCameraIntent, RESULT_CAMERA_ONLY);
    }

    private void cropImage(Uri uri) {
        LogUtils.e("开始剪裁");
        // The crop output gets its own Uri, kept in imageCropUri for the upload step.
        imageCropUri = FileUtils.getOutputImageUri(this, false);
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            String url = ImageUtils.getPathForUri(this, uri);
            uri = Uri.fromFile(new File(url));
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 剪裁框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 700);// 输出图片大小
        intent.putExtra("outputY", 700);
        // With the 1:1 aspect and 700 output size, the crop activity is asked for a 700 by 700
        // square, written to imageCropUri instead of returned in the Intent.
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCropUri);// 输出路径
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, RESULT_CAMERA_CROP_PATH_RESULT);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing happens unless the step succeeded and external storage is mounted, so a
        // cancelled camera or picker leaves the current avatar. The three checks chain the steps:
        // camera or album leads to crop, and crop leads to upload.
        if (resultCode == RESULT_OK && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (requestCode == RESULT_CAMERA_ONLY) { // 拍照
                cropImage(imageUri);
            }
            // For album picks, the result Intent's data replaces imageUri before cropping.
            if (requestCode == RESULT_CHOOSE_PICTURE_ALBUM) {
                // 从相册选中图片
                imageUri = data.getData();
                cropImage(imageUri);
            }
            if (requestCode == RESULT_CAMERA_CROP_PATH_RESULT) {
                uploadImage(imageCropUri);
            }
        }
    }

    private void uploadImage(Uri uri) {
        // Resolves the crop output Uri to a file path. When the path is empty, no upload chain is
        // built.
        localPath = ImageUtils.getPathForUri(UserDetailActivity.this, uri);

        showLoading("正在上传图片");

        if (!TextUtils.isEmpty(localPath)) {
            // The resize and both network steps run on the io scheduler, and the result is
            // delivered on the main thread.
            Observable
                    .just(localPath)
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<String, Observable<BaseResult<AliOSSToken>>>() {
                        @Override
                        public Observable<BaseResult<AliOSSToken>> call(String path) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            //不加载bitmap 到内存中 仅仅只解析图片信息
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(localPath, options);
                            Display display = getWindowManager().getDefaultDisplay();
                            // Target width is the screen width, and the height keeps the image's
                            // aspect ratio. Example: on a 1080-wide screen, a 2160 by 2880 photo
                            // gives scale 0.5 and height 1440, so compressImg gets 1080 by 1440 at
                            // quality 90.
                            int width = display.getWidth();
                            // 计算缩放比
                            float scale = (float) display.getWidth() / options.outWidth;
                            // 缩放后图片高
                            int height = (int) (options.outHeight * scale);
                            // 生成缩放后bitmap
                            ImageUtils.compressImg(localPath, new int[]{width, height}, 90);
                            // Requests the OSS token only after the resize call returns. The next
                            // step uploads localPath using this token result.
                            return API.get(getActivity()).authAliOSSToken(null);
                        }
                    })
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<BaseResult<AliOSSToken>, Observable<String>>() {
                        @Override
                        public Observable<String> call(BaseResult<AliOSSToken> result) {

                            // objectKey is kept in a field because onNext copies it into
                            // avatarPath once the chain emits.
                            objectKey = OSSManager.getUserImg(localPath);
                            OSSManager.uploadFile(getActivity(), result.getResult(), objectKey, localPath);
                            // The emitted avatar URL only marks completion. onNext ignores it and
                            // shows the local file instead.
                            return Observable.just(WebConfig.getAvatarUrl(objectKey));
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HTTPSubscriber<String>() {

                        @Override
                        protected void onFailure(int httpCode, int userCode, String message) {
                            // A failure in the chain ends here. avatarPath keeps its earlier
                            // value, so a later save sends the previous upload's key, if there is
                            // one.
                            dismissLoading();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toast("上传头像失败");
                                }
                            });
                        }

                        @Override
                        public void onNext(String s) {
                            dismissLoading();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toast("上传头像成功");
                                    Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                                    avatar.setImageBitmap(bitmap);
                                }
                            });
                            // Setting avatarPath is what makes the next save include headportrait.
                            avatarPath = objectKey;
                        }
                    });
        }
    }
}
