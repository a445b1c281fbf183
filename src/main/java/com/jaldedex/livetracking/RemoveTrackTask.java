/*
 * Deletes one track on a background thread. It removes either the local offline file or the server
 * copy, depending on the offline flag, and then tells the listener on the main thread when it
 * worked.
 */
package com.jaldedex.livetracking;

import android.content.Context;
import android.os.AsyncTask;

import com.jaldedex.livetracking.android.ui.activity.LoginActivity;
import com.jaldedex.livetracking.listener.TrackRemoveListener;
import com.jaldedex.shared.KontuKudeatzaile;
import com.jaldedex.shared.NotSignedException;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class RemoveTrackTask extends AsyncTask<Void, Void, Boolean> {
    private TrackRemoveListener listener;
    private long trackID;
    private String username;
    private boolean offline;
    private Context context;

    public RemoveTrackTask(Context context, String username, long trackID, boolean offline, TrackRemoveListener listener)
    {
        this.trackID = trackID;
        this.username = username;
        this.listener = listener;
        this.offline = offline;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... voids)
    {
        try
        {
            if(offline){
                // username is used as the email part of the file name, so it must be the same
                // string given to OfflineTrackManager.saveTrack.
                OfflineTrackManager.removeTrack(context, username, trackID);
            }else{
                // The listener is cast to Context to reach the server, so online removal needs a
                // listener that is also a Context.
                KontuKudeatzaile.getServer((Context) listener, LoginActivity.class).deleteTrack(trackID).execute();
            }
            // The offline branch also gets here when no file existed, because removeTrack does not
            // report whether it deleted anything.
            return true;
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        } catch (ExecutionException e)
        {
            e.printStackTrace();
        } catch (NotSignedException e)
        {
            e.printStackTrace();
        }
        // Returned when any of the four caught exceptions occurred, so the listener is not called.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        // The listener gets trackRemoved only when the removal succeeded.
        if(result && listener != null) listener.trackRemoved(trackID);
    }
}
