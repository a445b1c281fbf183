/*
 * Checks the ActivityListeners registry under Robolectric. Listeners registered for an activity,
 * or for a view placed inside one, receive that activity's pause, resume and destroy callbacks and
 * nothing from other activities. setUp clears the registry's static instance through reflection,
 * and registry() reads its listenersByActivity map the same way. Registering with a null activity
 * hands the listener back and logs a warning under the AppBrain tag.
 */
package com.appbrain.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityListenersTest {

    @Before
    public void setUp() throws Exception {
        // The registry hooks the Application of its first activity; each test has a new
        // Application, so the registry of an earlier test is dropped.
        Field instance = ActivityListeners.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void listenersFollowTheirOwnActivity() {
        // Two separate activities, so callbacks of one can be told apart from callbacks of the
        // other.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        Recorder byActivity = new Recorder();
        Recorder byView = new Recorder();
        // register hands back the very listener object it was given.
        assertSame(byActivity, ActivityListeners.register(first.get(), byActivity));
        // A view made with the application's context, inside a layout of the first activity.
        View child = new View(first.get().getApplicationContext());
        FrameLayout parent = new FrameLayout(first.get());
        parent.addView(child);
        ActivityListeners.register(child, byView);

        // Pausing and resuming the second activity must reach neither listener of the first.
        second.pause().resume();
        assertTrue(byActivity.events.isEmpty());

        first.pause().resume();
        assertEquals(Arrays.asList("paused", "resumed"), byActivity.events);
        assertEquals(Arrays.asList("paused", "resumed"), byView.events);

        // After unregister the view's listener stays at two entries, while the activity's listener
        // grows from two to four; stop adds nothing, since Recorder hears only pause, resume and
        // destroy.
        ActivityListeners.unregister(byView);
        first.pause().stop().destroy();
        assertEquals(Arrays.asList("paused", "resumed", "paused", "destroyed"), byActivity.events);
        assertEquals(Arrays.asList("paused", "resumed"), byView.events);

        // The destroyed activity keeps no entry, so nothing holds listeners for it.
        ActivityListeners.register(first.get(), new Recorder());
        // Registering again for an activity that is already destroyed must not add a map entry for
        // it.
        assertFalse(registry().containsKey(first.get()));
        second.pause().stop().destroy();
    }

    @Test
    public void noActivityOnlyWarns() {
        Recorder listener = new Recorder();
        assertSame(listener, ActivityListeners.register((Activity) null, listener));
        // Takes the first entry logged under the AppBrain tag in this test.
        ShadowLog.LogItem last = ShadowLog.getLogsForTag("AppBrain").get(0);
        assertEquals(Log.WARN, last.type);
        assertTrue(last.msg.contains("Activity not found"));
    }

    private static Map<?, ?> registry() {
        try {
            Field instance = ActivityListeners.class.getDeclaredField("instance");
            instance.setAccessible(true);
            return ((ActivityListeners) instance.get(null)).listenersByActivity;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Keeps callback names in arrival order, so a test can compare the whole sequence at once.
     */
    private static class Recorder implements ActivityListeners.LifecycleListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onResumed() {
            events.add("resumed");
        }

        @Override
        public void onPaused() {
            events.add("paused");
        }

        @Override
        public void onDestroyed() {
            events.add("destroyed");
        }
    }
}
