// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served on Maven Central): only
// the members the app calls; a row of title views that follows a pager, with a line under the
// selected one.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: told of the pager's scroll and selection. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
