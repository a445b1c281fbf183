/*
 * Static helpers over SharedPreferences. The language code and the interstitial timestamp live in
 * the shared "config" file, while the tracks cache lives in a preferences file named after the
 * signed-in account's email, so each account keeps its own cache.
 */
package com.jaldedex.livetracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldedex.shared.KontuKudeatzaile;

/**
 * Manages preferences and cache data
 */
public class Konfigurazioa
{
    private static String KONFIGURAZIOA = "config";
    private static String LANGUAGE_CODE = "LANGUAGE_CODE";
    private static String MY_TRACKS_CACHE_1 = "MY_TRACKS_CACHE_1";
    private static String LAST_INTERSTITIAL_SHOW_TIME = "LAST_INTERSTITIAL_SHOW_TIME";

    // Get the saved language code
    public static String getLanguageCode(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KONFIGURAZIOA, Context.MODE_PRIVATE);

        // Returns null when no code has ever been saved.
        return sharedPreferences.getString(LANGUAGE_CODE, null);
    }

    // Save the user language to preferences
    public static void setLanguageCode(Context context, String code)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KONFIGURAZIOA, Context.MODE_PRIVATE);

        sharedPreferences.edit().putString(LANGUAGE_CODE, code).apply();
    }

    public static String getMyTracksCache(Context context)
    {
        // Needs a signed-in account, because its email is the preferences file name; switching
        // accounts switches which cache is read.
        SharedPreferences sharedPreferences = context.getSharedPreferences(KontuKudeatzaile.getLastSignedInAccount(context).getEmail(), Context.MODE_PRIVATE);

        return sharedPreferences.getString(MY_TRACKS_CACHE_1, null);
    }

    public static void setMyTracksCache(Context context, String json)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KontuKudeatzaile.getLastSignedInAccount(context).getEmail(), Context.MODE_PRIVATE);

        sharedPreferences.edit().putString(MY_TRACKS_CACHE_1, json).apply();
    }

    public static void saveInterstitialAdShown(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(KONFIGURAZIOA, Context.MODE_PRIVATE);

        // Stores the current wall-clock time in milliseconds, which canShowInterstitial compares
        // against.
        sharedPreferences.edit().putLong(LAST_INTERSTITIAL_SHOW_TIME, System.currentTimeMillis()).apply();
    }

    public static boolean canShowInterstitial(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(KONFIGURAZIOA, Context.MODE_PRIVATE);

        // A default of 0 means it was never shown, so the difference is huge and the method
        // returns true.
        long lastShown = sharedPreferences.getLong(LAST_INTERSTITIAL_SHOW_TIME, 0);

        // 180000 ms is three minutes, and the check is strict. For a save at time T, the method
        // returns false at T+180000 and true at T+180001.
        return (System.currentTimeMillis() - lastShown > 180000);
    }

}
