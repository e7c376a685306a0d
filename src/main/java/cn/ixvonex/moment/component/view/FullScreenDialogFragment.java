/*
 * A DialogFragment whose dialog window is stretched to match the screen in both directions each
 * time the fragment starts.
 */
package cn.ixvonex.moment.component.view;

import android.app.DialogFragment;
import android.view.ViewGroup;

/**
 * 全屏显示的 DialogFragment
 */
public class FullScreenDialogFragment extends DialogFragment {

    @Override
    public void onStart() {
        // super.onStart shows the dialog, so the window is sized after it is on screen.
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
