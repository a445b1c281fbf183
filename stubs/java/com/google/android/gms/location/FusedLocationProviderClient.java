// Stand-in for Google Play services' fused location client (the device): hands requests on to
// Android's LocationManager GPS provider and passes each fix to the callback as a LocationResult.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Fixes arrive at most every request interval, on looper (null: the calling thread's, or the
     * main one). Asking again with the same callback replaces its request. Without a location
     * permission the task fails with the SecurityException.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        synchronized (listeners) {
            LocationListener listener = listeners.get(callback);
            if (listener == null) {
                listener = new CallbackListener(callback);
            }
            Looper target = looper != null ? looper
                    : Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            try {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        request.getInterval(), 0f, listener, target);
            } catch (SecurityException e) {
                return Tasks.forException(e);
            }
            listeners.put(callback, listener);
        }
        return Tasks.forResult(null);
    }

    /** A null callback throws NullPointerException, as the device's client does. */
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback is null");
        }
        synchronized (listeners) {
            LocationListener listener = listeners.remove(callback);
            if (listener != null) {
                locationManager.removeUpdates(listener);
            }
        }
        return Tasks.forResult(null);
    }

    private static final class CallbackListener implements LocationListener {
        private final LocationCallback callback;

        CallbackListener(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(Location location) {
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
