// Stand-in for MagicIndicator's commonnavigator.abs.IPagerIndicator: a mark (a View) under the tab
// titles that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * MagicIndicator's interface also declares onPositionDataProvide, which this stub lacks.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
