/*
 * Wraps a Google Maps MapView in a layout that draws a live track: a polyline of received points,
 * an arrow marker turned to the latest bearing, and an accuracy circle, with the camera following
 * each new point. The host must call onCreate first, which inflates the layout and forwards the
 * saved state, and must then forward its lifecycle calls. The map arrives later, in onMapReady.
 * Until then the zoom, loaded callback, touch and location settings, and the first track or point
 * are kept in fields, and onMapReady applies them. Padding set by the caller and the system window
 * insets are summed and applied to the map, not to this layout's own padding.
 */
package com.jaldedex.livetracking.android.ui.views;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import com.jaldedex.livetracking.R;
import com.jaldedex.shared.Track;
import com.jaldedex.shared.WayPoint;
import com.jaldedex.shared.listener.WayPointReceiver;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public class BaseMapView extends CoordinatorLayout implements WayPointReceiver, OnMapReadyCallback {

    /**
     * Caller-set padding in left, top, right, bottom order; updatePadding adds it to
     * windowsInsetsPaddings, which uses the same order.
     */
    protected int[] paddings;
    protected int[] windowsInsetsPaddings;
    private MapView mapView;
    protected View copyrightLayout;
    protected Marker marker;
    protected GoogleMap map;
    /**
     * Holds the first track or single point that arrives before the map is ready, and onMapReady
     * replays it. While it is set, later arrivals are dropped.
     */
    private Track savedTrack;
    private Polyline polyline;
    private Circle circle;
    private OnMapReadyCallback onMapReadyCallback;
    private GoogleMap.OnMapLoadedCallback onMapLoaded;
    /**
     * Zoom requested before the map existed, with -1 meaning none. While it stays non-negative it
     * also overrides the camera zoom on every recorded point.
     */
    private float zoomLevel = -1;
    private boolean touchEnabled = true;
    /**
     * Set at the end of onCreate; the lifecycle forwards below do nothing until then, so the
     * MapView gets no lifecycle calls before onCreate has run.
     */
    private boolean created;
    private boolean animateMove = true;
    private boolean showMyLocation;

    public BaseMapView(Context context) {
        super(context);
        init(context);
    }

    public BaseMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {

        paddings = new int[4];
        windowsInsetsPaddings = new int[4];
        for (int i = 0; i < 4; i++) {
            paddings[i] = 0;
            windowsInsetsPaddings[i] = 0;
        }

        setOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                copyrightLayout.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                windowsInsetsPaddings[0] = insets.getSystemWindowInsetLeft();
                windowsInsetsPaddings[1] = insets.getSystemWindowInsetTop();
                windowsInsetsPaddings[2] = insets.getSystemWindowInsetRight();
                windowsInsetsPaddings[3] = insets.getSystemWindowInsetBottom();

                updatePadding();
                return insets;
            }
        });
    }

    public void setAnimateMove(boolean animateMove) {
        this.animateMove = animateMove;
    }

    /**
     * Must run before any other method that touches mapView. In layout-editor preview
     * (isInEditMode) the map initialization and the map's own onCreate are skipped, so the view
     * still inflates. With getMapAsync false the caller must later call getMapAsync() to receive
     * the map.
     */
    public void onCreate(Context context, boolean getMapAsync, OnMapReadyCallback onMapReadyCallback, Bundle savedInstanceState) {

        this.onMapReadyCallback = onMapReadyCallback;

        if (!isInEditMode()) {
            MapsInitializer.initialize(getContext());
        }

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.map_custom_layout, this);
        mapView = findViewById(R.id.mapview);

        copyrightLayout = findViewById(R.id.map_custom_tiles_copyright);
        copyrightLayout.setVisibility(View.GONE);

        if (!isInEditMode()) {
            mapView.onCreate(savedInstanceState);
            if (getMapAsync) {
                mapView.getMapAsync(this);
            }
        }
        created = true;
    }

    /**
     * Requires onCreate to have run, since mapView is only assigned there.
     */
    public void getMapAsync(){
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        // Applies the settings stored while the map was missing, in this order: zoom, loaded
        // callback, gestures, padding, then the saved track. The outer callback runs after the
        // replay, so it sees the track already drawn.
        if (zoomLevel > -1) {
            map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        }

        if (onMapLoaded != null) {
            map.setOnMapLoadedCallback(onMapLoaded);
        }

        setTouchEnabled();
        updatePadding();

        if (savedTrack != null) {
            onTrackLoaded(savedTrack, true);
        }

        if (onMapReadyCallback != null) {
            onMapReadyCallback.onMapReady(googleMap);
        }

        // My-location is turned on only when a location permission is granted; without one the map
        // is left as it is.
        if (showMyLocation) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                map.setMyLocationEnabled(true);
        }  else {
            map.setMyLocationEnabled(false);
        }
    }

    /**
     * Stored for onMapReady; if the map already exists the change is applied at once under the
     * same permission rule.
     */
    public void setShowMyLocation(boolean showMyLocation) {

        this.showMyLocation = showMyLocation;
        if (map != null)
            if (showMyLocation) {
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    map.setMyLocationEnabled(true);
            } else {
                map.setMyLocationEnabled(false);
            }
    }

    /**
     * The callback is held only while there is no map; once the map exists it is handed over
     * directly.
     */
    public void setOnMapLoadedCallback(GoogleMap.OnMapLoadedCallback onMapLoaded) {
        if (map == null) {
            this.onMapLoaded = onMapLoaded;
        } else {
            map.setOnMapLoadedCallback(onMapLoaded);
        }
    }

    /**
     * Needs a ready map. Each object is created only when its field is null, so repeated calls
     * reuse it. New objects start at (0, 0) until the first point moves them, and the polyline's
     * z-index 2 places it over overlays with a lower z-index.
     */
    protected void createMapObjects() {
        if (polyline == null) {
            PolylineOptions rectOptions = new PolylineOptions()
                    .zIndex(2)
                    .color(getResources().getColor(R.color.colorSecondary));
            polyline = map.addPolyline(rectOptions);
        }
        LatLng position = new LatLng(0, 0);
        if (circle == null) {
            CircleOptions circleOptions = new CircleOptions()
                    .strokeWidth(0)
                    .center(position)
                    .fillColor(getResources().getColor(R.color.location_blue));
            circle = map.addCircle(circleOptions);
        }
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions()
                            .position(position));
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.flecha_txikia));
            marker.setFlat(true);
            marker.setAnchor(0.5f, 0.5f);
        }
    }

    @Override
    public void onWayPointReceived(WayPoint wayPoint, boolean recording) {
        // Without a map, only the first point is kept, wrapped in a new Track, and only if no
        // track was saved. With a map, points received while recording is false are ignored.
        if (map != null) {
            if (recording) {
                createMapObjects();

                LatLng cursorLatLong = new LatLng(wayPoint.getLatitude(), wayPoint.getLongitude());

                // The fetched list is extended and written back with setPoints, so the line grows
                // by one vertex per point.
                List<LatLng> points = polyline.getPoints();
                points.add(cursorLatLong);
                polyline.setPoints(points);

                marker.setRotation((float) wayPoint.getBearing());
                circle.setCenter(cursorLatLong);
                circle.setRadius(wayPoint.getAccuracy());
                marker.setPosition(cursorLatLong);

                CameraPosition cameraPosition = map.getCameraPosition();

                // A bearing of -1 or below keeps the camera's current bearing, and the zoom
                // likewise falls back to the camera zoom when none is stored. The target is always
                // the new point, and the tilt is kept.
                float bearing = wayPoint.getBearing() > -1 ? (float) wayPoint.getBearing() : cameraPosition.bearing;
                float zoom = zoomLevel < 0 ? cameraPosition.zoom : zoomLevel;

                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                        new CameraPosition.Builder()
                                .bearing(bearing)
                                .zoom(zoom)
                                .tilt(cameraPosition.tilt)
                                .target(cursorLatLong)
                                .build());
                // animateMove chooses a smooth animation over an instant jump; setAnimateMove
                // toggles it.
                if (animateMove)
                    map.animateCamera(cameraUpdate);
                else
                    map.moveCamera(cameraUpdate);
            }
        } else {
            if (savedTrack == null) {
                savedTrack = new Track();
                savedTrack.addWayPoint(wayPoint);
            }
        }
    }

    @Override
    public void onTrackLoaded(Track track, boolean centerMap) {
        if (map != null && track != null) {
            List<WayPoint> wayPoints = track.getWayPoints();

            // Clearing also removes the polyline, circle and marker from the map, so their fields
            // are nulled and createMapObjects rebuilds them. Without centerMap the points are
            // appended to the existing line.
            if (centerMap) {
                map.clear();
                polyline = null;
                circle = null;
                marker = null;
            }

            if (wayPoints != null && wayPoints.size() > 0) {
                createMapObjects();

                // All but the last waypoint go straight into the line. The last goes through
                // onWayPointReceived, so the marker, circle and camera move to it. With 5
                // waypoints, indices 0 to 3 are added here and index 4 is passed on; with one
                // waypoint the loop adds nothing.
                int pointCount = wayPoints.size() - 1;

                List<LatLng> points = polyline.getPoints();
                for (int i = 0; i < pointCount; i++) {
                    points.add(new LatLng(wayPoints.get(i).getLatitude(), wayPoints.get(i).getLongitude()));
                }

                polyline.setPoints(points);

                onWayPointReceived(wayPoints.get(pointCount), true);
            }
        } else {
            // Held for onMapReady. A track or point already saved is not replaced, and a null
            // track leaves nothing saved.
            if (savedTrack == null)
                savedTrack = track;
        }
    }

    public void onPause() {
        if (mapView != null && created) {
            mapView.onPause();
        }
    }

    public void onResume() {
        if (mapView != null && created) {
            mapView.onResume();
        }
    }

    public void onLowMemory() {
        if (mapView != null && created) {
            mapView.onLowMemory();
        }
    }

    public void onDestroy() {
        if (mapView != null && created) {
            mapView.onDestroy();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null && created) {
            mapView.onSaveInstanceState(outState);
        }
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
        if (map != null) {
            setTouchEnabled();
        }
    }

    /**
     * Needs a non-null map. Gestures, compass, indoor picker and toolbar follow touchEnabled,
     * while the my-location button stays off in every case.
     */
    private void setTouchEnabled() {
        UiSettings uiSettings = map.getUiSettings();

        uiSettings.setAllGesturesEnabled(touchEnabled);
        uiSettings.setCompassEnabled(touchEnabled);
        uiSettings.setIndoorLevelPickerEnabled(touchEnabled);
        uiSettings.setMapToolbarEnabled(touchEnabled);
        uiSettings.setMyLocationButtonEnabled(false);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (paddings == null) {
            paddings = new int[4];
        }
        paddings[0] = left;
        paddings[1] = top;
        paddings[2] = right;
        paddings[3] = bottom;

        updatePadding();
    }

    private void updatePadding() {
        if (map != null) {
            map.setPadding(paddings[0] + windowsInsetsPaddings[0], paddings[1] + windowsInsetsPaddings[1],
                    paddings[2] + windowsInsetsPaddings[2], paddings[3] + windowsInsetsPaddings[3]);
        }
    }

    /**
     * Before the map exists, the value is stored for onMapReady and for camera updates on new
     * points. Afterwards the camera zooms at once and the stored value is left unchanged.
     */
    public void setZoomLevel(float zoomLevel) {
        if (map == null) {
            this.zoomLevel = zoomLevel;
        } else {
            map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        }
    }
}
