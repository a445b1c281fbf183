/*
 * Robolectric tests open a track's view either from the My tracks list or from a share link, and
 * check the map polyline the fragment draws. Each test starts with a fresh account and a track id
 * taken from the clock. The track is uploaded through server() or saved with OfflineTrackManager
 * before the activity is built. The fragment's class shows which source was used, and points()
 * reads the point count of the map's first polyline. The server test then adds a waypoint on the
 * server, waits for the view to show it, and draws the chart on an inline canvas to see paths and
 * not lone points.
 */
package com.jaldedex.livetracking.android.ui.fragments.track_view;

import static com.jaldedex.livetracking.TestSupport.call;
import static com.jaldedex.livetracking.TestSupport.findText;
import static com.jaldedex.livetracking.TestSupport.mapOf;
import static com.jaldedex.livetracking.TestSupport.server;
import static com.jaldedex.livetracking.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.jaldedex.livetrack.backend.myApi.model.WayPointList;
import com.jaldedex.livetracking.AppHost;
import com.jaldedex.livetracking.OfflineTrackManager;
import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.activity.MainActivity;
import com.jaldedex.livetracking.android.ui.adapters.TrackRecyclerAdaper;
import com.jaldedex.shared.Track;
import com.jaldedex.shared.WayPoint;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A server track (polling, refusal) and an offline track, opened as the user does. */
@RunWith(RobolectricTestRunner.class)
public class TrackViewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private String email;
    /**
     * The clock-based id is used as the track id, both in the server calls and in the share link.
     */
    private long id;

    @Before
    public void setUp() throws Exception {
        // Frames run only as idle() moves the clock (else they move it and time Snackbars out).
        ShadowChoreographer.setPaused(true);
        EventBus.getDefault().removeAllStickyEvents();
        email = AppHost.startWithFreshAccount();
        id = System.currentTimeMillis();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void serverTrackFromMyTracksShowsOnTheMapAndPollsNewWayPoints() throws Exception {
        Track track = track(id, false, "", 2);
        // The track must already be on the server when the activity's My tracks list loads.
        call(() -> server().uploadTrackV3(30, track.toTrackModel()).execute());

        Fragment view = openFromMyTracks();
        assertTrue(view instanceof TrackViewFragmentFromServer);
        // Both uploaded points are drawn, and the first one has latitude 43.0.
        waitFor(10, () -> points(view) == 2);
        assertEquals(43.0, mapOf(view.getView()).getPolylines().get(0).getPoints().get(0).latitude, 1e-9);

        // wayPoint(3) has latitude 43.003 and becomes the third point, at index 2, after points 0
        // and 1.
        WayPoint later = wayPoint(3);
        call(() -> server().wayPointsAdd(id, new WayPointList().setWaypoints(
                Collections.singletonList(later.toWaypointModel()))).execute());
        // The track is polled every 5 s.
        waitFor(12, () -> points(view) == 3);
        assertEquals(43.003, mapOf(view.getView()).getPolylines().get(0).getPoints().get(2).latitude, 1e-9);

        // A chart opened after the poll gets the whole track: lines, not one lone point.
        view.getView().findViewById(R.id.floating_chart).performClick();
        idle();
        List<String> drawn = new ArrayList<>();
        // The canvas records only whether paths or single points are drawn, without drawing
        // anything.
        controller.get().findViewById(R.id.chart_view_my_tracks).draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                drawn.add("path");
            }

            @Override
            public void drawPoint(float x, float y, Paint paint) {
                drawn.add("point");
            }
        });
        assertTrue(drawn.contains("path"));
        assertFalse(drawn.contains("point"));
    }

    @Test
    public void privateTrackOfAnotherAccountIsRefused() throws Exception {
        // nanoTime makes the other account new on each run, so earlier runs' tracks do not appear
        // in it.
        String other = "t2.other." + System.nanoTime() + "@gmail.com";
        AppHost.signIn(other);
        Track track = track(id, true, "friend@gmail.com", 2);
        call(() -> server().uploadTrackV3(30, track.toTrackModel()).execute());
        // The test's own account is neither the owner nor in the track's email list.
        AppHost.signIn(email);

        // Opened from its share link, the only way to reach another account's track.
        Uri link = Uri.parse(String.format(app.getString(R.string.share_track_url), other, id));
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup();
        View root = controller.get().getWindow().getDecorView();
        // Waits until the login_required text appears anywhere in the window.
        waitFor(10, () -> findText(root, app.getString(R.string.login_required)) != null);
        Fragment view = controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(view instanceof TrackViewFragmentFromServer);
        // The refused track draws no polyline, so points() reports 0.
        assertEquals(0, points(view));
    }

    @Test
    public void offlineTrackFromMyTracksShowsOnTheMap() throws Exception {
        // The track is only saved on the device under this account; nothing is uploaded.
        OfflineTrackManager.saveTrack(app, email, track(id, false, "", 3));

        Fragment view = openFromMyTracks();
        assertTrue(view instanceof TrackViewFromOffline);
        waitFor(10, () -> points(view) == 3);
    }

    /**
     * Builds MainActivity, picks My tracks from the bottom bar, and waits until the list holds
     * exactly one track, which the fresh account guarantees. The list is laid out by hand at
     * 1080x1920 so that position 0 has a view holder to click. The fragment then in content_frame
     * is returned.
     */
    private Fragment openFromMyTracks() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        BottomAppBar bar = controller.get().findViewById(R.id.main_bottom_app_bar);
        bar.getMenu().performIdentifierAction(R.id.main_menu_my_tracks, 0);
        idle();
        RecyclerView list = controller.get().getSupportFragmentManager()
                .findFragmentByTag("SCREEN_MY_TRACKS").getView().findViewById(R.id.recycler_view);
        waitFor(10, () -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ((TrackRecyclerAdaper.ViewHolderTrack) list.findViewHolderForAdapterPosition(0)).clickView.performClick();
        idle();
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static int points(Fragment trackView) {
        List<com.google.android.gms.maps.model.Polyline> lines = mapOf(trackView.getView()).getPolylines();
        // Returns 0 when the map has no polyline, rather than failing on an empty list.
        return lines.isEmpty() ? 0 : lines.get(0).getPoints().size();
    }

    private static Track track(long id, boolean isPrivate, String emails, int points) {
        Track track = new Track(id, "Walk", isPrivate, emails);
        // Points i = 0, 1, 2 get latitudes 43.000, 43.001 and 43.002, with longitude -2.0.
        for (int i = 0; i < points; i++) track.addWayPoint(wayPoint(i));
        return track;
    }

    private static WayPoint wayPoint(int i) {
        WayPoint wayPoint = new WayPoint();
        wayPoint.setLatitude(43.0 + i * 0.001);
        wayPoint.setLongitude(-2.0);
        wayPoint.setCreateTime(1_000_000L + i);
        return wayPoint;
    }

    private static void idle() {
        // Moves the main looper's clock 20 ms ahead, so paused frames and due tasks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
