package com.jaldedex.shared.listener;

import com.jaldedex.shared.Track;
import com.jaldedex.shared.WayPoint;

/**
 * Receives the data of one track: the whole track once it is loaded, then each new waypoint.
 */
public interface WayPointReceiver {

    /**
     * A single new waypoint of the track. The meaning of the flag is up to the receiver.
     */
    void onWayPointReceived(WayPoint wayPoint, boolean recording);

    /**
     * The whole track, loaded at once. The meaning of the flag is up to the receiver.
     */
    void onTrackLoaded(Track track, boolean clearPrevious);
}
