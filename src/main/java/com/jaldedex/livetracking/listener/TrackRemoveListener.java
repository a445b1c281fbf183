/*
 * Callback that receives the id of a track that was removed.
 */
package com.jaldedex.livetracking.listener;

public interface TrackRemoveListener {
	void trackRemoved(long trackID);
}
