// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served on Maven Central): only the
// members the app calls; charts draw the data they are given, plainly.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** The bars of a bar chart: their width, and grouped series side by side. */
public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /**
     * Places the bars of each x side by side from fromX: group i spans
     * (barWidth + barSpace) * setCount + groupSpace, its bars in series order.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int setCount = mDataSets.size();
        // With one set and some spacing the bars are still laid out, unlike MPAndroidChart, whose
        // groupBars throws when there are fewer than two sets.
        if (setCount <= 1 && groupSpace == 0 && barSpace == 0)
            return;
        float groupWidth = (barWidth + barSpace) * setCount + groupSpace;
        int maxCount = 0;
        for (IBarDataSet set : mDataSets)
            maxCount = Math.max(maxCount, set.getEntryCount());
        for (int i = 0; i < maxCount; i++) {
            float start = fromX + i * groupWidth + groupSpace / 2f;
            for (int s = 0; s < setCount; s++) {
                IBarDataSet set = mDataSets.get(s);
                if (i < set.getEntryCount()) {
                    set.getEntryForIndex(i).setX(start + barSpace / 2f + barWidth / 2f + s * (barWidth + barSpace));
                }
            }
        }
    }
}
