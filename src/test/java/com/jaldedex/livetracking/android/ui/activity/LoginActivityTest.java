/*
 * Walks a user through LoginActivity: it waits for the map to replay a track, signs in once with a
 * cancelled result and once with an account, then follows the started intent into MainActivity and
 * signs out from its bottom bar. Each step reads the shadow's queues of started intents. Each
 * getNext call removes the intent it returns, so the order of those calls and their null checks
 * matters.
 */
package com.jaldedex.livetracking.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.jaldedex.livetracking.AppHost;
import com.jaldedex.livetracking.R;
import com.jaldedex.shared.KontuKudeatzaile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

/**
 * Sign in over the fake-track replay map, and sign out back to the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signInOverReplayMapThenSignOut() throws Exception {
        AppHost.createProviders();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The fake tracks load in the background; then the map replays one of them.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) login.findViewById(R.id.mapview)).getMapAsync(m -> map[0] = m);
        // Polls at most 200 times, each pass moving the looper clock 500 ms and sleeping 20 ms so
        // the background load can finish. It stops once the map exists and has drawn a polyline.
        for (int i = 0; i < 200 && (map[0] == null || map[0].getPolylines().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        List<LatLng> points = map[0].getPolylines().get(0).getPoints();
        assertTrue(points.size() >= 2);
        // The camera follows the replay, so it sits on the last point drawn.
        assertEquals(points.get(points.size() - 1), map[0].getCameraPosition().target);

        ShadowActivity shadow = shadowOf(login);
        // SignInButton hands the click of its inner button on to the listener.
        View signInButton = ((ViewGroup) login.findViewById(R.id.sign_in_button)).getChildAt(0);
        // A cancelled sign-in keeps the user here.
        signInButton.performClick();
        // The click started sign-in for a result; receiveResult hands a chosen result back to the
        // activity.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // A start for a result also lands in the plain started-activity queue, so this pops that
        // same entry. The null check that follows then sees only what the cancel started, which is
        // nothing.
        assertEquals(request.intent, shadow.getNextStartedActivity());
        assertNull(shadow.getNextStartedActivity());
        // A cancelled sign-in leaves no account stored.
        assertNull(KontuKudeatzaile.getLastSignedInAccount(login));

        signInButton.performClick();
        request = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_EMAIL, "ane@gmail.com"));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ane@gmail.com", KontuKudeatzaile.getLastSignedInAccount(login).getEmail());

        // MainActivity is built from the very intent LoginActivity started, with its extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ((BottomAppBar) main.findViewById(R.id.main_bottom_app_bar)).getMenu()
                .performIdentifierAction(R.id.main_menu_sign_out, 0);
        // Lets the sign-out work posted to the main thread run before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(KontuKudeatzaile.getLastSignedInAccount(main));
        // finish was called but Robolectric does not run the destroy lifecycle by itself, so the
        // activity is finishing yet not destroyed.
        assertFalse(main.isDestroyed());
    }
}
