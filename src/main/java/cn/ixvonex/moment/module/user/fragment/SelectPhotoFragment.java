/*
 * Full-screen dialog offering two ways to get a photo: the camera or the system gallery picker.
 * Each choice closes the dialog and hides the keyboard, then starts the chosen activity from the
 * host activity. The result therefore goes to the activity's onActivityResult, with request code 0
 * for the camera and 1 for the gallery. The camera path first asks for the CAMERA permission when
 * it is missing and continues from onRequestPermissionsResult.
 */
package cn.ixvonex.moment.module.user.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.view.FullScreenDialogFragment;

public class SelectPhotoFragment extends FullScreenDialogFragment implements View.OnClickListener {

    TextView camera, album, cancel;
    View container;

    /**
     * Request code for the camera permission prompt, matched in onRequestPermissionsResult.
     */
    final static int REQUEST_CAMERA = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_select_photo, container);
        initView(view);
        initEvent();
        return view;
    }

    private void initView(View view) {
        this.container = view.findViewById(R.id.select_photo_container);
        this.camera = (TextView) view.findViewById(R.id.photo_camera);
        this.album = (TextView) view.findViewById(R.id.photo_album);
        this.cancel = (TextView) view.findViewById(R.id.cancel);
    }

    private void initEvent() {
        // The background container is clickable, so a tap outside the choices closes the dialog.
        container.setOnClickListener(this);
        camera.setOnClickListener(this);
        album.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
            case R.id.select_photo_container:
                dismissAllowingStateLoss();
                ((BaseActivity) getActivity()).hideImm();
                break;
            case R.id.photo_camera:
                requestPermissionAndCamera();
                break;
            case R.id.photo_album:
                dismissAllowingStateLoss();
                ((BaseActivity) getActivity()).hideImm();
                Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Started through the activity rather than this fragment, since the dialog has
                // already been dismissed by this point.
                getActivity().startActivityForResult(picture, 1);
                break;
        }
    }

    private void requestPermissionAndCamera() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Uses the fragment's own requestPermissions, so the answer comes back to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            startCamera();
        }
    }

    private void startCamera() {
        dismissAllowingStateLoss();
        ((BaseActivity) getActivity()).hideImm();
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        getActivity().startActivityForResult(camera, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // grantResults can be empty when the request is interrupted. In that case, or on
                // denial, nothing happens and the dialog stays open.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                }
                break;
        }
    }

}
