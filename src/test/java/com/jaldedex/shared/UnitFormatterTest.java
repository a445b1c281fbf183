/*
 * Checks the distance, speed and altitude texts of UnitFormatter under the unit settings of
 * ConfigurationManager: metric by default, minutes per kilometre when chosen, and imperial. The
 * default locale is set to US before each test and restored after, so decimals use a point. Unit
 * suffixes come from string resources, so expected texts are built from the same resources.
 */
package com.jaldedex.shared;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** Distance, speed and altitude texts under the unit settings of ConfigurationManager. */
@RunWith(RobolectricTestRunner.class)
public class UnitFormatterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Locale locale;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private String unit(int id) {
        return context.getString(id);
    }

    @Test
    public void metricIsTheDefault() {
        String m = unit(R.string.unit_meter_short);
        String km = unit(R.string.unit_kilometer_short);
        // 999.7 m gives 999, so metres are truncated; from 1000 m the text switches to kilometres
        // with two decimals.
        assertEquals("999 " + m, UnitFormatter.getDistanceString(context, 999.7));
        assertEquals("1.00 " + km, UnitFormatter.getDistanceString(context, 1000));
        assertEquals("1.23 " + km, UnitFormatter.getDistanceString(context, 1234));

        // 10 m/s times 3.6 is 36 km/h.
        assertEquals("36.00 " + unit(R.string.unit_kilometer_per_hour),
                UnitFormatter.getSpeedString(context, 10));
        assertEquals("12 " + m, UnitFormatter.getAltitudeString(context, 12.9));
        assertEquals("-3 " + m, UnitFormatter.getAltitudeString(context, -3.7));
    }

    @Test
    public void minutesPerKilometreWhenChosen() {
        ConfigurationManager.saveMinPerKm(context, true);
        String pace = UnitFormatter.getSpeedString(context, 2.5);
        // 2.5 m/s is 0.15 km per minute, and 1 / 0.15 rounds to 6.67 minutes per kilometre.
        assertEquals("6.67", pace.replace(unit(R.string.unit_mins_per_km), "").trim());
        assertEquals(true, pace.endsWith(unit(R.string.unit_mins_per_km)));
    }

    @Test
    public void imperialUsesFeetUpTo1500MetresThenMiles() {
        ConfigurationManager.saveMetric(context, false);
        // min/km only applies to metric.
        ConfigurationManager.saveMinPerKm(context, true);
        String ft = unit(R.string.unit_foot_short);
        String mi = unit(R.string.unit_miles_short);

        // 1000 m times 3.28084 is 3280.84 ft; feet are kept up to and including 1500 m, and 1501 m
        // switches to 0.93 mi.
        assertEquals("3280.84 " + ft, UnitFormatter.getDistanceString(context, 1000));
        assertEquals("4921.26 " + ft, UnitFormatter.getDistanceString(context, 1500));
        assertEquals("0.93 " + mi, UnitFormatter.getDistanceString(context, 1501));
        assertEquals("1.00 " + mi, UnitFormatter.getDistanceString(context, 1609.344));

        // 36 km/h divided by 1.609344 is 22.37 mph, showing the minutes per kilometre setting has
        // no effect here; 10 m is 32.8 ft, shown truncated as 32.
        assertEquals("22.37 " + unit(R.string.unit_miler_per_hour),
                UnitFormatter.getSpeedString(context, 10));
        assertEquals("32 " + ft, UnitFormatter.getAltitudeString(context, 10));
    }
}
