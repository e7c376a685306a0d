/*
 * Dialog for adding a tag that works in one of two modes, chosen by which show overload is called.
 * With an AddTagCallback it takes free text only and refuses empty input. With an
 * AddSystemTagCallback and a list passed to setSystemInterest before it starts, it also lays out
 * the system interests as toggleable chips in a FlowLayout and reports every toggle. In that mode
 * confirm accepts any text, even empty, that does not exactly match a chip name. Text over ten
 * characters is refused in both modes, and a successful confirm clears the field and dismisses.
 */
package cn.ixvonex.moment.module.home.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.network.netservice.model.UserInterest;
import cn.ixvonex.moment.component.utils.PixelUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;

import com.wefika.flowlayout.FlowLayout;

import java.util.List;

public class DynamicDetailAddTagDialogFragment extends DialogFragment implements View.OnClickListener {

    private Button confirm;
    private EditText et_add_tag;
    private Button cancel;
    /**
     * Each show overload sets only its own callback, so which one is non-null marks the mode.
     */
    AddTagCallback callback;
    private FlowLayout flowlayout_system_tags;
    private FlowLayout.LayoutParams params;
    /**
     * The caller's list; chip taps flip isSelected on these same objects, so the caller sees
     * selection changes without a copy being returned.
     */
    private List<UserInterest> systemInterest;
    AddSystemTagCallback mAddSystemTagCallback;

    public interface AddSystemTagCallback{
        void onSubmitInterest(UserInterest userInterest);
        void onSubmitText(String content);
    }
    public interface AddTagCallback {
        void onSubmit(String content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.transparentFrameWindowStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_dialog_dynamic_detail_add_tag, container);
        initView(view);
        initEvent();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogW = dialog.getWindow();
            if (dialogW != null) {
                WindowManager.LayoutParams lp = dialogW.getAttributes();
                lp.windowAnimations = R.style.dialog_anim;
                // Width is 85% of the screen width, e.g. 1080 pixels gives 918, and the height
                // wraps the content.
                dialogW.setLayout((int) (dm.widthPixels * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }

        // Chips are rebuilt on every start, and the old ones are removed first so a restart does
        // not add a second set.
        if (systemInterest != null) {
            flowlayout_system_tags.removeAllViews();
            addUserInterestTags(systemInterest);
        }
    }

    private void initView(View view) {
        confirm = (Button) view.findViewById(R.id.confirm);
        et_add_tag = (EditText) view.findViewById(R.id.et_add_tag);

        cancel = (Button) view.findViewById(R.id.cancel);
        flowlayout_system_tags = (FlowLayout) view.findViewById(R.id.flowlayout_system_tags);

    }

    private void initEvent() {
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    public void setSystemInterest(List<UserInterest> systemInterest) {
        this.systemInterest = systemInterest;
    }

    private void addUserInterestTags(List<UserInterest> systemInterest) {

        // One params object with 3dp left, right and bottom margins is shared by every chip.
        params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = params.leftMargin = params.bottomMargin = PixelUtils.dp2px(3,getActivity());

        for (UserInterest userInterest : systemInterest) {
            TextView textView = new TextView(getActivity());
            // Every chip gets this same id, so onClick sends them all to one case and finds the
            // matching interest through the view tag.
            textView.setId(R.id.user_interest_add);
            textView.setText(userInterest.getInterestname());
            textView.setTextSize(15);
            // Padding is in pixels, while setTextSize(15) is in sp.
            textView.setPadding(25, 10, 25, 10);
            if (userInterest.isSelected()) {
                textView.setBackgroundResource(R.drawable.item_user_interest);
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setTextColor(Color.BLACK);
                textView.setBackgroundResource(R.drawable.corner_5);
            }
            textView.setOnClickListener(this);
            textView.setTag(userInterest);
            textView.setLayoutParams(params);
            flowlayout_system_tags.addView(textView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                String content = et_add_tag.getText().toString().trim();
                if(systemInterest != null){

                    // A name that exactly matches a system tag is refused with a toast, and the
                    // dialog stays open.
                    if(contains(content,systemInterest)){
                        ToastUtils.show(getActivity(),"这一刻已在下面提供此标签");
                        return;
                    }
                    confirm(content);
                    break;
                }
                // Reached only when no system list has been set.
                confirm(content);
                break;

            case R.id.cancel:
                dismissAllowingStateLoss();
                ((BaseActivity) getActivity()).hideImm();
                break;

            case R.id.user_interest_add:
                UserInterest userInterest = (UserInterest) v.getTag();
                TextView item = (TextView) v;
                // Toggles selection on the shared UserInterest and restyles the chip the same way
                // addUserInterestTags styles that state. The dialog stays open, and the callback
                // hears about every toggle.
                if (userInterest.isSelected()) {
                    userInterest.setSelected(false);
                    item.setTextColor(Color.BLACK);
                    item.setBackgroundResource(R.drawable.corner_5);
                } else {
                    userInterest.setSelected(true);
                    item.setBackgroundResource(R.drawable.item_user_interest);
                    item.setTextColor(Color.WHITE);
                }
                if (mAddSystemTagCallback != null) {
                    mAddSystemTagCallback.onSubmitInterest(userInterest);
                }
                break;

            default:
                break;
        }
    }

    private boolean contains(String content, List<UserInterest> systemInterest) {

        for(UserInterest userInterest : systemInterest){
            if(content.equals(userInterest.getInterestname())){
                return true;
            }
        }
        return false;
    }

    private void confirm(String content){

        // Length is counted on the trimmed text in chars, so 11 characters are refused and 10
        // pass.
        if(content.length() > 10){
            ToastUtils.show(getActivity(), "标签不超过10个字");
            return;
        }

        // In system-tag mode the text skips the empty check below, so an empty confirm still calls
        // onSubmitText and closes the dialog.
        if (systemInterest != null) {
            if (mAddSystemTagCallback != null) {
                mAddSystemTagCallback.onSubmitText(content);
            }
            et_add_tag.getText().clear();
            dismissAllowingStateLoss();
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(getActivity(), "标签不能为空");
        } else {
            if(callback!=null){
                callback.onSubmit(content);
            }
            et_add_tag.getText().clear();
            dismissAllowingStateLoss();
        }
    }

    public EditText getEditText() {
        return et_add_tag;
    }

    /**
     * Both overloads store their callback and then show the dialog under the same fixed fragment
     * tag.
     */
    public void show(FragmentManager fragmentManager, AddTagCallback addTagCallback) {
        callback = addTagCallback;
        show(fragmentManager, "fuck you");
    }

    public void show(FragmentManager fragmentManager, AddSystemTagCallback addTagCallback) {
        mAddSystemTagCallback = addTagCallback;
        show(fragmentManager, "fuck you");
    }
}
