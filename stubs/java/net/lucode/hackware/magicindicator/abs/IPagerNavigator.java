/*
 * Stand-in for MagicIndicator's navigator interface (see MagicIndicator).
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageSelected(int position);
}
