/*
 * Shows two track lists in one RecyclerView: the tracks in offlineTracks come first, then those in
 * the TrackList, and getItem maps each adapter position onto one of the two lists. Tracks that
 * have waypoints get a lite-map row whose holder marks the first waypoint; the others get a plain
 * row, and the layout resource id itself serves as the view type. Every row sends clicks and long
 * clicks to the MyTracksFragment passed to the constructor. Item ids are track IDs, so
 * RecyclerView can match rows across notifyDataSetChanged calls.
 */
package com.jaldedex.livetracking.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.livetrack.backend.myApi.model.TrackListModel;
import com.jaldedex.livetrack.backend.myApi.model.TrackModel;
import com.jaldedex.livetrack.backend.myApi.model.WayPointModel;
import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.fragments.MyTracksFragment;
import com.jaldedex.livetracking.data_modeloak.TrackList;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TrackRecyclerAdaper extends RecyclerView.Adapter<TrackRecyclerAdaper.ViewHolderTrack> {

    private final MyTracksFragment clickListener;
    private TrackList tracks;

    private ArrayList<TrackModel> offlineTracks;


    public TrackRecyclerAdaper(MyTracksFragment clickListener, Context ctx) {
        this.clickListener = clickListener;
        // Stable ids require getItemId to return a distinct value for each row, so no track ID
        // should appear twice across both lists.
        setHasStableIds(true);
        offlineTracks = new ArrayList<>();

    }

    public TrackList getTracks() {
        return tracks;
    }

    public void setTracks(TrackList tracks) {
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    /**
     * Dereferences this.tracks, so setTracks must have been called first; the list is only redrawn
     * when TrackList.addTracks returns true.
     */
    public void addTracks(Context ctx, TrackListModel tracks) {
        if (this.tracks.addTracks(ctx, tracks))
            notifyDataSetChanged();
    }

    public void setOfflineTracks(ArrayList<TrackModel> tracks) {
        offlineTracks = tracks;
        notifyDataSetChanged();
    }

    /**
     * The offline list is searched first, and the server list only when the ID is not found there,
     * so an ID present in both loses only its offline copy; an unknown ID changes nothing.
     */
    public void removeTrack(long trackID) {
        int index = bilatuTrack(trackID, offlineTracks);

        if (index > -1) { //Kendu offline zerrendan
            offlineTracks.remove(index);
            notifyDataSetChanged();

        } else { //Kendu zerbitzari zerrendan
            index = bilatuTrack(trackID, tracks);
            if (index > -1) {
                tracks.remove(index);
                notifyDataSetChanged();
            }

        }
    }

    /**
     * Linear search on getTrackID that stops at the first match; a null list, an empty list or no
     * match gives -1. Example: IDs [5, 9, 12] and trackID 9 return 1.
     */
    private int bilatuTrack(long trackID, ArrayList<TrackModel> lista) {
        boolean bilatuta = false;
        int index = 0;
        if (lista != null) {
            int x = 0;
            int n = lista.size();

            while (!bilatuta && x < n) {
                if (lista.get(x).getTrackID().equals(trackID)) {
                    bilatuta = true;
                    index = x;
                } else
                    x++;
            }
        }
        if(bilatuta)
            return index;
        else
            return -1;
    }


    /**
     * With 2 offline tracks, positions 0 and 1 are offline and position 2 onward come from the
     * server list.
     */
    public boolean isOffline(int pos) {
        return offlineTracks != null && (pos < offlineTracks.size());
    }

    /**
     * Server positions are shifted by the offline count: with 2 offline tracks, position 3 returns
     * tracks.get(1).
     */
    private TrackModel getItem(int pos) {
        if (offlineTracks != null) {
            if (pos < offlineTracks.size())
                return offlineTracks.get(pos);
            else return tracks.get(pos - offlineTracks.size());
        } else
            return tracks.get(pos);

    }


    @Override
    public ViewHolderTrack onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a layout resource id, so it can be inflated directly.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);

        if (viewType == R.layout.track_item_layout) {
            return new ViewHolderTrackMap(itemView, clickListener);
        } else {
            return new ViewHolderTrack(itemView, clickListener);
        }

    }

    @Override
    public void onBindViewHolder(ViewHolderTrack holder, int pos) {
        holder.setTrack(getItem(pos), isOffline(pos));
    }

    @Override
    public long getItemId(int pos) {
        return getItem(pos).getTrackID();
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (offlineTracks != null ? offlineTracks.size() : 0) +
                (tracks != null ? tracks.size() : 0);

    }

    @Override
    public int getItemViewType(int position) {

        // A null or empty waypoint list selects the row without a map.
        if (getItem(position).getWayPoints() == null ||
                getItem(position).getWayPoints().size() <= 0)
            return R.layout.track_item_layout_no_map;
        else
            return R.layout.track_item_layout;

    }


    public static class ViewHolderTrackMap extends ViewHolderTrack
            implements OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {

        public GoogleMap map;
        public MapView mapView;

        public ViewHolderTrackMap(View view, MyTracksFragment clickListener) {
            super(view, clickListener);

            // The map stays hidden until onMapLoaded. getMapAsync calls onMapReady later, possibly
            // after setTrack has already run, so both paths can load the track.
            mapView = view.findViewById(R.id.mapview_lite);
            mapView.setVisibility(View.INVISIBLE);
            map = null;
            mapView.onCreate(null);
            mapView.getMapAsync(this);
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            map = googleMap;
            map.setOnMapLoadedCallback(this);
            // Top padding equal to the text overlay's height moves the map's centre and controls
            // below that overlay.
            map.setPadding(0, textView.getHeight(), 0, 0);
            map.getUiSettings().setMapToolbarEnabled(false);

            if (track != null)
                loadTrackToMap();
        }

        /**
         * Recycled holders hide the map again, then reload right away if the map is ready;
         * otherwise onMapReady does the loading. Offline tracks are drawn at half opacity.
         */
        @Override
        public void setTrack(TrackModel track, boolean offline) {
            super.setTrack(track, offline);
            mapView.setVisibility(View.INVISIBLE);
            if (map != null)
                loadTrackToMap();

            if (offline)
                mapView.setAlpha(0.5f);
            else
                mapView.setAlpha(1);
        }

        /**
         * Needs map and track to be non-null. clear() removes the marker left by the row's
         * previous track, and the map is only shown again once the loaded callback fires.
         */
        public void loadTrackToMap() {
            WayPointModel wp;
            LatLng latLng;
            MarkerOptions markerOptions = new MarkerOptions();
            map.clear();
            if (track.getWayPoints() != null && track.getWayPoints().size() > 0) {
                wp = track.getWayPoints().get(0);
                latLng = new LatLng(wp.getLatitude(), wp.getLongitude());
                map.addMarker(markerOptions.position(latLng));
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                map.setOnMapLoadedCallback(this);
            }
        }

        @Override
        public void onMapLoaded() {
            // Only shown once rendering has finished, so a recycled row does not show the previous
            // track's map in the meantime.
            mapView.setVisibility(View.VISIBLE);
        }

    }


    public static class ViewHolderTrack extends RecyclerView.ViewHolder {

        /**
         * One formatter is shared by all holders and uses the default locale and time zone.
         */
        public static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        public boolean offline;
        public TrackModel track;
        protected View textView;
        public TextView textViewName;
        public TextView textViewDate;
        public ImageView noCloudView;
        public View clickView;
        private MyTracksFragment clickListener;

        public ViewHolderTrack(View view, MyTracksFragment clickListener) {//constructor
            super(view);

            this.clickListener = clickListener;
            this.clickView = view.findViewById(R.id.clickView);
            this.textView = view.findViewById(R.id.item_text_view);
            this.textViewName = view.findViewById(R.id.textViewItemName);
            this.textViewDate = view.findViewById(R.id.textViewItemDate);
            this.noCloudView = view.findViewById(R.id.no_cloud_image_view);

            // The holder itself is passed, so the fragment can read its track, offline flag and
            // position.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(ViewHolderTrack.this);
                }
            });

            clickView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so no ordinary click follows it.
                    clickListener.onItemLongClick(track, offline);
                    return true;
                }
            });
        }


        public void setTrack(TrackModel track, boolean offline) {
            this.track = track;
            this.offline = offline;

            textViewName.setText(track.getTrackName());

            Calendar cal = Calendar.getInstance();
            // getCreateTime is read as milliseconds since the epoch.
            cal.setTimeInMillis(track.getCreateTime());
            textViewDate.setText(formatter.format(cal.getTime()));

            if (offline)
                noCloudView.setVisibility(View.VISIBLE);
            else
                noCloudView.setVisibility(View.GONE);

        }

    }
}
