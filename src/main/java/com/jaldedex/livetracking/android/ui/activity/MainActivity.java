package com.jaldedex.livetracking.android.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.AdManager;
import com.jaldedex.livetracking.android.ui.fragments.InfoFragment;
import com.jaldedex.livetracking.android.ui.fragments.LanguageFragment;
import com.jaldedex.livetracking.android.ui.fragments.MyTracksFragment;
import com.jaldedex.livetracking.android.ui.fragments.OptionsFragment;
import com.jaldedex.livetracking.android.ui.fragments.live.LiveFragment;
import com.jaldedex.livetracking.android.ui.fragments.track_view.BaseTrackViewEmailID;
import com.jaldedex.livetracking.android.ui.fragments.track_view.HideShowFragmentListener;
import com.jaldedex.livetracking.android.ui.fragments.track_view.TrackViewFragmentFromServer;
import com.jaldedex.livetracking.listener.TrackRemoveListener;
import com.jaldedex.shared.BaseZerbitzua;
import com.jaldedex.shared.KontuKudeatzaile;
import com.jaldedex.shared.events.LiveTrackStatusEvent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Main screen: the live screen, My tracks, Options, Language and Info in content_frame, chosen
 * from the BottomAppBar menu, and the FAB the shown screen sets. The window action bar holds the
 * ActionFragment menus.
 */
public class MainActivity extends BaseActivity implements TrackRemoveListener {

    private static final String SCREEN_LIVE = "SCREEN_LIVE";
    private static final String SCREEN_MY_TRACKS = "SCREEN_MY_TRACKS";
    private static final String SCREEN_OPTIONS = "SCREEN_OPTIONS";
    private static final String SCREEN_LANGUAGE = "SCREEN_LANGUAGE";
    private static final String SCREEN_INFO = "SCREEN_INFO";
    private static final String KEY_CURRENT_SCREEN = "KEY_CURRENT_SCREEN";

    /**
     * Receives every track removal; MyTracksFragment sets itself here while attached.
     */
    public TrackRemoveListener listener;

    private BottomAppBar bottomAppBar;
    private FloatingActionButton fab;
    private ColorStateList defaultFabColour;
    private ColorStateList defaultFabIconColour;
    private AdManager adManager;
    /**
     * Tag of the screen shown in content_frame.
     */
    private String currentScreen;
    /**
     * Last live track status seen, or null before the first one.
     */
    private Integer lastStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_layout);

        bottomAppBar = findViewById(R.id.main_bottom_app_bar);
        fab = findViewById(R.id.main_fab);
        defaultFabColour = fab.getBackgroundTintList();
        defaultFabIconColour = fab.getSupportImageTintList();
        // Hidden until a screen that uses it sets it in its onStart.
        hideFab();

        bottomAppBar.replaceMenu(R.menu.menu_main);
        bottomAppBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onBottomMenuItemClick(item);
            }
        });

        adManager = new AdManager(this);

        if (savedInstanceState == null) {
            showScreen(SCREEN_LIVE);
            openSharedTrack(getIntent().getData());
        } else {
            // The fragment manager restores the screens, the detached ones included.
            currentScreen = savedInstanceState.getString(KEY_CURRENT_SCREEN, SCREEN_LIVE);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CURRENT_SCREEN, currentScreen);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private boolean onBottomMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.main_menu_live) {
            showScreen(SCREEN_LIVE);
        } else if (id == R.id.main_menu_my_tracks) {
            showScreen(SCREEN_MY_TRACKS);
        } else if (id == R.id.main_menu_options) {
            showScreen(SCREEN_OPTIONS);
        } else if (id == R.id.main_menu_language) {
            showScreen(SCREEN_LANGUAGE);
        } else if (id == R.id.main_menu_info) {
            showScreen(SCREEN_INFO);
        } else if (id == R.id.main_menu_sign_out) {
            signOut();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Shows the live screen, where a new track is started.
     */
    public void goToNewTrack() {
        showScreen(SCREEN_LIVE);
    }

    /**
     * Puts the screen with the given tag in content_frame. Screens stay in the fragment manager:
     * the one left is detached and the one shown is attached (added the first time). The screens
     * set the FAB in onStart and hide it in onStop, which detaching and attaching call, and
     * onHide/onShow go to those implementing HideShowFragmentListener. Fragments opened on top
     * (a track view, track editing) are popped first.
     */
    private void showScreen(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        Fragment old = currentScreen != null ? fm.findFragmentByTag(currentScreen) : null;
        Fragment fragment = fm.findFragmentByTag(tag);

        if (old == fragment && fragment != null && !fragment.isDetached())
            return;

        if (old instanceof HideShowFragmentListener && old != fragment)
            ((HideShowFragmentListener) old).onHide();

        // The detach comes first, so the old screen hides the FAB before the new one sets it.
        FragmentTransaction transaction = fm.beginTransaction();
        if (old != null && old != fragment && !old.isDetached())
            transaction.detach(old);
        if (fragment == null)
            transaction.add(R.id.content_frame, newScreen(tag), tag);
        else if (fragment.isDetached())
            transaction.attach(fragment);
        transaction.commitNow();

        currentScreen = tag;

        fragment = fm.findFragmentByTag(tag);
        if (fragment instanceof HideShowFragmentListener)
            ((HideShowFragmentListener) fragment).onShow();
    }

    private Fragment newScreen(String tag) {
        switch (tag) {
            case SCREEN_MY_TRACKS:
                return new MyTracksFragment();
            case SCREEN_OPTIONS:
                return new OptionsFragment();
            case SCREEN_LANGUAGE:
                return new LanguageFragment();
            case SCREEN_INFO:
                return new InfoFragment();
            case SCREEN_LIVE:
            default:
                return new LiveFragment();
        }
    }

    /**
     * Opens the track of a share link, share_track_url: .../track/{email}/{track ID}. Anything
     * else is ignored.
     */
    private void openSharedTrack(Uri data) {
        if (data == null)
            return;

        List<String> segments = data.getPathSegments();
        if (segments.size() < 3 || !segments.get(0).equals("track"))
            return;

        long trackID;
        try {
            trackID = Long.parseLong(segments.get(2));
        } catch (NumberFormatException e) {
            return;
        }

        Fragment fragment = new TrackViewFragmentFromServer();
        Bundle args = new Bundle();
        args.putString(BaseTrackViewEmailID.DATA_EMAIL, segments.get(1));
        args.putLong(BaseTrackViewEmailID.DATA_TRACK_ID, trackID);
        fragment.setArguments(args);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    private void signOut() {
        KontuKudeatzaile.signOut(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * Sets the FAB with the theme's colours.
     *
     * @param mode BottomAppBar FAB alignment: 0 centre, 1 end
     */
    public void setFab(int icon, View.OnClickListener listener, int mode) {
        showFab(icon, defaultFabColour, defaultFabIconColour, listener, mode);
    }

    /**
     * Sets the FAB with the given colour resources for its background and icon.
     *
     * @param mode BottomAppBar FAB alignment: 0 centre, 1 end
     */
    public void setFab(int icon, int colour, int iconColour, View.OnClickListener listener, int mode) {
        showFab(icon,
                ColorStateList.valueOf(ContextCompat.getColor(this, colour)),
                ColorStateList.valueOf(ContextCompat.getColor(this, iconColour)),
                listener, mode);
    }

    private void showFab(int icon, ColorStateList colour, ColorStateList iconColour,
                         View.OnClickListener listener, int mode) {
        fab.setImageResource(icon);
        fab.setBackgroundTintList(colour);
        fab.setSupportImageTintList(iconColour);
        fab.setOnClickListener(listener);
        bottomAppBar.setFabAlignmentMode(mode);
        fab.show();
    }

    public void hideFab() {
        fab.setOnClickListener(null);
        fab.hide();
    }

    @Override
    public void trackRemoved(long trackID) {
        if (listener != null)
            listener.trackRemoved(trackID);
    }

    /**
     * A live track has ended when the status goes from connecting or connected to not connected;
     * AdManager then decides whether an interstitial is shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLiveTrackStatusEvent(LiveTrackStatusEvent event) {
        if (lastStatus != null
                && (lastStatus == BaseZerbitzua.KONEKTATUTA || lastStatus == BaseZerbitzua.KONEKTATZEN)
                && event.status == BaseZerbitzua.EZ_KONEKTATUTA)
            adManager.showInterstitialAd();
        lastStatus = event.status;
    }
}
