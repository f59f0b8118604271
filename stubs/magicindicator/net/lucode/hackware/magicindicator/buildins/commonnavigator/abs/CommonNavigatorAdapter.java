// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served on Maven Central): only
// the members the app calls; a row of title views that follows a pager, with a line under the
// selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/** Makes the navigator's titles and its indicator (null for none). */
public abstract class CommonNavigatorAdapter {
    /**
     * Nothing here calls notifyChanged, so observers never fire; the library adapter's
     * notifyDataSetChanged does.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    public float getTitleWeight(Context context, int index) {
        return 1;
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
