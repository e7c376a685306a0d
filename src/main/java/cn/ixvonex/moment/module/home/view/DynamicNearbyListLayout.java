/*
 * Changes only the inherited distance, setting it to DISTANCE_MIN in the constructor, and leaves
 * all loading to DynamicListLayout.
 */
package cn.ixvonex.moment.module.home.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.ixvonex.moment.module.function.view.DynamicListLayout;

/**
 * 附近的图片：只取近距离（DISTANCE_MIN）的动态
 */
public class DynamicNearbyListLayout extends DynamicListLayout {

    public DynamicNearbyListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        distance = DISTANCE_MIN;
    }
}
