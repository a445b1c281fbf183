/*
 * Track view for the user's own live recording: the track is live, has ID 0 and belongs to the
 * last signed-in account. If a ShareAtStartEvent arrived and sharing at start is enabled in
 * settings, the share sheet opens once the first track data loads.
 */
package com.jaldedex.livetracking.android.ui.fragments.live;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.fragments.track_view.BaseTrackViewFragment;
import com.jaldedex.shared.ConfigurationManager;
import com.jaldedex.shared.KontuKudeatzaile;
import com.jaldedex.shared.Track;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveTrackViewFragment extends BaseTrackViewFragment {
    private boolean waitingToShowShare;

    public LiveTrackViewFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setID(R.menu.menu_track, R.id.group_track);
        // Marks the track as the user's own, so the base class wires the edit button instead of
        // hiding it.
        isMyTrack = true;
    }

    @Override
    public String getEmail() {
        return KontuKudeatzaile.getLastSignedInAccount(getActivity()).getEmail();
    }

    @Override
    public long getTrackID() {
        // Live tracks are matched without an ID, so a fixed 0 is handed to the base class and to
        // child bundles.
        return 0;
    }

    @Override
    public boolean isLiveTrack() {
        return true;
    }

    @Override
    protected void onTrackLoaded(Track track) {
        super.onTrackLoaded(track);
        // The flag is cleared only after sharing, so later track updates do not reopen the share
        // sheet.
        if(waitingToShowShare && ConfigurationManager.getShareAtStart(getActivity())) {
            shareTrack();
            waitingToShowShare = false;
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void shareAtStart(ShareAtStartEvent event){
        // The event is sticky, so it still arrives if it was posted before registration; removing
        // it stops the next registration from seeing it again.
        waitingToShowShare = true;
        EventBus.getDefault().removeStickyEvent(event);
    }
}
