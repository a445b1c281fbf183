/*
 * Fills four views with the newest waypoint's figures: distance, speed, altitude and a compass
 * bearing. Live waypoints and loaded tracks both end up in onWayPointReceived; for a loaded track
 * only its last waypoint is used. UnitFormatter formats the values and picks the units. The
 * recording flag has no effect on what is shown.
 */
package com.jaldedex.livetracking.android.ui.fragments.track_view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.fragments.BaseTrackReceiverFragment;
import com.jaldedex.livetracking.android.ui.views.CompassView;
import com.jaldedex.shared.Track;
import com.jaldedex.shared.UnitFormatter;
import com.jaldedex.shared.WayPoint;

import java.util.ArrayList;

/**
 * Shows the latest waypoint of the track: distance so far, speed (or pace), altitude and bearing.
 */
public class TrackInfoFragment extends BaseTrackReceiverFragment {

    /**
     * Bound together in onCreateView, so checking this one for null in onWayPointReceived stands
     * for all four.
     */
    private TextView distanceText;
    private TextView speedText;
    private TextView altitudeText;
    private CompassView compassView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.track_info_layout, container, false);
        distanceText = view.findViewById(R.id.track_info_distance);
        speedText = view.findViewById(R.id.track_info_speed);
        altitudeText = view.findViewById(R.id.track_info_altitude);
        compassView = view.findViewById(R.id.track_info_compass);
        return view;
    }

    @Override
    public void onWayPointReceived(WayPoint wayPoint, boolean recording) {
        Context context = getContext();
        // Returns before the view exists or once the fragment has no context, so calls that come
        // too early change nothing.
        if (wayPoint == null || context == null || distanceText == null)
            return;

        distanceText.setText(UnitFormatter.getDistanceString(context, wayPoint.getMeters()));
        // A negative speed or altitude means the fix had no reading.
        if (wayPoint.getSpeed() < 0)
            speedText.setText(R.string.track_info_no_value);
        else
            speedText.setText(UnitFormatter.getSpeedString(context, wayPoint.getSpeed()));
        if (wayPoint.getAltitude() < 0)
            altitudeText.setText(R.string.track_info_no_value);
        else
            altitudeText.setText(UnitFormatter.getAltitudeString(context, wayPoint.getAltitude()));

        // The bearing is cut down to an int, so 359.7 becomes 359. A negative bearing still sets
        // the compass but disables it.
        double bearing = wayPoint.getBearing();
        compassView.setBearing((int) bearing);
        compassView.setEnabled(bearing >= 0);
    }

    @Override
    public void onTrackLoaded(Track track, boolean clearPrevious) {
        if (track == null)
            return;
        ArrayList<WayPoint> wayPoints = track.getWayPoints();
        // A null or empty waypoint list leaves the views as they were. clearPrevious is passed on
        // as the recording flag.
        if (wayPoints != null && !wayPoints.isEmpty())
            onWayPointReceived(wayPoints.get(wayPoints.size() - 1), clearPrevious);
    }
}
