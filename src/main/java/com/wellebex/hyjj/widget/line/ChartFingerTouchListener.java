/*
 * As the chart's touch listener, it turns down and move events into one highlight at the finger
 * and clears it on up or cancel. The HighlightListener is called before the first highlight and
 * after the clear.
 */
package com.wellebex.hyjj.widget.line;

import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * While a finger rests on the chart, the value under it is highlighted (following the finger);
 * when the finger lifts the highlight goes. The HighlightListener is told of both.
 */
public class ChartFingerTouchListener implements View.OnTouchListener {

    public interface HighlightListener {
        void enableHighlight();

        void disableHighlight();
    }

    private final BarLineChartBase chart;
    private final HighlightListener listener;

    public ChartFingerTouchListener(BarLineChartBase chart, HighlightListener listener) {
        this.chart = chart;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null)
                    listener.enableHighlight();
                highlight(event);
                // Returning true takes the gesture, so the chart's own touch handling does not see
                // these events.
                return true;
            case MotionEvent.ACTION_MOVE:
                highlight(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chart.highlightValues(null);
                if (listener != null)
                    listener.disableHighlight();
                return true;
            default:
                // Other actions, such as a second finger, are left to the chart.
                return false;
        }
    }

    private void highlight(MotionEvent event) {
        Highlight h = chart.getHighlightByTouchPoint(event.getX(), event.getY());
        // No value under the finger gives null, which clears the highlight instead of keeping the
        // last one.
        chart.highlightValues(h == null ? null : new Highlight[]{h});
    }
}
