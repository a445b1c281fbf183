// Stand-in for Google Maps' Circle (a renderer): keeps centre and radius, draws nothing.
package com.google.android.gms.maps.model;

/**
 * Draws nothing. Fill colour and stroke width stay as created, though Google Maps' Circle has
 * setters for both.
 */
public final class Circle {

    private LatLng center;
    private double radius;
    private final int fillColor;
    private final float strokeWidth;

    /** Made by GoogleMap.addCircle. */
    public Circle(CircleOptions options) {
        this.center = options.getCenter();
        this.fillColor = options.getFillColor();
        this.strokeWidth = options.getStrokeWidth();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        if (radius < 0) {
            throw new IllegalArgumentException("radius is negative");
        }
        this.radius = radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
