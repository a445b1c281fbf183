/*
 * Describes a failed track load for an email and track ID. The class defines two negative codes
 * for errorType.
 */
package com.jaldedex.shared.events;

public class TrackLoadError {
    public final static int ERROR_OTHER = -1;
    public final static int ERROR_PERMISSION = -2;

    public final String email;
    public final int errorType;
    public final long trackID;

    public TrackLoadError(String email,long trackID, int errorType){
        this.email = email;
        this.trackID = trackID;
        this.errorType = errorType;
    }
}
