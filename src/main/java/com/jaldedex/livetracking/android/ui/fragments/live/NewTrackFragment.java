/*
 * Lets the user start a new track. The start button and the floating play button both check the
 * fine-location permission and GPS, then start the Zerbitzua service in the foreground with the
 * name, privacy flag and email list. A missing permission is requested, and a granted result
 * retries the start. A disabled GPS shows a dialog leading to the location settings. When the
 * retry comes from a permission result, that dialog is deferred until onResume.
 */
package com.jaldedex.livetracking.android.ui.fragments.live;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.Zerbitzua;
import com.jaldedex.livetracking.android.ui.activity.MainActivity;
import com.jaldedex.livetracking.android.ui.fragments.ActionFragment;
import com.jaldedex.livetracking.android.ui.views.TrackOptionsView;
import com.jaldedex.shared.ConfigurationManager;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

//Track berri bat hasteko erabiltzen den fragmentua
public class NewTrackFragment extends ActionFragment implements View.OnClickListener {

    private TrackOptionsView trackOptionsView;
    /**
     * Kept as the anchor view for the permission snackbars.
     */
    private View button;

    /**
     * Set when GPS was off during a start retried from the permission result; onResume then shows
     * the dialog, and showGPSDialog clears the flag.
     */
    private boolean shouldShowGPSDialog;
    /**
     * Request code checked in onRequestPermissionsResult; results with any other code are ignored
     * there.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 5;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.track_berria, container, false);

        trackOptionsView = view.findViewById(R.id.track_options_view);
        // The privacy switch and email list start from values read from ConfigurationManager;
        // bideaHasi saves the current choices there before each start.
        trackOptionsView.setPrivate(ConfigurationManager.getTrackPrivate(getContext()));
        trackOptionsView.setPrivateEmails(ConfigurationManager.getDefaultEmails(getContext()));

        this.button = view.findViewById(R.id.hasiButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Passes true so a disabled GPS shows its dialog at once, because the fragment is
               // resumed when the user taps.
               bideaHasi(true);
            }
        });

        return view;
    }

    //Geoposizioa piztuta ez badago etorri bezain pronto dialog bat erakusten dio horren inguruan
    @Override
    public void onResume() {
        super.onResume();
        // bideaHasi(false) only sets the flag; showing the dialog here waits until the fragment is
        // resumed.
        if(shouldShowGPSDialog)
            showGPSDialog();
    }

    @Override
    public void onStart() {
        // The floating play button uses this fragment's onClick, which starts the track the same
        // way the on-screen button does.
        super.onStart();
        ((MainActivity)getActivity()).setFab(R.drawable.ic_play_arrow_black_24dp, this, BottomAppBar.FAB_ALIGNMENT_MODE_CENTER);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity)getActivity()).hideFab();
    }

    //Track berria hasten da trackaren izena eta pribatutasuna jasoz Zerbitzua bidez
    private void bideaHasi(boolean checkGPS){

        // Without permission this returns at once; the request or snackbar started there leads
        // back here through onRequestPermissionsResult or the snackbar action.
        if(!konprobatuLocationPermission()) //Baimenik ez badu false bueltatzen du
            return;

        //GPSa piztuta dagoen konprobatzen da
        if (((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            String name = trackOptionsView.getTrackName();
            // An empty or null field falls back to the no_name text, so the service always gets a
            // non-null name.
            if(name == null || name.length() < 1)
                name = getString(R.string.no_name);

            Intent intent = new Intent(getActivity(), Zerbitzua.class);

            intent.putExtra("EXTRA_PRIVATE_TRACK", trackOptionsView.getPrivate());
            intent.putExtra("EXTRA_TRACK_NAME", name);
            intent.putExtra("EXTRA_PRIVATE_EMAILS", trackOptionsView.getEmails());

            // Choices are stored only when a track actually starts, not when the permission or GPS
            // check stops it.
            ConfigurationManager.saveTrackConfiguration(getContext(), trackOptionsView.getPrivate(), trackOptionsView.getEmails());


            // ContextCompat calls startService before Android 8 and startForegroundService from
            // then on, where the started service must go foreground soon after.
            ContextCompat.startForegroundService(getContext(), intent);
        } else if(checkGPS)
            showGPSDialog();
        else
            shouldShowGPSDialog = true;
    }

    private void showGPSDialog() {
        // Cleared first so onResume does not show a second dialog.
        shouldShowGPSDialog = false;
        GPSDialog dialog = new GPSDialog();
        dialog.show(getActivity().getSupportFragmentManager(), "GPS_Dialog");
    }

    //Geoposizio baimenik ba al duen konprobatzen du eta ez badu eskatzen dio
    private boolean konprobatuLocationPermission() {
        // Returns true only when fine location is already granted. Otherwise it either shows a
        // snackbar whose action retries, when the rationale check says to explain, or asks for the
        // permission, and returns false.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.READ_CONTACTS)) {
                // The Grant action calls bideaHasi(true), which runs this check again from the
                // start.
                Snackbar.make(button, R.string.permission_location_message, Snackbar.LENGTH_LONG).setAction(R.string.grant, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bideaHasi(true);
                    }
                }).show();
            } else  {
                // No explanation needed, we can request the permission.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }

            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        bideaHasi(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is handled; any other code does nothing beyond the
        // superclass call.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Passes false so a disabled GPS only sets shouldShowGPSDialog, and the dialog
                    // appears in onResume rather than at once.
                    bideaHasi(false);
                } else {
                    // A denial or a cancelled request (empty arrays) shows the same snackbar with
                    // a retry action.
                    Snackbar.make(button, R.string.permission_location_message, Snackbar.LENGTH_LONG).setAction(R.string.grant, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bideaHasi(true);
                        }
                    }).show();
                }
                return;
            }
        }


    }

    /**
     * Static nested class, so the fragment manager can recreate it without an outer instance; it
     * holds no state.
     */
    public static class GPSDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Only a settings button is set, which opens the system location settings; nothing
            // restarts the track afterwards, so the user must tap start again.
            builder.setMessage(R.string.gps_not_enabled)
                    .setPositiveButton(R.string.gps_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });

            return builder.create();
        }
    }
}
