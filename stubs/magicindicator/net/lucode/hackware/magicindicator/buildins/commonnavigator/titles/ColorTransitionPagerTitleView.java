// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served on Maven Central): only
// the members the app calls; a row of title views that follows a pager, with a line under the
// selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/** A text title in the normal colour, or the selected colour when selected. */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    /**
     * Colour switches on select; the library fades it while scrolling.
     */
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
