/*
 * Shows the screen used while a live track is being recorded. It embeds a LiveTrackViewFragment as
 * its child and, while started, turns the activity's floating button into a red stop button.
 * Tapping that button stops the Zerbitzua service. Show and hide notices from the parent are
 * passed on to whatever child sits in the container.
 */
package com.jaldedex.livetracking.android.ui.fragments.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.Zerbitzua;
import com.jaldedex.livetracking.android.ui.activity.MainActivity;
import com.jaldedex.livetracking.android.ui.fragments.track_view.HideShowFragmentListener;
import com.google.android.material.bottomappbar.BottomAppBar;

public class LiveFragmentConnected extends Fragment implements HideShowFragmentListener, View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_connected_layout, container, false);

        Fragment fragment = new LiveTrackViewFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace swaps out any fragment already in content_frame_connected rather than stacking a
        // second track view under the new one.
        transaction.replace(R.id.content_frame_connected, fragment);
        transaction.commit();

        return view;
    }

    @Override
    public void onStart() {
        // The stop button is set on every start and hidden again in onStop, so it only appears
        // while this fragment is visible; this fragment is its click listener.
        super.onStart();
        ((MainActivity)getActivity()).setFab(R.drawable.ic_stop_black_24dp, R.color.red_line,R.color.white, this, BottomAppBar.FAB_ALIGNMENT_MODE_CENTER);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity)getActivity()).hideFab();
    }

    @Override
    public void onShow() {
        // A child that is missing or not a listener fails the instanceof check, so nothing is
        // forwarded before the child is attached.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.content_frame_connected);
        if(fragment instanceof HideShowFragmentListener)
            ((HideShowFragmentListener) fragment).onShow();
    }

    @Override
    public void onHide(){
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.content_frame_connected);
        if(fragment instanceof HideShowFragmentListener)
            ((HideShowFragmentListener) fragment).onHide();
    }

    @Override
    public void onClick(View view) {
        // The intent only has to name the Zerbitzua class for stopService to reach the running
        // service; no extras are needed.
        Intent intent = new Intent(getActivity(), Zerbitzua.class);
        getActivity().stopService(intent);
    }
}
