/*
 * Supplies BaseListener's fixes from the fused location provider. connectToGPS checks the
 * fine-location permission and reports a failure through setConnected when it is missing.
 * Otherwise it requests updates and declares the connection ready at once, before any fix arrives.
 * Each delivered result is passed to onDataReceived one fix at a time, and cancel stops the
 * updates after the base class has finished the upload.
 */
package com.jaldedex.shared.GPSListener;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.jaldedex.shared.BaseZerbitzua;
import com.jaldedex.shared.ConfigurationManager;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class GPSListener extends BaseListener {

    /**
     * Milliseconds. The regular interval comes from ConfigurationManager, while this value limits
     * how often fixes may arrive, at most every 5 s.
     */
    private static final int FASTEST_UPDATE_INTERVAL = 5000;

    private LocationCallback mLocationCallback;
    private FusedLocationProviderClient mFusedLocationClient;

    public GPSListener(BaseZerbitzua zerbitzua,String trackName,boolean privateTrack, String privateEmails) {
        super(zerbitzua,trackName,privateTrack,privateEmails);
    }

    @Override
    protected void connectToGPS() {

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(zerbitzua);

        if (ContextCompat.checkSelfPermission(zerbitzua, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            this.setConnected(false, BaseZerbitzua.ERROR_CODE_PERMISSION_ACCESS_FINE_LOCATION);
            return;
        }

        mLocationCallback = new LocationCallback(){
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null)
                    return;
                // A single result can hold several fixes, and each one is filtered and stored in
                // list order.
                for (Location location : locationResult.getLocations()){
                    onDataReceived(location);
                }
            }
        };

        // A null Looper makes the callback run on the calling thread's looper.
        mFusedLocationClient.requestLocationUpdates(createLocationRequest(),mLocationCallback,null);
        onGpsReady();
    }

    private LocationRequest createLocationRequest() {
        LocationRequest request = new LocationRequest();
        request.setInterval(ConfigurationManager.getGPSUpdateInterval(zerbitzua));
        request.setFastestInterval(FASTEST_UPDATE_INTERVAL);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return request;
    }

    @Override
    public void cancel() {
        super.cancel();
        // The client is set only if connectToGPS ran, and the callback only if it had the
        // permission to ask for updates.
        if (mFusedLocationClient != null && mLocationCallback != null)
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }
}
