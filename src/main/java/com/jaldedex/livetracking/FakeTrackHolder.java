/*
 * Loads a fixed set of JSON paths from raw resources on a background task, shuffles them, and then
 * replays one path at a time as a synthetic Track, one WayPoint per call. The constructor starts
 * LoadPathTask, whose onPostExecute hands the list back through onFakeTracksLoaded on the main
 * thread, and that method tells the listener. Callers must call newPath before getNextWayPoint,
 * because track stays null until newPath builds it. getLatLng moves the shared pathPoint cursor
 * forward and calls onTrackFinished once the current path has no points left.
 */
package com.jaldedex.livetracking;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.jaldedex.shared.Track;
import com.jaldedex.shared.WayPoint;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FakeTrackHolder
{
    /**
     * Resources are read in this order, but playback order is random because onFakeTracksLoaded
     * shuffles the parsed list.
     */
    private static final int[] pathResourceID = new int[]{R.raw.bergara, R.raw.donosti, R.raw.euiti, R.raw.gaztelugatxe, R.raw.naugthy_dog, R.raw.new_york};
    private ArrayList<Path> paths;
    /**
     * Index into paths of the path being replayed.
     */
    private int currentPath;
    /**
     * Index of the last point read from the current path; it is -1 just before the first point.
     */
    private int pathPoint;

    private OnFakeTracksLoadedListener listener;
    private Track track;

    public FakeTrackHolder(Context context, OnFakeTracksLoadedListener listener)
    {
        this.listener = listener;
        new LoadPathTask(context, this, pathResourceID).execute();
    }

    /**
     * Because currentPath is reset to 0 and newPath increments before reading, the first path
     * played is index 1, and play wraps to 0 after the last path. For example, with six paths
     * newPath plays 1, 2, 3, 4, 5, then 0.
     */
    public void onFakeTracksLoaded(ArrayList<Path> paths)
    {
        this.paths = paths;
        Collections.shuffle(this.paths);
        currentPath = 0;
        listener.onFakeTracksLoaded();
    }

    /**
     * This is false both while loading is still running and when no resource parsed into a path.
     */
    public boolean isLoaded()
    {
        return (paths != null && paths.size() > 0);
    }

    /**
     * Only valid once isLoaded is true, since it reads paths directly.
     */
    public float getCurrentZoom()
    {
        return paths.get(currentPath).zoom;
    }

    public Track getCurrentTrack()
    {
        return track;
    }

    public void newPath()
    {
        Log.d("Proba", "New path");
        if (paths == null) return;
        Log.d("Proba", "Path ez da null");
        currentPath++;
        Log.d("Proba", "Current path: " + currentPath);
        if (currentPath >= paths.size()) currentPath = 0;
        track = new Track();
        // Set to -1 so that getLatLng's pre-increment makes point 0 the start waypoint.
        pathPoint = -1;
        LatLng latLng = this.getLatLng();

        WayPoint point = new WayPoint();
        point.setLatitude(latLng.latitude);
        point.setLongitude(latLng.longitude);
        point.setSpeed(-1);
        point.setAltitude(-1);
        point.setAccuracy(5);
        // The start point has no earlier point, so its distance and bearing are 0.
        point.setMeters(0);
        point.setBearing(0);
        track.addWayPoint(point);
    }

    public WayPoint getNextWayPoint()
    {
        WayPoint point = new WayPoint();

        // The bearing is measured from the last waypoint already in track, which is the start
        // point from newPath or the point returned by the previous call.
        Location lastLocation = new Location("DUMMY");
        lastLocation.setLatitude(track.getWayPoints().get(track.getWayPoints().size() - 1).getLatitude());
        lastLocation.setLongitude(track.getWayPoints().get(track.getWayPoints().size() - 1).getLongitude());

        LatLng latLng = this.getLatLng();
        // A null value means the path is exhausted, and the listener has already been told, or a
        // point could not be read.
        if (latLng != null)
        {
            Location location = new Location("DUMMY");
            location.setLatitude(latLng.latitude);
            location.setLongitude(latLng.longitude);
            point.setLatitude(latLng.latitude);
            point.setLongitude(latLng.longitude);
            double bearing = lastLocation.bearingTo(location);
            // bearingTo gives degrees from -180 to 180, and this shifts negatives into 0 to 360.
            // For example, -90 becomes 270.
            if (bearing < 0) bearing += 360;
            point.setBearing(bearing);
            point.setAccuracy(5);
            track.addWayPoint(point);
            return point;
        }
        else
        {
            return null;
        }
    }

    /**
     * The cursor is pre-incremented, so every call uses up one index even when it returns null.
     * Each point must be an object with numeric "lat" and "lon".
     */
    private LatLng getLatLng()
    {
        try
        {
            pathPoint++;
            int count = paths.get(currentPath).points.length();

            if (pathPoint < count)
            {
                return new LatLng(paths.get(currentPath).points.getJSONObject(pathPoint).getDouble("lat"),
                        paths.get(currentPath).points.getJSONObject(pathPoint).getDouble("lon"));
            }
            else
            {
                // This fires on every call past the end, not just the first, because pathPoint
                // keeps growing.
                listener.onTrackFinished();
                return null;
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so holder state
     * is only written on the main thread.
     */
    private static class LoadPathTask extends AsyncTask<Void, Void, ArrayList<Path>>
    {
        private int[] resourceID;
        private Context context;
        private FakeTrackHolder holder;

        private LoadPathTask(Context context, FakeTrackHolder holder, int[] resourceID)
        {
            this.context = context;
            this.holder = holder;
            this.resourceID = resourceID;
        }

        @Override
        protected void onPostExecute(ArrayList<Path> paths)
        {
            holder.onFakeTracksLoaded(paths);
        }

        @Override
        protected ArrayList<Path> doInBackground(Void... voids)
        {
            return loadPaths();
        }

        /**
         * Decodes the raw resource as UTF-8 in 1024-char chunks. On a read error it returns
         * whatever was read so far, possibly an empty string, and loadPaths then fails to parse
         * it.
         */
        private String readFile(int id)
        {
            InputStream inputStream = context.getResources().openRawResource(id);

            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try
            {
                Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1)
                {
                    writer.write(buffer, 0, n);
                }
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            } finally
            {
                try
                {
                    inputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            return writer.toString();
        }

        /**
         * Each resource needs an int "zoom" at the top level and "data"."trackData", whose first
         * element is the array of points. A JSONException ends the loop, so paths parsed before
         * the bad file are kept and all later ones are dropped.
         */
        private ArrayList<Path> loadPaths()
        {
            ArrayList<Path> paths = new ArrayList<>();
            try
            {
                for (int i = 0; i < resourceID.length; i++)
                {
                    String jsonText = readFile(resourceID[i]);
                    JSONObject json = new JSONObject(jsonText);
                    paths.add(new Path(json.getJSONObject("data").getJSONArray("trackData").getJSONArray(0), json.getInt("zoom")));
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return paths;
        }
    }

    private static class Path
    {
        /**
         * Kept as the raw JSONArray; getLatLng parses each point only when it is reached.
         */
        private JSONArray points;
        public float zoom;

        Path(JSONArray points, float zoom)
        {
            this.points = points;
            this.zoom = zoom;
        }
    }

    public interface OnFakeTracksLoadedListener
    {
        void onFakeTracksLoaded();
        void onTrackFinished();
    }
}
