package com.jaldedex.livetracking.android.ui.fragments.track_view;

/**
 * Fragmentu bat erakutsi edo ezkutatzen denean jakinarazteko onShow eta onHide metodoak
 */
public interface HideShowFragmentListener {
    /**
     * Parents forward these to any child fragment that implements this interface.
     */
    void onShow();
    void onHide();
}
