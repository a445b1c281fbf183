package com.jaldedex.livetracking.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.views.TrackOptionsView;
import com.jaldedex.shared.Track;
import com.jaldedex.shared.WayPoint;

/**
 * Allow the user to edit a given track.
 */
public class TrackEditFragment extends BaseTrackReceiverFragment {
    /**
     * Track's ID to edit.
     */
    public static final String TRACK_ID_ARGUMENT = "TRACK_ID_ARGUMENT";
    private TrackOptionsView trackOptionsView;
    private View mainView;
    private long trackID;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.track_edit, container, false);
        //Get the arguments received from the Activity
        Bundle args = getArguments();
        // The id comes from TrackOptionsDialog. A missing key reads as 0, and missing arguments
        // throw.
        trackID = args.getLong(TRACK_ID_ARGUMENT);

        trackOptionsView = mainView.findViewById(R.id.track_options_view);
        // The view gets the id at once, before the track itself has been loaded.
        trackOptionsView.setTrackID(this.trackID);

        return mainView;
    }

    @Override
    public void onTrackLoaded(Track track, boolean clearPrevious) {
        // Replaced with the id of the track actually loaded, which may be a cached copy.
        trackID = track.getTrackID();
        trackOptionsView.onTrackLoaded(track, clearPrevious);
    }

    @Override
    public void onWayPointReceived(WayPoint wayPoint, boolean recording) {
        //Unused because in this fragment it doesn't work with the track data gathered
    }
}
