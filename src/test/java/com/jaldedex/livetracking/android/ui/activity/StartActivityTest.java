/*
 * Checks how StartActivity routes a share link, launching it twice with the same ACTION_VIEW
 * intent so only the signed-in state differs. Signed out, it starts LoginActivity with the link as
 * data. Signed in, it starts MainActivity, which then shows TrackViewFragmentFromServer for the
 * email and id formatted into the link.
 */
package com.jaldedex.livetracking.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.jaldedex.livetracking.AppHost;
import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.fragments.track_view.TrackViewFragmentFromServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher routes by account and passes the share link on to the track it names.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launchRoutesByAccountAndShareLinkOpensTheTrack() throws Exception {
        AppHost.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        // share_track_url is a format string filled with an email and a track id; 42L is the id
        // checked at the end.
        Uri link = Uri.parse(String.format(app.getString(R.string.share_track_url), "ane@gmail.com", 42L));

        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        // The application shadow records starts from any activity, so this is the intent
        // StartActivity issued.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The link is passed on unchanged as the intent data.
        assertEquals(link, next.getData());

        AppHost.signIn("me@gmail.com");
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        next = shadowOf(app).getNextStartedActivity();
        // Signed in, the same link goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets the fragment transaction commit before the content frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof TrackViewFragmentFromServer);
        assertEquals("ane@gmail.com", ((TrackViewFragmentFromServer) shown).getEmail());
        assertEquals(42L, ((TrackViewFragmentFromServer) shown).getTrackID());
        // The shared track does not use the FAB, so it stays hidden.
        assertFalse(main.findViewById(R.id.main_fab).isShown());
    }
}
