package com.jaldedex.livetracking.android.ui.fragments.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.fragments.track_view.HideShowFragmentListener;
import com.jaldedex.shared.BaseZerbitzua;
import com.jaldedex.shared.events.LiveTrackStatusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The live screen. Its child follows the sticky LiveTrackStatusEvent: NewTrackFragment while no
 * track runs, LoadingFragment while connecting and LiveFragmentConnected once connected.
 */
public class LiveFragment extends Fragment implements HideShowFragmentListener {

    /**
     * Class of the child last put in the container, or null before the first one. The child is
     * replaced only when the class changes.
     */
    private Class<? extends Fragment> shownKind;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the child manager already holds the restored child.
        Fragment child = getChildFragmentManager().findFragmentById(R.id.content_frame_live);
        if (child != null)
            shownKind = child.getClass();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_layout, container, false);
    }

    /**
     * Registering delivers the sticky status at once. Without one no track has run yet, so the
     * new-track form is shown.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        if (shownKind == null)
            showChild(NewTrackFragment.class);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Error codes and EZ_KONEKTATUTA all lead back to the new-track form.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLiveTrackStatusEvent(LiveTrackStatusEvent event) {
        switch (event.status) {
            case BaseZerbitzua.KONEKTATZEN:
                showChild(LoadingFragment.class);
                break;
            case BaseZerbitzua.KONEKTATUTA:
                showChild(LiveFragmentConnected.class);
                break;
            default:
                showChild(NewTrackFragment.class);
                break;
        }
    }

    private void showChild(Class<? extends Fragment> kind) {
        if (kind == shownKind)
            return;

        Fragment fragment;
        if (kind == LoadingFragment.class)
            fragment = new LoadingFragment();
        else if (kind == LiveFragmentConnected.class)
            fragment = new LiveFragmentConnected();
        else
            fragment = new NewTrackFragment();

        shownKind = kind;
        // The service may report a status at any time; the sticky event restores the right child
        // on the next start, so a lost transaction does no harm.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.content_frame_live, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onShow() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.content_frame_live);
        if (fragment instanceof HideShowFragmentListener)
            ((HideShowFragmentListener) fragment).onShow();
    }

    @Override
    public void onHide() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.content_frame_live);
        if (fragment instanceof HideShowFragmentListener)
            ((HideShowFragmentListener) fragment).onHide();
    }
}
