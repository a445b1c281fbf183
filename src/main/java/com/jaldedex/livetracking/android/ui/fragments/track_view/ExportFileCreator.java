package com.jaldedex.livetracking.android.ui.fragments.track_view;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.TrackExportedDialog;
import com.jaldedex.shared.Track;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the track as GPX or KML into the app's external files dir off the main thread. Then it
 * shows TrackExportedDialog or an error toast.
 */
public class ExportFileCreator extends AsyncTask<Void, Void, Boolean> {
    private static final String FILE_NAME_GPX = "%s-%d.gpx";
    private static final String FILE_NAME_KML = "%s-%d.kml";
    private Fragment fragment;
    private Context context;
    private Track track;
    private boolean gpxMode;
    private File file;

    ExportFileCreator(Fragment fragment, Track track, boolean gpxMode){
        this.fragment = fragment;
        // The context is taken here, while the fragment is attached, and used later by the
        // background thread and the error toast.
        this.context = fragment.getContext();
        this.track = track;
        this.gpxMode = gpxMode;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean success = true;
        File path = context.getExternalFilesDir(null);
        // E.g. name "Run" and ID 12 give "Run-12.gpx". Exporting the same track again overwrites
        // the file. A separator in the name becomes '_', so the file stays in this folder.
        String fileName = String.format(gpxMode ? FILE_NAME_GPX : FILE_NAME_KML,
                String.valueOf(track.getTrackName()).replace(File.separatorChar, '_'), track.getTrackID());
        file = new File(path, fileName);

        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                if(gpxMode)
                    outputStream.write(track.toGPX().getBytes());
                else
                    outputStream.write(track.toKML().getBytes());
            } catch(Throwable e) {
                // Closed on any write failure, then rethrown. An IOException then makes success
                // false.
                outputStream.close();
                throw e;
            }

            // Idatzi ondoren ixteak huts egiten badu, esportazioa ondo egindakotzat hartzen da
            try {
                outputStream.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        catch(IOException e) {
            success = false;
            e.printStackTrace();
        }

        return success;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if(success) {
            TrackExportedDialog trackExportedDialog = TrackExportedDialog.newInstance(gpxMode ? "GPX": "KML", file);
            // The dialog is skipped if the fragment has lost its manager in the meantime.
            if(fragment != null && fragment.getFragmentManager() != null)
                trackExportedDialog.show(fragment.getFragmentManager(), "dialog");
        }
        else
            Toast.makeText(context, R.string.export_error, Toast.LENGTH_LONG).show();
    }

}
