/*
 * Stores the chosen map style in a private preferences file and applies it to a GoogleMap. Style
 * keys that start with the Google prefix pick a built-in map type; the night key also loads a raw
 * JSON style. Any other key is passed to ThunderforestProvider as a tile overlay drawn over an
 * empty base map, and the attribution view is then shown. Static helpers read, write and watch the
 * stored key, so screens can change the style while a live instance restyles itself through a
 * preference listener.
 */
package com.jaldedex.livetracking.android.ui.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldedex.livetracking.R;
import com.jaldedex.livetracking.android.ui.fragments.track_view.ThunderforestProvider;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

public class MapStyleManager {

    private static final String MAP_STYLE_CONFIGURATION_PREFS_NAME = "MAP_STYLE_CONFIGURATION_PREFS_NAME";
    private static final String MAP_STYLE_KEY = "MAP_STYLE";
    public static final String MAP_TYPE_GOOGLE_PREFIX = "GOOGLE_MAP_TYPE_";
    public static final String MAP_TYPE_GOOGLE_NORMAL = "GOOGLE_MAP_TYPE_NORMAL";
    public static final String MAP_TYPE_GOOGLE_TERRAIN = "GOOGLE_MAP_TYPE_TERRAIN";
    public static final String MAP_TYPE_GOOGLE_SATELLITE = "GOOGLE_MAP_TYPE_SATELLITE";
    public static final String MAP_TYPE_GOOGLE_HYBRID = "GOOGLE_MAP_TYPE_HYBRID";
    public static final String MAP_TYPE_GOOGLE_NIGHT_MODE = "GOOGLE_MAP_TYPE_NIGHT_MODE";

    /**
     * Parallel to GOOGLE_MAP_TYPES_NAMES: the same index gives a key and its label string, five
     * entries each, so the two arrays must be edited together.
     */
    public static final String[] GOOGLE_MAP_TYPES = new String[]{
            MAP_TYPE_GOOGLE_NORMAL,
            MAP_TYPE_GOOGLE_TERRAIN,
            MAP_TYPE_GOOGLE_SATELLITE,
            MAP_TYPE_GOOGLE_HYBRID,
            MAP_TYPE_GOOGLE_NIGHT_MODE,
    };

    public static final int[] GOOGLE_MAP_TYPES_NAMES = new int[]{
            R.string.map_normal,
            R.string.map_terrain,
            R.string.map_satellite,
            R.string.map_hybrid,
            R.string.map_night,
    };

    private GoogleMap googleMap;
    private Context context;
    /**
     * Holds the last overlay added for a non-Google style, so the next restyle can remove it.
     */
    private TileOverlay tileOverlay;
    private View copyrightLayout;
    private String currentMapType;


    public MapStyleManager(@NonNull Context context, @NonNull GoogleMap googleMap, @Nullable View copyrightLayout) {
        this.googleMap = googleMap;
        this.context = context;
        this.copyrightLayout = copyrightLayout;
        // Starts as hybrid, the same default getMapType returns, before the stored value is read
        // and applied on the next line.
        if (currentMapType == null) {
            currentMapType = MAP_TYPE_GOOGLE_HYBRID;
        }

        styleMapFromConfig();
    }

    /**
     *  Clears the previous map style and removes the tile overlay
     */
    private void clearPreviousMapStyle() {
        // MAP_TYPE_NONE blanks the base tiles, so a tile overlay added afterwards is the only
        // layer drawn.
        googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
        if (tileOverlay != null) {
            tileOverlay.remove();
        }
    }

    public void styleMapFromConfig() {
        styleMap(getMapType(context));
    }

    /**
     * Always clears the old style first, so switching from an overlay style to a Google type
     * removes the overlay.
     */
    public void styleMap(String mapType) {
        clearPreviousMapStyle();
        currentMapType = mapType;

        if (currentMapType.startsWith(MAP_TYPE_GOOGLE_PREFIX)) {
            if (copyrightLayout != null) {
                copyrightLayout.setVisibility(View.GONE);
            }
            // Maps the key to a small code, then the code to a GoogleMap constant. Night mode
            // becomes code 1, which is the NORMAL base map plus the night style below. Hybrid and
            // any unknown Google-prefixed key fall to -1 and then to MAP_TYPE_HYBRID.
            int googleMapType = 0;
            switch (currentMapType) {
                case MAP_TYPE_GOOGLE_NORMAL:
                    googleMapType = 0;
                    break;
                case MAP_TYPE_GOOGLE_NIGHT_MODE:
                    googleMapType = 1;
                    break;
                case MAP_TYPE_GOOGLE_TERRAIN:
                    googleMapType = 2;
                    break;
                case MAP_TYPE_GOOGLE_SATELLITE:
                    googleMapType = 3;
                    break;
                default:
                    googleMapType = -1;
                    break;
            }

            switch (googleMapType) {
                case 0:
                case 1:
                    googleMapType = GoogleMap.MAP_TYPE_NORMAL;
                    break;
                case 2:
                    googleMapType = GoogleMap.MAP_TYPE_TERRAIN;
                    break;
                case 3:
                    googleMapType = GoogleMap.MAP_TYPE_SATELLITE;
                    break;
                default:
                    googleMapType = GoogleMap.MAP_TYPE_HYBRID;
                    break;
            }


            googleMap.setMapType(googleMapType);
            if (currentMapType.equals(MAP_TYPE_GOOGLE_NIGHT_MODE)) {
                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context,
                        R.raw.google_map_night_style));
            } else {
                // A null style resets any earlier night styling on the normal, terrain, satellite
                // or hybrid base map.
                googleMap.setMapStyle(null);
            }
        } else {
            if (copyrightLayout != null) {
                copyrightLayout.setVisibility(View.VISIBLE);
            }
            // The key itself is handed to the tile provider, which turns it into the tiles to
            // fetch.
            tileOverlay = googleMap.addTileOverlay(new TileOverlayOptions()
                    .tileProvider(new ThunderforestProvider(currentMapType)));
        }
    }

    public static String getMapType(Context context) {
        // Returns hybrid when no style has been saved yet.
        return context.getSharedPreferences(MAP_STYLE_CONFIGURATION_PREFS_NAME, Context.MODE_PRIVATE)
                .getString(MAP_STYLE_KEY, MAP_TYPE_GOOGLE_HYBRID);
    }


    /**
     * apply writes in the background, and registered listeners are notified, which makes any live
     * CustomMapView restyle.
     */
    public static void setMapType(Context context, String mapType) {
        context.getSharedPreferences(MAP_STYLE_CONFIGURATION_PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(MAP_STYLE_KEY, mapType)
                .apply();
    }

    public static void registerOnMapStyleChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        context.getSharedPreferences(MAP_STYLE_CONFIGURATION_PREFS_NAME, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }


}
