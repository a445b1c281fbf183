/*
 * Checks what happens when the final upload of a live track fails. The track is kept offline for
 * the account, marked finished, and UploadWorker sends it once the network is back, after which
 * the offline copy is gone and the server holds every waypoint. setUp starts the backend, signs an
 * account in, starts the Zerbitzua service and waits until the first fix is on the server, so each
 * test begins in the middle of a recording. A second case signs out before stopping and expects
 * the offline copy, one unique work queued under the email, and the sign-in screen.
 */
package com.jaldedex.livetracking;

import static com.jaldedex.livetracking.ZerbitzuaTest.serverTrack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.location.LocationManager;
import android.os.Looper;

import androidx.work.WorkManager;

import com.jaldedex.livetrack.backend.myApi.model.TrackModel;
import com.jaldedex.livetrack.backend.standin.MyApiStandInServer;
import com.jaldedex.livetracking.android.ui.activity.LoginActivity;
import com.jaldedex.shared.BaseZerbitzua;
import com.jaldedex.shared.KontuKudeatzaile;
import com.jaldedex.shared.Track;
import com.jaldedex.shared.events.LiveTrackEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

/**
 * A final upload that fails keeps the track offline, and UploadWorker sends it later.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadWorkerTest {
    // WorkManager hands the work's tags over as a HashSet, in which this email comes after the
    // worker's class name.
    private static final String EMAIL = "miren@gmail.com";

    /**
     * The service controller and the track id are set in setUp and used by both tests to stop the
     * recording and find the track.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MyApiStandInServer server;
    private LocationManager locationManager;
    private ServiceController<Zerbitzua> service;
    private long trackID;

    /** A track being recorded, whose first fix has reached the server. */
    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
        AppHost.createProviders();
        locationManager = ZerbitzuaTest.readyToTrack(app);
        AppHost.signIn(EMAIL);

        Intent start = new Intent(app, Zerbitzua.class).putExtra(BaseZerbitzua.EXTRA_TRACK_NAME, "Hill");
        service = Robolectric.buildService(Zerbitzua.class, start).create().startCommand(0, 1);
        // The service posts the new track as a sticky LiveTrackEvent; its id finds the track both
        // on the server and offline.
        trackID = EventBus.getDefault().getStickyEvent(LiveTrackEvent.class).track.getTrackID();
        ZerbitzuaTest.fix(locationManager, 43.3180, -1.9830, 5);
        // Waits until the first waypoint is on the server, so the track exists there before the
        // test cuts the connection.
        TestSupport.waitFor(10, () -> serverTrack(trackID).getWayPoints().size() == 1);
    }

    @Test
    public void failedFinalUploadIsKeptOfflineAndSentLater() throws Exception {
        // The server can no longer be reached: the rest of the track stays on the phone.
        int closedPort;
        // A server socket on port 0 gets a free port and closes at once, so nothing listens on
        // that port afterwards and calls to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("livetracking.rootUrl", "http://127.0.0.1:" + closedPort + "/_ah/api/");
        // This second fix cannot reach the server while rootUrl points at the closed port.
        ZerbitzuaTest.fix(locationManager, 43.3184, -1.9836, 5);
        service.destroy();
        // Destroying the service runs the final upload, which fails, so the test waits for the
        // track to appear offline.
        TestSupport.waitFor(10, () -> OfflineTrackManager.getTracks(app, EMAIL).size() == 1);
        Track offline = OfflineTrackManager.getTrack(app, EMAIL, trackID);
        assertTrue(offline.isFinished());
        // The offline copy holds one waypoint, the one the server lacks: one on the server plus
        // this one gives the two checked at the end.
        assertEquals(1, offline.getWayPoints().size());

        // Once it can be reached again, the worker sends the track and drops the file.
        System.setProperty("livetracking.rootUrl", server.getRootUrl());
        // The test relies on this network change to let the queued work run.
        networkComesBack(app);
        // Up to 100 rounds, each moving the main looper 10 seconds of simulated time and sleeping
        // 100 ms of real time, so both delayed work and background threads can proceed; the loop
        // ends as soon as no offline track is left.
        for (int i = 0; i < 100 && !OfflineTrackManager.getTracks(app, EMAIL).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(100);
        }
        assertTrue(OfflineTrackManager.getTracks(app, EMAIL).isEmpty());
        TrackModel uploaded = serverTrack(trackID);
        assertTrue(uploaded.getFinished());
        List<?> wayPoints = uploaded.getWayPoints();
        // Two waypoints: the one sent during setUp and the one kept offline.
        assertEquals(2, wayPoints.size());
    }

    @Test
    public void finalUploadAfterSignOutKeepsTheTrackAndAsksToSignIn() throws Exception {
        // Signing out before the stop leaves the final upload without an account.
        KontuKudeatzaile.getGoogleSignInClient(app).signOut();
        service.destroy();
        TestSupport.waitFor(10, () -> OfflineTrackManager.getTrack(app, EMAIL, trackID) != null);
        assertTrue(OfflineTrackManager.getTrack(app, EMAIL, trackID).isFinished());
        // Exactly one unique work is queued under the email.
        assertEquals(1, WorkManager.getInstance().getWorkInfosForUniqueWork(EMAIL).get().size());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sets the active network to a connected Wi-Fi network with internet and validated
     * capabilities, then calls each registered network callback by hand so listeners learn of the
     * change.
     */
    private static void networkComesBack(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Network network = connectivity.getActiveNetwork();
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network, capabilities);
        }
    }
}
