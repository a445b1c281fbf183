/*
 * Drives the options, language and info screens of MainActivity through its bottom bar. setUp
 * signs in and clears sticky events. Each test starts the activity, switches screens with menu and
 * asserts on stored settings and on what the views show. idle drains the main looper after each
 * action so click handlers and fragment changes have run.
 */
package com.jaldedex.livetracking.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.jaldedex.livetracking.AppHost;
import com.jaldedex.livetracking.Konfigurazioa;
import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.activity.MainActivity;
import com.jaldedex.shared.ConfigurationManager;
import com.mikepenz.aboutlibraries.ui.LibsSupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        EventBus.getDefault().removeAllStickyEvents();
        AppHost.createProviders();
        AppHost.signIn("runner@example.com");
    }

    @After
    public void tearDown() {
        // Every test calls start, so the controller is set here; after a language change it holds
        // the recreated activity.
        controller.pause().stop().destroy();
    }

    @Test
    public void optionsSaveUnitsShareAndInterval() {
        // Stored before the activity starts, so the options screen reads it when built.
        ConfigurationManager.saveGPSUpdateInterval(context, 45000);
        MainActivity activity = start();
        menu(R.id.main_menu_options);

        // Units: saved and repainted; min/km only offered with metric units.
        View metric = activity.findViewById(R.id.buttonMetric);
        View imperial = activity.findViewById(R.id.buttonImperial);
        View minKm = activity.findViewById(R.id.checkMinsPerKilometer);
        imperial.performClick();
        assertFalse(ConfigurationManager.isMetric(context));
        // assertPainted checks the chosen button is tinted with the primary colour and the other
        // gray.
        assertPainted(imperial, metric);
        assertEquals(View.GONE, minKm.getVisibility());
        metric.performClick();
        assertTrue(ConfigurationManager.isMetric(context));
        assertPainted(metric, imperial);
        assertEquals(View.VISIBLE, minKm.getVisibility());
        // The toggle is checked against the current value, so the assert does not depend on the
        // default.
        boolean perKm = ConfigurationManager.isMinPerKm(context);
        minKm.performClick();
        assertEquals(!perKm, ConfigurationManager.isMinPerKm(context));

        boolean share = ConfigurationManager.getShareAtStart(context);
        activity.findViewById(R.id.checkBoxShowShare).performClick();
        assertEquals(!share, ConfigurationManager.getShareAtStart(context));

        // Interval: 45000 ms shows at the next table value (50 s) and is not written back.
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        TextView interval = activity.findViewById(R.id.intervalTimeTextView);
        assertEquals(16, seekBar.getProgress());
        assertEquals("50 s", interval.getText().toString());
        // Showing the rounded value does not save it; only moving the bar does.
        assertEquals(45000, ConfigurationManager.getGPSUpdateInterval(context));
        // The user moves one step up and another: 60 s and 120 s, shown in minutes.
        stepRight(seekBar);
        assertEquals(60000, ConfigurationManager.getGPSUpdateInterval(context));
        // Values of 60 s and above are shown in minutes, e.g. 60000 ms as "1 min".
        assertEquals("1 min", interval.getText().toString());
        stepRight(seekBar);
        assertEquals(120000, ConfigurationManager.getGPSUpdateInterval(context));
        assertEquals("2 min", interval.getText().toString());

        // A stored interval above the table's 1200 s falls to the first position.
        ConfigurationManager.saveGPSUpdateInterval(context, 1500000);
        menu(R.id.main_menu_live);
        // Leaving for the live screen and coming back rebuilds the options view, so it reads the
        // new value.
        menu(R.id.main_menu_options);
        // The old SeekBar belonged to the discarded view, so it is looked up again.
        seekBar = controller.get().findViewById(R.id.seekBar);
        assertEquals(0, seekBar.getProgress());
        assertEquals("1 s", ((TextView) controller.get().findViewById(R.id.intervalTimeTextView))
                .getText().toString());
    }

    @Test
    public void languageTapStoresCodeAndRecreates() {
        MainActivity activity = start();
        menu(R.id.main_menu_language);
        // Position 3 stores "es_ES"; the activity is then recreated, so the controller holds a new
        // instance.
        tapLanguage(3);
        assertEquals("es_ES", Konfigurazioa.getLanguageCode(context));
        assertNotSame(activity, controller.get());
        assertEquals(new Locale("es", "ES"), locale());

        // Position 0 stores "auto", which follows the default locale.
        tapLanguage(0);
        assertEquals("auto", Konfigurazioa.getLanguageCode(context));
        assertEquals(Locale.getDefault(), locale());
    }

    @Test
    public void infoShowsLibrariesAndOpensLinks() {
        MainActivity activity = start();
        menu(R.id.main_menu_info);
        Fragment info = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The libraries list is shown in a child fragment of the info screen.
        assertTrue(info.getChildFragmentManager().findFragmentById(R.id.info_layout_main_frame)
                instanceof LibsSupportFragment);

        activity.findViewById(R.id.textView_privacy_link).performClick();
        // Each link click starts an ACTION_VIEW whose data is the link's string resource.
        assertView(R.string.privacy_link);
        activity.findViewById(R.id.textView_more_info_link).performClick();
        assertView(R.string.more_info_link);
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    private void menu(int id) {
        BottomAppBar bar = controller.get().findViewById(R.id.main_bottom_app_bar);
        bar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private void tapLanguage(int position) {
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private Locale locale() {
        // Reads the locale from the current, possibly recreated, activity.
        return controller.get().getResources().getConfiguration().locale;
    }

    private void assertView(int link) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(context.getString(link), intent.getDataString());
    }

    private static void stepRight(SeekBar seekBar) {
        // Sends a D-pad right key, as a user would, so the bar steps up and its listener saves the
        // new value.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    private void assertPainted(View chosen, View other) {
        assertTrue(background(chosen).contains(ContextCompat.getColor(context, R.color.colorPrimary)));
        assertTrue(background(other).contains(ContextCompat.getColor(context, R.color.gray)));
    }

    /** The colours a MaterialButton's shapes are tinted with (setBackgroundColor tints one). */
    private static List<Integer> background(View view) {
        List<Integer> tints = new ArrayList<>();
        // Collects every tint found by walking the button's background.
        addTints(view.getBackground(), tints);
        return tints;
    }

    private static void addTints(Drawable d, List<Integer> tints) {
        // MaterialShapeDrawables with a tint give their default colour, and layers and wrappers
        // are walked into. Any other drawable, or an untinted shape, adds nothing.
        if (d instanceof MaterialShapeDrawable && ((MaterialShapeDrawable) d).getTintList() != null)
            tints.add(((MaterialShapeDrawable) d).getTintList().getDefaultColor());
        else if (d instanceof LayerDrawable)
            for (int i = 0; i < ((LayerDrawable) d).getNumberOfLayers(); i++)
                addTints(((LayerDrawable) d).getDrawable(i), tints);
        else if (d instanceof DrawableWrapper)
            addTints(((DrawableWrapper) d).getDrawable(), tints);
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
