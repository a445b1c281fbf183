package com.jaldedex.livetracking.android.ui.fragments.track_view;

import static com.jaldedex.livetracking.TestSupport.mapOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.jaldedex.livetracking.AppHost;
import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.activity.MainActivity;
import com.jaldedex.livetracking.android.ui.views.MapStyleManager;
import com.jaldedex.livetracking.android.ui.views.mapselect.MapTypeSelectFragment;
import com.jaldedex.shared.BaseZerbitzua;
import com.jaldedex.shared.ConfigurationManager;
import com.jaldedex.shared.Track;
import com.jaldedex.shared.UnitFormatter;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackToolsTest {

    /**
     * Chart assertions compare recorded path paint colours exactly with these two values, so a
     * change to the chart's series colours must be made here too.
     */
    private static final int PACE_COLOUR = Color.rgb(0xF4, 0x43, 0x36);
    private static final int ALTITUDE_COLOUR = Color.rgb(0x4C, 0xAF, 0x50);

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppHost.createProviders();
    }

    @After
    public void tearDown() {
        if (controller != null)
            controller.pause().stop().destroy();
        // Sticky events are cleared after each test, because this test's activity reads them on
        // setup.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void liveTrackViewOpensChartInfoAndMapType() {
        Context context = RuntimeEnvironment.getApplication();
        AppHost.signIn("runner@example.com");
        // Min/km starts off, so the first chart opened must not contain the pace series.
        ConfigurationManager.saveMinPerKm(context, false);
        // What Zerbitzua posts while recording: connected, and the track so far.
        Track track = new Track("run", false, "");
        track.addWayPoint(wayPoint(0, 100, 2.5, 45));
        // This second, latest waypoint (1500 m, 120 altitude, speed 3.0, bearing 30) is the one
        // the info panel is expected to show.
        track.addWayPoint(wayPoint(1500, 120, 3.0, 30));
        EventBus.getDefault().postSticky(new LiveTrackStatusEvent(BaseZerbitzua.KONEKTATUTA));
        EventBus.getDefault().postSticky(new LiveTrackEvent(track));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();

        // Chart: drawn with the waypoints; the pace series only with min/km on.
        activity.findViewById(R.id.floating_chart).performClick();
        idle();
        View chart = activity.findViewById(R.id.chart_view_my_tracks);
        assertTrue(chart.isShown());
        List<Integer> colours = drawnPathColours(chart);
        assertTrue(colours.contains(ALTITUDE_COLOUR));
        assertFalse(colours.contains(PACE_COLOUR));
        // Back closes the chart before the setting changes, and reopening it must pick up the new
        // setting.
        activity.onBackPressed();
        idle();
        ConfigurationManager.saveMinPerKm(context, true);
        activity.findViewById(R.id.floating_chart).performClick();
        idle();
        assertTrue(drawnPathColours(activity.findViewById(R.id.chart_view_my_tracks)).contains(PACE_COLOUR));
        activity.onBackPressed();
        idle();

        // Info: the latest waypoint through UnitFormatter, its bearing on the compass.
        activity.findViewById(R.id.floating_info).performClick();
        idle();
        // The expected strings come from UnitFormatter itself, so these checks hold whatever units
        // the context is set to.
        assertEquals(UnitFormatter.getDistanceString(context, 1500), text(activity, R.id.track_info_distance));
        assertEquals(UnitFormatter.getSpeedString(context, 3.0), text(activity, R.id.track_info_speed));
        assertEquals(UnitFormatter.getAltitudeString(context, 120), text(activity, R.id.track_info_altitude));
        // The compass is drawn at its laid-out size first, and only the first recorded rotation is
        // checked.
        RecordingCanvas compass = new RecordingCanvas();
        activity.findViewById(R.id.track_info_compass).draw(compass);
        // The dial turns by bearing + 180 (30 -> 210) and the needle is drawn (bearing >= 0).
        assertEquals(210f, compass.rotations.get(0), 0f);
        assertTrue(compass.pathColours.contains(Color.RED));
        // Laid out taller than wide, the ticks start on the ring (350 - 175), not at the top edge.
        View dial = activity.findViewById(R.id.track_info_compass);
        dial.layout(0, 0, 350, 700);
        RecordingCanvas tall = new RecordingCanvas();
        dial.draw(tall);
        // All 24 drawLine calls are counted, and the smallest start y must be exactly 175.
        assertEquals(24, tall.lineStarts.size());
        assertEquals(175f, Collections.min(tall.lineStarts), 0f);
        activity.onBackPressed();
        idle();

        // Map type: the choice is stored and the track's map applies it.
        GoogleMap map = mapOf(activity.findViewById(R.id.content_frame_track_view));
        // Position 4 in the sheet's list is expected to be the Google night mode item, as the next
        // assertion shows.
        chooseMapType(activity, 4);
        assertEquals(MapStyleManager.MAP_TYPE_GOOGLE_NIGHT_MODE, MapStyleManager.getMapType(context));
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertNotNull(map.getMapStyle());
        // The first position after the Google types must be the first ThunderforestProvider type,
        // which replaces the base map with a single tile overlay.
        chooseMapType(activity, MapStyleManager.GOOGLE_MAP_TYPES.length);
        assertEquals(ThunderforestProvider.MAP_TYPES[0], MapStyleManager.getMapType(context));
        assertEquals(GoogleMap.MAP_TYPE_NONE, map.getMapType());
        assertEquals(1, map.getTileOverlays().size());
        assertTrue(map.getTileOverlays().get(0).getTileProvider() instanceof ThunderforestProvider);
    }

    @Test
    public void mapStyleManagerMapsEachStoredType() {
        Context context = RuntimeEnvironment.getApplication();
        // A bare MapView that is not in any activity is enough to get a map for MapStyleManager.
        GoogleMap map = mapOf(new MapView(context));
        View copyright = new View(context);

        // Nothing stored: hybrid.
        MapStyleManager manager = new MapStyleManager(context, map, copyright);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        assertEquals(View.GONE, copyright.getVisibility());

        manager.styleMap(MapStyleManager.MAP_TYPE_GOOGLE_NIGHT_MODE);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertNotNull(map.getMapStyle());
        manager.styleMap(MapStyleManager.MAP_TYPE_GOOGLE_TERRAIN);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
        assertNull(map.getMapStyle());
        manager.styleMap(MapStyleManager.MAP_TYPE_GOOGLE_SATELLITE);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        // An unknown name with the Google prefix falls back to hybrid.
        manager.styleMap(MapStyleManager.MAP_TYPE_GOOGLE_PREFIX + "UNKNOWN");
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());

        // A tile style: no base map, one overlay, attribution shown; leaving it removes both.
        MapStyleManager.setMapType(context, "outdoors");
        manager.styleMapFromConfig();
        assertEquals(GoogleMap.MAP_TYPE_NONE, map.getMapType());
        assertEquals(1, map.getTileOverlays().size());
        assertEquals(View.VISIBLE, copyright.getVisibility());
        manager.styleMap(MapStyleManager.MAP_TYPE_GOOGLE_NORMAL);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertTrue(map.getTileOverlays().isEmpty());
        assertEquals(View.GONE, copyright.getVisibility());
    }

    /**
     * Only distance, altitude, speed and bearing are set, since those are the fields the chart and
     * info panel assertions read.
     */
    private static WayPoint wayPoint(double meters, double altitude, double speed, double bearing) {
        WayPoint wp = new WayPoint();
        wp.setMeters(meters);
        wp.setAltitude(altitude);
        wp.setSpeed(speed);
        wp.setBearing(bearing);
        return wp;
    }

    /**
     * Opens the map type sheet and finds the last MapTypeSelectFragment among the fragments; if
     * none is found, the next line fails with a NullPointerException. The list is scrolled and
     * then measured and laid out by hand at 1080x400, because findViewHolderForAdapterPosition
     * finds only holders that have been laid out. Choosing an item must close the sheet.
     */
    private void chooseMapType(MainActivity activity, int position) {
        activity.findViewById(R.id.floating_map_type).performClick();
        idle();
        MapTypeSelectFragment sheet = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof MapTypeSelectFragment)
                sheet = (MapTypeSelectFragment) f;
        RecyclerView list = sheet.requireView().findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        assertFalse(sheet.isAdded());
    }

    /**
     * Draws the view on a fresh RecordingCanvas and returns only the paint colours of its drawPath
     * calls.
     */
    private static List<Integer> drawnPathColours(View view) {
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        return canvas.pathColours;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs every task already due on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records what a view draws: path colours and plain rotations. */
    private static class RecordingCanvas extends Canvas {
        final List<Integer> pathColours = new ArrayList<>();
        final List<Float> rotations = new ArrayList<>();
        final List<Float> lineStarts = new ArrayList<>();

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            // Only the start y is kept, which is what the tick assertions compare.
            lineStarts.add(startY);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            pathColours.add(paint.getColor());
        }

        @Override
        public void rotate(float degrees) {
            rotations.add(degrees);
        }
    }
}
