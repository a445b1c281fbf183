/*
 * Checks where the app sends the user when tracking cannot start. Without location permission the
 * Zerbitzua service opens LocationPermissionDeniedActivity with the track name and a restart flag,
 * shows a notification and posts a not-connected status; without a signed-in account it opens
 * LoginActivity; with GPS off, MainActivity shows a GPS dialog and starts no service. Two tests
 * follow the permission screen: a grant there, made directly or in system settings, leads to
 * StartActivity. startTracking is shared by the service cases.
 */
package com.jaldedex.livetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.jaldedex.livetracking.android.ui.activity.LocationPermissionDeniedActivity;
import com.jaldedex.livetracking.android.ui.activity.LoginActivity;
import com.jaldedex.livetracking.android.ui.activity.MainActivity;
import com.jaldedex.livetracking.android.ui.activity.StartActivity;
import com.jaldedex.shared.BaseZerbitzua;
import com.jaldedex.shared.events.LiveTrackStatusEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tracking that cannot start sends the user where it can be put right.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingErrorsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the service with the track name "Run", delivers one start command with id 1, then
     * runs the main looper so the work the service posted completes.
     */
    private void startTracking() {
        Intent start = new Intent(app, Zerbitzua.class).putExtra(BaseZerbitzua.EXTRA_TRACK_NAME, "Run");
        Robolectric.buildService(Zerbitzua.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void missingLocationPermissionLeadsToThePermissionScreen() {
        AppHost.signIn("ane@gmail.com");
        startTracking();

        // The application shadow records started activities in order; the next one is the screen
        // that should put the problem right.
        Intent resolution = shadowOf(app).getNextStartedActivity();
        assertEquals(LocationPermissionDeniedActivity.class.getName(), resolution.getComponent().getClassName());
        // The restart flag and the track name travel with the intent, so tracking can be started
        // again as "Run" once the problem is solved.
        assertTrue(resolution.getBooleanExtra(BaseZerbitzua.RESTART_SERVICE_AFTER_RESOLUTION, false));
        assertEquals("Run", resolution.getStringExtra(BaseZerbitzua.EXTRA_TRACK_NAME));
        // The error also shows as a notification with id -4, which the grant later has to remove.
        assertNotNull(shadowOf(notifications()).getNotification(-4));
        assertEquals(BaseZerbitzua.EZ_KONEKTATUTA, EventBus.getDefault().getStickyEvent(LiveTrackStatusEvent.class).status);

        // Granting it there clears the error and starts the app again.
        LocationPermissionDeniedActivity screen = Robolectric.buildActivity(
                LocationPermissionDeniedActivity.class, resolution).setup().get();
        // Robolectric shows no permission dialog, so the grant is set on the application shadow
        // and the result is handed to the screen directly with request code 2.
        screen.findViewById(R.id.settings_button_layout).findViewById(R.id.custom_button).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(StartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // After the grant the -4 notification must be gone.
        assertNull(shadowOf(notifications()).getNotification(-4));
    }

    @Test
    public void permissionGrantedInTheAppSettingsLeadsOnOnReturn() {
        LocationPermissionDeniedActivity screen = Robolectric.buildActivity(LocationPermissionDeniedActivity.class).setup().get();
        // A denial makes the screen send the user to the app's page in system settings, started
        // for a result.
        screen.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // In this task, so the result comes when the user comes back, not at once.
        assertEquals(0, settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // The user grants the permission in settings and comes back; settings returns
        // RESULT_CANCELED, so the screen must go by the permission itself rather than by the
        // result code.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(StartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trackingWithoutAccountLeadsToSignIn() {
        // Permission is present but no account is signed in, so the account is the only thing
        // missing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startTracking();

        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The missing account also shows as a notification with id -2.
        assertNotNull(shadowOf(notifications()).getNotification(-2));
    }

    @Test
    public void gpsOffShowsTheGpsDialogInsteadOfStarting() {
        AppHost.signIn("ane@gmail.com");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The GPS provider is switched off while permission and account are in place.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Pressing the start button must bring up the fragment tagged GPS_Dialog and leave the
        // service unstarted.
        main.findViewById(R.id.hasiButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("GPS_Dialog"));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
