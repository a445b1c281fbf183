/*
 * Receives either live track data or one stored track over the default EventBus. It passes whole
 * tracks to onTrackLoaded and single way points to onWayPointReceived. The mode, and for a stored
 * track the user and id, come from the arguments bundle filled by initBundle, which onCreate
 * reads. The fragment is registered only between onStart and onStop; both handlers are sticky, so
 * the last posted event of each type is delivered on registration, on the main thread.
 */
package com.jaldedex.livetracking.android.ui.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaldedex.shared.events.LiveTrackEvent;
import com.jaldedex.shared.events.TrackEvent;
import com.jaldedex.shared.listener.WayPointReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

abstract public class BaseTrackReceiverFragment extends Fragment implements WayPointReceiver {

    private static final String KEY_TRACK_TYPE_LIVE = "KEY_TRACK_TYPE_LIVE";
    private static final String KEY_TRACK_USER = "KEY_TRACK_USER";
    private static final String KEY_TRACK_ID = "KEY_TRACK_ID";

    private boolean liveTrack;
    private long id;
    private String user;

    /**
     * The user and id are stored only for a stored track, because live mode never reads them.
     */
    public static void initBundle(Bundle args, boolean liveTrack, String user, long id) {

        args.putBoolean(KEY_TRACK_TYPE_LIVE, liveTrack);
        if (!liveTrack) {
            args.putString(KEY_TRACK_USER, user);
            args.putLong(KEY_TRACK_ID, id);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // A missing key reads as false, which selects stored-track mode.
        liveTrack = args.getBoolean(KEY_TRACK_TYPE_LIVE);
        if (!liveTrack) {
            user = args.getString(KEY_TRACK_USER);
            id = args.getLong(KEY_TRACK_ID);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLiveTrackEvent(LiveTrackEvent event) {
        if (liveTrack) {
            // A whole track loaded, otherwise a single way point
            if (event.eventType == LiveTrackEvent.EVENT_TYPE_TRACK)
                onTrackLoaded(event.track, true);
            else
                onWayPointReceived(event.wayPoint, true);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTrackEvent(TrackEvent event) {

        // The user name is compared ignoring case, so "abc" matches "ABC". A live fragment ignores
        // every TrackEvent, and a stored-track fragment ignores every LiveTrackEvent.
        if (!liveTrack && event.user.equalsIgnoreCase(user) && event.trackID == id) {
            if (event.eventType == TrackEvent.EVENT_TYPE_TRACK)
                onTrackLoaded(event.track, true);
            else onWayPointReceived(event.wayPoint, true);
        }

    }
}
