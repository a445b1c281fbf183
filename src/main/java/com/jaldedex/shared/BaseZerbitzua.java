/*
 * Base for the foreground service that runs live tracking. A start intent either stops the service
 * or starts a track from the name, privacy and email extras. Starting moves the service to
 * connecting, shows a foreground notification, holds a partial wake lock and asks the subclass for
 * a GPS listener. The listener side then reports success through zerbitzuaOndoKonektatuDa or
 * failure through ezinIzanDaKonektatu. Every status change is posted as a sticky EventBus event,
 * and each waypoint as a plain event.
 */
package com.jaldedex.shared;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import com.jaldedex.shared.GPSListener.BaseListener;
import com.jaldedex.shared.events.LiveTrackEvent;
import com.jaldedex.shared.events.LiveTrackStatusEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseZerbitzua extends Service {

	protected static String NOTIFICATION_CHANEL_ID = "tracking_service_status";
	public static final int ERROR_CODE_GPS_CONNECTION_PROBLEM = -3;
	public static final int ERROR_CODE_NOT_SIGNED = -2;
	public static final int EZ_KONEKTATUTA = -1;
	public static final int KONEKTATZEN = 0;
	public static final int KONEKTATUTA = 1;
	public static final String EXTRA_PRIVATE_TRACK = "EXTRA_PRIVATE_TRACK";
	public static final String EXTRA_PRIVATE_EMAILS = "EXTRA_PRIVATE_EMAILS";
	public static final int SUCCESS = 0;
	public static final String EXTRA_COMMAND_ID = "EXTRA_COMMAND_ID";
	public static final int ERROR_CODE_PERMISSION_ACCESS_FINE_LOCATION = -4;
	public static final int ERROR_CODE_PERMISSION_REMOTE_ACCESS_FINE_LOCATION = -5;
	public static final String RESTART_SERVICE_AFTER_RESOLUTION = "RESTART_AFTER_RESOLUTION";
	public static final String EXTRA_TRACK_NAME = "EXTRA_TRACK_NAME";
	public static final String ACTION_STOP = "ACTION_STOP";

	/**
	 * The status notification keeps this id while the service runs. Error notifications use their
	 * error code as id, so they do not replace it.
	 */
	private static final int NOTIFICATION_ID = 150;
	private static final String NOTIFICATION_CHANEL_NAME = "Tracking status";
	private static final String NOTIFICATION_CHANEL_DESCRIPTION = "Notification shown when the tracking is enabled";
	private int egoera;
	private BaseListener inputListener;
	private PowerManager.WakeLock wakeLock;
	private String trackName;
	private boolean privateTrack;
	private String privateEmails;

	@Override
	public void onCreate() {
		super.onCreate();

		egoera = EZ_KONEKTATUTA;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		if (intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_STOP)) {
			stop();
		} else {
			String commandID = null;
			if (intent.hasExtra(EXTRA_COMMAND_ID)) {
				commandID = intent.getStringExtra(EXTRA_COMMAND_ID);
			}

			trackName = intent.getStringExtra(EXTRA_TRACK_NAME);
			privateTrack = intent.getBooleanExtra(EXTRA_PRIVATE_TRACK, false);
			privateEmails = intent.getStringExtra(EXTRA_PRIVATE_EMAILS);
			zerbitzuaHasi(trackName, privateTrack, privateEmails, commandID);
		}
		// With START_NOT_STICKY the system does not recreate the service after killing it, so
		// tracking resumes only on a new start command.
		return START_NOT_STICKY;
	}

	private void zerbitzuaHasi(String trackName, boolean privateTrack, String privateEmails, String commandID) {
		// A track already running is ended first, so its listener and wake lock are not lost.
		if (inputListener != null)
			inputListener.cancel();
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		setEgoera(KONEKTATZEN);
		// The service enters the foreground with the connecting notification before the wake lock
		// is taken and the GPS listener is created.
		startForeground(NOTIFICATION_ID, getNotifikazioaKonektatzen());
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// A partial wake lock keeps the CPU running with the screen off; stop releases it.
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "livetracking:MyWakelockTag");
		wakeLock.acquire();
		inputListener = createGPSListener(trackName, privateTrack, privateEmails);
		initGPSListener(inputListener, commandID);

		onTrackingStarted();
	}

	public void zerbitzuaOndoKonektatuDa() {
		setEgoera(KONEKTATUTA);
		// Posting under the same id replaces the text of the foreground notification in place.
		notifikatu(getNotifikazioaOndoKonektatuta(), NOTIFICATION_ID);
	}

	private void notifikatu(Notification notification, int notifKode) {
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists leaves the user's channel settings unchanged,
			// so this may run before every notification.
			createNotificationChannel();
		}

		notificationManager.notify(notifKode, notification);
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	protected void createNotificationChannel() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANEL_ID, NOTIFICATION_CHANEL_NAME, NotificationManager.IMPORTANCE_LOW);
		chan.enableLights(false);
		chan.enableVibration(false);
		chan.setDescription(NOTIFICATION_CHANEL_DESCRIPTION);
		notificationManager.createNotificationChannel(chan);
	}

	public void ezinIzanDaKonektatu(int kodea) {
		setEgoera(EZ_KONEKTATUTA);

		if (hasUserResolution(kodea)) {
			startUserResolution(kodea);
		}

		// The service is shut down before the error notification is posted. That notification has
		// its own id, so removing the foreground one does not clear it.
		stop();

		if (getErroreNotifikazioa(kodea) != null) {
			notifikatu(getErroreNotifikazioa(kodea), kodea);
		}
	}

	private void startUserResolution(int errorCode) {
		Intent intent = getUserResolutionActivityIntent(errorCode);
		if (intent != null) {
			// A Service context needs FLAG_ACTIVITY_NEW_TASK to start an activity. The track
			// settings and the restart flag go along so the activity can start the service again
			// with the same track.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_TRACK_NAME, trackName);
			intent.putExtra(EXTRA_PRIVATE_TRACK, privateTrack);
			intent.putExtra(EXTRA_PRIVATE_EMAILS, privateEmails);
			intent.putExtra(RESTART_SERVICE_AFTER_RESOLUTION, true);
			startActivity(intent);
		}
	}

	private void stop() {
		// The fields are nulled after release, so a second call, such as from onDestroy after
		// stopSelf, skips the listener and the lock.
		if (inputListener != null) {
			inputListener.cancel();
			inputListener = null;
		}

		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			wakeLock = null;
		}

		setEgoera(EZ_KONEKTATUTA);
		stopForeground(true);
		stopSelf();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stop();
	}

	public void datuakBidali(WayPoint wayPoint) {
		EventBus.getDefault().post(new LiveTrackEvent(wayPoint));
	}

	public void setEgoera(int egoera) {
		this.egoera = egoera;
		// Sticky, so a subscriber that registers later still receives the current state.
		EventBus.getDefault().postSticky(new LiveTrackStatusEvent(this.egoera));
	}

	public BaseListener getInputListener() {
		return inputListener;
	}

	/**
	 * Only ERROR_CODE_GPS_CONNECTION_PROBLEM has no resolution; for example, -4 opens a resolution
	 * activity and -3 does not.
	 */
	private boolean hasUserResolution(int errorCode) {
		// Only resolvable errors have resolution
		return errorCode != ERROR_CODE_GPS_CONNECTION_PROBLEM;
	}

	protected abstract Intent getUserResolutionActivityIntent(int errorCode);

	public abstract BaseListener createGPSListener(String trackName, boolean privateTrack, String privateEmails);

	public abstract void initGPSListener(BaseListener gpsListener, String commandID);

	protected abstract Notification getNotifikazioaKonektatzen();

	protected abstract Notification getNotifikazioaOndoKonektatuta();

	protected abstract Notification getErroreNotifikazioa(int kodea);

	/**
	 * Hook run at the end of each start; it does nothing by default.
	 */
	protected void onTrackingStarted() {

	}
}
