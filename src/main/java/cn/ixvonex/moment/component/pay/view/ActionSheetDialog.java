/*
 * Builds a bottom action sheet in code: builder() creates the vertical layout with a hidden title
 * and a Cancel row and wraps it in an untitled dialog pinned to the bottom at full width. setTitle
 * and addSheetItem then fill it in and show() displays it. builder() must run first, because every
 * later call uses the layout, title view or dialog it creates. Cancel closes the sheet without a
 * callback.
 */
package cn.ixvonex.moment.component.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.component.utils.PixelUtils;

/**
 * 底部弹出的选项菜单：标题、选项和取消，点选项后关闭并回调它的序号（从 1 开始）
 */
public class ActionSheetDialog {

    private final Context context;
    private Dialog dialog;
    private LinearLayout layout;
    private TextView txtTitle;
    /**
     * Number of items added so far. It is both the next item's callback number and its child index
     * in the layout, because the title always sits at index 0.
     */
    private int count;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // The title row always occupies index 0, even while hidden, so the item indices worked out
        // from count stay correct.
        txtTitle = item("", Color.GRAY);
        txtTitle.setVisibility(View.GONE);
        layout.addView(txtTitle);
        TextView cancel = item("取消", Color.BLACK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(cancel);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // WRAP_CONTENT height lets the sheet grow with each added item.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    private TextView item(String text, int color) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(color);
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        int padding = PixelUtils.dp2px(12, context);
        item.setPadding(0, padding, 0, padding);
        return item;
    }

    public ActionSheetDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Each item keeps its own number. With two items, the first gets 1 at index 1 and the
        // second gets 2 at index 2, which pushes Cancel from index 1 to index 3.
        final int which = ++count;
        // The enum holds a hex string that Color.parseColor turns into the text colour.
        TextView item = item(strItem, Color.parseColor(color.getName()));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the sheet still closes.
                if (listener != null) {
                    listener.onClick(which);
                }
                dialog.dismiss();
            }
        });
        // 选项在标题之后、取消之前
        layout.addView(item, count);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        Blue("#037BFF");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
