// Stand-in for Google Maps' TileProvider: the source of a tile overlay's images.
package com.google.android.gms.maps.model;

public interface TileProvider {

    /** Answer of getTile for a place that has no tile. */
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
