// Stand-in for Google Maps' TileOverlay (a renderer): fetches no tiles; remove() takes it off the
// map that added it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {

    private final TileProvider tileProvider;
    private final List<TileOverlay> owner;

    /** Made by GoogleMap.addTileOverlay, which passes its list of overlays. */
    public TileOverlay(TileOverlayOptions options, List<TileOverlay> owner) {
        this.tileProvider = options.getTileProvider();
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }

    /** Not in the real class: lets a test see which tiles the overlay shows. */
    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
