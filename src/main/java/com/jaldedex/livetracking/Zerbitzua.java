/*
 * Tracking service built on BaseZerbitzua that gives the base class its notifications for the
 * connecting, running and error states, its GPS listener and uploader, and the screens to open on
 * failures. Each notification method calls getNotifikazioa with a different mix of flags, and that
 * one builder decides the text, tap target, stop action, progress bar and whether the notification
 * can be dismissed. When tracking starts, a sticky ShareAtStartEvent may be posted for the UI. A
 * failed connection with ERROR_CODE_NOT_SIGNED opens the login screen. createGPSListener builds
 * the listener, and initGPSListener gives it a new TrackUploader.
 */
package com.jaldedex.livetracking;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.jaldedex.livetracking.android.ui.activity.LocationPermissionDeniedActivity;
import com.jaldedex.livetracking.android.ui.activity.LoginActivity;
import com.jaldedex.livetracking.android.ui.activity.StartActivity;
import com.jaldedex.livetracking.android.ui.fragments.live.ShareAtStartEvent;
import com.jaldedex.shared.BaseZerbitzua;
import com.jaldedex.shared.ConfigurationManager;
import com.jaldedex.shared.GPSListener.BaseListener;
import com.jaldedex.shared.GPSListener.GPSListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Backgroundean GPS posizioak lortzeko zerbitzua. Egoeraren arabera
 * notifikazioak sortzen ditu eta GPS entzulea TrackUploader batekin
 * hasieratzen du.
 */
public class Zerbitzua extends BaseZerbitzua {

    /**
     * Errore bidezko deskonexioa.
     *
     * @param rawError -2 errorea izanez gero, logineko aktibitatea zabalduko da
     */
    @Override
    public void ezinIzanDaKonektatu(int rawError) {
        // The base handling runs first; only after it, and only for the not-signed code, is the
        // login screen opened.
        super.ezinIzanDaKonektatu(rawError);

        if (rawError == ERROR_CODE_NOT_SIGNED) {
            Intent dialogIntent = new Intent(this, LoginActivity.class);
            // A service is not an activity context, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dialogIntent);
        }
    }

    /**
     * Hasieran partekatzeko aukera aktibatuta badago, EventBus bidez
     * ShareAtStartEvent bat bidaltzen du.
     */
    @Override
    protected void onTrackingStarted() {
        super.onTrackingStarted();
        if (ConfigurationManager.getShareAtStart(this)) {
            // Posted sticky so that a subscriber registering after tracking has started still
            // receives it.
            EventBus.getDefault().postSticky(new ShareAtStartEvent());
        }
    }

    @Override
    protected Intent getUserResolutionActivityIntent(int errorCode) {
        // The error code is ignored; every resolution request leads to the permission-denied
        // screen.
        return new Intent(Zerbitzua.this, LocationPermissionDeniedActivity.class);
    }

    /**
     * GPS seinalea itxaroten dagoen notifikazioa sortzen du.
     *
     * @return sortutako notifikazioa
     */
    @Override
    protected Notification getNotifikazioaKonektatzen() {
        // Connecting state: no stop action, an indeterminate progress bar, and a notification that
        // cannot be swiped away.
        return getNotifikazioa(getString(R.string.connecting_to_gps), false, true, true, null);
    }

    /**
     * Zerbitzua martxan dagoen notifikazioa sortzen du.
     *
     * @return sortutako notifikazioa
     */
    @Override
    protected Notification getNotifikazioaOndoKonektatuta() {
        // Running state: shows the stop action, has no progress bar and stays ongoing.
        return getNotifikazioa(getString(R.string.session_running), true, false, true, null);
    }

    /**
     * Errore egoera konkretu bati erreakzionatzen dion notifikazioa sortzen du.
     *
     * @param error Errorearen konstantea
     * @return sortutako notifikazioa
     */
    @Override
    protected Notification getErroreNotifikazioa(int error) {
        String msg;
        Intent intent = null;

        // An unknown code falls through default into EZ_KONEKTATUTA and gets the fixed text with
        // no tap target, so tapping it opens StartActivity; only the not-signed and
        // location-permission cases set their own tap target.
        switch (error) {
            default:
            case EZ_KONEKTATUTA:
                msg = "Unknown error";
                break;
            case ERROR_CODE_NOT_SIGNED:
                msg = getString(R.string.login_required);
                intent = new Intent(this, LoginActivity.class);
                break;
            case ERROR_CODE_GPS_CONNECTION_PROBLEM:
                msg = getString(R.string.error_gps);
                break;
            case ERROR_CODE_PERMISSION_ACCESS_FINE_LOCATION:
                msg = getString(R.string.permission_error);
                intent = new Intent(this,
                        LocationPermissionDeniedActivity.class);
                break;
        }

        // Error notifications have no actions or progress and are not ongoing, so they get
        // auto-cancel and disappear when tapped.
        return getNotifikazioa(msg, false, false, false, intent);
    }

    /**
     * BaseListener-aren instantzia bat sortzen du.
     *
     * @return GPSListener-aren instantzia berri bat
     */
    @Override
    public BaseListener createGPSListener(String trackName, boolean privateTrack, String privateEmails) {
        return new GPSListener(this, trackName, privateTrack,
                privateEmails);
    }

    /**
     * GPS entzulea TrackUploader objektu berri batekin hasieratzen du.
     *
     * @param gpsListener GPS entzulea
     */
    @Override
    public void initGPSListener(BaseListener gpsListener, String commandID) {
        // Each call gives the listener its own new TrackUploader bound to this service.
        gpsListener.init(new TrackUploader(this));
    }

    private Notification getNotifikazioa(String notificationText, boolean showActions,
                                         boolean progressIndicator, boolean ongoing, Intent callbackIntent) {
        PendingIntent resultPendingIntent;

        // Notification channels exist only from Android O; below it the builder ignores the
        // channel id. The channel setup runs every time a notification is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        // With no callback intent, tapping the notification opens StartActivity.
        if (callbackIntent == null) {
            resultPendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, StartActivity.class), 0);
        } else {
            resultPendingIntent = PendingIntent.getActivity(this, 0,
                    callbackIntent, 0);
        }
        // Notifikazioa sortu eta ezaugarriak ezartzen dizkio
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANEL_ID);
        // The build() result here is not kept; only the final build() is returned, and the
        // setOngoing(true) set here is replaced by the ongoing argument further down.
        notificationBuilder.setContentTitle(getString(R.string.app_name))
                .setContentText(notificationText).setContentIntent(resultPendingIntent)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimaryVariant))
                .setSmallIcon(R.drawable.ic_stat_icon_transparent)
                .setOngoing(true)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build();

        if (showActions) {
            // The stop button sends ACTION_STOP to this same service through a service
            // PendingIntent, so pressing it delivers a start command to the service instead of
            // opening a screen.
            Intent intent = new Intent(this, Zerbitzua.class);
            intent.setAction("ACTION_STOP");
            PendingIntent stopPendingIntent = PendingIntent.getService(this, 0,
                    intent, 0);
            notificationBuilder.addAction(
                    android.R.drawable.ic_menu_close_clear_cancel,
                    getString(R.string.finish), stopPendingIntent);
        }

        notificationBuilder.setOngoing(ongoing);
        // Only dismissible notifications get auto-cancel, so a tap removes an error notification
        // while ongoing ones stay.
        if (!ongoing) {
            notificationBuilder.setAutoCancel(true);
        }
        if (progressIndicator) {
            // Max and progress of 0 with the indeterminate flag give a moving bar with no
            // percentage.
            notificationBuilder.setProgress(0, 0, true);
        }
        return notificationBuilder.build();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only as a started service.
        return null;
    }
}
