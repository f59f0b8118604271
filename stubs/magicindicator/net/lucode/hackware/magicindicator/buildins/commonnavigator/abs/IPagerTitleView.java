// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served on Maven Central): only
// the members the app calls; a row of title views that follows a pager, with a line under the
// selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** One title of the navigator: told when it is selected or deselected. */
public interface IPagerTitleView {
    /**
     * The library's titles also get onEnter and onLeave while the pager scrolls.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
