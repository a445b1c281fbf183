/*
 * Base for views of a stored, non-live track. The owner's email and track ID come from the
 * fragment arguments under DATA_EMAIL and DATA_TRACK_ID, and the base class getters return them.
 */
package com.jaldedex.livetracking.android.ui.fragments.track_view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jaldedex.livetracking.R;
import com.jaldedex.shared.Track;

//Argumentuetatik email eta track IDa jasotzen dituen BaseTrackViewFragment
public abstract class BaseTrackViewEmailID extends BaseTrackViewFragment {
    public static final String DATA_EMAIL = "DATA_EMAIL";
    public static final String DATA_TRACK_ID = "DATA_TRACK_ID";

    protected String email;
    protected Track track;
    protected long trackID;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, email stays null and trackID stays 0.
        if (getArguments() != null) {
            email = getArguments().getString(DATA_EMAIL);
            trackID = getArguments().getLong(DATA_TRACK_ID);
        }
        // Set here in onCreate so the values are ready before the base onCreateView calls getEmail
        // and getTrackID.
        setID(R.menu.menu_track, R.id.group_track);
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public long getTrackID() {
        return trackID;
    }

    @Override
    public boolean isLiveTrack() {
        return false;
    }
}
