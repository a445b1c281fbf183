// Stand-in for Google Play services' LocationRequest: how often and how precisely to locate.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    // The real defaults: one hour, ten minutes, PRIORITY_BALANCED_POWER_ACCURACY (102).
    private long interval = 3600000;
    private long fastestInterval = 600000;
    private int priority = 102;

    public LocationRequest() {
    }

    /**
     * Unlike the real class, an unset fastestInterval does not follow interval/6 here.
     */
    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
        fastestInterval = millis;
        return this;
    }

    /**
     * Unlike the real class, unknown priorities are accepted.
     */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public int getPriority() {
        return priority;
    }
}
