package cn.ixvonex.moment.component.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 根据图片来设置ImageView的大小
 */
public class SuitImageView extends ImageView {

    public SuitImageView(Context context) {
        super(context);
    }

    public SuitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null) {
            int bw = bm.getWidth();
            int bh = bm.getHeight();
            ViewGroup.LayoutParams lp = getLayoutParams();
            // This keeps the bitmap's aspect ratio at the current width. For example, width 300
            // with a 600x400 bitmap gives 300*400/600 = 200. Before layout, the width is 0, so the
            // height becomes 0 until onSizeChanged sets it again from the laid-out width.
            lp.height = getWidth() * bh / bw;
            requestLayout();
        }
        super.setImageBitmap(bm);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && getDrawable() instanceof BitmapDrawable) {
            // Posted, as a layout asked for while the view is being laid out is dropped.
            final Bitmap bm = ((BitmapDrawable) getDrawable()).getBitmap();
            post(new Runnable() {
                @Override
                public void run() {
                    setImageBitmap(bm);
                }
            });
        }
    }
}
