/*
 * Shows a static loading layout with no behaviour of its own.
 */
package com.jaldedex.livetracking.android.ui.fragments.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaldedex.livetracking.R;

//Kargatzen dagoen bitartean bistaratzen den fragmentua
public class LoadingFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.loading_layout, container, false);
    }
}
