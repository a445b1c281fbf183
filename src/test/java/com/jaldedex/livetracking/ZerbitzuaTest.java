/*
 * Follows a live track end to end against the backend from AppHost. The MainActivity form starts
 * the Zerbitzua service, which takes a wake lock, shows a notification with a stop action and
 * switches the live screen to LiveFragmentConnected; simulated GPS fixes reach the server and the
 * live map; the FAB stops the service, and the finished track, the released wake lock and the
 * new-track form are checked. A second test checks that a second start command leaves no wake lock
 * held after destroy. readyToTrack, fix and serverTrack are also used by UploadWorkerTest.
 */
package com.jaldedex.livetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.jaldedex.livetrack.backend.myApi.model.TrackModel;
import com.jaldedex.livetracking.android.ui.activity.MainActivity;
import com.jaldedex.livetracking.android.ui.fragments.live.LiveFragmentConnected;
import com.jaldedex.livetracking.android.ui.fragments.live.NewTrackFragment;
import com.jaldedex.shared.BaseZerbitzua;
import com.jaldedex.shared.ConfigurationManager;
import com.jaldedex.shared.KontuKudeatzaile;
import com.jaldedex.shared.events.LiveTrackEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

/**
 * A live track from the new-track form through the service, the GPS filter, the live map and
 * the uploads, to the stop from the FAB and the final upload.
 */
@RunWith(RobolectricTestRunner.class)
public class ZerbitzuaTest {
    private static final String EMAIL = "ane@gmail.com";

    @Test
    public void recordsUploadsAndStopsALiveTrack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.startBackend();
        LocationManager locationManager = readyToTrack(app);
        ConfigurationManager.saveShareAtStart(app, false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.bideIzenaEditText)).setText("Morning run");
        main.findViewById(R.id.hasiButton).performClick();
        // The click only asks to start the service; Robolectric records the intent, and the test
        // builds the service from it.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(Zerbitzua.class.getName(), start.getComponent().getClassName());

        ServiceController<Zerbitzua> service = Robolectric.buildService(Zerbitzua.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The wake lock taken by the service must be held while recording.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The running notification has id 150, and the pending intent of its first action carries
        // ACTION_STOP.
        Notification running = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(150);
        assertEquals(BaseZerbitzua.ACTION_STOP,
                shadowOf(running.actions[0].actionIntent).getSavedIntent().getAction());
        assertTrue(liveChild(main) instanceof LiveFragmentConnected);

        long trackID = EventBus.getDefault().getStickyEvent(LiveTrackEvent.class).track.getTrackID();
        // The whole track goes up first, then only new waypoints; a poor fix is dropped.
        fix(locationManager, 43.3180, -1.9830, 5);
        TestSupport.waitFor(10, () -> serverTrack(trackID).getWayPoints().size() == 1);
        assertEquals("Morning run", serverTrack(trackID).getTrackName());
        fix(locationManager, 43.3182, -1.9833, 80);
        fix(locationManager, 43.3184, -1.9836, 5);
        TestSupport.waitFor(10, () -> serverTrack(trackID).getWayPoints().size() == 2);
        fix(locationManager, 43.3186, -1.9839, 5);

        // The first polyline on the live map has three points: the three fixes of accuracy 5, with
        // the one of accuracy 80 left out.
        assertEquals(3, TestSupport.mapOf(main.findViewById(R.id.content_frame)).getPolylines().get(0).getPoints().size());

        main.findViewById(R.id.main_fab).performClick();
        // The FAB asks to stop the service, and Robolectric only records that, so the test
        // destroys the service itself.
        assertEquals(Zerbitzua.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // Boolean.TRUE.equals also treats a finished flag not yet set, null, as not finished.
        TestSupport.waitFor(10, () -> Boolean.TRUE.equals(serverTrack(trackID).getFinished()));
        TrackModel done = serverTrack(trackID);
        assertEquals(3, done.getWayPoints().size());
        // The distance in meters grows along the track, so the third waypoint lies further than
        // the second.
        assertTrue(done.getWayPoints().get(2).getMeters() > done.getWayPoints().get(1).getMeters());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Once the looper has run, the live screen returns to the new-track form.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(liveChild(main) instanceof NewTrackFragment);
    }

    @Test
    public void aSecondStartReleasesTheRunningTrack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.startBackend();
        readyToTrack(app);
        Intent start = new Intent(app, Zerbitzua.class).putExtra(BaseZerbitzua.EXTRA_TRACK_NAME, "First");
        ServiceController<Zerbitzua> service = Robolectric.buildService(Zerbitzua.class, start).create().startCommand(0, 1);
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();

        // Same service, a new intent named "Second" and start id 2, while the first recording
        // still runs.
        service.withIntent(new Intent(start).putExtra(BaseZerbitzua.EXTRA_TRACK_NAME, "Second")).startCommand(0, 2);
        PowerManager.WakeLock second = ShadowPowerManager.getLatestWakeLock();
        assertTrue(second.isHeld());
        service.destroy();
        // After destroy neither lock is held, including the one taken for the first start.
        assertFalse(first.isHeld());
        assertFalse(second.isHeld());
    }

    /** A signed-in account with location permission, GPS on and a fix a second at most. */
    static LocationManager readyToTrack(Application app) {
        // Signs the account in, grants fine location, turns the GPS provider on and sets the GPS
        // update interval to 1000 ms.
        AppHost.signIn(EMAIL);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ConfigurationManager.saveGPSUpdateInterval(app, 1000);
        return locationManager;
    }

    /**
     * The live screen is the fragment tagged SCREEN_LIVE; its child in content_frame_live shows
     * whether a track is running.
     */
    private static Fragment liveChild(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("SCREEN_LIVE")
                .getChildFragmentManager().findFragmentById(R.id.content_frame_live);
    }

    static void fix(LocationManager locationManager, double lat, double lon, float accuracy) {
        // Two seconds of looper time pass before each fix, more than the one-second update
        // interval readyToTrack sets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        // Wall time and elapsed realtime are both taken now, so the fix is as fresh as a real one.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The signed-in account's track on the server. */
    static TrackModel serverTrack(long trackID) {
        String owner = KontuKudeatzaile.getLastSignedInAccount(RuntimeEnvironment.getApplication()).getEmail();
        // The server call runs off the main thread through TestSupport.call, which fails the test
        // after 10 seconds.
        return TestSupport.call(() -> TestSupport.server().getTrack(owner, trackID, "-1").execute());
    }
}
