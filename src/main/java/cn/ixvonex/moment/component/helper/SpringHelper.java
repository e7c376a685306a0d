package cn.ixvonex.moment.component.helper;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.nineoldandroids.view.ViewHelper;

/**
 * spring 效果辅助类
 */

public class SpringHelper {

    /**
     * Each call creates its own SpringSystem and spring. The spring starts at 0, so setting the
     * end value to 1 grows the view from nothing to full size, settling with a bounce (tension 52,
     * friction 3).
     */
    public static void springBack(final View view) {
        // Create a system to run the physics loop for a set of springs.
        final SpringSystem mSpringSystem = SpringSystem.create();

        // Add a spring to the system.
        mSpringSystem.createSpring().setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(52, 3)).addListener(
                new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        // You can observe the updates in the spring
                        // state by asking its current value in onSpringUpdate.
                        float mCurrentScale = (float) spring.getCurrentValue();
                        // X and Y share one value so the view scales uniformly. The value can pass
                        // 1 while the spring oscillates.
                        ViewHelper.setScaleX(view, mCurrentScale);
                        ViewHelper.setScaleY(view, mCurrentScale);
                    }
                }
        ).setEndValue(1);

    }
}
