/*
 * Uploads a live track on one background thread. uploadTrack sends the whole track model,
 * uploadWayPoints sends a copy of the pending waypoints, and finishUpload marks the track finished
 * and sends the final model. A new upload starts only when a network is connected and the previous
 * task is done; otherwise the call does nothing. The base class's igotzekoTrack and wayPointList
 * are copied under their own locks before each submit, so the worker thread works on snapshots.
 * finishUpload must be the last call, because it shuts the executor down.
 */
package com.jaldedex.livetracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.jaldedex.livetrack.backend.myApi.model.TrackModel;
import com.jaldedex.livetrack.backend.myApi.model.WayPointList;
import com.jaldedex.livetracking.android.ui.activity.LoginActivity;
import com.jaldedex.shared.BaseTrackUploader;
import com.jaldedex.shared.BaseZerbitzua;
import com.jaldedex.shared.GPSListener.BaseListener;
import com.jaldedex.shared.KontuKudeatzaile;
import com.jaldedex.shared.NotSignedException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TrackUploader extends BaseTrackUploader
{
    /**
     * A single thread runs tasks in the order they were submitted, so the final upload runs after
     * any upload still queued.
     */
    private final ExecutorService executorService;
    /**
     * The Future of the last upload submitted; it is null until the first one. It decides whether
     * a new upload may start.
     */
    private Future task;
    /**
     * The account that starts the track, which keeps it even if it signs out before the final
     * upload.
     */
    private String accountEmail;

    public TrackUploader(Context context)
    {
        super(context);
        executorService = Executors.newSingleThreadExecutor();
    }

    // Reports -2 when no account is signed in
    @Override
    public void init(Context context, BaseListener listener, String trackName, boolean isPrivate, String emails, long trackID)
    {
        // The base init runs first so that this.context is set before the account lookup.
        super.init(context, listener, trackName, isPrivate, emails, trackID);

        if (KontuKudeatzaile.getLastSignedInAccount(this.context) != null) {
            // The email is captured now, so that finishUpload can still name the offline file and
            // the queued work after a sign-out.
            accountEmail = KontuKudeatzaile.getLastSignedInAccount(this.context).getEmail();
            listener.onUploaderReady(BaseZerbitzua.SUCCESS);
        } else
            listener.onUploaderReady(BaseZerbitzua.ERROR_CODE_NOT_SIGNED);
    }

    @Override
    protected boolean shouldUploadNow()
    {
        // This stays false while the previous upload is still running, even when the network is
        // up.
        return (isNetworkAvailable() && (task == null || task.isDone()));
    }

    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void uploadTrack()
    {
        if(isNetworkAvailable()){
            if(task == null || task.isDone()){
                final WayPointList wayPointListToUpload = new WayPointList();
                final TrackModel trackModel;
                // The model and the waypoints are copied under one lock, so they match each other.
                // The same waypoint snapshot is later passed to trackUploaded.
                synchronized(igotzekoTrack){
                    trackModel = igotzekoTrack.toTrackModel();
                    wayPointListToUpload.setWaypoints(new ArrayList<>(igotzekoTrack.getWayPointsModel()));
                }
                task = executorService.submit(new Runnable() {
                    @Override
                    public void run()
                    {
                        try
                        {
                            KontuKudeatzaile.getServer(context, LoginActivity.class)
                                    .uploadTrackV3(30, trackModel).execute();
                            // Reached only when execute returns; when any exception is caught,
                            // trackUploaded is not called.
                            trackUploaded(wayPointListToUpload);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        catch (ExecutionException e)
                        {
                            e.printStackTrace();
                        }
                        catch (NotSignedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void uploadWayPoints()
    {
        if(isNetworkAvailable()){
            if (task == null || task.isDone())
            {
                final WayPointList wayPointListToUpload;
                synchronized (wayPointList){
                    wayPointListToUpload = new WayPointList();
                    wayPointListToUpload.setWaypoints(new ArrayList<>(wayPointList.getWaypoints()));
                }
                // An empty snapshot is not sent, and task keeps its old value.
                if (wayPointListToUpload.getWaypoints() != null && wayPointListToUpload.getWaypoints().size() > 0)
                {
                    task = executorService.submit(new Runnable() {
                        @Override
                        public void run()
                        {
                            try
                            {
                                KontuKudeatzaile.getServer(context, LoginActivity.class)
                                        .wayPointsAdd(igotzekoTrack.getTrackID(), wayPointListToUpload).execute();

                                // Only the copied points are reported, so points added to
                                // wayPointList during the upload are not counted in this call.
                                wayPointsUploaded(wayPointListToUpload);
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                            catch (ExecutionException e)
                            {
                                e.printStackTrace();
                            }
                            catch (NotSignedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void finishUpload()
    {
        // Queued behind any upload still pending on the single thread, so the final model goes out
        // last.
        executorService.submit(new Runnable() {
            @Override
            public void run()
            {
                TrackModel trackModel;
                try{
                    synchronized(igotzekoTrack){
                        // Marked finished under the lock, so the model is built from a consistent
                        // track.
                        igotzekoTrack.setFinished(true);
                        trackModel = igotzekoTrack.toTrackModel();
                    }
                    KontuKudeatzaile.getServer(context, LoginActivity.class)
                            .uploadTrackV3(30, trackModel).execute();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // On failure the whole track is saved offline under accountEmail. One-time
                    // work is then queued that needs a connected network and is tagged with the
                    // email so UploadWorker can read it. With KEEP and the email as the unique
                    // name, a request for an account that already has work queued is dropped, and
                    // that queued worker scans all the account's offline files, which include this
                    // one. The other three catch blocks do the same.
                    OfflineTrackManager.saveTrack(context, accountEmail, igotzekoTrack);
                    Constraints workConstraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
                    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UploadWorker.class)
                            .setConstraints(workConstraints).addTag(accountEmail).build();
                    WorkManager.getInstance().enqueueUniqueWork(accountEmail, ExistingWorkPolicy.KEEP, request);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                    OfflineTrackManager.saveTrack(context, accountEmail, igotzekoTrack);
                    Constraints workConstraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
                    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UploadWorker.class)
                            .setConstraints(workConstraints).addTag(accountEmail).build();
                    WorkManager.getInstance().enqueueUniqueWork(accountEmail, ExistingWorkPolicy.KEEP, request);
                }
                catch (ExecutionException e)
                {
                    e.printStackTrace();
                    OfflineTrackManager.saveTrack(context, accountEmail, igotzekoTrack);
                    Constraints workConstraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
                    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UploadWorker.class)
                            .setConstraints(workConstraints).addTag(accountEmail).build();
                    WorkManager.getInstance().enqueueUniqueWork(accountEmail, ExistingWorkPolicy.KEEP, request);
                }
                catch (NotSignedException e)
                {
                    e.printStackTrace();
                    OfflineTrackManager.saveTrack(context, accountEmail, igotzekoTrack);
                    Constraints workConstraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
                    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UploadWorker.class)
                            .setConstraints(workConstraints).addTag(accountEmail).build();
                    WorkManager.getInstance().enqueueUniqueWork(accountEmail, ExistingWorkPolicy.KEEP, request);
                }
            }
        });
        // Tasks already submitted still run, but the executor then takes no new ones, so no upload
        // may be started on this instance after this call.
        executorService.shutdown();
    }
}
