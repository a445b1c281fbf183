package com.jaldedex.livetracking.android.ui.fragments.track_view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jaldedex.livetracking.OfflineTrackManager;
import com.jaldedex.shared.events.TrackEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Views a track kept in offline storage. The track is read once and posted as a sticky TrackEvent
 * each time the fragment starts, so the map, chart and info receive it. isMyTrack stays false,
 * since editing works only on tracks on the server.
 */
public class TrackViewFromOffline extends BaseTrackViewEmailID {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (email != null)
            track = OfflineTrackManager.getTrack(getContext(), email, trackID);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted again on every start, in case another track's event replaced it meanwhile.
        if (track != null)
            EventBus.getDefault().postSticky(new TrackEvent(email, track));
    }
}
