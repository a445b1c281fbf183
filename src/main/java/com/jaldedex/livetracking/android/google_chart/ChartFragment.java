/*
 * Shows a track as a chart plotted by distance and fills it one waypoint at a time. onCreateView
 * sets up the ChartView from the unit settings and keeps it clear of the system bars.
 * onTrackLoaded replays a whole track through onWayPointReceived, which turns each waypoint into
 * one row of eight values for the chart. chartView is set only in onCreateView, so both receiver
 * methods rely on the view having been created first.
 */
package com.jaldedex.livetracking.android.google_chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.fragments.BaseTrackReceiverFragment;
import com.jaldedex.shared.ConfigurationManager;
import com.jaldedex.shared.Track;
import com.jaldedex.shared.WayPoint;
import com.jaldedex.shared.listener.WayPointReceiver;

import java.util.ArrayList;
import java.util.List;

public class ChartFragment extends BaseTrackReceiverFragment implements
        WayPointReceiver {

    private ChartView chartView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.chart_layout, container,
                false);
        chartView = layout
                .findViewById(R.id.chart_view_my_tracks);
        chartView.setMetricUnits(ConfigurationManager.isMetric(getActivity()));
        chartView.setChartByDistance(true);
        chartView.setReportSpeed(true);

        layout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // The cast requires the chart's parent to be a CoordinatorLayout. Each system
                // window inset becomes the matching margin, so the chart stays out from under the
                // system bars; the insets are returned unchanged.
                CoordinatorLayout.LayoutParams mlp = (CoordinatorLayout.LayoutParams) chartView.getLayoutParams();

                mlp.leftMargin = insets.getSystemWindowInsetLeft();
                mlp.topMargin = insets.getSystemWindowInsetTop();
                mlp.rightMargin = insets.getSystemWindowInsetRight();
                mlp.bottomMargin = insets.getSystemWindowInsetBottom();
                chartView.setLayoutParams(mlp);

                return insets;
            }
        });

        if (!ConfigurationManager.isMinPerKm(getActivity())) {
            chartView.setChartValueSeriesEnabled(6, false);
        }
        return layout;
    }

    @Override
    public void onWayPointReceived(WayPoint wp, boolean recording) {
        chartView.addWaypoint(wp);
        // One single-row list per waypoint: index 0 is distance in km (2500 m gives 2.5), 1 is
        // altitude, 2 is speed in km/h and 7 is pace. Indexes 3 to 6 are NaN, so those series get
        // no value here.
        List<double[]> points = new ArrayList<>();
        double[] p = new double[8];
        p[0] = wp.getMeters() / 1000.0;
        // A negative altitude or speed is treated as missing and stored as NaN, so it is not
        // plotted.
        if (wp.getAltitude() < 0)
            p[1] = Double.NaN;
        else
            p[1] = wp.getAltitude();
        if (wp.getSpeed() < 0)
            p[2] = p[7] = Double.NaN;
        else {
            // Speed is in m/s, so 5 m/s becomes 18 km/h. Pace is 1000/5 = 200 seconds per km,
            // divided by 60 to give minutes; zero speed gets NaN pace instead of a division by
            // zero.
            p[2] = wp.getSpeed() * 3.6;
            if (wp.getSpeed() == 0)
                p[7] = Double.NaN;
            else
                p[7] = (1000 / wp.getSpeed()) / 60;
        }

        p[3] = p[4] = p[5] = p[6] = Double.NaN;

        points.add(p);
        chartView.addDataPoints(points);
        chartView.invalidate();
    }

    @Override
    public void onTrackLoaded(Track track, boolean clearPrevious) {
        if (track != null) {
            if (clearPrevious) {
                chartView.clearWaypoints();
                chartView.reset();
            }
            ArrayList<WayPoint> wps = track.getWayPoints();
            for (int i = 0; i < wps.size(); i++) {
                // Replayed points are passed with the flag off, and each one triggers its own
                // redraw.
                onWayPointReceived(wps.get(i), false);
            }
        }
    }

}
