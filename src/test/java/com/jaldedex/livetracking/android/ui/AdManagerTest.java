/*
 * Checks the gate that spaces interstitial ads three minutes apart, which Konfigurazioa keeps as a
 * time in the "config" preferences. The first test drives a signed-in MainActivity through the
 * start and stop of a live track by posting sticky status events, then reads the stored time. The
 * second test writes that time directly and checks when canShowInterstitial opens. The config and
 * shownAt helpers touch the same key Konfigurazioa uses, and idle drains the main looper so posted
 * events are handled before each assert.
 */
package com.jaldedex.livetracking.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.jaldedex.livetracking.AppHost;
import com.jaldedex.livetracking.Konfigurazioa;
import com.jaldedex.livetracking.android.ui.activity.MainActivity;
import com.jaldedex.shared.BaseZerbitzua;
import com.jaldedex.shared.events.LiveTrackStatusEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Must match the key Konfigurazioa writes, or shownAt and the final read would work on an
     * unrelated entry.
     */
    private static final String SHOWN_TIME = "LAST_INTERSTITIAL_SHOW_TIME";

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // Only the first test builds an activity, so the controller is still null after the
        // second.
        if (controller != null)
            controller.pause().stop().destroy();
        // Sticky events stay in the default EventBus between tests, so the last status would
        // otherwise reach subscribers registering in a later test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void endedLiveTrackShowsOneInterstitialPerThreeMinutes() {
        Context context = RuntimeEnvironment.getApplication();
        AppHost.createProviders();
        AppHost.signIn("runner@example.com");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets work posted to the main thread during setup run before the gate is read.
        idle();
        // With no time stored yet, the gate starts open.
        assertTrue(Konfigurazioa.canShowInterstitial(context));

        endTrack();
        // The interstitial was shown to its end, so the gate is closed now.
        assertFalse(Konfigurazioa.canShowInterstitial(context));

        // The last one a minute ago: a track ending now shows none, so nothing new is recorded.
        long minuteAgo = System.currentTimeMillis() - 60000;
        // 60000 ms ago is well inside the 180000 ms window, so the next track end must leave the
        // key as it is.
        shownAt(context, minuteAgo);
        endTrack();
        // Reading back the exact time written proves no new show time was recorded.
        assertEquals(minuteAgo, config(context).getLong(SHOWN_TIME, 0));
    }

    @Test
    public void gateOpensOnlyAfterThreeMinutes() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(Konfigurazioa.canShowInterstitial(context));
        Konfigurazioa.saveInterstitialAdShown(context);
        assertFalse(Konfigurazioa.canShowInterstitial(context));
        // 170000 ms ago is 10 s short of three minutes, so the gate is still closed.
        shownAt(context, System.currentTimeMillis() - 170000);
        assertFalse(Konfigurazioa.canShowInterstitial(context));
        // 190000 ms ago is 10 s past three minutes; the 10 s margins absorb the time spent between
        // writing and checking.
        shownAt(context, System.currentTimeMillis() - 190000);
        assertTrue(Konfigurazioa.canShowInterstitial(context));
    }

    /** Where Konfigurazioa keeps the time of the last interstitial. */
    private static SharedPreferences config(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    private static void shownAt(Context context, long time) {
        // commit writes synchronously, so the very next canShowInterstitial call sees the new
        // value.
        config(context).edit().putLong(SHOWN_TIME, time).commit();
    }

    /** The statuses Zerbitzua posts when a track starts recording and when it stops. */
    private static void endTrack() {
        // Idling after each post makes the activity handle the start before the stop is posted; as
        // sticky events of one class, the stop then replaces the start.
        EventBus.getDefault().postSticky(new LiveTrackStatusEvent(BaseZerbitzua.KONEKTATUTA));
        idle();
        EventBus.getDefault().postSticky(new LiveTrackStatusEvent(BaseZerbitzua.EZ_KONEKTATUTA));
        idle();
    }

    private static void idle() {
        // Runs every task on the main looper that is already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
