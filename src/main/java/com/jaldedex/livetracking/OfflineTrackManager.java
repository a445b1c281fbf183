/*
 * Keeps tracks as JSON text in app-private files, one file per track, named by the prefix, the
 * account email and the track ID. saveTrack writes Track.toJSONObject, loadTrack rebuilds a Track
 * from the file text, getTracks scans the app's file list for one account, and removeTrack deletes
 * one file. All four build the same name, so changing the prefix or the concatenation means
 * changing every one of them.
 */
package com.jaldedex.livetracking;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.jaldedex.shared.Track;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to store tracks in offline storage
 */
public class OfflineTrackManager
{
    /**
     * Names are joined with no separator. For example, email E and track 42 give "offline_E42".
     */
    private static final String OFFLINE_FILE_NAME = "offline_";

    /**
     * Returns null when the file is missing, and also when loadTrack cannot parse it.
     */
    public static Track getTrack(@NonNull Context context, String email, long trackID){
        try {
            return loadTrack(context.openFileInput(OFFLINE_FILE_NAME + email + trackID));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("ERROR", "Error loading offline track" + email + trackID);
            return null;
        }
    }

    public static void saveTrack(Context context, String email, Track track){
        try {
            // MODE_PRIVATE replaces any existing file, so saving the same track ID again
            // overwrites the earlier copy.
            saveTrack(context.openFileOutput(OFFLINE_FILE_NAME + email + track.getTrackID(), Context.MODE_PRIVATE), track);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<Track> getTracks(@NonNull Context context, String email)
    {
        ArrayList<Track> tracks = new ArrayList<>();
        // fileList only lists the app's internal files directory, which is where openFileOutput
        // writes.
        String[] files = context.fileList();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                // Reads only files named with this account's prefix and a track ID, so another
                // account whose email starts with this one is left out. Files that fail to open or
                // parse are skipped, so one bad file does not stop the rest.
                if (files[i].startsWith(OFFLINE_FILE_NAME + email)
                        && files[i].substring((OFFLINE_FILE_NAME + email).length()).matches("-?\\d+"))
                {
                    try
                    {
                        FileInputStream fileInputStream = context.openFileInput(files[i]);
                        Track t = loadTrack(fileInputStream);
                        if (t != null)
                        {
                            tracks.add(t);
                        } else
                        {
                            Log.e("ERROR", "Error loading offline track" + files[i]);
                        }
                    } catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }

                }
            }
        }
        return tracks;
    }

    public static void removeTrack(Context context, String email, long trackID){
        // Uses getFilesDir, the same directory openFileOutput writes to. A missing file is a
        // no-op, and the delete result is not reported.
        File f = new File(context.getFilesDir(), OFFLINE_FILE_NAME + email + trackID);
        if(f.exists()){
            f.delete();
        }
    }

    /**
     * Decodes with the platform default charset, which matches saveTrack's getBytes() on the same
     * device. readLine drops the line breaks as it joins lines.
     */
    private static Track loadTrack(FileInputStream fileInputStream)
    {
        //Datu-korrontearen bitartez irakurri fitxategia.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
        //"Builder" bat erabiliz byteez osatutako stringa lortu
        StringBuilder stringBuilder = new StringBuilder();
        String line;

        //Kargatutako testuan zehar errekorritu eta stringBuilder-en gehitu
        try
        {
            while ((line = bufferedReader.readLine()) != null)
            {
                stringBuilder.append(line);
            }
        } catch (IOException e)
        {
            // After a read error the partial text is still parsed below, and a JSONException there
            // makes the method return null.
            e.printStackTrace();
        } finally
        {
            try
            {
                bufferedReader.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        try
        {
            return new Track(new JSONObject(stringBuilder.toString()));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The stream is closed in finally, even when the write fails.
     */
    private static void saveTrack(FileOutputStream fileOutputStream, Track track)
    {
        //Datu-korrontearen bitartez fitxategira idatzi
        //Bytez osatutako testua lortzeko String-a byte-tara hautatutako kodeketan bihurtu behar da
        try
        {
            fileOutputStream.write(track.toJSONObject().toString().getBytes());
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                fileOutputStream.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

}
