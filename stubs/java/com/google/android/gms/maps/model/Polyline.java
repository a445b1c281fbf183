// Stand-in for Google Maps' Polyline (a renderer): keeps its points, draws nothing. As in the real
// class, getPoints returns a copy and only setPoints changes the line.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final int color;
    private final float zIndex;
    private List<LatLng> points = new ArrayList<>();

    /** Made by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        this.color = options.getColor();
        this.zIndex = options.getZIndex();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getZIndex() {
        return zIndex;
    }
}
