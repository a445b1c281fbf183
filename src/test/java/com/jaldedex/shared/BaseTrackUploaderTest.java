/*
 * Tests the two buffers of BaseTrackUploader, the waypoint models in wayPointList and the
 * waypoints of igotzekoTrack, through Recorder, which uploads on every new waypoint and logs which
 * upload ran. Until trackUploaded is called, each new waypoint triggers uploadTrack; afterwards it
 * triggers uploadWayPoints. Both trackUploaded and wayPointsUploaded accept either a sent
 * WayPointList or an array of values, and the tests check that both buffers lose exactly the
 * acknowledged waypoints.
 */
package com.jaldedex.shared;

import static org.junit.Assert.assertEquals;

import com.jaldedex.livetrack.backend.myApi.model.WayPointList;
import com.jaldedex.livetrack.backend.myApi.model.WayPointModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The two upload buffers of BaseTrackUploader and its switch from whole track to waypoints. */
@RunWith(RobolectricTestRunner.class)
public class BaseTrackUploaderTest {

    /** Uploads on every waypoint and records which upload ran. */
    private static class Recorder extends BaseTrackUploader {
        /**
         * Upload kinds in call order, "track" or "waypoints", checked against the expected
         * sequence.
         */
        final List<String> calls = new ArrayList<>();

        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected boolean shouldUploadNow() {
            // Returning true makes every newWayPointToUpload call trigger an upload, so calls gets
            // one entry per waypoint added.
            return true;
        }

        @Override
        public void finishUpload() {
        }

        @Override
        protected void uploadTrack() {
            calls.add("track");
        }

        @Override
        protected void uploadWayPoints() {
            calls.add("waypoints");
        }

        /** The upload a subclass would send now: a copy of the waypoint buffer. */
        WayPointList snapshot() {
            // The copy matters: later waypoints still go into the live buffer, and the snapshot
            // must hold only those present when it was taken, as a request in flight would.
            return new WayPointList().setWaypoints(new ArrayList<>(wayPointList.getWaypoints()));
        }

        List<Long> modelTimes() {
            List<Long> times = new ArrayList<>();
            for (WayPointModel model : wayPointList.getWaypoints()) {
                times.add(model.getCreateTime());
            }
            return times;
        }

        List<Long> trackTimes() {
            List<Long> times = new ArrayList<>();
            // Reads the track buffer, which must stay in step with the model buffer after every
            // removal.
            for (WayPoint wayPoint : igotzekoTrack.getWayPoints()) {
                times.add(wayPoint.getCreateTime());
            }
            return times;
        }
    }

    private static WayPoint point(long createTime) {
        WayPoint wayPoint = new WayPoint();
        wayPoint.setCreateTime(createTime);
        // Latitude varies with the time so points differ in position too; point(1) has latitude
        // 43.001.
        wayPoint.setLatitude(43 + createTime / 1000.0);
        return wayPoint;
    }

    @Test
    public void wholeTrackUntilUploadedThenOnlyWaypoints() {
        Recorder byList = new Recorder();
        byList.newWayPointToUpload(point(1));
        byList.newWayPointToUpload(point(2));
        // Two waypoints each triggered a track upload; once the track is acknowledged, the third
        // triggers only a waypoint upload.
        byList.trackUploaded(byList.snapshot());
        byList.newWayPointToUpload(point(3));
        assertEquals(List.of("track", "track", "waypoints"), byList.calls);

        Recorder byIds = new Recorder();
        byIds.newWayPointToUpload(point(1));
        // Acknowledging with an array also switches to waypoint uploads and removes waypoint 1, so
        // after adding 2 both buffers hold only 2.
        byIds.trackUploaded(new long[]{1});
        byIds.newWayPointToUpload(point(2));
        assertEquals(List.of("track", "waypoints"), byIds.calls);
        assertEquals(List.of(2L), byIds.modelTimes());
        assertEquals(List.of(2L), byIds.trackTimes());
    }

    @Test
    public void uploadedListRemovesExactlyTheSentWaypointsFromBothBuffers() {
        Recorder uploader = new Recorder();
        uploader.newWayPointToUpload(point(1));
        uploader.newWayPointToUpload(point(2));
        WayPointList sent = uploader.snapshot();
        // Added after the snapshot, so it was not part of the sent batch and must survive the
        // removal.
        uploader.newWayPointToUpload(point(3));

        uploader.wayPointsUploaded(sent);

        assertEquals(List.of(3L), uploader.modelTimes());
        assertEquals(List.of(3L), uploader.trackTimes());
    }

    @Test
    public void uploadedIdsRemoveAtMostOneEachAndIgnoreUnknownOrNull() {
        Recorder uploader = new Recorder();
        for (long time : new long[]{1, 2, 2, 3}) {
            uploader.newWayPointToUpload(point(time));
        }

        // The values are create times of buffered points. With buffer 1, 2, 2, 3, the value 2
        // removes only one of the two 2s, 99 matches nothing and 3 removes 3, leaving 1, 2.
        uploader.wayPointsUploaded(new long[]{2, 99, 3});
        assertEquals(List.of(1L, 2L), uploader.modelTimes());
        assertEquals(List.of(1L, 2L), uploader.trackTimes());

        // A null array is ignored and leaves both buffers unchanged.
        uploader.wayPointsUploaded((long[]) null);
        assertEquals(List.of(1L, 2L), uploader.modelTimes());
        assertEquals(List.of(1L, 2L), uploader.trackTimes());
    }
}
