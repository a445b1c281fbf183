/*
 * Turns raw location fixes into a Track. Each fix is filtered, converted into a WayPoint with a
 * running distance, appended to the track, handed to the service through datuakBidali and queued
 * on the uploader. The calls run in this order: constructor, then init with an uploader, whose
 * onUploaderReady reply starts the subclass's connectToGPS. The subclass then reports success with
 * onGpsReady or failure through setConnected, and its fixes go to onDataReceived. The constructor
 * posts the new Track as a sticky LiveTrackEvent, and cancel removes it.
 */
package com.jaldedex.shared.GPSListener;

import android.location.Location;
import android.util.Log;

import com.jaldedex.shared.BaseTrackUploader;
import com.jaldedex.shared.BaseZerbitzua;
import com.jaldedex.shared.Track;
import com.jaldedex.shared.WayPoint;
import com.jaldedex.shared.events.LiveTrackEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseListener {
    /**
     * Metres, as Location.getAccuracy reports them. Fixes worse than GOOD_ACCURACY get the
     * movement check, and fixes at or above MAX_ACCURACY are always rejected.
     */
    private static final int GOOD_ACCURACY = 12;
    private static final int MAX_ACCURACY = 70;

    protected BaseZerbitzua zerbitzua;
    protected String trackName;
    private boolean privateTrack;
    private String privateEmails;

    private boolean ondoKonektatuta;

    private BaseTrackUploader trackUploader;

    private Location previousLocation;
    private WayPoint previousWayPoint;
    public final Track track;


    public BaseListener(BaseZerbitzua zerbitzua, String trackName, boolean privateTrack,String privateEmails) {
        this.zerbitzua = zerbitzua;
        ondoKonektatuta = false;
        this.trackName = trackName;
        this.privateTrack = privateTrack;
        this.privateEmails = privateEmails;
        this.track = new Track(this.trackName,this.privateTrack,this.privateEmails);
        EventBus.getDefault().postSticky(new LiveTrackEvent(this.track));
    }

    /**
     * Must run before any fix arrives and before cancel, since onDataReceived and cancel both use
     * trackUploader.
     */
    public void init(BaseTrackUploader uploader){
        trackUploader = uploader;
        trackUploader.init(zerbitzua, this,trackName,privateTrack,privateEmails,track.getCreateTime());
    }

    public void onUploaderReady(int errcode) {
        if (errcode == BaseZerbitzua.SUCCESS) {
            connectToGPS();
        } else {
            // Remapped so a permission failure reported by the uploader stays distinct from the
            // same code raised by a subclass's own permission check.
            if (errcode == BaseZerbitzua.ERROR_CODE_PERMISSION_ACCESS_FINE_LOCATION)
                errcode = BaseZerbitzua.ERROR_CODE_PERMISSION_REMOTE_ACCESS_FINE_LOCATION;
            Log.d("Proba","Zerbitzua onuploaderready: "+ zerbitzua.getInputListener());
            zerbitzua.ezinIzanDaKonektatu(errcode);
        }
    }

    protected abstract void connectToGPS();

    protected void onGpsReady() {
        setConnected(true, BaseZerbitzua.SUCCESS);
    }

    protected void setConnected(boolean ondoKonektatuta, int errcode) {
        this.ondoKonektatuta = ondoKonektatuta;
        if (this.ondoKonektatuta) {
            zerbitzua.zerbitzuaOndoKonektatuDa();
        } else {
            zerbitzua.ezinIzanDaKonektatu(errcode);
        }
    }

    protected boolean isOndoKonektatuta() {
        return ondoKonektatuta;
    }

    public void cancel() {
        if (ondoKonektatuta) {
            trackUploader.finishUpload();
        }
        EventBus.getDefault().removeStickyEvent(LiveTrackEvent.class);
    }

    protected void onDataReceived(Location location) {
        if (isLocationValid(location)) {
            WayPoint point = locationToWayPoint(location);
            track.addWayPoint(point);

            // Stored only after locationToWayPoint has used the old values. Updating them first
            // would make every step's distance zero.
            previousLocation = location;
            previousWayPoint = point;

            zerbitzua.datuakBidali(point);

            trackUploader.newWayPointToUpload(point);
        }
    }

    public boolean isLocationValid(Location location) {
        boolean valid = true;
        // Example: a 30 m fix only 8 m from the previous accepted fix is dropped, because 8 < 30 /
        // 3 = 10. A fix without accuracy reports 0, skips this check, and is then rejected by
        // hasAccuracy below.
        if (location.getAccuracy() > GOOD_ACCURACY && previousLocation != null) {
            if (previousLocation.distanceTo(location) < location.getAccuracy() / 3) {
                // Se descarta si apenas se ha movido respecto a su precision
                valid = false;
            }
        }
        if (valid) {
            // Solo se acepta con precision conocida y menor que la maxima
            valid = location.hasAccuracy()
                    && location.getAccuracy() < MAX_ACCURACY;
        }
        return valid;
    }

    public  WayPoint locationToWayPoint(Location location) {
        WayPoint point = new WayPoint();
        if (previousLocation != null && previousWayPoint != null) {
            // Distance builds up as straight-line hops between accepted fixes. If the previous
            // point holds 150 m and the new fix is 20 m away, this point gets 170 m.
            point.setMeters(previousWayPoint.getMeters() + previousLocation.distanceTo(location));
        } else {
            point.setMeters(0);
        }
        point.setAccuracy(location.getAccuracy());
        point.setCreateTime(System.currentTimeMillis());
        point.setLatitude(location.getLatitude());
        point.setLongitude(location.getLongitude());
        if (location.hasSpeed()) {
            point.setSpeed(location.getSpeed());
        } else {
            // -1 marks a speed, bearing or altitude that the fix did not provide.
            point.setSpeed(-1);
        }
        if (location.hasBearing()) {
            point.setBearing(location.getBearing());
        } else {
            point.setBearing(-1);
        }
        if (location.hasAltitude()) {
            point.setAltitude(location.getAltitude());
        } else {
            point.setAltitude(-1);
        }
        return point;
    }
}
