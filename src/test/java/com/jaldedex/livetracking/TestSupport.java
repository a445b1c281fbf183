package com.jaldedex.livetracking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.jaldedex.livetrack.backend.myApi.MyApi;
import com.jaldedex.livetracking.android.ui.activity.LoginActivity;
import com.jaldedex.shared.KontuKudeatzaile;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Waiting and looking things up in tests. The app works off the main thread against the backend, so
 * a test runs the main looper in small steps until what it waits for has happened.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Polls the condition, a failure counting as not yet, and asserts it at the end. */
    public static void waitFor(int seconds, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < seconds * 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                if (condition.call()) return;
            } catch (Exception | AssertionError notYet) {
                // checked again below
            }
            Thread.sleep(50);
        }
        assertTrue("condition not met within " + seconds + " s", condition.call());
    }

    /** Runs a call off the main thread, where the app's server calls must run. */
    public static <T> T call(Callable<T> task) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(task).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            executor.shutdown();
        }
    }

    /** The app's own client for the signed-in account; call it through {@link #call}. */
    public static MyApi server() throws Exception {
        return KontuKudeatzaile.getServer(RuntimeEnvironment.getApplication(), LoginActivity.class);
    }

    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The map stand-in of the map view under root. */
    public static GoogleMap mapOf(View root) {
        MapView mapView = root instanceof MapView ? (MapView) root : root.findViewById(R.id.mapview);
        GoogleMap[] map = new GoogleMap[1];
        mapView.getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return map[0];
    }
}
