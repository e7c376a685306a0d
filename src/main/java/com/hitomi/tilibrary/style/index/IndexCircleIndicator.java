/*
 * Adds a circle page indicator at the bottom centre of a given FrameLayout and later binds it to a
 * ViewPager so that it follows the pages. attach must run before onShow, because onShow uses the
 * view that attach creates.
 */
package com.hitomi.tilibrary.style.index;

import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.hitomi.tilibrary.style.IIndexIndicator;
import com.hitomi.tilibrary.style.view.CircleIndicator;

/**
 * IndexCircleIndicator
 * <p>
 * Indicator with circle index.
 */
public class IndexCircleIndicator implements IIndexIndicator {

    private CircleIndicator circleIndicator;

    @Override
    public void attach(FrameLayout layout) {
        // The height of 48 is in raw pixels, as FrameLayout.LayoutParams takes pixel sizes. The
        // width wraps the indicator's content.
        FrameLayout.LayoutParams indexLp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        48);
        indexLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        circleIndicator = new CircleIndicator(layout.getContext());
        circleIndicator.setGravity(Gravity.CENTER_VERTICAL);
        circleIndicator.setLayoutParams(indexLp);
        layout.addView(circleIndicator);
    }

    @Override
    public void onShow(ViewPager viewPager) {
        circleIndicator.setViewPager(viewPager);
    }

    @Override
    public void onHide() {

    }
}
