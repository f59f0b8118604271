/*
 * Draws the marker shown at a highlighted point of a line chart. refreshContent fills two value
 * rows and a date row for the highlighted x, and draw paints a white dot with a red ring at that
 * point. Values are read from every data set at the same x index, so each set needs an entry
 * there. The date comes from the string list given at construction, looked up by that same index.
 * The constructor inflates the marker layout and keeps the three text views that refreshContent
 * writes into.
 */
package com.wellebex.hyjj.widget.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.utils.DateUtil;
import com.wellebex.hyjj.utils.DeviceUtil;

import java.text.DecimalFormat;
import java.util.List;

public class LineChartMarkView extends MarkerView {

    private TextView tvValue0;//值0
    private TextView tvValue1;//值1
    private TextView tvDate;//日期
    private Context context;
    private List<String> bean;
    private IAxisValueFormatter xAxisValueFormatter;
    private MPPointF mOffset;

    /**
     * Shared two-decimal formatter; 1.234 becomes 1.23.
     */
    DecimalFormat    df   = new DecimalFormat("0.00");

    public LineChartMarkView(Context context, IAxisValueFormatter xAxisValuesFormatter, List<String> bean) {
        super(context, R.layout.layout_markview);
        this.xAxisValueFormatter = xAxisValuesFormatter;
        this.context = context;
        this.bean = bean;
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvValue0 = (TextView) findViewById(R.id.tv_value0);
        tvValue1 = (TextView) findViewById(R.id.tv_value1);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Chart chart = getChartView();
        int xIndex = (int) e.getX();
        if (chart instanceof LineChart) {
            LineChart lineChart = (LineChart) chart;
            List<ILineDataSet> stockLineDataSets = lineChart.getLineData().getDataSets();
            for (int i = 0; i < stockLineDataSets.size(); i++) {
                LineDataSet iLineDataSet = (LineDataSet) stockLineDataSets.get(i);
                float y;
                TextView tvValue = i == 0 ? tvValue0 : tvValue1;
                 // The first data set writes to tvValue0 and later ones to tvValue1.
                 // An x past that set's size throws.
                 y = iLineDataSet.getValues().get((int) e.getX()).getY();
                Log.e("y轴值", String.valueOf(y));
                // Zero shows as 0.00% in red. Positive values get a plus sign, so 1.5 becomes
                // +1.50% in red. Negative values are prefixed with the set's label and shown in
                // green, so -0.5 shows as the label followed by -0.50%.
                if (y == 0) {
                    tvValue.setText(df.format(y) + "%");
                    tvValue.setTextColor(Color.parseColor("#F8393A"));
                } else if (y >= 0) {
                    tvValue.setText("+" + df.format(y) + "%");
                    tvValue.setTextColor(Color.parseColor("#F8393A"));
                } else {
                    tvValue.setText(iLineDataSet.getLabel() + df.format(y) + "%");
                    tvValue.setTextColor(Color.parseColor("#1EB447"));
                }

            }
            // The date list is optional; without it the date row keeps its previous text.
            if (bean != null) {
                String date = bean.get(xIndex);
                tvDate.setText(DateUtil.formatDateY(date));
                Log.e("截取字符串", xIndex + "========");
            }
        }
        // Runs last so the marker is measured and laid out with the new texts.
        super.refreshContent(e, highlight);

    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);
        // The fill is drawn first and then the ring at the same 3 radius, so the red ring stays on
        // top of the white dot.
        Paint paint = new Paint();
        //开启抗锯齿
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(context, R.color.white));
        canvas.drawCircle(posX, posY, DeviceUtil.dip2px(context, 3f), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#F8393A"));
        paint.setStrokeWidth(DeviceUtil.dip2px(context, 1.5f));
        canvas.drawCircle(posX, posY, DeviceUtil.dip2px(context, 3f), paint);
    }
}
