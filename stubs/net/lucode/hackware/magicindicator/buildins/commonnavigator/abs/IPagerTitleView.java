// Stand-in for MagicIndicator's commonnavigator.abs.IPagerTitleView: a tab title (a View) that
// CommonNavigator marks selected or deselected as the pager moves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * MagicIndicator's interface also declares onEnter and onLeave, which this stub lacks.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
