// Stand-in for MagicIndicator (not served): a tab title. onEnter/onLeave give how far the pager has
// moved onto or off this title (0..1); onSelected/onDeselected come when a page is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
