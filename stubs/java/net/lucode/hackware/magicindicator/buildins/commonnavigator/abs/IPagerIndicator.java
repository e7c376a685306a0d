/*
 * Stand-in for MagicIndicator's indicator interface (see MagicIndicator): the indicator is told
 * which title view is selected.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {

    void onPageSelected(View titleView);
}
