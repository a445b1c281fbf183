/*
 * Robolectric tests drive MainActivity's track view to export a finished two-point track as GPX
 * and KML, then check the written files and the chooser intents that the export dialog's buttons
 * start. They also check that the track's share link is sent, both from the track menu and from
 * the sticky events posted when a live track starts. setUp creates the fresh account and the track
 * that every test uses. The menu test first uploads the track and opens its share link, while the
 * live tests post sticky events before building the activity, so it finds them on setup. Each
 * helper that reads a started activity takes it off the shadow application's queue, so started
 * activities are checked in the order they were started.
 */
package com.jaldedex.livetracking.android.ui.fragments.track_view;

import static com.jaldedex.livetracking.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.jaldedex.livetracking.AppHost;
import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.TrackExportedDialog;
import com.jaldedex.livetracking.android.ui.activity.LoginActivity;
import com.jaldedex.livetracking.android.ui.activity.MainActivity;
import com.jaldedex.livetracking.android.ui.fragments.live.ShareAtStartEvent;
import com.jaldedex.shared.BaseZerbitzua;
import com.jaldedex.shared.ConfigurationManager;
import com.jaldedex.shared.KontuKudeatzaile;
import com.jaldedex.shared.Track;
import com.jaldedex.shared.WayPoint;
import com.jaldedex.shared.events.LiveTrackEvent;
import com.jaldedex.shared.events.LiveTrackStatusEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** GPX/KML export with the send/open dialog, sharing from the track menu and at start. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    /**
     * Used to read string resources and the external files directory, and, through its shadow, to
     * take started activities off the queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can take the activity down; it stays null if a test fails before building
     * one.
     */
    private ActivityController<MainActivity> controller;
    private String email;
    private Track track;

    @Before
    public void setUp() throws Exception {
        // Frames run only as idle() moves the clock (else they move it on past dialogs' timeouts).
        ShadowChoreographer.setPaused(true);
        // Sticky events stay on the default bus between tests, so without this a LiveTrackEvent or
        // ShareAtStartEvent posted by one test would reach the next test's activity.
        EventBus.getDefault().removeAllStickyEvents();
        // The returned email is the account part of the share link expected later.
        email = AppHost.startWithFreshAccount();
        // The clock-based id goes into both the file names ("Walk-<id>.gpx") and the share link.
        track = new Track(System.currentTimeMillis(), "Walk", false, "");
        // For i = 0 and 1 the latitudes are 43.000 and 43.001, so the second point gives the
        // "43.001" that the GPX and KML assertions look for.
        for (int i = 0; i < 2; i++) {
            WayPoint wayPoint = new WayPoint();
            wayPoint.setLatitude(43.0 + i * 0.001);
            wayPoint.setLongitude(-2.0);
            wayPoint.setCreateTime(1_000_000L + i);
            track.addWayPoint(wayPoint);
        }
        track.setFinished(true);
    }

    @After
    public void tearDown() {
        // The activity is paused, stopped and destroyed in lifecycle order, so its teardown
        // callbacks run before the next test.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void trackMenuExportsGpxAndKmlAndSharesTheLink() throws Exception {
        // The upload runs on its own thread, and get waits up to 10 seconds. A failed upload
        // surfaces as an ExecutionException and a slow one as a TimeoutException, either of which
        // fails the test.
        Executors.newSingleThreadExecutor().submit(() -> KontuKudeatzaile.getServer(app, LoginActivity.class)
                .uploadTrackV3(30, track.toTrackModel()).execute()).get(10, TimeUnit.SECONDS);
        // The same string is later expected as the EXTRA_TEXT of the share intent.
        String link = String.format(app.getString(R.string.share_track_url), email, track.getTrackID());
        // An ACTION_VIEW intent carrying the share link opens the track view in content_frame.
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        Fragment view = controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);

        // The menu items act once the track has loaded.
        waitFor(10, () -> view.onOptionsItemSelected(new RoboMenuItem(R.id.gpx_file)));
        // Passing null means the first dialog found under the tag is accepted.
        DialogFragment gpxDialog = exportedDialog(view, null);
        String gpx = read(new File(app.getExternalFilesDir(null), "Walk-" + track.getTrackID() + ".gpx"));
        // GPX writes the second point as lat="43.001" lon="-2.0".
        assertTrue(gpx.contains("<gpx") && gpx.contains("<trkpt lat=\"43.001\" lon=\"-2.0\">"));
        // The positive button sends the file with ACTION_SEND.
        Intent send = chosen(gpxDialog, DialogInterface.BUTTON_POSITIVE, Intent.ACTION_SEND);
        assertEquals("application/gpx+xml", send.getType());
        assertFileUri(send, "Walk-" + track.getTrackID() + ".gpx");

        // The track has already loaded, so this item acts at once and needs no waiting.
        assertTrue(view.onOptionsItemSelected(new RoboMenuItem(R.id.kml_file)));
        // Passing the GPX dialog makes the helper wait for a new dialog under the same tag, rather
        // than returning the old one still found there.
        DialogFragment kmlDialog = exportedDialog(view, gpxDialog);
        String kml = read(new File(app.getExternalFilesDir(null), "Walk-" + track.getTrackID() + ".kml"));
        // KML writes longitude before latitude with six decimals, so the second point becomes
        // -2.000000,43.001000.
        assertTrue(kml.contains("<kml") && kml.contains("-2.000000,43.001000"));
        // The negative button opens the file with ACTION_VIEW.
        Intent open = chosen(kmlDialog, DialogInterface.BUTTON_NEGATIVE, Intent.ACTION_VIEW);
        assertEquals("application/vnd.google-earth.kml+xml", open.getType());
        assertFileUri(open, "Walk-" + track.getTrackID() + ".kml");
        // The viewer opens the intent's data, and may read it.
        assertEquals(open.getParcelableExtra(Intent.EXTRA_STREAM), open.getData());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // shared() takes the next started chooser and expects an ACTION_SEND inside it whose text
        // is the link opened above.
        assertTrue(view.onOptionsItemSelected(new RoboMenuItem(R.id.share_track)));
        assertEquals(link, shared().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void liveTrackIsSharedOnceItLoadsWhenAskedAtStart() {
        // What the service posts when a track starts (share at start is on by default).
        EventBus.getDefault().postSticky(new LiveTrackStatusEvent(BaseZerbitzua.KONEKTATUTA));
        // These events are posted before the activity exists, so they are only seen because they
        // are sticky.
        EventBus.getDefault().postSticky(new ShareAtStartEvent());
        EventBus.getDefault().postSticky(new LiveTrackEvent(track));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs 20 ms of main-looper work, enough for the posted sharing to start its chooser.
        idle();

        assertEquals(String.format(app.getString(R.string.share_track_url), email, track.getTrackID()),
                shared().getStringExtra(Intent.EXTRA_TEXT));
        // Sharing removes the sticky ShareAtStartEvent, so the request is not acted on again.
        assertNull(EventBus.getDefault().getStickyEvent(ShareAtStartEvent.class));
    }

    @Test
    public void liveTrackIsNotSharedWhenShareAtStartIsOff() {
        // The setting is turned off before the same three events are posted, so only the setting
        // differs from the previous test.
        ConfigurationManager.saveShareAtStart(app, false);
        EventBus.getDefault().postSticky(new LiveTrackStatusEvent(BaseZerbitzua.KONEKTATUTA));
        EventBus.getDefault().postSticky(new ShareAtStartEvent());
        EventBus.getDefault().postSticky(new LiveTrackEvent(track));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();

        // No activity was started at all, not even a chooser.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Polls through waitFor with a limit of 10 until the parent fragment manager holds a fragment
     * tagged "dialog" that is not the previous one. The one-element array lets the lambda store
     * the found dialog, since a captured local variable must be effectively final.
     */
    private DialogFragment exportedDialog(Fragment view, DialogFragment previous) throws Exception {
        DialogFragment[] dialog = new DialogFragment[1];
        waitFor(10, () -> (dialog[0] = (DialogFragment) view.getParentFragmentManager()
                .findFragmentByTag("dialog")) != null && dialog[0] != previous);
        assertTrue(dialog[0] instanceof TrackExportedDialog);
        assertNotSame(previous, dialog[0]);
        return dialog[0];
    }

    /** Presses the dialog's button and returns the intent its chooser offers. */
    private Intent chosen(DialogFragment dialog, int button, String action) {
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        // Lets the click's posted work run, so the chooser start is recorded before it is read.
        idle();
        // getNextStartedActivity removes the activity it returns, so each call checks a different
        // start.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    /**
     * Expects a content URI from the app's GenericFileProvider, with the file name as the last
     * path segment, rather than a file path.
     */
    private static void assertFileUri(Intent intent, String fileName) {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.jaldedex.livetracking.android.GenericFileProvider", uri.getAuthority());
        assertEquals(fileName, uri.getLastPathSegment());
    }

    /**
     * Takes the next started activity, which must be a chooser wrapping an ACTION_SEND intent.
     */
    private Intent shared() {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static String read(File file) throws Exception {
        // The file is decoded as UTF-8 before the string checks.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private static void idle() {
        // Moves the main looper's clock 20 ms ahead and runs every task that becomes due,
        // including paused frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
