/*
 * Inflates the menu resource given to setID and shows or hides that menu's group, following the
 * fragment's start and stop and the onShow and onHide calls. setID must be called before the
 * options menu is created; otherwise nothing is inflated. The visible flag remembers a hide that
 * happened before the menu existed, and onCreateOptionsMenu applies it.
 */
package com.jaldedex.livetracking.android.ui.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaldedex.livetracking.android.ui.fragments.track_view.HideShowFragmentListener;

abstract public class ActionFragment extends Fragment implements HideShowFragmentListener {

    boolean menuSet;
    boolean visible;
    private int menu_id, group_id;
    private Menu menu;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visible = true;
        setHasOptionsMenu(true);
    }

    public void setID(int id, int gID) {
        menu_id = id;
        group_id = gID;
        menuSet = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (menuSet) {
            inflater.inflate(menu_id, menu);
            this.menu = menu;
            // The fragment was hidden before its menu existed, so the group is hidden as soon as
            // it is inflated.
            if (!visible) {
                setMenuItemsVisibility(false);
            }
        }
    }

    private void setMenuItemsVisibility(boolean visible) {

        if (menu != null) {
            menu.setGroupVisible(group_id, visible);
        }
        // Runs even when the menu is still null and asks the activity to rebuild its options menu,
        // so it needs an attached activity.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onStop() {
        super.onStop();
        setMenuItemsVisibility(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        setMenuItemsVisibility(true);
    }

    @Override
    public void onShow() {
        visible = true;
        setMenuItemsVisibility(true);
    }

    @Override
    public void onHide() {
        visible = false;
        setMenuItemsVisibility(false);
    }

}
