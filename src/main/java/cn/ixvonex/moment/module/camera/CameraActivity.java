/*
 * Drives a portrait camera screen: a tap on the shutter takes a photo, a long press records video,
 * releasing publishes it and sliding up discards it. The camera is opened in onResume and released
 * in onPause once permissions are granted, and the preview only starts after both the camera and
 * the preview surface exist. Album and task choices arrive over RxBus events and are attached to
 * each photo. The video path passes only the album. Pending album invitations are fetched once and
 * shown one dialog at a time. System location fixes are kept in static holders that outlive the
 * activity.
 */
package cn.ixvonex.moment.module.camera;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.base.Contants;
import cn.ixvonex.moment.component.helper.DynamicInsertHelper;
import cn.ixvonex.moment.component.helper.VideoInsertHelper;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.Ablum;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.InvitationInfo;
import cn.ixvonex.moment.component.network.netservice.model.InvitationListResult;
import cn.ixvonex.moment.component.network.netservice.model.Tag;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.CameraUtils;
import cn.ixvonex.moment.component.utils.ImageUtils;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.PhoneUtils;
import cn.ixvonex.moment.module.camera.fragment.ChooseAblumDialogFragment;
import cn.ixvonex.moment.module.camera.fragment.CreateAblumDialogFragment;
import cn.ixvonex.moment.module.camera.fragment.InviteDialogFragment;
import cn.ixvonex.moment.module.camera.interfaces.OnDismissListener;
import cn.ixvonex.moment.module.camera.view.MagicProgressCircle;
import cn.ixvonex.moment.module.function.UserSession;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 相机：点按快门拍照，长按录像、松开发布、上滑取消；照片和视频发布为动态。
 * 可选择或新建相册（照片带上相册），处理收到的相册邀请；领取任务后拍的照片带上任务。
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, MagicProgressCircle.OnProressListener, LocationListener {

    /**
     * 相机自己记下的系统定位，高德定位不可用时发布辅助类用它
     */
    public static class WGLocalInfo {
        /**
         * The fix chosen by onLocationChanged as the most accurate or most recent one, from either
         * provider.
         */
        public static class BestLocation {
            public static Location location;
        }

        /**
         * Last fix from any non-GPS provider; with the providers requested here, that is the
         * network provider.
         */
        public static class NetworkLocation {
            public static Location location;
        }

        /**
         * Last fix reported by the GPS provider.
         */
        public static class GPSLocation {
            public static Location location;
        }
    }

    private SurfaceView camera_preview; // 预览
    private MagicProgressCircle camera_shutter; // 快门
    private TextView camera_tag; // 当前相册或任务
    private Camera mCamera;
    /**
     * No shown code reassigns this, so capture always uses the back camera and the same id is
     * passed when the picture bitmap is built.
     */
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Chosen in openCamera, and reused as the video size when recording, so recording relies on
     * openCamera having run first.
     */
    private Camera.Size mPreviewSize;
    /**
     * Set and cleared by the surface callbacks; startPreview checks it because the camera cannot
     * preview onto a surface that does not exist yet.
     */
    private boolean surfaceReady;
    private MediaRecorder mMediaRecorder;
    /**
     * Wall-clock start of the current recording, used only to work out the duration in whole
     * seconds when recording ends.
     */
    private long recordStartTime;
    private Tag tag; // 选择的相册
    private String taskid; // 领取的任务
    /**
     * Queue of invitations, consumed from the front by showInvitation so that only one dialog is
     * open at a time.
     */
    private final List<InvitationInfo> invitations = new ArrayList<>(); // 待处理的相册邀请
    /**
     * Collects every RxBus subscription from initEvent so that onDestroy can drop them all
     * together.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private LocationManager mLocationManager;

    /**
     * Only wires up views and listeners here; the camera and location are started in onResume. The
     * permission dialog pauses the activity, so the onResume that follows a grant opens the
     * camera.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        camera_preview = $(R.id.camera_preview);
        camera_shutter = $(R.id.camera_shutter);
        camera_tag = $(R.id.camera_tag);
        camera_preview.getHolder().addCallback(this);
        camera_shutter.setOnProressListener(this);
        $(R.id.back).setOnClickListener(this);
        $(R.id.camera_ablum).setOnClickListener(this);
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // A task passed in the launching intent is applied before any RxBus event; if the label
        // extra is missing, the tag text is left as it is.
        setTask(getIntent().getStringExtra("taskid"), getIntent().getStringExtra("tasklabel"));
        initEvent();
        queryInvitations();
        if (!hasPermissions()) {
            ActivityCompat.requestPermissions(this, Contants.PERMISSIONS_VIDEO, Contants.REQUEST_PERMISSION_CAMERA);
        }
    }

    /**
     * Subscribes to the album and task events that the dialogs post, keeping the chosen album and
     * the claimed task up to date.
     */
    private void initEvent() {
        mSubscriptions.add(RxBus.toObservable(RxEvent.ChooseAblum.class).subscribe(new Action1<RxEvent.ChooseAblum>() {
            @Override
            public void call(RxEvent.ChooseAblum chooseAblum) {
                setAblum(chooseAblum.getAblum());
            }
        }));
        mSubscriptions.add(RxBus.toObservable(RxEvent.CreateAblumFinish.class).subscribe(new Action1<RxEvent.CreateAblumFinish>() {
            @Override
            public void call(RxEvent.CreateAblumFinish createAblumFinish) {
                setAblum(createAblumFinish.ablum);
            }
        }));
        mSubscriptions.add(RxBus.toObservable(RxEvent.CreateAblum.class).subscribe(new Action1<RxEvent.CreateAblum>() {
            @Override
            public void call(RxEvent.CreateAblum createAblum) {
                new CreateAblumDialogFragment().show(getFragmentManager());
            }
        }));
        mSubscriptions.add(RxBus.toObservable(RxEvent.TASK.class).subscribe(new Action1<RxEvent.TASK>() {
            @Override
            public void call(RxEvent.TASK task) {
                setTask(task.taskid, task.tasklabel);
            }
        }));
    }

    /**
     * Stores the album as a thematic Tag that is later passed to both photo and video publishing,
     * and shows its name in place of any task label.
     */
    private void setAblum(Ablum ablum) {
        tag = new Tag(ablum.getId(), ablum.getTagname(), Contants.TYPE_TAG_THEMATIC);
        camera_tag.setText(ablum.getTagname());
    }

    /**
     * taskid is replaced even when the new value is null or empty, which clears a previous task;
     * only the label text is kept when the new label is empty.
     */
    private void setTask(String taskid, String tasklabel) {
        this.taskid = taskid;
        if (!TextUtils.isEmpty(tasklabel)) {
            camera_tag.setText(tasklabel);
        }
    }

    /**
     * 查询别人发给我的相册邀请，逐个弹出
     */
    private void queryInvitations() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", UserSession.getUserId());
        API.get(this).invitationtoreview(new Gson().toJson(jsonObject)).subscribe(new SuccessCallback<BaseResult<InvitationListResult>>() {
            @Override
            public void onSuccess(BaseResult<InvitationListResult> result) {
                // A null result or list is ignored; otherwise the items are appended, so a later
                // query would add to a queue that is not yet empty.
                if (result.getResult() != null && result.getResult().getList() != null) {
                    invitations.addAll(result.getResult().getList());
                    showInvitation();
                }
            }
        });
    }

    /**
     * Each dismiss calls this again, which pops the next invitation; the chain stops when the
     * queue is empty or the activity is finishing, so no dialog is shown on a dying activity.
     */
    private void showInvitation() {
        if (invitations.isEmpty() || isFinishing()) {
            return;
        }
        InviteDialogFragment dialog = InviteDialogFragment.getInstance(invitations.remove(0));
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                showInvitation();
            }
        });
        dialog.show(getFragmentManager());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.camera_ablum:
                new ChooseAblumDialogFragment().show(getFragmentManager());
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Returns false as soon as any permission in the video set is missing; it returns true only
     * when all of them are granted.
     */
    private boolean hasPermissions() {
        for (String permission : Contants.PERMISSIONS_VIDEO) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any permission is still denied after the request, the screen closes, because no
        // camera, recording or location work can run without it.
        if (requestCode == Contants.REQUEST_PERMISSION_CAMERA && !hasPermissions()) {
            toast("需要相机、录音、存储和定位权限");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without permissions nothing is opened here; after they are granted, the next onResume
        // opens the camera and location.
        if (hasPermissions()) {
            openCamera();
            requestLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any running recording is stopped and its file deleted first. This must happen before the
        // camera is released, because stopRecord calls mCamera.lock().
        onCancelRecord();
        if (mCamera != null) {
            // Releasing frees the camera for other apps; nulling the field lets openCamera open it
            // again on the next resume.
            mCamera.release();
            mCamera = null;
        }
        // Location updates are stopped while the screen is hidden; requestLocation subscribes
        // again on resume.
        mLocationManager.removeUpdates(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscriptions.unsubscribe();
    }

    private void openCamera() {
        // onResume may run repeatedly without a matching release, so a camera that is already open
        // is kept rather than opened twice.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open and setParameters throw RuntimeException when the camera is busy or a
            // setting is rejected; that exception is caught below, and mCamera may then stay
            // non-null without a preview.
            mCamera = Camera.open(mCameraId);
            Camera.Parameters parameters = mCamera.getParameters();
            mPreviewSize = CameraUtils.getBestSupportSize(parameters.getSupportedPreviewSizes(),
                    PhoneUtils.getWidthPixels(), PhoneUtils.getHeightPixels());
            parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            Camera.Size pictureSize = CameraUtils.getBestSupportedSize(parameters.getSupportedPictureSizes(),
                    PhoneUtils.getWidthPixels(), PhoneUtils.getHeightPixels());
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            mCamera.setParameters(parameters);
            // The sensor is landscape and the screen is portrait, so the preview is rotated 90
            // degrees; the video orientation hint in onStartRecord uses the same value.
            mCamera.setDisplayOrientation(90);
            startPreview();
        } catch (RuntimeException e) {
            LogUtils.e("打开相机失败：" + e);
            toast("打开相机失败");
        }
    }

    private void startPreview() {
        // Called from both openCamera and surfaceCreated, because either may happen first; the
        // preview starts only on the call where both the camera and the surface are ready.
        if (mCamera == null || !surfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(camera_preview.getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            LogUtils.e("预览失败：" + e);
        }
    }

    /**
     * 记下系统定位：分 GPS 和网络两种，较准或较新的为最佳
     */
    private void requestLocation() {
        // GPS is tried before network. Each enabled provider seeds the holders with its last known
        // fix, if there is one, and then sends updates at most every 5000 ms with no minimum
        // distance.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (mLocationManager.isProviderEnabled(provider)) {
                Location last = mLocationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                mLocationManager.requestLocationUpdates(provider, 5000, 0, this);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The raw fix is always stored per provider, whatever the choice for the best fix below.
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            WGLocalInfo.GPSLocation.location = location;
        } else {
            WGLocalInfo.NetworkLocation.location = location;
        }
        Location best = WGLocalInfo.BestLocation.location;
        // Accuracy is a radius in metres, so a smaller value is better. For example, if the best
        // is a 10 m GPS fix at time t, a 50 m network fix at t+30 s is ignored, but the same fix
        // at t+61 s replaces it because the best fix is then more than 60000 ms older.
        if (best == null || location.getAccuracy() <= best.getAccuracy() || location.getTime() - best.getTime() > 60 * 1000) {
            WGLocalInfo.BestLocation.location = location;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The preview stops with its surface; the next surfaceCreated restarts it.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /**
     * 点按：拍照并发布
     */
    @Override
    public void onClick() {
        // Until openCamera succeeds there is no camera to shoot with, so the tap is ignored.
        if (mCamera == null) {
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // Publishing gets both the chosen album tag and the claimed task, if any; either
                // may be null.
                Bitmap bitmap = CameraUtils.createPictureBitmap(data, mCameraId, 0);
                DynamicInsertHelper.processPicture(CameraActivity.this, bitmap, tag, taskid);
                // The Camera API stops the preview after taking a picture, so it is restarted here
                // to keep the viewfinder live.
                camera.startPreview();
            }
        });
    }

    /**
     * 长按一秒：开始录像
     */
    @Override
    public void onStartRecord() {
        if (mCamera == null) {
            return;
        }
        // Makes sure the video folder exists before the recorder writes the temporary file into
        // it.
        new File(Contants.PATH_VIDEO).mkdirs();
        // The camera must be unlocked before MediaRecorder can use it; stopRecord locks it again
        // afterwards.
        mCamera.unlock();
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setCamera(mCamera);
        // MediaRecorder needs its setters in this order: sources, then output format, then
        // encoders and sizes, then the output file, before prepare.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // 2 * 1024 * 1024 = 2097152 bits per second.
        mMediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        // The recorder uses the preview size from openCamera, so what is recorded matches the
        // viewfinder resolution.
        mMediaRecorder.setVideoSize(mPreviewSize.width, mPreviewSize.height);
        mMediaRecorder.setOrientationHint(90);
        mMediaRecorder.setOutputFile(Contants.PATH_VIDEO_TEMP);
        // The preview surface is shared with the recorder so that the viewfinder keeps showing
        // frames during recording.
        mMediaRecorder.setPreviewDisplay(camera_preview.getHolder().getSurface());
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            recordStartTime = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            LogUtils.e("录像失败：" + e);
            toast("录像失败");
            // stopRecord catches the failing stop of a recorder that never started, then releases
            // it and locks the camera again, so a later tap or record starts from a clean state.
            stopRecord();
        }
    }

    /**
     * 松开：结束录像，取第一帧作缩略图，发布视频
     */
    @Override
    public void onEndRecord() {
        // If nothing was recording, or stop failed (which already deletes the file), nothing is
        // published.
        if (!stopRecord()) {
            return;
        }
        // Integer division truncates, so a 2.9 s recording is reported as 2.
        int duration = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(Contants.PATH_VIDEO_TEMP);
            // A thumbnail failure is only logged; publishing below still runs with the thumbnail
            // path, whatever is at that path.
            ImageUtils.saveBitmapFile(retriever.getFrameAtTime(0), new File(Contants.PATH_VIDEO_THUMBNAIL));
        } catch (RuntimeException e) {
            LogUtils.e("取缩略图失败：" + e);
        } finally {
            try {
                // Release runs in finally so that the retriever is freed even if reading the frame
                // failed.
                retriever.release();
            } catch (IOException e) {
                LogUtils.e("取缩略图失败：" + e);
            }
        }
        // Only the album tag goes with a video; the claimed task is not passed on this path.
        VideoInsertHelper.processVideo(this, Contants.PATH_VIDEO_TEMP, Contants.PATH_VIDEO_THUMBNAIL, duration, tag);
    }

    /**
     * 上滑松开：放弃这段录像
     */
    @Override
    public void onCancelRecord() {
        // The file is deleted only after a successful stop; on a failed stop, stopRecord has
        // already deleted it.
        if (stopRecord()) {
            new File(Contants.PATH_VIDEO_TEMP).delete();
        }
    }

    /**
     * 停止录像并把相机交还预览；没在录像或停止失败时返回 false
     */
    private boolean stopRecord() {
        // A null recorder means no recording is in progress, which makes this safe to call from
        // onPause at any time.
        if (mMediaRecorder == null) {
            return false;
        }
        boolean stopped = true;
        try {
            // MediaRecorder.stop throws RuntimeException when no valid data was recorded, for
            // example when it is stopped just after starting; the partial file is then deleted.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            LogUtils.e("停止录像失败：" + e);
            stopped = false;
            new File(Contants.PATH_VIDEO_TEMP).delete();
        }
        // The recorder is released and nulled whether or not stop succeeded, so a second call
        // returns false.
        mMediaRecorder.release();
        mMediaRecorder = null;
        // Gives the camera back to this app so that takePicture and preview work again after
        // recording.
        mCamera.lock();
        return stopped;
    }
}
