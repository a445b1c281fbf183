/*
 * Dialog shown after a track has been written to a file, offering to send or open it. newInstance
 * stores the format label and absolute path in the fragment arguments so they survive re-creation.
 * onCreateDialog rebuilds the File from them and wires the positive button to sending and the
 * negative button to opening, both through launchIntent. launchIntent exposes the file through a
 * FileProvider content URI and starts a chooser.
 */
package com.jaldedex.livetracking.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.jaldedex.livetracking.R;

import java.io.File;
import java.util.Locale;

public class TrackExportedDialog extends DialogFragment {

    private static final String KEY_FILE_PATH = "KEY_FILE_PATH";
    private static final String KEY_FORMAT = "KEY_FORMAT";

    /**
     * Arguments are kept by the fragment across re-creation, unlike fields set after construction.
     * onCreateDialog reads both keys back.
     */
    public static TrackExportedDialog newInstance(String format, File file) {

        TrackExportedDialog f = new TrackExportedDialog();

        Bundle args = new Bundle();
        args.putString(KEY_FORMAT, format);
        args.putString(KEY_FILE_PATH, file.getAbsolutePath());

        f.setArguments(args);

        return f;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final String format = getArguments().getString(KEY_FORMAT);
        String filePath = getArguments().getString(KEY_FILE_PATH);
        final File file = new File(filePath);

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                launchIntent(file, true, format);
            }
        };

        DialogInterface.OnClickListener dialogNegativeClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                launchIntent(file, false, format);
            }
        };

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.export_ok)
                .setMessage(String.format(Locale.ENGLISH, getString(R.string.export_done), format, filePath))
                .setPositiveButton(R.string.export_send, dialogClickListener)
                .setNegativeButton(R.string.export_open, dialogNegativeClickListener)
                .create();
    }

    /**
     * Does nothing when the fragment is no longer attached, since getContext or getActivity then
     * returns null.
     */
    private void launchIntent(File file, boolean send, String format) {

        Context context = getContext();
        Activity activity = getActivity();

        if (context != null && activity != null) {
            Intent intent = new Intent();

            if (send)
                intent.setAction(Intent.ACTION_SEND);
            else
                intent.setAction(Intent.ACTION_VIEW);

            // The authority must match a FileProvider declared for this app whose configured paths
            // cover the exported file.
            Uri uri = FileProvider.getUriForFile(context, "com.jaldedex.livetracking.android.GenericFileProvider", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            // The type is picked from the format label without regard to case. "kml" or "KML"
            // gives the KML type, and any other label, GPX included, gives the GPX type.
            if (format.toUpperCase().contains("KML"))
                intent.setType("application/vnd.google-earth.kml+xml");
            else
                intent.setType("application/gpx+xml");
            // A viewer opens the intent's data, which it may read only with the grant.
            if (!send) {
                // setDataAndType is used because setData alone would clear the type set above.
                intent.setDataAndType(uri, intent.getType());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // The chooser title repeats the label of the button that was pressed.
            activity.startActivity(Intent.createChooser(intent, send ? getString(R.string.export_send) : getString(R.string.export_open)));
        }
    }
}
