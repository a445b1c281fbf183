/*
 * Static getters and setters for user settings kept in one private SharedPreferences file. The
 * settings cover units, pace display, GPS update interval, default track privacy and emails,
 * whether to show sharing at start, and the last seen app version. Each getter returns a fixed
 * default when its key was never written. Each setter uses apply, which updates memory at once and
 * writes to disk in the background.
 */
package com.jaldedex.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigurationManager {
	private static final String PREF_NAME = "CONFIGURATION_MANAGER";
	/**
	 * The string values, not the constant names, are the stored keys. Changing a value such as
	 * "KEY_GPS_INTERVAL" leaves earlier saved settings unread.
	 */
	private static final String KEY_METRIC = "KEY_METRIC";
	private static final String KEY_MIN_KM = "KEY_MIN_KM";
	private static final String KEY_GPS_UPDATE_INTERVAL = "KEY_GPS_INTERVAL";
	private static final String KEY_TRACK_PRIVATE = "KEY_TRACK_PRIVATE";
	private static final String KEY_TRACK_DEFAULT_EMAILS = "KEY_TRACK_DEFAULT_EMAILS";
	private static final String KEY_SHOW_SHARE_AT_START = "KEY_SHARE_AT_START";
	private static final String KEY_LAST_APP_VERSION = "KEY_LAST_APP_VERSION";

	private static final int DEFAULT_UPDATE_INTERVAL = 15 * 1000;

	private ConfigurationManager() {
	}

	// Metric / Imperial functions

	public static boolean isMetric(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Metric units are the default when nothing has been saved.
		return settings.getBoolean(KEY_METRIC, true);
	}

	public static void saveMetric(Context context, boolean metric) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		settings.edit().putBoolean(KEY_METRIC, metric).apply();
	}

	// MIN/KM and KM/H functions

	public static boolean isMinPerKm(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// False when unset, so KM/H is the default.
		return settings.getBoolean(KEY_MIN_KM, false);
	}

	public static void saveMinPerKm(Context context, boolean minPerKm) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		settings.edit().putBoolean(KEY_MIN_KM, minPerKm).apply();
	}

	// GPS functions

	public static int getGPSUpdateInterval(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Falls back to DEFAULT_UPDATE_INTERVAL, 15 * 1000, when never saved.
		return settings.getInt(KEY_GPS_UPDATE_INTERVAL, DEFAULT_UPDATE_INTERVAL);
	}

	public static void saveGPSUpdateInterval(Context context, int gpsInterval) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		settings.edit().putInt(KEY_GPS_UPDATE_INTERVAL, gpsInterval).apply();
	}

	// Tracking configuration

	public static void saveTrackConfiguration(Context context, boolean privateTrack, String defaultEmails) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Both values go into one edit, so they are applied together.
		settings.edit().putBoolean(KEY_TRACK_PRIVATE, privateTrack)
				.putString(KEY_TRACK_DEFAULT_EMAILS, defaultEmails).apply();
	}

	public static boolean getTrackPrivate(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(KEY_TRACK_PRIVATE, false);
	}

	public static String getDefaultEmails(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Null when no default emails were ever saved.
		return settings.getString(KEY_TRACK_DEFAULT_EMAILS, null);
	}

	public static boolean getShareAtStart(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(KEY_SHOW_SHARE_AT_START, true);
	}

	public static void saveShareAtStart(Context context, boolean shareAtStart) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		settings.edit().putBoolean(KEY_SHOW_SHARE_AT_START, shareAtStart).apply();
	}

	// APP functions

	public static int getAndUpdateLastAppVersionCode(Context context, int currentVersion) {
		SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Reads the previous version before overwriting it. For example, a stored 5 and a current
		// 6 returns 5 and stores 6, while a first run returns -1, so callers can detect installs
		// and upgrades.
		int lastVersion = settings.getInt(KEY_LAST_APP_VERSION, -1);
		settings.edit().putInt(KEY_LAST_APP_VERSION, currentVersion).apply();
		return lastVersion;
	}
}
