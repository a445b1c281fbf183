/*
 * Keeps the user's tracks in memory as TrackModels sorted newest first, together with a paging
 * cursor and a create time. The whole list is mirrored to a JSON string stored through
 * Konfigurazioa. getTracklist rebuilds the list from that string, and addTracks merges a server
 * page into it and saves when anything changed.
 */
package com.jaldedex.livetracking.data_modeloak;

import android.content.Context;

import com.jaldedex.livetrack.backend.myApi.model.TrackListModel;
import com.jaldedex.livetrack.backend.myApi.model.TrackModel;
import com.jaldedex.livetracking.Konfigurazioa;
import com.jaldedex.shared.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackList extends ArrayList<TrackModel> {
	private static final String KEY_CREATE_TIME = "KEY_CREATE_TIME";
	private static final String KEY_CURSOR = "KEY_CURSOR";
	private static final String KEY_TRACKS = "KEY_TRACKS";

	private String cursor = "-1";
	private long createTime = -1;

	/**
	 * Instances are only made by getTracklist.
	 */
	private TrackList() {
	}

	public String getCursor() {
		return cursor;
	}

	public long getCreateTime() {
		return createTime;
	}

	public static TrackList getTracklist(Context context) {
		String cache = Konfigurazioa.getMyTracksCache(context);
		TrackList result = new TrackList();

		// No cache, or the marker "-1", gives an empty list whose cursor is "-1" and whose create
		// time is -1.
		if (cache == null || cache.equals("-1")) {
			return result;
		}

		try {
			JSONObject json = new JSONObject(cache);
			result.createTime = json.getLong(KEY_CREATE_TIME);
			result.cursor = json.getString(KEY_CURSOR);
			if (json.has(KEY_TRACKS)) {
				JSONArray trackList = json.getJSONArray(KEY_TRACKS);
				for (int i = 0; i < trackList.length(); i++) {
					JSONObject trackJSON = trackList.getJSONObject(i);
					result.add(new Track(trackJSON).toTrackModel());
				}
			}
			result.sort();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public void save(Context context) {
		JSONObject json = new JSONObject();
		try {
			json.put(KEY_CREATE_TIME, createTime);
			json.put(KEY_CURSOR, cursor);
			JSONArray tracks = new JSONArray();
			for (int i = 0; i < size(); i++) {
				tracks.put(new Track(get(i)).toJSONObject());
			}
			json.put(KEY_TRACKS, tracks);

			Konfigurazioa.setMyTracksCache(context, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean addTracks(Context context, TrackListModel trackListModel) {
		boolean result = false;

		if (trackListModel.getFullList()) {
			clear();
			result = true;
		}

		if (trackListModel.getTracks() != null) {
			int size = trackListModel.getTracks().size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					add(trackListModel.getTracks().get(i));
				}
				result = true;

				sort();
			}
		}

		// The cursor and create time are always taken from the page, but they are written to
		// storage only when the list changed.
		this.cursor = trackListModel.getCursor();
		this.createTime = trackListModel.getCreateTime();

		if (result) {
			save(context);
		}

		return result;
	}

	private void sort() {
		Collections.sort(this, new Comparator<TrackModel>() {
			@Override
			public int compare(TrackModel t1, TrackModel t2) {
				// The arguments are swapped so the newest create time comes first; for example,
				// 100, 300, 200 sort to 300, 200, 100.
				return Long.compare(t2.getCreateTime(), t1.getCreateTime());
			}
		});
	}
}
