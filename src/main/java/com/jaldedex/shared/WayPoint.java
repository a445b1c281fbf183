/*
 * Stores one recorded position with its accuracy, speed, bearing, altitude, meters value and two
 * timestamps, and converts it to and from a JSONObject and the endpoint's WayPointModel. Track
 * calls these conversions for each of its points, so the keys and model fields used here must stay
 * in step with Track's readers and writers. sendTime travels only through the model form, while
 * createTime travels through both and is reduced when read from a model above a fixed threshold.
 */
package com.jaldedex.shared;

import com.jaldedex.livetrack.backend.myApi.model.WayPointModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ibilbidearen puntuen eredua.
 */
public class WayPoint implements Serializable {
    /**
     * The same key strings are used by toJSONObject and the JSONObject constructor, so they must
     * match on both sides.
     */
    private final static String KEY_LATITUDE = "KEY_LATITUDE";
    private final static String KEY_LONGITUDE = "KEY_LONGITUDE";
    private final static String KEY_ACCURACY = "KEY_ACCURACY";
    private final static String KEY_SPEED = "KEY_SPEED";
    private final static String KEY_BEARING = "KEY_BEARING";
    private final static String KEY_ALTITUDE = "KEY_ALTITUDE";
    private final static String KEY_METERS = "KEY_METERS";
    private final static String KEY_CREATE_TIME = "KEY_CREATE_TIME";

    private double latitude;
    private double longitude;
    private double accuracy;
    private double speed;
    private double bearing;
    private double altitude;
    private double meters;
    /**
     * Track.toGPX formats createTime as milliseconds since the epoch.
     */
    private long createTime;
    private long sendTime;

    /**
     * Leaves every number at 0 until the setters fill it.
     */
    public WayPoint() {
    }

    /**
     * Every key is required. The first missing or non-numeric key stops parsing, and the error is
     * thrown on. sendTime is not stored in JSON, so it is 0 after a JSON round trip.
     */
    public WayPoint(JSONObject obj) throws JSONException {
        try {
            latitude = obj.getDouble(KEY_LATITUDE);
            longitude = obj.getDouble(KEY_LONGITUDE);
            accuracy = obj.getDouble(KEY_ACCURACY);
            speed = obj.getDouble(KEY_SPEED);
            bearing = obj.getDouble(KEY_BEARING);
            altitude = obj.getDouble(KEY_ALTITUDE);
            meters = obj.getDouble(KEY_METERS);
            createTime = obj.getLong(KEY_CREATE_TIME);
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * org.json rejects NaN and infinite doubles with a JSONException; the trace is then printed
     * and only the keys put before it are kept, so reading that object back with the JSON
     * constructor would throw on the first missing key.
     */
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(KEY_LATITUDE, latitude);
            obj.put(KEY_LONGITUDE, longitude);
            obj.put(KEY_ACCURACY, accuracy);
            obj.put(KEY_SPEED, speed);
            obj.put(KEY_BEARING, bearing);
            obj.put(KEY_ALTITUDE, altitude);
            obj.put(KEY_METERS, meters);
            obj.put(KEY_CREATE_TIME, createTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public WayPoint(WayPointModel wayPointModel) {
        latitude = wayPointModel.getLatitude();
        longitude = wayPointModel.getLongitude();
        accuracy = wayPointModel.getAccuracy();
        speed = wayPointModel.getSpeed();
        bearing = wayPointModel.getBearing();
        altitude = wayPointModel.getAltitude();
        meters = wayPointModel.getMeters();
        createTime = wayPointModel.getCreateTime();
        // Muga gainditzen duen denbora erdira murrizten da
        if (createTime > 2847890187000L){
            createTime = createTime / 2L;
        }

        sendTime = wayPointModel.getSendTime();

    }

    public WayPointModel toWaypointModel() {
        // All nine fields are copied, sendTime included, which the JSON form does not carry.
        WayPointModel wayPointModel = new WayPointModel();
        wayPointModel.setLatitude(latitude);
        wayPointModel.setLongitude(longitude);
        wayPointModel.setAccuracy(accuracy);
        wayPointModel.setSpeed(speed);
        wayPointModel.setBearing(bearing);
        wayPointModel.setAltitude(altitude);
        wayPointModel.setMeters(meters);
        wayPointModel.setCreateTime(createTime);
        wayPointModel.setSendTime(sendTime);
        return wayPointModel;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getBearing() {
        return bearing;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getMeters() {
        return meters;
    }

    public void setMeters(double meters) {
        this.meters = meters;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
