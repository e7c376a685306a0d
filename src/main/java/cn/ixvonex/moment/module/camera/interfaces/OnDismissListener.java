/*
 * Callback a dialog calls after closing, letting the host continue.
 */
package cn.ixvonex.moment.module.camera.interfaces;

/**
 * 对话框关闭的回调
 */
public interface OnDismissListener {
    void onDismiss();
}
