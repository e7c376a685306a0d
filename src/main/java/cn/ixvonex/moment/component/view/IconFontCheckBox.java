/*
 * Check box meant to draw glyphs from the iconfont.ttf asset. Only the one-argument constructor
 * applies that typeface.
 */
package cn.ixvonex.moment.component.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class IconFontCheckBox extends CheckBox {

    public IconFontCheckBox(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Unlike the one-argument constructor, this one does not call initView, so a box created this
     * way keeps the default typeface.
     */
    public IconFontCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context mContext) {
        // createFromAsset throws a RuntimeException if iconfont.ttf is missing from the app's
        // assets.
        Typeface iconfont = Typeface.createFromAsset(mContext.getAssets(), "iconfont.ttf");
        setTypeface(iconfont);
    }
}
