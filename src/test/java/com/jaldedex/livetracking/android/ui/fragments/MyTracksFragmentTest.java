/*
 * Tests the my-tracks screen against a running backend, offline tracks in OfflineTrackManager and
 * the cached list in TrackList and Konfigurazioa. Each test uploads through the app's client,
 * opens the screen from the bottom bar and polls with waitFor, since loads finish off the main
 * thread. chooseOption drives the long-click dialog for share, edit and delete. Two tests point
 * livetracking.rootUrl at a dead or silent port and then call startBackend to check the error and
 * resume paths.
 */
package com.jaldedex.livetracking.android.ui.fragments;

import static com.jaldedex.livetracking.TestSupport.call;
import static com.jaldedex.livetracking.TestSupport.findText;
import static com.jaldedex.livetracking.TestSupport.server;
import static com.jaldedex.livetracking.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.jaldedex.livetrack.backend.myApi.model.TrackModel;
import com.jaldedex.livetracking.AppHost;
import com.jaldedex.livetracking.Konfigurazioa;
import com.jaldedex.livetracking.OfflineTrackManager;
import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.activity.MainActivity;
import com.jaldedex.livetracking.android.ui.adapters.TrackRecyclerAdaper;
import com.jaldedex.livetracking.android.ui.views.TrackOptionsView;
import com.jaldedex.livetracking.data_modeloak.TrackList;
import com.jaldedex.shared.Track;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** My tracks (offline + server list, cache, load error) and its track options. */
@RunWith(RobolectricTestRunner.class)
public class MyTracksFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private String email;
    /**
     * Base track id taken from the clock; offline and server tracks use id and id + 1, so the two
     * can be told apart in the adapter.
     */
    private long id;

    @Before
    public void setUp() throws Exception {
        // Frames run only as idle() moves the clock (else they move it and time Snackbars out).
        ShadowChoreographer.setPaused(true);
        EventBus.getDefault().removeAllStickyEvents();
        // Tracks are saved and shared under this account's email.
        email = AppHost.startWithFreshAccount();
        id = System.currentTimeMillis();
    }

    @After
    public void tearDown() {
        // Destroying the activity stops its screens from reacting after the test ends.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void showsOfflineAndServerTracksAndKeepsTheCursorCache() throws Exception {
        OfflineTrackManager.saveTrack(app, email, new Track(id, "Offline", false, ""));
        upload(new Track(id + 1, "Server", false, ""));

        RecyclerView list = openMyTracks();
        // Items arrive asynchronously, so the test waits until both are in the adapter.
        waitFor(10, () -> list.getAdapter().getItemCount() == 2);
        TrackRecyclerAdaper adapter = (TrackRecyclerAdaper) list.getAdapter();
        // Offline tracks are listed before server tracks.
        assertTrue(adapter.isOffline(0));
        assertFalse(adapter.isOffline(1));
        assertEquals(id, adapter.getItemId(0));
        assertEquals(id + 1, adapter.getItemId(1));
        // holder lays the list out first so the row view exists.
        assertEquals("Server", holder(list, 1).textViewName.getText().toString());

        // Only the server track goes into the cached list, and its cursor is no longer "-1", the
        // value the requests here use for the first page.
        TrackList cached = TrackList.getTracklist(app);
        assertEquals(1, cached.size());
        assertFalse("-1".equals(cached.getCursor()));
        String cache = Konfigurazioa.getMyTracksCache(app);

        // Shown again: the stored list and its cursor; the server has nothing new to add.
        bottomMenu(R.id.main_menu_options);
        RecyclerView again = openMyTracks();
        waitFor(10, () -> again.getAdapter().getItemCount() == 2
                && again.getRootView().findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        assertEquals(id + 1, again.getAdapter().getItemId(1));
        // An identical cache string shows the refresh added nothing.
        assertEquals(cache, Konfigurazioa.getMyTracksCache(app));
    }

    @Test
    public void loadErrorOffersARetryThatLoadsOnceTheServerAnswers() throws Exception {
        upload(new Track(id, "Server", false, ""));
        int closedPort;
        // Binding to port 0 picks a free port; closing the socket right away leaves a port where
        // connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Points the app's client at the dead port, so the first load fails.
        System.setProperty("livetracking.rootUrl", "http://127.0.0.1:" + closedPort + "/_ah/api/");

        RecyclerView list = openMyTracks();
        View root = list.getRootView();
        // The retry text appears once the load has failed.
        waitFor(10, () -> findText(root, app.getString(R.string.try_again)) != null);
        assertNotNull(findText(root, app.getString(R.string.error_loading)));
        assertEquals(0, list.getAdapter().getItemCount());

        // The next load succeeds, so this call brings back a working server the client reaches.
        AppHost.startBackend();
        findText(root, app.getString(R.string.try_again)).performClick();
        waitFor(10, () -> list.getAdapter().getItemCount() == 1);
        assertEquals(id, list.getAdapter().getItemId(0));
    }

    @Test
    public void aLoadCutShortByAPauseRunsAgainOnResume() throws Exception {
        upload(new Track(id, "Server", false, ""));
        // A server that takes the request and has not answered when the screen pauses.
        ServerSocket silent = new ServerSocket(0);
        System.setProperty("livetracking.rootUrl", "http://127.0.0.1:" + silent.getLocalPort() + "/_ah/api/");
        // accept blocks until the app connects, so it runs on its own thread.
        Future<Socket> accepted = Executors.newSingleThreadExecutor().submit(silent::accept);
        RecyclerView list = openMyTracks();
        // Once accepted, the request is in flight.
        waitFor(10, accepted::isDone);
        Socket pending = accepted.get();
        // Pausing while the request is still pending.
        controller.pause();
        AppHost.startBackend();
        silent.close();
        // Closing both sockets ends the hanging request with an error after the pause.
        pending.close();

        // Resuming must start the load again, now against the working backend.
        controller.resume();
        waitFor(10, () -> list.getAdapter().getItemCount() == 1
                && list.getRootView().findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        assertEquals(id, list.getAdapter().getItemId(0));
    }

    @Test
    public void optionsShareTheLinkAndEditTheTrackOnTheServer() throws Exception {
        // A private track shared with one email lets the edit form's privacy and emails be
        // checked.
        upload(new Track(id, "Before", true, "friend@gmail.com"));
        RecyclerView list = openMyTracks();
        waitFor(10, () -> list.getAdapter().getItemCount() == 1);

        chooseOption(list, 0, 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(String.format(app.getString(R.string.share_track_url), email, id),
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The shared link ends with the owner's email and the track id, e.g. ".../runner@x/42".
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/" + email + "/" + id));

        chooseOption(list, 0, 1);
        assertTrue(controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof TrackEditFragment);
        // The form starts from the track, and a rename keeps its privacy and emails.
        TrackOptionsView form = controller.get().findViewById(R.id.track_options_view);
        assertEquals("Before", form.getTrackName());
        assertTrue(form.getPrivate());
        assertEquals("friend@gmail.com", form.getEmails());
        EditText name = controller.get().findViewById(R.id.bideIzenaEditText);
        // Only the text is changed and no button is pressed, so the server is polled until the new
        // name is stored.
        name.setText("After");
        waitFor(10, () -> "After".equals(call(() -> server().getTrack(email, id, "-1").execute().getTrackName())));
        // Re-reading the track shows the rename left privacy and emails as they were.
        TrackModel edited = call(() -> server().getTrack(email, id, "-1").execute());
        assertTrue(edited.getPrivateTrack());
        assertEquals("friend@gmail.com", edited.getPrivateEmails());
    }

    @Test
    public void deleteRemovesServerAndOfflineTracks() throws Exception {
        OfflineTrackManager.saveTrack(app, email, new Track(id, "Offline", false, ""));
        upload(new Track(id + 1, "Server", false, ""));
        RecyclerView list = openMyTracks();
        waitFor(10, () -> list.getAdapter().getItemCount() == 2);

        // Position 1 is the server track; deleting it leaves only the offline one.
        chooseOption(list, 1, 2);
        waitFor(10, () -> list.getAdapter().getItemCount() == 1);
        // "-1" with -1L lists from the first page; a null or empty list both mean nothing is left.
        List<TrackModel> left = call(() -> server().myTracksWithCursor("-1", -1L).execute()).getTracks();
        assertTrue(left == null || left.isEmpty());

        // Position 0 is now the offline track, removed from local storage.
        chooseOption(list, 0, 2);
        waitFor(10, () -> list.getAdapter().getItemCount() == 0);
        assertTrue(OfflineTrackManager.getTracks(app, email).isEmpty());
    }

    // --- the way a user gets there ---

    private RecyclerView openMyTracks() {
        // The activity is built once per test and reused, so later calls only switch screens.
        if (controller == null) controller = Robolectric.buildActivity(MainActivity.class).setup();
        bottomMenu(R.id.main_menu_my_tracks);
        // The list lives in the fragment tagged "SCREEN_MY_TRACKS".
        return controller.get().getSupportFragmentManager().findFragmentByTag("SCREEN_MY_TRACKS")
                .getView().findViewById(R.id.recycler_view);
    }

    private void bottomMenu(int item) {
        BottomAppBar bar = controller.get().findViewById(R.id.main_bottom_app_bar);
        // Flags 0 run the menu item as a tap would.
        bar.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Long-clicks the list item and picks the option (0 share, 1 edit, 2 delete). */
    private void chooseOption(RecyclerView list, int position, int option) {
        // A long click opens the options as a child DialogFragment tagged "dialog".
        holder(list, position).clickView.performLongClick();
        idle();
        MyTracksFragment fragment = (MyTracksFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("SCREEN_MY_TRACKS");
        AlertDialog dialog = (AlertDialog) ((DialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("dialog")).getDialog();
        // Passes the option as both position and id, like a tap on that row of the dialog list.
        dialog.getListView().performItemClick(null, option, option);
        idle();
    }

    private static TrackRecyclerAdaper.ViewHolderTrack holder(RecyclerView list, int position) {
        // RecyclerView binds no rows until measured and laid out, so without this
        // findViewHolderForAdapterPosition would return null; 1080x1920 leaves room for the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return (TrackRecyclerAdaper.ViewHolderTrack) list.findViewHolderForAdapterPosition(position);
    }

    // --- the backend through the app's own client (off the main thread) ---

    private void upload(Track track) throws Exception {
        // Runs the upload through call and waits for the server's answer before the test goes on.
        call(() -> server().uploadTrackV3(30, track.toTrackModel()).execute());
    }

    private static void idle() {
        // Moves the clock 20 ms at a time, so each action runs what falls due and timed UI is not
        // skipped past.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
