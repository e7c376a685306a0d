/*
 * Stand-in for MagicIndicator's WrapPagerIndicator (see MagicIndicator): a rounded block in the
 * fill colour behind the selected title's text.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Draws a round-ended pill behind the selected title, 12dp beyond its text on each side and 6dp
 * above and below; unlike the library's, it jumps on selection instead of following scrolls.
 */
public class WrapPagerIndicator extends View implements IPagerIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mPadding;
    private View mTitle;

    public WrapPagerIndicator(Context context) {
        super(context);
        mPadding = 6 * context.getResources().getDisplayMetrics().density;
    }

    public void setFillColor(int fillColor) {
        mPaint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void onPageSelected(View titleView) {
        mTitle = titleView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitle == null) {
            return;
        }
        float textWidth = mTitle.getWidth() - 2 * mPadding;
        float textHeight = mTitle.getHeight() - 2 * mPadding;
        if (mTitle instanceof TextView) {
            TextView text = (TextView) mTitle;
            textWidth = text.getPaint().measureText(text.getText().toString());
            textHeight = text.getLineHeight();
        }
        float cx = mTitle.getLeft() + mTitle.getWidth() / 2f;
        float cy = mTitle.getTop() + mTitle.getHeight() / 2f;
        mRect.set(cx - textWidth / 2 - 2 * mPadding, cy - textHeight / 2 - mPadding,
                cx + textWidth / 2 + 2 * mPadding, cy + textHeight / 2 + mPadding);
        canvas.drawRoundRect(mRect, mRect.height() / 2, mRect.height() / 2, mPaint);
    }
}
