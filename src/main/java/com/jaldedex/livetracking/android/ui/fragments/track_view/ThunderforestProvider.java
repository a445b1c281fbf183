/*
 * Supplies map tiles by downloading PNG images of one Thunderforest style. The style is fixed when
 * the provider is built. It is formatted into the request URL together with zoom, x, y and the
 * key. getTile opens a connection, reads the whole body into memory and wraps it as a square tile.
 * The only field is the final style, so parallel getTile calls share no mutable state.
 */
package com.jaldedex.livetracking.android.ui.fragments.track_view;

import com.jaldedex.livetracking.R;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Map tiles of one Thunderforest style, fetched over HTTPS.
 */
public class ThunderforestProvider implements TileProvider {

    private static final String API_KEY = "YOUR_THUNDERFOREST_API_KEY";
    /**
     * The placeholders are filled in this order: style, zoom, x, y, key, so getTileUrl must pass
     * zoom before x and y.
     */
    private static final String TILE_URL = "https://tile.thunderforest.com/%s/%d/%d/%d.png?apikey=%s";
    /**
     * Used as the tile's width and height in pixels; it is not checked against the image that is
     * downloaded.
     */
    private static final int TILE_SIZE = 256;

    /**
     * Thunderforest style ids, index-aligned with MAP_TYPES_NAMES.
     */
    public static final String[] MAP_TYPES = new String[]{
            "cycle",
            "transport",
            "landscape",
            "outdoors",
    };

    /**
     * Must keep the same length and order as MAP_TYPES, so that index i labels style i.
     */
    public static final int[] MAP_TYPES_NAMES = new int[]{
            R.string.map_thunderforest_cycle,
            R.string.map_thunderforest_transport,
            R.string.map_thunderforest_landscape,
            R.string.map_thunderforest_outdoors,
    };

    private final String style;

    public ThunderforestProvider(String style) {
        this.style = style;
    }

    /**
     * E.g. style "cycle", x 1, y 2, zoom 3 gives
     * https://tile.thunderforest.com/cycle/3/1/2.png?apikey=KEY.
     */
    public String getTileUrl(int x, int y, int zoom) {
        // Locale.US keeps the numbers in ASCII digits whatever the device locale is.
        return String.format(Locale.US, TILE_URL, style, zoom, x, y, API_KEY);
    }

    /**
     * Called by the map off the main thread. Any failure answers NO_TILE.
     */
    @Override
    public Tile getTile(int x, int y, int zoom) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getTileUrl(x, y, zoom)).openConnection();
            // Any status other than 200 answers NO_TILE without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return NO_TILE;
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // Reads in 8 KB chunks until read returns -1, so the tile holds exactly the bytes
                // the server sent.
                while ((read = in.read(buffer)) != -1)
                    out.write(buffer, 0, read);
                return new Tile(TILE_SIZE, TILE_SIZE, out.toByteArray());
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return NO_TILE;
        } finally {
            // Runs on every path, including the early NO_TILE return and the IOException case.
            if (connection != null)
                connection.disconnect();
        }
    }
}
