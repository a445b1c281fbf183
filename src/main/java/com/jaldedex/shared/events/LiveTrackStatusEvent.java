/*
 * Wraps one status code, taken unchanged from the constructor's errcode.
 */
package com.jaldedex.shared.events;

public class LiveTrackStatusEvent {

    public final int status;

    public LiveTrackStatusEvent(int errcode){
        status = errcode;
    }
}
