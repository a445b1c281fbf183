/*
 * Shows the signed-in user's tracks in one list fed from two sources: tracks stored on the device,
 * loaded by one background task, and tracks from the server, loaded by another. Both tasks start
 * from a runnable posted on the list view. The adapter gets the offline tracks through
 * setOfflineTracks, then the stored track list if it has no tracks yet, then the server results
 * appended with addTracks. While attached to MainActivity the fragment is that activity's
 * listener, so removals reach the adapter through trackRemoved. A tap opens a detail fragment with
 * a shared-element transition, and a long press opens an options dialog to share, edit or delete
 * the track.
 */
package com.jaldedex.livetracking.android.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.transition.AutoTransition;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.livetrack.backend.myApi.model.TrackListModel;
import com.jaldedex.livetrack.backend.myApi.model.TrackModel;
import com.jaldedex.livetracking.OfflineTrackManager;
import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.RemoveTrackTask;
import com.jaldedex.livetracking.android.ui.activity.LoginActivity;
import com.jaldedex.livetracking.android.ui.activity.MainActivity;
import com.jaldedex.livetracking.android.ui.adapters.TrackRecyclerAdaper;
import com.jaldedex.livetracking.android.ui.fragments.track_view.TrackViewFragmentFromServer;
import com.jaldedex.livetracking.android.ui.fragments.track_view.TrackViewFromOffline;
import com.jaldedex.livetracking.data_modeloak.TrackList;
import com.jaldedex.livetracking.listener.TrackRemoveListener;
import com.jaldedex.shared.KontuKudeatzaile;
import com.jaldedex.shared.NotSignedException;
import com.jaldedex.shared.Track;
import com.jaldedex.shared.events.TrackEvent;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Displays a list the user's tracks. Need to be authenticated to use.
 */
public class MyTracksFragment extends Fragment implements TrackRemoveListener {

    private RecyclerView recyclerView;
    private TrackRecyclerAdaper adapter;
    private LinearLayoutManager mLayoutManager;
    private ProgressBar progressBar;
    /**
     * Holds the server load that was started last, or null after onPause has cancelled it. Each
     * loadTracks call overwrites it without cancelling the task it held before.
     */
    private LoadMyTracks loader;
    /**
     * Set in onPause only when the server load had not finished, and cleared in onResume when it
     * is used, so each pause leads to at most one reload.
     */
    private boolean reloadOnResume;

    /**
     * Fragment with the user's tracks
     */
    public MyTracksFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //Inflate the XML
        View v = inflater.inflate(R.layout.my_tracks_layout, container, false);

        recyclerView = v.findViewById(R.id.recycler_view);
        progressBar = v.findViewById(R.id.progressBar);
        // Posting delays both loads until onCreateView has returned, so adapter and the layout
        // manager are set before any task callback uses them.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                // The fragment may already be detached when the posted runnable runs, and then
                // neither load starts.
                if (activity == null) return;
                //Load tracks stored locally
                new LoadOfflineTracks(activity).execute();
                //Load tracks stored in the server
                loadTracks();
            }
        });

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new TrackRecyclerAdaper(this, getActivity());
        recyclerView.setAdapter(adapter);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener field is set here and cleared in onDetach, so the activity points at this
        // fragment only while it is attached.
        if (context instanceof MainActivity) {
            ((MainActivity) context).listener = this;
        }
    }

    @Override
    public void onDetach() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).listener = null;
        }
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the server load is tracked and cancelled here. Cancelling it skips its
        // onPostExecute, so a load still running is started again in onResume. Clearing the field
        // lets a later loadTracks start a fresh task.
        if (loader != null) {
            reloadOnResume = loader.getStatus() != AsyncTask.Status.FINISHED;
            if (!loader.isCancelled()) loader.cancel(true);
            loader = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset before loading, so a later resume that follows no unfinished pause
        // does not load again.
        if (reloadOnResume) {
            reloadOnResume = false;
            loadTracks();
        }
    }

    /**
     * The floating button set up here opens the new-track screen and is hidden again in onStop, so
     * it appears only while this list is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).setFab(R.drawable.ic_add_24dp,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getActivity()).goToNewTrack();
                    }
                }, BottomAppBar.FAB_ALIGNMENT_MODE_END);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).hideFab();
    }

    /**
     * Load tracks from the server and display them when loaded.
     */
    private void loadTracks() {
        // A new task is made on each call because an AsyncTask instance can execute only once. The
        // Snackbar retry and onResume both come through here.
        loader = new LoadMyTracks();
        loader.execute();
    }

    @Override
    public void trackRemoved(long id) {
        // adapter is null until onCreateView has run, and a removal reported before then is
        // ignored.
        if (adapter != null) adapter.removeTrack(id);
    }

    /**
     * The type of detail fragment follows holder.offline. Both types receive the signed-in email
     * and the track id under DATA_EMAIL and DATA_TRACK_ID. The item view gets the transition name
     * that addSharedElement pairs with. The transaction goes on the back stack, so Back returns to
     * this list.
     */
    public void onItemClick(TrackRecyclerAdaper.ViewHolderTrack holder) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        Fragment newFragment;

        if (holder.offline) {
            newFragment = new TrackViewFromOffline();
        } else {
            newFragment = new TrackViewFragmentFromServer();
        }

        Bundle args = new Bundle();
        Log.d("Proba", "ID: " + holder.track.getTrackID());
        args.putString("DATA_EMAIL", KontuKudeatzaile.getLastSignedInAccount(getContext()).getEmail());
        args.putLong("DATA_TRACK_ID", holder.track.getTrackID());
        newFragment.setArguments(args);
        newFragment.setSharedElementEnterTransition(new AutoTransition());
        holder.itemView.setTransitionName("track_transition_name");
        fm.beginTransaction()
                .addToBackStack("MAIN_ACTIVITY_FRAGMENT_BACK_STACK_TAG")
                .addSharedElement(holder.itemView, "track_transition_name")
                .replace(R.id.content_frame, newFragment)
                .commit();
    }

    public void onItemLongClick(TrackModel track, boolean offline) {
        TrackOptionsDialog optionsDialog = TrackOptionsDialog.newTrackOptionsDialog(track.getTrackName(), offline, track.getTrackID());
        // The edit form, if chosen, reads the track from this sticky event.
        EventBus.getDefault().postSticky(new TrackEvent(
                KontuKudeatzaile.getLastSignedInAccount(getContext()).getEmail(), new Track(track)));

        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        optionsDialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Loads a series of tracks/routes stored locally.
     */
    private class LoadOfflineTracks extends AsyncTask<Void, Void, ArrayList<TrackModel>> {
        private Context context;
        private String user;

        /**
         * Creates a task to load a list of offline tracks
         *
         * @param context android context
         */
        public LoadOfflineTracks(Context context) {
            // Only the application context is kept, so the task holds no reference to the activity
            // while it works in the background.
            this.context = context.getApplicationContext();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Activity activity = MyTracksFragment.this.getActivity();
            MyTracksFragment.this.progressBar.setVisibility(View.VISIBLE);
            if (activity != null) {
                // user stays null when the fragment has no activity, and it is passed as it is to
                // OfflineTrackManager.getTracks.
                user = KontuKudeatzaile.getLastSignedInAccount(MyTracksFragment.this.getContext()).getEmail();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<TrackModel> tracks) {
            super.onPostExecute(tracks);
            // This task never hides progressBar. Only the server load's onPostExecute hides it.
            MyTracksFragment.this.adapter.setOfflineTracks(tracks);
        }

        @Override
        protected ArrayList<TrackModel> doInBackground(Void... voids) {
            ArrayList<Track> tracks = OfflineTrackManager.getTracks(context, user);
            // Each Track is turned into a TrackModel, and the result keeps the source order and
            // size.
            ArrayList<TrackModel> trackModels = new ArrayList<>(tracks.size());
            for (int i = 0; i < tracks.size(); i++) {
                trackModels.add(tracks.get(i).toTrackModel());
            }
            return trackModels;
        }
    }

    /**
     * Loads a series of tracks/routes from the server that belong
     * to the user.
     */
    private class LoadMyTracks extends AsyncTask<Void, Void, TrackListModel> {
        private Activity activity;
        private TrackList trackList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The activity is read on the UI thread before the background work starts. If there is
            // none, doInBackground returns null at once, which leads to the error Snackbar.
            if (MyTracksFragment.this.getActivity() != null) {
                activity = MyTracksFragment.this.getActivity();
            }
            MyTracksFragment.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected TrackListModel doInBackground(Void... voids) {
            if (isCancelled() || activity == null) return null;

            try {
                // The stored list is kept in trackList so onPostExecute can show it. Its cursor
                // and creation time are passed to the server query.
                trackList = TrackList.getTracklist(activity);

                publishProgress();
                return KontuKudeatzaile.getServer(activity, LoginActivity.class)
                        .myTracksWithCursor(trackList.getCursor(), trackList.getCreateTime())
                        .execute();
            } catch (IOException | InterruptedException | ExecutionException e) {
                e.printStackTrace();
                return null;
            } catch (NotSignedException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * The stored list is shown only when the adapter has no tracks yet, so a retry does not
         * replace tracks already on screen. The progress bar is hidden before the result is
         * checked, so it also goes away on failure.
         */
        @Override
        protected void onPostExecute(TrackListModel tracks) {
            //Show the stored track list
            if (trackList != null && MyTracksFragment.this.adapter.getTracks() == null)
                adapter.setTracks(trackList);

            //Hide the loading animation
            MyTracksFragment.this.progressBar.setVisibility(View.INVISIBLE);

            //Show the tracks from the server
            if (!isCancelled()) {
                if (tracks != null) {
                    adapter.addTracks(MyTracksFragment.this.getActivity(),
                            tracks);
                } else {
                    // The retry action calls loadTracks, which puts a new task into the loader
                    // field.
                    Snackbar.make(recyclerView, R.string.error_loading,
                            Snackbar.LENGTH_LONG).setAction(R.string.try_again, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadTracks();
                        }
                    }).show();
                }
            }
        }
    }

    /**
     * Displays different options over a track. Delete, Edit, etc..
     */
    public static class TrackOptionsDialog extends DialogFragment {
        /**
         * Static, so the first dialog reads the three labels from resources and every later dialog
         * reuses them. Their index order matches the cases in the click handler.
         */
        private static String[] options;
        private long id;
        private boolean offline;

        public TrackOptionsDialog() {

        }

        /**
         * Creates a dialog with options to change a given track
         *
         * @param trackName name of the track
         * @param offline   true if the track is stored locally
         * @param trackID   id of the track
         * @return new instance of the options dialog
         */
        public static TrackOptionsDialog newTrackOptionsDialog(String trackName, boolean offline, long trackID) {
            Bundle args = new Bundle();
            TrackOptionsDialog dialog;

            // The values go in the arguments bundle, so a dialog that the fragment manager
            // recreates still finds them.
            dialog = new TrackOptionsDialog();
            args.putString("izena", trackName);
            args.putLong("id", trackID);
            args.putBoolean("offline", offline);
            dialog.setArguments(args);

            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (options == null) {
                options = new String[3];
                options[0] = getString(R.string.share);
                options[1] = getString(R.string.options);
                options[2] = getString(R.string.delete);
            }

            String izena = getArguments().getString("izena");

            // Copied into fields so the click listener, which runs after this method has returned,
            // can use them.
            id = getArguments().getLong("id");
            offline = getArguments().getBoolean("offline");
            return new AlertDialog.Builder(getActivity())
                    // Set the dialog title
                    .setTitle(izena)
                    // Specify the list of options and the listener through which
                    // to receive callbacks when an option is selected
                    .setAdapter(new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_list_item_1, options), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the tapped position in options: 0 shares, 1 opens the edit
                            // form and 2 deletes.
                            switch (which) {
                                case 0:
                                    //Share
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    // The shared text is the share_track_url format string filled
                                    // with the signed-in email and the track id, in that order.
                                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                                            String.format(getString(R.string.share_track_url),
                                                    KontuKudeatzaile.getLastSignedInAccount(TrackOptionsDialog.this.getContext()).getEmail(),
                                                    id));
                                    sendIntent.setType("text/plain");
                                    startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share)));
                                    break;
                                case 1:
                                    // Options
                                    Fragment edit = new TrackEditFragment();
                                    Bundle bundle = new Bundle();
                                    // TrackEditFragment reads its track id from this key, and
                                    // the user and id of the track event it fills the form from.
                                    bundle.putLong(TrackEditFragment.TRACK_ID_ARGUMENT, id);
                                    BaseTrackReceiverFragment.initBundle(bundle, false,
                                            KontuKudeatzaile.getLastSignedInAccount(TrackOptionsDialog.this.getContext()).getEmail(), id);
                                    edit.setArguments(bundle);
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                                            edit).addToBackStack("TrackEdit").commit();
                                    break;
                                // RemoveTrackTask gets the offline flag to tell it which copy to
                                // delete. The host activity is cast to TrackRemoveListener, so the
                                // host must implement that interface.
                                case 2:
                                    // Delete
                                    (new RemoveTrackTask(TrackOptionsDialog.this.getContext(),
                                            KontuKudeatzaile.getLastSignedInAccount(TrackOptionsDialog.this.getContext()).getEmail(),
                                            id, offline, (TrackRemoveListener) getActivity())).execute();
                                    break;
                            }
                        }
                    }).create();
        }
    }
}
