/*
 * Exercises TrackList, the cached list of tracks, under Robolectric. getTracklist reads the list
 * back from storage. addTracks merges a server page into it, keeps tracks newest first by create
 * time, and saves the result when a page adds tracks. Each test builds pages with page and
 * compares create times through times. The second test shows that a page's cursor and create time
 * are updated in memory even when nothing new is saved.
 */
package com.jaldedex.livetracking.data_modeloak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jaldedex.livetrack.backend.myApi.model.TrackListModel;
import com.jaldedex.livetrack.backend.myApi.model.TrackModel;
import com.jaldedex.livetracking.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The cached My tracks list: order, merge of server pages, and what is persisted. */
@RunWith(RobolectricTestRunner.class)
public class TrackListTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppHost.signIn("walker@gmail.com");
    }

    /**
     * Builds a server page whose tracks take ID, create time and name from one value, e.g. 300
     * gives ID 300 named t300. With no times the track list is null rather than empty, which is
     * how a page with nothing to add is modelled.
     */
    private static TrackListModel page(boolean fullList, String cursor, long createTime, long... times) {
        List<TrackModel> tracks = new ArrayList<>();
        for (long time : times) {
            tracks.add(new TrackModel().setTrackID(time).setCreateTime(time).setTrackName("t" + time)
                    .setPrivateTrack(false).setFinished(true));
        }
        return new TrackListModel().setFullList(fullList).setCursor(cursor).setCreateTime(createTime)
                .setTracks(times.length == 0 ? null : tracks);
    }

    private static List<Long> times(TrackList list) {
        List<Long> times = new ArrayList<>();
        for (TrackModel track : list) {
            times.add(track.getCreateTime());
        }
        return times;
    }

    @Test
    public void fullListReplacesOtherPagesAppendNewestFirstAndAreSaved() {
        TrackList list = TrackList.getTracklist(context);
        assertTrue(list.isEmpty());
        // A fresh cache starts with cursor "-1" and create time -1, before any page has been read.
        assertEquals("-1", list.getCursor());
        assertEquals(-1L, list.getCreateTime());

        // The tracks arrive as 100, 300, 200 and come out as 300, 200, 100, so addTracks orders by
        // create time descending rather than keeping server order.
        assertTrue(list.addTracks(context, page(true, "c1", 300, 100, 300, 200)));
        assertEquals(Arrays.asList(300L, 200L, 100L), times(list));

        // Reading the list again goes through storage, so these checks prove the tracks, cursor
        // and create time were saved, not only held in memory.
        TrackList saved = TrackList.getTracklist(context);
        assertEquals(Arrays.asList(300L, 200L, 100L), times(saved));
        assertEquals("t300", saved.get(0).getTrackName());
        assertEquals("c1", saved.getCursor());
        assertEquals(300L, saved.getCreateTime());

        // A page that is not a full list is merged: 400 and 150 slot into the cached 300, 200, 100
        // to give 400, 300, 200, 150, 100.
        assertTrue(saved.addTracks(context, page(false, "c2", 400, 400, 150)));
        assertEquals(Arrays.asList(400L, 300L, 200L, 150L, 100L), times(TrackList.getTracklist(context)));

        // A full list replaces everything cached, so only 50 remains.
        assertTrue(saved.addTracks(context, page(true, "c3", 50, 50)));
        assertEquals(Arrays.asList(50L), times(TrackList.getTracklist(context)));

        // A full list with no tracks empties the cache too.
        assertTrue(saved.addTracks(context, page(true, "c4", 60)));
        TrackList emptied = TrackList.getTracklist(context);
        assertTrue(emptied.isEmpty());
        assertEquals("c4", emptied.getCursor());
    }

    @Test
    public void nothingNewReturnsFalseAndKeepsCursorOnlyInMemory() {
        TrackList list = TrackList.getTracklist(context);
        list.addTracks(context, page(true, "c1", 300, 300));

        // A page with null tracks and one with an empty list both count as nothing new, so
        // addTracks returns false.
        assertFalse(list.addTracks(context, page(false, "c2", 310)));
        TrackListModel emptyPage = page(false, "c3", 320).setTracks(new ArrayList<>());
        assertFalse(list.addTracks(context, emptyPage));
        // Even so, the latest page's cursor and create time are kept in memory, while the stored
        // copy read below still has c1 and 300.
        assertEquals("c3", list.getCursor());
        assertEquals(320L, list.getCreateTime());

        TrackList saved = TrackList.getTracklist(context);
        assertEquals("c1", saved.getCursor());
        assertEquals(300L, saved.getCreateTime());
        assertEquals(Arrays.asList(300L), times(saved));
    }
}
