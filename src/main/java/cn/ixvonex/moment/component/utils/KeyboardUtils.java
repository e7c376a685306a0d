/*
 * Watches the decor view's global layouts to infer whether the soft keyboard is shown, and reports
 * only changes of that state to the listener.
 */
package cn.ixvonex.moment.component.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardUtils {

    public interface KeyboardChangeListener {
        void onKeyBoardChange(int height, boolean open);
    }

    /**
     * 监听软键盘弹出与收起：窗口可见区域比根视图矮出四分之一以上即视为弹出，状态变化时回调，height 为被遮住的高度
     */
    public static void listenKeyboard(Activity activity, final KeyboardChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The last reported state, kept per listener, so repeated layouts with no change do
            // not call back.
            boolean open;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getHeight() - visible.bottom;
                // With a root 1920 pixels high and a visible bottom at 1200, the height is 720,
                // which is more than 480, so a closed state flips to open.
                if (open != height > root.getHeight() / 4) {
                    open = !open;
                    listener.onKeyBoardChange(height, open);
                }
            }
        });
    }
}
