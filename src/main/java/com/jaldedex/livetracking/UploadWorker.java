/*
 * A WorkManager job queued by TrackUploader.finishUpload. It reads the account email from its
 * tags, uploads each offline track of that account, and deletes each file right after its upload
 * succeeds.
 */
package com.jaldedex.livetracking;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jaldedex.livetracking.android.ui.activity.LoginActivity;
import com.jaldedex.shared.KontuKudeatzaile;
import com.jaldedex.shared.NotSignedException;
import com.jaldedex.shared.Track;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class UploadWorker extends Worker
{

    public UploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork()
    {
        String email = getEmailFromTag();
        if(email != null){
            try {
                ArrayList<Track> tracks = OfflineTrackManager.getTracks(getApplicationContext(), email);
                for (int i = 0, size = tracks.size(); i < size; i++)
                {
                    KontuKudeatzaile.getServer(getApplicationContext(), LoginActivity.class)
                            .uploadTrackV3(30, tracks.get(i).toTrackModel()).execute();
                    // Each file is deleted only after its own upload. If a later track fails, the
                    // earlier ones are already gone, and the retry re-sends only what is left.
                    OfflineTrackManager.removeTrack(getApplicationContext(), email, tracks.get(i).getTrackID());
                }
                // Also returned when the account has no offline tracks.
                return Result.success();
            } catch (IOException | InterruptedException | ExecutionException | NotSignedException e)
            {
                e.printStackTrace();
                // Asks WorkManager to run the job again later; the files that remain are kept
                // until then.
                return Result.retry();
            }
        }else{
            // With no email tag there is nothing to look up, so the job ends without a retry.
            return Result.failure();
        }
    }

    /**
     * WorkManager also tags the work with this class's name, and tags come in no set order, so the
     * email is the first tag that is not that name. Returns null when there is no such tag.
     */
    private String getEmailFromTag(){
        // WorkManager also tags the work with this class's name, in no set order: the email is the
        // first tag that is not that name, or null when there is none.
        for (String tag : getTags()) {
            if (!tag.equals(UploadWorker.class.getName())) {
                return tag;
            }
        }
        return null;
    }
}
