/*
 * Empty marker event that LiveTrackViewFragment receives to share at start.
 */
package com.jaldedex.livetracking.android.ui.fragments.live;

public class ShareAtStartEvent {
}
