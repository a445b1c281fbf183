/*
 * Hosts a CustomMapView and passes the fragment's lifecycle calls and track data on to it. The map
 * view exists only between onCreateView and onDestroyView. Every forwarding method therefore
 * checks it for null, and calls made outside that span do nothing. Waypoints and whole tracks come
 * in through the BaseTrackReceiverFragment callbacks and go to the map unchanged.
 */
package com.jaldedex.livetracking.android.ui.fragments.track_view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.fragments.BaseTrackReceiverFragment;
import com.jaldedex.livetracking.android.ui.views.CustomMapView;
import com.jaldedex.shared.Track;
import com.jaldedex.shared.WayPoint;

/**
 * Shows the track on a CustomMapView. The arguments come from BaseTrackReceiverFragment.initBundle,
 * plus KEY_SHOW_LOCATION for the my-location layer.
 */
public class MapFragment extends BaseTrackReceiverFragment {

    /**
     * Bundle.getBoolean answers false for a missing key, so the my-location layer stays off unless
     * the caller sets this to true.
     */
    private static final String KEY_SHOW_LOCATION = "KEY_SHOW_LOCATION";

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null before the first view and
     * after the view is gone.
     */
    private CustomMapView mapView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated from XML so that CustomMapView.onFinishInflate sets up its attribution views.
        mapView = (CustomMapView) inflater.inflate(R.layout.map_fragment_layout, container, false);
        Bundle args = getArguments();
        mapView.setShowMyLocation(args != null && args.getBoolean(KEY_SHOW_LOCATION));
        return mapView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before super.onPause, the reverse of onResume, where the map resumes
        // after super.
        if (mapView != null)
            mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map dies with the view; a view made again later gets a new map.
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null)
            mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map adds its own state to the same bundle after the fragment's state has been saved.
        if (mapView != null)
            mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onWayPointReceived(WayPoint wayPoint, boolean recording) {
        // A waypoint that arrives while there is no view is dropped, not queued, so a new view
        // shows only what later calls send.
        if (mapView != null)
            mapView.onWayPointReceived(wayPoint, recording);
    }

    @Override
    public void onTrackLoaded(Track track, boolean centerMap) {
        if (mapView != null)
            mapView.onTrackLoaded(track, centerMap);
    }
}
