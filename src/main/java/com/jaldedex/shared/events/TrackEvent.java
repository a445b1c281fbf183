/*
 * Carries, for a user's email, either a whole Track or one WayPoint of a track. eventType tells
 * which, the other field is null, and trackID is set in both cases.
 */
package com.jaldedex.shared.events;

import com.jaldedex.shared.Track;
import com.jaldedex.shared.WayPoint;

public class TrackEvent {
    public final static int EVENT_TYPE_TRACK = 0;
    public final static int EVENT_TYPE_WAYPOINT = 1;

    public final int eventType;
    public final Track track;
    public final WayPoint wayPoint;
    public final String user;
    public final long trackID;

    public TrackEvent(String userEmail,Track track){
        eventType = EVENT_TYPE_TRACK;
        this.track = track;
        this.wayPoint = null;
        this.user = userEmail;
        // The ID is read from the track here, so a null track fails at construction.
        this.trackID = track.getTrackID();
    }

    public TrackEvent(String userEmail,long trackID,WayPoint wayPoint){
        eventType = EVENT_TYPE_WAYPOINT;
        this.wayPoint = wayPoint;
        this.track = null;
        this.user = userEmail;
        this.trackID = trackID;
    }
}
