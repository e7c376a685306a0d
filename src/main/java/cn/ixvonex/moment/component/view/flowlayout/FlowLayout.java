/*
 * Thin subclass of the library flow layout that provides only the code and XML inflation
 * constructors.
 */
package cn.ixvonex.moment.component.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流式布局：子 View 依次排列，一行放不下时换行，子 View 的 margin 有效
 */
public class FlowLayout extends com.wefika.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
