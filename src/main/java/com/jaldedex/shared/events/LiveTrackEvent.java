/*
 * Carries either the live Track or a single WayPoint. eventType says which field is set, and the
 * other field is null. BaseListener posts the Track variant as a sticky event.
 */
package com.jaldedex.shared.events;

import com.jaldedex.shared.Track;
import com.jaldedex.shared.WayPoint;

public class LiveTrackEvent {
    public final static int EVENT_TYPE_TRACK = 0;
    public final static int EVENT_TYPE_WAYPOINT = 1;

    public final int eventType;
    public final Track track;
    public final WayPoint wayPoint;

    public LiveTrackEvent(Track track){
        eventType = EVENT_TYPE_TRACK;
        this.track = track;
        this.wayPoint = null;
    }

    public LiveTrackEvent(WayPoint wayPoint){
        eventType = EVENT_TYPE_WAYPOINT;
        this.wayPoint = wayPoint;
        this.track = null;
    }
}
