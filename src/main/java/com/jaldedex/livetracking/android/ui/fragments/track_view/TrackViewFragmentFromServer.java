package com.jaldedex.livetracking.android.ui.fragments.track_view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.TrackLoadFromServer;
import com.jaldedex.shared.KontuKudeatzaile;
import com.jaldedex.shared.events.TrackLoadError;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views a track stored on the server. While the fragment is started, a TrackLoadFromServer polls
 * the track and posts it through EventBus.
 */
public class TrackViewFragmentFromServer extends BaseTrackViewEmailID {

    private TrackLoadFromServer trackLoader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the owner may edit the track on the server.
        GoogleSignInAccount account = KontuKudeatzaile.getLastSignedInAccount(getContext());
        isMyTrack = account != null && email != null && email.equalsIgnoreCase(account.getEmail());
    }

    @Override
    public void onStart() {
        // super registers this fragment on EventBus first, so load errors are not missed.
        super.onStart();
        loadTrack();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelLoad();
    }

    private void loadTrack() {
        // Without arguments there is no track to load.
        if (email == null || getContext() == null)
            return;
        cancelLoad();
        trackLoader = new TrackLoadFromServer(getContext(), email, trackID);
    }

    private void cancelLoad() {
        if (trackLoader != null) {
            trackLoader.cancel();
            trackLoader = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrackLoadError(TrackLoadError error) {
        // Errors of other tracks are ignored.
        if (email == null || !email.equalsIgnoreCase(error.email) || error.trackID != trackID)
            return;
        View view = getView();
        if (view == null)
            return;

        if (error.errorType == TrackLoadError.ERROR_PERMISSION) {
            // Not signed in, or the track is not visible to this account.
            Snackbar.make(view, R.string.login_required, Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(view, R.string.error_loading, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.try_again, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retries only while shown; otherwise onStart loads again.
                            if (isResumed())
                                loadTrack();
                        }
                    }).show();
        }
    }
}
