/*
 * Polls the server on a background thread for one user's track and publishes the result over
 * EventBus. The constructor starts the thread at once. run posts the first result as a sticky
 * TrackEvent. It then appends each later batch of waypoints and posts one TrackEvent per waypoint,
 * sleeping five seconds between requests. Polling ends when the server marks the track finished,
 * on any error (posted as a TrackLoadError), or after cancel.
 */
package com.jaldedex.livetracking.android;

import android.content.Context;

import com.jaldedex.livetrack.backend.myApi.MyApi;
import com.jaldedex.livetrack.backend.myApi.model.TrackModel;
import com.jaldedex.livetracking.android.ui.activity.LoginActivity;
import com.jaldedex.shared.KontuKudeatzaile;
import com.jaldedex.shared.NotSignedException;
import com.jaldedex.shared.Track;
import com.jaldedex.shared.WayPoint;
import com.jaldedex.shared.events.TrackEvent;
import com.jaldedex.shared.events.TrackLoadError;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

public class TrackLoadFromServer implements Runnable {

    private static final int REFRESH_TIME = 5000;
    private final String email;
    private final long trackID;
    private Context context;
    private Track track;
    private String cursor;
    /**
     * Volatile because cancel runs on another thread than the polling loop, which must see the
     * change.
     */
    private volatile boolean running;
    private boolean trackFinished;

    public TrackLoadFromServer(Context baseContext, String email, long trackID) {
        // The application context is kept so the polling thread does not hold on to an activity
        // that may be destroyed meanwhile.
        context = baseContext.getApplicationContext();
        this.email = email;
        this.trackID = trackID;
        // The first request is sent with cursor "-1"; each response then supplies the cursor for
        // the next request.
        cursor = "-1";
        trackFinished = false;
        running = true;
        // Creating an instance starts polling immediately; cancel is the only way to stop it
        // early.
        new Thread(this).start();
    }

    public void cancel() {
        // Does not interrupt the thread: the loop stops at its next check, which can come after
        // the current request and up to one 5 second sleep.
        running = false;
    }

    @Override
    public void run() {
        MyApi server = null;
        try {
            server = KontuKudeatzaile.getServer(context,
                    LoginActivity.class);
        } catch (InterruptedException | ExecutionException | NotSignedException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new TrackLoadError(email, trackID, TrackLoadError.ERROR_OTHER));
            // Clearing running skips the loop, so the null server is never used.
            running = false;
        }
        while (running && !trackFinished) {
            try {
                TrackModel response = server.getTrack(email, trackID, cursor).execute();
                Track newTrack = new Track(response);
                // The first response is posted as the whole sticky track. Later responses append
                // their waypoints to that track and post each one as a plain event, so the sticky
                // whole track stays for the views opened later.
                if (track == null) {
                    track = newTrack;
                    EventBus.getDefault().postSticky(
                            new TrackEvent(email, track));
                } else {
                    for (int i = 0; i < newTrack.getWayPoints().size(); i++) {
                        track.addWayPoint(newTrack.getWayPoints().get(i));
                        EventBus.getDefault().post(
                                new TrackEvent(email, trackID, newTrack.getWayPoints().get(i)));
                    }
                    track.setFinished(newTrack.isFinished());
                }
                cursor = response.getCursor();
                trackFinished = newTrack.isFinished();
            }
            catch (IOException e) {
                // An IOException whose message names the App Engine OAuthRequestException is
                // reported as a permission error; every other failure is ERROR_OTHER, and any
                // failure ends polling with no retry.
                if (e.getMessage() != null && e.getMessage().contains("com.google.appengine.api.oauth.OAuthRequestException")) {
                    EventBus.getDefault().post(new TrackLoadError(email, trackID, TrackLoadError.ERROR_PERMISSION));
                } else {
                    EventBus.getDefault().post(new TrackLoadError(email, trackID, TrackLoadError.ERROR_OTHER));
                }
                e.printStackTrace();
                running = false;
            }
            catch (Exception e) {
                EventBus.getDefault().post(new TrackLoadError(email, trackID, TrackLoadError.ERROR_OTHER));
                running = false;
            }
            // No sleep after the last poll, so the thread ends as soon as the track is finished or
            // polling stopped.
            if (running && !trackFinished) {
                try {
                    Thread.sleep(REFRESH_TIME);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }
}
