/*
 * Checks runtime permissions for an Activity and requests only the ones not yet granted. The
 * Activity must forward its onRequestPermissionsResult to this class, which calls onSuccess only
 * when every requested permission is granted. Pending listeners live in a static field, so any
 * handler can finish a request that another handler started.
 */
package cn.ixvonex.moment.config;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.ixvonex.moment.application.base.Contants;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已全部授予时直接回调 onSuccess，否则向用户申请，全部授予后回调。
 * 申请结果交给 Activity 的 onRequestPermissionsResult，所以等待中的回调由所有 handler 共享。
 */
public class PermissionHandler {
    /**
     * One slot for every handler: a second request made before the first result arrives replaces
     * the earlier listener.
     */
    private static OnPermisssionRequestListener pending;
    private Activity activity;

    public PermissionHandler(Activity activity) {
        this.activity = activity;
    }

    public void sendPermissionRequest(String[] permissions, OnPermisssionRequestListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Nothing to ask for, so onSuccess runs at once without touching the request code.
        if (denied.isEmpty()) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        pending = listener;
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), Contants.REQUEST_PERMISSION_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != Contants.REQUEST_PERMISSION_CODE) {
            return;
        }
        OnPermisssionRequestListener listener = pending;
        // Cleared before the results are checked, so a denial also drops the listener and it never
        // fires later.
        pending = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // An empty result array, as when the request is interrupted, counts as not granted.
        if (listener != null && grantResults.length > 0) {
            listener.onSuccess();
        }
    }

    public interface OnPermisssionRequestListener {
        void onSuccess();
    }
}
