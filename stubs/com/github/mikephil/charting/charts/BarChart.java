// Stand-in for MPAndroidChart (not to be had here), under the names the app calls.
// A view that draws the bars of its data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends View {
    /**
     * Legend and description only hold a flag: onDraw draws neither, while MPAndroidChart draws
     * both when they are enabled.
     */
    private final ComponentBase legend = new ComponentBase();
    private final ComponentBase description = new ComponentBase();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String noDataText = "No chart data available.";
    private boolean valueAboveBar = true;
    private boolean touchEnabled = true;
    /**
     * The pinch and double-tap zoom flags are stored but never read, so nothing zooms, unlike
     * MPAndroidChart.
     */
    private boolean pinchZoom = true;
    private boolean doubleTapToZoom = true;
    private ChartData<?> data;
    private float minX, maxX, maxY;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(0xff8ac5f1);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDrawValueAboveBar(boolean above) {
        valueAboveBar = above;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public void setData(ChartData<?> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public ChartData<?> getData() {
        return data;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Fits the axes to the data. */
    public void notifyDataSetChanged() {
        minX = Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;
        maxY = 0;
        if (data != null) {
            for (IBarDataSet set : data.getDataSets()) {
                for (BarEntry entry : set.getEntries()) {
                    minX = Math.min(minX, entry.x);
                    maxX = Math.max(maxX, entry.x);
                    maxY = Math.max(maxY, entry.y);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || maxX < minX) {
            if (noDataText != null) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        // Only bars and value text are drawn here, with none of the axes, grid lines or axis
        // labels that MPAndroidChart draws, and the data's highlight flag is never read.
        float slot = getWidth() / (maxX - minX + 1);
        float textRoom = textPaint.getTextSize() * 1.5f;
        float scale = maxY == 0 ? 0 : (getHeight() - textRoom) / maxY;
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                float left = (entry.x - minX) * slot + slot * 0.1f;
                float top = getHeight() - entry.y * scale;
                canvas.drawRect(left, top, left + slot * 0.8f, getHeight(), barPaint);
                if (data.isDrawValues()) {
                    float y = valueAboveBar ? top - textRoom / 3 : top + textRoom;
                    canvas.drawText(String.valueOf((int) entry.y), left + slot * 0.4f, y, textPaint);
                }
            }
        }
    }
}
