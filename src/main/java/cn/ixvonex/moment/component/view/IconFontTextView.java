/*
 * Text view that draws glyphs from the iconfont.ttf asset. Each of its three constructors loads
 * that font and applies it, so views built in code and views inflated from layouts look the same.
 */
package cn.ixvonex.moment.component.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFontTextView extends TextView {

    public IconFontTextView(Context context) {
        super(context);
        initView(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context mContext) {
        // A new Typeface is created from assets for every instance, and a missing iconfont.ttf
        // makes createFromAsset throw a RuntimeException.
        Typeface iconfont = Typeface.createFromAsset(mContext.getAssets(), "iconfont.ttf");
        setTypeface(iconfont);
    }
}
