/*
 * Builds a centred alert dialog in code. builder() or builderInput() creates the title, message,
 * optional number field and two buttons, all hidden at first, and wraps them in an untitled dialog
 * four fifths of the screen wide. The setters then show whichever parts are filled in, and each
 * button click runs its callbacks and closes the dialog. One of the two builders must run before
 * any setter or show(), because those use the views and dialog it creates. The result listener
 * only gets a meaningful value when the input field exists.
 */
package cn.ixvonex.moment.component.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.component.utils.PixelUtils;

/**
 * 提示框：标题、内容（或金额输入框）、取消和确定按钮，点任一按钮后关闭
 */
public class AlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private EditText editInput;
    private Button btnNeg;
    private Button btnPos;
    private OnGetResultListener onGetResultListener;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * The plain variant: no input field is created, so a result listener would receive 0.
     */
    public AlertDialog builder() {
        return build(false);
    }

    /** The message is replaced by an amount field; its value goes to OnGetResultListener. */
    public AlertDialog builderInput() {
        return build(true);
    }

    /**
     * Each view starts GONE so that only the parts a caller sets take space. editInput stays null
     * unless input is true.
     */
    private AlertDialog build(boolean input) {
        int padding = PixelUtils.dp2px(15, context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, 0);
        txtTitle = new TextView(context);
        txtTitle.setTextSize(18);
        txtTitle.setTextColor(Color.BLACK);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setVisibility(View.GONE);
        layout.addView(txtTitle);
        txtMsg = new TextView(context);
        txtMsg.setTextSize(16);
        txtMsg.setTextColor(Color.DKGRAY);
        txtMsg.setGravity(Gravity.CENTER);
        txtMsg.setPadding(0, padding, 0, padding);
        txtMsg.setVisibility(View.GONE);
        layout.addView(txtMsg);
        if (input) {
            editInput = new EditText(context);
            // Number keyboard that also allows a decimal point, for amounts such as 12.5.
            editInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            layout.addView(editInput);
        }
        LinearLayout buttons = new LinearLayout(context);
        btnNeg = button();
        btnPos = button();
        // Width 0 with weight 1 makes the two buttons split the row equally. A GONE button takes
        // no share, so a single visible button fills the row.
        buttons.addView(btnNeg, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnPos, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            // For example, a 1080-pixel-wide screen gives a dialog 864 pixels wide.
            dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    private Button button() {
        Button button = new Button(context);
        button.setVisibility(View.GONE);
        return button;
    }

    public AlertDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        txtMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        // Needs the dialog from a builder; calling this first would hit a null dialog.
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btnPos.setText(text);
        btnPos.setVisibility(View.VISIBLE);
        // Order on click: the result listener gets the parsed amount, then the caller's listener
        // runs, then the dialog closes.
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGetResultListener != null) {
                    onGetResultListener.onClick(v, amount());
                }
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        btnNeg.setText(text);
        btnNeg.setVisibility(View.VISIBLE);
        // The negative button never reports the amount, so cancelling does not reach
        // OnGetResultListener.
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setOnGetResultListener(OnGetResultListener onGetResultListener) {
        this.onGetResultListener = onGetResultListener;
        return this;
    }

    /** The typed amount, 0 when the field is empty or not a number. */
    private double amount() {
        try {
            // Double.parseDouble accepts forms such as "3." (3.0) and ".5" (0.5).
            return editInput == null ? 0 : Double.parseDouble(editInput.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void show() {
        dialog.show();
    }

    public interface OnGetResultListener {
        void onClick(View v, double result);
    }
}
