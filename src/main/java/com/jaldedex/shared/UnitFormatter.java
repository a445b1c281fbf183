package com.jaldedex.shared;

import android.content.Context;

public class UnitFormatter {

    private UnitFormatter() {
        // Elementu honek metodo estatikoak soilik ditu
    }

    /**
     * Distantzia bat kilometro eta metrotara (edo milia eta oinetara) pasatzen du
     *
     * @param context
     * @param distance Distantzia
     * @return         Distantzia pasatuta katea batean
     */
    public static String getDistanceString(Context context, double distance) {
        if (ConfigurationManager.isMetric(context)) {
            // Below 1000 m, metres are truncated, so 999.7 gives 999 m. From 1000 m on, kilometres
            // are shown with two decimals, so 1234 m gives 1.23 km. String.format uses the default
            // locale, so the decimal mark may be a comma.
            if (distance < 1000) {
                return String.valueOf((int)distance) + " " +
                        context.getString(R.string.unit_meter_short);
            } else {
                return String.format("%.02f ", distance / 1000) +
                        context.getString(R.string.unit_kilometer_short);
            }
        } else {
            // Imperial output switches to miles only above 1500 m. For example, 1609.344 m gives
            // 1.00 mi and 1000 m gives 3280.84 ft.
            if (distance > 1500) {
                return String.format("%.02f ", distance * 0.000621371192) +
                        context.getString(R.string.unit_miles_short);
            } else {
                return String.format("%.02f ", distance * 3.2808399) +
                        context.getString(R.string.unit_foot_short);
            }
        }
    }

    /**
     * Abiadura (metro/segundoan) bat kilometro/orduan, miles/orduan edo min/kilometroan pasatzen du
     *
     * @param context
     * @param speed Abiadura metro/segundoan
     * @return Abiadura pasatuta
     */
    public static String getSpeedString(Context context, double speed) {
        if (ConfigurationManager.isMetric(context)) {
            // For example, 2.5 m/s gives 6.67 min/km, and a speed of 0 divides to Infinity.
            if (ConfigurationManager.isMinPerKm(context)) {
                // Abiadura m/s-tik min/km-ra: 1000 m egiteko segundoak, 60-z zatituta
                return String.format("%.02f", 1000d / speed / 60d) +
                        context.getString(R.string.unit_mins_per_km);
            } else {
                // For example, 10 m/s gives 36.00 km/h here, or 22.37 mph with the imperial
                // factor.
                return String.format("%.02f ", speed * 3.6) +
                        context.getString(R.string.unit_kilometer_per_hour);
            }
        } else {
            return String.format("%.02f ", speed * 2.23693629) +
                    context.getString(R.string.unit_miler_per_hour);
        }
    }

    /**
     * Altuera metro edo oinetakotan pasatzen du.
     *
     * @param context
     * @param altitude Altuera metrotan
     * @return Altuera pasatuta
     */
    public static String getAltitudeString(Context context, double altitude) {
        if (ConfigurationManager.isMetric(context)) {
            // The cast truncates toward zero, so -3.7 m is shown as -3 m.
            return String.valueOf((int)altitude) + " " +
                    context.getString(R.string.unit_meter_short);
        } else {
            return String.valueOf((int)(altitude * 3.2808399)) + " " +
                    context.getString(R.string.unit_foot_short);
        }
    }
}
