// Stand-in for Google Maps' PolylineOptions: holds colour and z-index of a new polyline.
package com.google.android.gms.maps.model;

public final class PolylineOptions {

    private int color = 0xff000000;
    private float zIndex;

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public int getColor() {
        return color;
    }

    public float getZIndex() {
        return zIndex;
    }
}
