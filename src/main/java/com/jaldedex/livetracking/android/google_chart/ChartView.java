package com.jaldedex.livetracking.android.google_chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jaldedex.livetracking.R;
import com.jaldedex.shared.WayPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Line chart of a track. Each data point is a double[]: slot 0 is the distance in km and slot k+1
 * holds the value of series k (0 altitude, 1 speed, 6 pace; the others are free). A NaN marks a
 * missing value and breaks the line. Each series is scaled to its own minimum and maximum.
 */
public class ChartView extends View {

    private static final int SERIES_COUNT = 7;
    private static final int SERIES_SPEED = 1;
    private static final double KM_TO_MILES = 0.621371192;
    private static final int[] SERIES_COLORS = new int[]{
            Color.rgb(0x4C, 0xAF, 0x50), // altitude
            Color.rgb(0x21, 0x96, 0xF3), // speed
            Color.rgb(0x9C, 0x27, 0xB0),
            Color.rgb(0xFF, 0xC1, 0x07),
            Color.rgb(0x79, 0x55, 0x48),
            Color.rgb(0x00, 0x96, 0x88),
            Color.rgb(0xF4, 0x43, 0x36), // pace
    };

    private final List<double[]> points = new ArrayList<>();
    private final List<WayPoint> wayPoints = new ArrayList<>();
    private final boolean[] seriesEnabled = new boolean[SERIES_COUNT];
    private final Paint linePaint = new Paint();
    private final Paint textPaint = new Paint();
    private final Path path = new Path();
    private boolean metricUnits = true;
    private boolean chartByDistance = true;
    private boolean reportSpeed = true;

    public ChartView(Context context) {
        super(context);
        init();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        for (int i = 0; i < SERIES_COUNT; i++)
            seriesEnabled[i] = true;

        float density = getResources().getDisplayMetrics().density;
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * False shows the distance in miles instead of kilometres.
     */
    public void setMetricUnits(boolean metricUnits) {
        this.metricUnits = metricUnits;
        invalidate();
    }

    /**
     * True plots against distance; false against the time of the waypoint added at the same
     * index.
     */
    public void setChartByDistance(boolean chartByDistance) {
        this.chartByDistance = chartByDistance;
        invalidate();
    }

    /**
     * False hides the speed series.
     */
    public void setReportSpeed(boolean reportSpeed) {
        this.reportSpeed = reportSpeed;
        invalidate();
    }

    public void setChartValueSeriesEnabled(int series, boolean enabled) {
        if (series >= 0 && series < SERIES_COUNT) {
            seriesEnabled[series] = enabled;
            invalidate();
        }
    }

    public void addWaypoint(WayPoint wayPoint) {
        wayPoints.add(wayPoint);
    }

    public void addDataPoints(List<double[]> dataPoints) {
        points.addAll(dataPoints);
    }

    public void clearWaypoints() {
        wayPoints.clear();
    }

    /**
     * Drops all data points.
     */
    public void reset() {
        points.clear();
        invalidate();
    }

    /**
     * The x value of point i, or NaN when it has none.
     */
    private double getX(int i) {
        if (chartByDistance) {
            double km = points.get(i)[0];
            return metricUnits ? km : km * KM_TO_MILES;
        }
        if (i < wayPoints.size())
            return wayPoints.get(i).getCreateTime();
        return Double.NaN;
    }

    private static boolean isMissing(double value) {
        return Double.isNaN(value) || Double.isInfinite(value);
    }

    private boolean isSeriesShown(int series) {
        return seriesEnabled[series] && (series != SERIES_SPEED || reportSpeed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = points.size();
        if (count == 0)
            return;

        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            double x = getX(i);
            if (!isMissing(x)) {
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
            }
        }
        if (minX > maxX)
            return;

        float textHeight = textPaint.getTextSize();
        float left = getPaddingLeft() + linePaint.getStrokeWidth();
        float top = getPaddingTop() + linePaint.getStrokeWidth();
        float right = getWidth() - getPaddingRight() - linePaint.getStrokeWidth();
        float bottom = getHeight() - getPaddingBottom() - textHeight * 1.5f;
        if (right <= left || bottom <= top)
            return;
        float width = right - left;
        float height = bottom - top;

        for (int k = 0; k < SERIES_COUNT; k++) {
            if (!isSeriesShown(k))
                continue;

            double minY = Double.MAX_VALUE;
            double maxY = -Double.MAX_VALUE;
            for (int i = 0; i < count; i++) {
                double[] p = points.get(i);
                if (p.length > k + 1 && !isMissing(p[k + 1]) && !isMissing(getX(i))) {
                    minY = Math.min(minY, p[k + 1]);
                    maxY = Math.max(maxY, p[k + 1]);
                }
            }
            if (minY > maxY)
                continue;

            linePaint.setColor(SERIES_COLORS[k]);
            path.reset();
            int segmentLength = 0;
            float lastX = 0, lastY = 0;
            for (int i = 0; i < count; i++) {
                double[] p = points.get(i);
                double x = getX(i);
                if (p.length <= k + 1 || isMissing(p[k + 1]) || isMissing(x)) {
                    // A lone point has no line, so it is drawn as a dot.
                    if (segmentLength == 1)
                        canvas.drawPoint(lastX, lastY, linePaint);
                    segmentLength = 0;
                    continue;
                }
                // A flat series (or a single x) is drawn in the middle.
                lastX = maxX > minX ? left + (float) ((x - minX) / (maxX - minX)) * width : left + width / 2;
                lastY = maxY > minY ? bottom - (float) ((p[k + 1] - minY) / (maxY - minY)) * height : top + height / 2;
                if (segmentLength == 0)
                    path.moveTo(lastX, lastY);
                else
                    path.lineTo(lastX, lastY);
                segmentLength++;
            }
            if (segmentLength == 1)
                canvas.drawPoint(lastX, lastY, linePaint);
            canvas.drawPath(path, linePaint);
        }

        // The distance covered, in the chosen units, under the right end of the x axis.
        if (chartByDistance) {
            String label = String.format(Locale.getDefault(), "%.02f ", maxX) + getContext().getString(
                    metricUnits ? R.string.unit_kilometer_short : R.string.unit_miles_short);
            canvas.drawText(label, right, getHeight() - getPaddingBottom() - textHeight * 0.25f, textPaint);
        }
    }
}
