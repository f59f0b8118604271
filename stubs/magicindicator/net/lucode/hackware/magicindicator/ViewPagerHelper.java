// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served on Maven Central): only
// the members the app calls; a row of title views that follows a pager, with a line under the
// selected one.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

/** Hands a ViewPager's scroll and selection to an indicator. */
public class ViewPagerHelper {
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
