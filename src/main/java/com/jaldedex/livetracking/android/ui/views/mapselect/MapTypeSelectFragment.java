/*
 * Shows the map style choices as a horizontal list in a bottom sheet and closes the sheet once one
 * is picked. The fragment is the adapter's click listener, and the adapter saves the chosen style
 * before calling it, so onClick only has to dismiss.
 */
package com.jaldedex.livetracking.android.ui.views.mapselect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.livetracking.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class MapTypeSelectFragment extends BottomSheetDialogFragment implements View.OnClickListener {

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recycler_view, container, false);
		RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		recyclerView.setAdapter(new MapTypeAdapter(this));
		return view;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
