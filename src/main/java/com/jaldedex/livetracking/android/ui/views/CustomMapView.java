package com.jaldedex.livetracking.android.ui.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.jaldedex.livetracking.R;
import com.jaldedex.shared.Track;
import com.jaldedex.shared.listener.WayPointReceiver;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public class CustomMapView extends BaseMapView implements WayPointReceiver, OnMapReadyCallback, SharedPreferences.OnSharedPreferenceChangeListener {


    /**
     * Stays null until onMapReady runs, so the two restyle paths below check it and do nothing
     * before the map exists.
     */
    private MapStyleManager mapStyleManager;

    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        onCreate(context, true, null, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The strip starts visible; MapStyleManager hides it again when a Google base map is
        // chosen.
        copyrightLayout.setVisibility(View.VISIBLE);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) copyrightLayout.getLayoutParams();
        copyrightLayout.setLayoutParams(layoutParams);
        // Measuring with UNSPECIFIED on both axes gives the strip its natural size before the
        // first layout pass.
        copyrightLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        findViewById(R.id.thunderforest_copyright).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each credit label opens its provider's page in whatever app handles ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.thunderforest.com/"));
                getContext().startActivity(intent);
            }
        });

        findViewById(R.id.openstreetmap_copyright).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.openstreetmap.org/copyright"));
                getContext().startActivity(intent);
            }
        });
        // Reapplies the padding values kept by the base class, after the strip has been set up.
        setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);

        postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);

        // The constructor styles the map right away from the stored preference, so no extra call
        // is needed here.
        mapStyleManager = new MapStyleManager(getContext(), googleMap, copyrightLayout);

        // The preference store does not hold a strong reference to this listener, so the view must
        // stay alive for callbacks to arrive.
        MapStyleManager.registerOnMapStyleChangeListener(getContext(), this);
    }

    @Override
    public void onTrackLoaded(Track track, boolean update) {
        super.onTrackLoaded(track, update);
        // Only update loads restyle, so a first load keeps the style already applied when the map
        // became ready.
        if(update){
            if(mapStyleManager!=null){
                mapStyleManager.styleMapFromConfig();
            }
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key is ignored because the only file listened to holds just the map style entry.
        if(mapStyleManager!=null){
            mapStyleManager.styleMapFromConfig();
        }
    }
}
