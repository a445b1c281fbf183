/*
 * Checks OfflineTrackManager's storage of tracks in the app's private files, kept per account.
 * Saved tracks are listed and read back only for the account that saved them, saving the same id
 * again replaces the track, removing deletes it, a file that cannot be read as a track is skipped,
 * and reading many times leaves no file handles open. ids() reduces a list of tracks to their ids.
 */
package com.jaldedex.livetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jaldedex.shared.Track;
import com.jaldedex.shared.WayPoint;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

/** Offline track files kept per account. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTrackManagerTest {
    private static final String ANE = "ane@gmail.com";
    private static final String JON = "jon@gmail.com";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Comparing sets of ids keeps the assertions free of whatever order getTracks returns.
     */
    private static Set<Long> ids(Iterable<Track> tracks) {
        Set<Long> ids = new HashSet<>();
        for (Track track : tracks) {
            ids.add(track.getTrackID());
        }
        return ids;
    }

    @Test
    public void tracksAreKeptPerAccount() {
        // Two tracks for one account and one for another; track 2 carries the private flag and
        // emails, so those fields are checked to survive the round trip.
        OfflineTrackManager.saveTrack(context, ANE, new Track(1L, "one", false, ""));
        OfflineTrackManager.saveTrack(context, ANE, new Track(2L, "two", true, "jon@gmail.com"));
        OfflineTrackManager.saveTrack(context, JON, new Track(3L, "three", false, ""));

        assertEquals(Set.of(1L, 2L), ids(OfflineTrackManager.getTracks(context, ANE)));
        assertEquals(Set.of(3L), ids(OfflineTrackManager.getTracks(context, JON)));
        // An account with no saved tracks gives an empty list, not null.
        assertTrue(OfflineTrackManager.getTracks(context, "nobody@gmail.com").isEmpty());

        Track two = OfflineTrackManager.getTrack(context, ANE, 2L);
        assertEquals("two", two.getTrackName());
        assertTrue(two.isPrivateTrack());
        assertEquals("jon@gmail.com", two.getPrivateEmails());
        // Track 1 exists, but only under ANE, so JON's lookup must come back null.
        assertNull("another account's track", OfflineTrackManager.getTrack(context, JON, 1L));
        assertNull("missing id", OfflineTrackManager.getTrack(context, ANE, 99L));
    }

    @Test
    public void savingAgainOverwritesAndRemoveDeletes() {
        // The second save of id 7 has another name, a waypoint and the finished flag, and each of
        // them must come back from the read.
        OfflineTrackManager.saveTrack(context, ANE, new Track(7L, "a much longer first name", false, ""));
        Track second = new Track(7L, "new", false, "");
        WayPoint wayPoint = new WayPoint();
        wayPoint.setCreateTime(70L);
        second.addWayPoint(wayPoint);
        second.setFinished(true);
        OfflineTrackManager.saveTrack(context, ANE, second);

        Track read = OfflineTrackManager.getTrack(context, ANE, 7L);
        assertEquals("new", read.getTrackName());
        assertTrue(read.isFinished());
        assertEquals(70L, read.getWayPoints().get(0).getCreateTime());
        // Saving an id again keeps one entry for it, not two.
        assertEquals(1, OfflineTrackManager.getTracks(context, ANE).size());

        OfflineTrackManager.removeTrack(context, ANE, 7L);
        assertNull(OfflineTrackManager.getTrack(context, ANE, 7L));
        assertTrue(OfflineTrackManager.getTracks(context, ANE).isEmpty());
        // Removing an id that is already gone must not throw.
        OfflineTrackManager.removeTrack(context, ANE, 7L);
    }

    @Test
    public void aDamagedFileIsSkipped() throws Exception {
        JSONObject json = new Track(8L, "eight", false, "").toJSONObject();
        json.remove("KEY_TRACK_FINISHED");
        try (FileOutputStream out = context.openFileOutput("offline_" + ANE + 8, Context.MODE_PRIVATE)) {
            out.write(json.toString().getBytes());
        }

        assertNull(OfflineTrackManager.getTrack(context, ANE, 8L));
        assertTrue(OfflineTrackManager.getTracks(context, ANE).isEmpty());
    }

    @Test
    public void readingTracksClosesTheirFiles() {
        OfflineTrackManager.saveTrack(context, ANE, new Track(4L, "four", false, ""));
        // Counts this process's open descriptors through /proc/self/fd, which exists on Linux.
        int before = openFiles();
        for (int i = 0; i < 50; i++) {
            OfflineTrackManager.getTracks(context, ANE);
        }
        // Fifty reads may add at most nine descriptors, so a leak of one per read fails the test.
        assertTrue(openFiles() < before + 10);
    }

    private static int openFiles() {
        return new File("/proc/self/fd").list().length;
    }
}
