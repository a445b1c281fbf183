// Stand-in for Google Maps' MapView (a renderer): an empty FrameLayout that owns one GoogleMap
// stand-in and hands it to getMapAsync callbacks on the main looper.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GoogleMap map;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Nothing is restored: the stand-in's map state lives in memory only. */
    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    /** Callbacks still pending are dropped, as a destroyed map never becomes ready. */
    public void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (map != null) {
            map.setOnMapLoadedCallback(null);
        }
    }

    /** Nothing is saved (see onCreate). */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** Calls back on the main looper with this view's map (the same map on every call). */
    public void getMapAsync(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (map == null) {
                    map = new GoogleMap(getContext());
                }
                callback.onMapReady(map);
            }
        });
    }
}
