/*
 * Lists every selectable map style as a row, built-in Google map types first and then
 * Thunderforest tile styles. Each row's view type is its layout resource, chosen by whether the id
 * starts with the Google prefix. Google rows show a lite-mode map preview, styled once both the
 * map and the bound type are known; the other rows load a single tile image with Picasso. Tapping
 * a row stores the chosen id through MapStyleManager and then forwards the click to the listener
 * given at construction.
 */
package com.jaldedex.livetracking.android.ui.views.mapselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.fragments.track_view.ThunderforestProvider;
import com.jaldedex.livetracking.android.ui.views.MapStyleManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

public class MapTypeAdapter extends RecyclerView.Adapter<MapTypeAdapter.MapTypeViewHolder> {
	private View.OnClickListener onClickListener;
	private MapType[] mapTypes;

	public MapTypeAdapter(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;

		// Google entries fill indices 0 to n-1 and Thunderforest entries follow them. For example,
		// 4 Google and 3 Thunderforest types give 7 rows, with the Thunderforest ones at 4 to 6.
		// Each names array is read at the same index as its types array, so it must be at least as
		// long.
		mapTypes = new MapType[ThunderforestProvider.MAP_TYPES.length + MapStyleManager.GOOGLE_MAP_TYPES.length];

		int i;
		for (i = 0; i < MapStyleManager.GOOGLE_MAP_TYPES.length; i++) {
			mapTypes[i] = new MapType(MapStyleManager.GOOGLE_MAP_TYPES[i], MapStyleManager.GOOGLE_MAP_TYPES_NAMES[i]);
		}

		for (int j = 0; j < ThunderforestProvider.MAP_TYPES.length; j++) {
			mapTypes[i + j] = new MapType(ThunderforestProvider.MAP_TYPES[j], ThunderforestProvider.MAP_TYPES_NAMES[j]);
		}
	}

	@NonNull
	@Override
	public MapTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// The view type is itself a layout resource id, so it is inflated directly and then
		// compared to decide which kind of holder to build.
		View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
		return new MapTypeViewHolder(v, viewType == R.layout.map_style_type_google_item);
	}

	@Override
	public int getItemViewType(int position) {
		return mapTypes[position].id.startsWith("GOOGLE_MAP_TYPE_") ? R.layout.map_style_type_google_item : R.layout.map_style_type_item;
	}

	@Override
	public void onBindViewHolder(@NonNull MapTypeViewHolder holder, int position) {
		holder.setMapType(mapTypes[position]);
	}

	@Override
	public int getItemCount() {
		return mapTypes.length;
	}

	static class MapType {
		public String id;
		public int nameResourceID;

		public MapType(String id, int nameResourceID) {
			this.id = id;
			this.nameResourceID = nameResourceID;
		}
	}

	class MapTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, OnMapReadyCallback {
		private MapView mapView;
		private GoogleMap googleMap;
		private ImageView imageView;
		private TextView textViewName;
		private MapType mapType;

		public MapTypeViewHolder(@NonNull View itemView, boolean isGoogleMapType) {
			super(itemView);

			if (isGoogleMapType) {
				mapView = itemView.findViewById(R.id.mapview_lite);
				// The map is non-clickable and, in onMapReady, its gestures and toolbar are turned
				// off, so selection is left to the row's own click listener set below.
				mapView.setClickable(false);
				mapView.onCreate(null);
				mapView.getMapAsync(this);
			} else {
				imageView = itemView.findViewById(R.id.imageViewMapType);
			}
			textViewName = itemView.findViewById(R.id.textViewMapName);
			itemView.setOnClickListener(this);
		}

		public void setMapType(MapType mapType) {
			// The type is stored before styling so that onMapReady, if the map arrives later, can
			// style the preview from this field.
			this.mapType = mapType;
			if (this.mapType.id.startsWith("GOOGLE_MAP_TYPE_")) {
				// Show google mapview
				if (googleMap != null) {
					// If the map is not ready yet, styling is left to onMapReady.
					new MapStyleManager(mapView.getContext(), googleMap, null).styleMap(mapType.id);
				}
			} else {
				// Every tile preview uses the same fixed arguments, so the rows differ only in
				// style.
				String url = new ThunderforestProvider(mapType.id).getTileUrl(32406, 24000, 16);
				Picasso.get().load(url).into(imageView);
			}
			textViewName.setText(mapType.nameResourceID);
		}

		@Override
		public void onClick(View view) {
			MapStyleManager.setMapType(view.getContext(), mapType.id);
			onClickListener.onClick(view);
		}

		@Override
		public void onMapReady(GoogleMap mMap) {
			googleMap = mMap;
			googleMap.setOnMapClickListener(null);

			googleMap.getUiSettings().setAllGesturesEnabled(false);
			googleMap.getUiSettings().setMapToolbarEnabled(false);
			googleMap.moveCamera(CameraUpdateFactory.zoomTo(16));
			googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(43.3247877, -1.9870921)));

			if (mapType != null) {
				new MapStyleManager(mapView.getContext(), googleMap, null).styleMap(mapType.id);
			}
		}
	}
}
