/*
 * Base screen for viewing one track. It puts a MapFragment in the main frame and four floating
 * buttons that open editing (own tracks only), a chart, track info or a map-type picker. The edit,
 * chart and info screens are added over the map with a circular reveal and a back-stack entry.
 * Each gets a bundle of the live flag, email and track ID that subclasses supply through the
 * abstract getters. While started it listens on the EventBus for sticky track events, keeps the
 * matching track, and uses it for GPX/KML export and sharing.
 */
package com.jaldedex.livetracking.android.ui.fragments.track_view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.google_chart.ChartFragment;
import com.jaldedex.livetracking.android.ui.fragments.ActionFragment;
import com.jaldedex.livetracking.android.ui.fragments.BaseTrackReceiverFragment;
import com.jaldedex.livetracking.android.ui.fragments.TrackEditFragment;
import com.jaldedex.livetracking.android.ui.views.mapselect.MapTypeSelectFragment;
import com.jaldedex.shared.Track;
import com.jaldedex.shared.events.LiveTrackEvent;
import com.jaldedex.shared.events.TrackEvent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseTrackViewFragment extends ActionFragment {

    /**
     * Tag under which changeToFragment adds each overlay fragment.
     */
    public static final String TRACK_VIEW_EXTRA_FRAGMENT_TAG = "TRACK_VIEW_EXTRA_FRAGMENT_TAG";
    /**
     * Back-stack name for each overlay, so pressing back removes it.
     */
    public static final String FRAGMENT_BACK_STACK_TAG = "LIVE_FRAGMENT_BACK_STACK_TAG";
    /**
     * Subclasses set this in onCreate, before onCreateView reads it to decide whether the edit
     * button is shown.
     */
    protected boolean isMyTrack;

    /**
     * Last track received from an event; it stays null until then, which disables the menu actions
     * and leaves the edit screen without TRACK_ID_ARGUMENT.
     */
    private Track track;
    /**
     * Frame over the map that receives overlay fragments and is revealed by changeToFragment.
     */
    private View topView;

    public BaseTrackViewFragment(){}

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.track_view_layout, container, false);

        Fragment fragment =  new MapFragment();
        Bundle bundle = new Bundle();
        topView = view.findViewById(R.id.content_frame_track_view_top);

        // The abstract getters are called here, so subclasses must have their values ready by
        // onCreateView.
        BaseTrackReceiverFragment.initBundle(bundle, isLiveTrack(), getEmail(), getTrackID());
        // The map shows the device location only when this is a TrackViewFragmentFromServer.
        bundle.putBoolean("KEY_SHOW_LOCATION", this instanceof TrackViewFragmentFromServer);


        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.content_frame_track_view, fragment).commit();


        FloatingActionButton optionsButton = view.findViewById(R.id.floating_options);
        // Only the user's own tracks get the edit screen; for other tracks the button is hidden.
        if(isMyTrack){
            optionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    Fragment fragment = new TrackEditFragment();
                    // If no track has arrived yet, the track ID argument is left out and the edit
                    // screen gets only the base bundle.
                    if(track != null)
                        args.putLong("TRACK_ID_ARGUMENT", track.getTrackID());

                    changeToFragment(fragment, args, v);
                }
            });
        }
        else
            optionsButton.hide();

        view.findViewById(R.id.floating_chart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToFragment(new ChartFragment(), null, v);
            }
        });

        view.findViewById(R.id.floating_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToFragment(new TrackInfoFragment(), null, v);
            }
        });

        view.findViewById(R.id.floating_map_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               MapTypeSelectFragment fragmentToShow = new MapTypeSelectFragment();
               fragmentToShow.show(getActivity().getSupportFragmentManager(), null);
            }
        });

        final View UIContainer = view.findViewById(R.id.ui_container);
        // Window insets become margins on the UI container so the buttons stay clear of the system
        // bars; the same insets are returned unchanged.
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)UIContainer.getLayoutParams();
                params.leftMargin = insets.getSystemWindowInsetLeft();
                params.topMargin = insets.getSystemWindowInsetTop();
                params.rightMargin = insets.getStableInsetRight();
                params.bottomMargin = insets.getSystemWindowInsetBottom();
                UIContainer.setLayoutParams(params);
                return insets;
            }
        });

        return view;
    }

    /**
     * Adds the fragment over the map on the activity's fragment manager, not the child one, then
     * reveals topView with a circle growing from the centre of the tapped button.
     */
    private void changeToFragment(Fragment fragment, Bundle args, View sender){
        // A null bundle becomes an empty one, so initBundle always has something to fill.
        if(args == null)
            args = new Bundle();

        // Fragment keeps a reference to this Bundle, so the keys initBundle adds next still reach
        // the fragment.
        fragment.setArguments(args);
        BaseTrackReceiverFragment.initBundle(args, isLiveTrack(), getEmail(), getTrackID());
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(FRAGMENT_BACK_STACK_TAG)
                .add(R.id.content_frame_track_view_top, fragment, TRACK_VIEW_EXTRA_FRAGMENT_TAG)
                .commit();

        // The radius is the longer side of topView; for example, 1080 by 1920 gives 1920.
        int endRadio = Math.max(topView.getHeight(), topView.getWidth());

        // The centre is the button's position plus half its size; for example, x 900 and width 168
        // give 984.
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(topView, (int)sender.getX() + sender.getWidth() / 2, (int)sender.getY() + sender.getHeight() / 2, 0, endRadio);
        circularReveal.setDuration(300);
        circularReveal.setInterpolator(new AccelerateDecelerateInterpolator());
        // Made visible just before the animation starts so the reveal is drawn; nothing here hides
        // it again.
        topView.setVisibility(View.VISIBLE);
        circularReveal.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers the latest sticky LiveTrackEvent and TrackEvent, so a track posted
        // before this view started still loads.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // No events arrive while stopped; the sticky ones are delivered again on the next onStart.
        EventBus.getDefault().unregister(this);
    }

    //Sail honek trackak entzuten ditu Live trackak kasuan
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLiveTrackEvent(LiveTrackEvent event) {
        // Only a whole track loads it; single way points are ignored.
        if(isLiveTrack() && event.eventType == LiveTrackEvent.EVENT_TYPE_TRACK)
            onTrackLoaded(event.track);
    }

    //Live ez diren trackak entzuten ditu, emaila eta track IDa bat badatoz
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTrackEvent(TrackEvent event) {
        // All four must match, with the user compared ignoring case; any other track's event is
        // ignored.
        if(!isLiveTrack()
                && event.user.equalsIgnoreCase(getEmail())
                && event.trackID == getTrackID()
                && event.eventType == TrackEvent.EVENT_TYPE_TRACK)
            onTrackLoaded(event.track);
    }

    /**
     * Subclasses override this and call super so the track stays stored for the menu and the edit
     * button.
     */
    protected void onTrackLoaded(Track track){
        this.track = track;
    }

    //Live track bat den adierazten du
    public abstract boolean isLiveTrack();

    /**
     * Owner email, used to match TrackEvents and to build child bundles and the share link.
     */
    public abstract String getEmail();

    /**
     * Track ID, used the same way as the email.
     */
    public abstract long getTrackID();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu actions work only once a track has loaded; until then every item falls through to
        // the superclass.
        if(this.track != null){
            switch (item.getItemId()) {
                case R.id.gpx_file:
                case R.id.kml_file:
                    if(track != null){
                        // Export runs as an AsyncTask; the GPX item picks GPX, and the KML item
                        // gives KML.
                        new ExportFileCreator(this, track, item.getItemId() == R.id.gpx_file).execute();
                    }

                    return true;
                case R.id.share_track:
                    shareTrack();

                    return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    protected void shareTrack() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);

        // The link is built from the share_track_url format with the email and the loaded track's
        // ID, so track must be non-null here; both callers reach this only after a track has
        // loaded.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_track_url), getEmail(), track.getTrackID()));
        sharingIntent.setType("text/plain");

        Activity activity = getActivity();
        if(activity != null)
            activity.startActivityForResult(Intent.createChooser(sharingIntent, getResources().getText(R.string.share)), 346);
        else
            Intent.createChooser(sharingIntent, getResources().getText(R.string.share));
    }
}
