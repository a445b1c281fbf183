/*
 * Buffers recorded waypoints for upload in two forms, a WayPointList of models and a Track holding
 * the same points, each guarded by its own lock. Subclasses decide when to flush and how to send.
 * The first flush sends the whole track, and later flushes send only waypoints. Once the server
 * confirms, the subclass calls trackUploaded or wayPointsUploaded, which drop the confirmed points
 * from both buffers so they are not sent again.
 */
package com.jaldedex.shared;

import android.content.Context;

import com.jaldedex.livetrack.backend.myApi.model.WayPointList;
import com.jaldedex.livetrack.backend.myApi.model.WayPointModel;
import com.jaldedex.shared.GPSListener.BaseListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTrackUploader {
	protected final Track igotzekoTrack;
	protected final WayPointList wayPointList;
	protected Context context;
	private boolean trackIgota;

	public BaseTrackUploader(Context context) {
		this.context = context;
		trackIgota = false;
		igotzekoTrack = new Track();
		wayPointList = new WayPointList();
		wayPointList.setWaypoints(new ArrayList<>());
	}

	public void init(Context context, BaseListener gpsListener, String trackName, boolean isPrivate, String emails, long trackID) {
		// The track id also serves as its create time.
		igotzekoTrack.setCreateTime(trackID);
		igotzekoTrack.setTrackID(trackID);
		igotzekoTrack.setTrackName(trackName);
		igotzekoTrack.setPrivateTrack(isPrivate);
		igotzekoTrack.setPrivateEmails(emails);
	}

	public void newWayPointToUpload(WayPoint wayPoint) {
		synchronized (wayPointList) {
			wayPointList.getWaypoints().add(wayPoint.toWaypointModel());
		}
		synchronized (igotzekoTrack) {
			igotzekoTrack.addWayPoint(wayPoint);
		}

		// trackIgota picks the path: until a track upload is confirmed, every flush resends the
		// full track.
		if (shouldUploadNow()) {
			if (trackIgota) {
				uploadWayPoints();
			} else {
				uploadTrack();
			}
		}
	}

	protected abstract boolean shouldUploadNow();

	public abstract void finishUpload();

	protected abstract void uploadTrack();

	protected abstract void uploadWayPoints();

	protected void wayPointsUploaded(long[] createdIDs) {
		// Remove from lists
		if (createdIDs != null) {
			synchronized (wayPointList) {
				removeFromList(wayPointList.getWaypoints(), createdIDs);
			}
			synchronized (igotzekoTrack) {
				removeFromList(igotzekoTrack.getWayPoints(), createdIDs);
			}
		}
	}

	private void removeFromList(List trackPoints, long[] createdIDs) {
		// Each id removes at most one entry, and ids that are not found are skipped.
		for (int i = 0; i < createdIDs.length; i++) {
			int pos = findWayPoint(trackPoints, createdIDs[i]);
			if (pos != -1) {
				trackPoints.remove(pos);
			}
		}
	}

	/**
	 * The raw lists may hold WayPointModel or WayPoint entries. Both are matched by create time,
	 * and the index of the first match is returned, or -1 if none matches.
	 */
	private static int findWayPoint(List trackPoints, long createTime) {
		boolean found = false;
		int size = trackPoints.size();
		int i = 0;
		while (!found && i < size) {
			Object wayPoint = trackPoints.get(i);
			if (wayPoint instanceof WayPointModel) {
				found = ((WayPointModel) wayPoint).getCreateTime() == createTime;
			} else if (wayPoint instanceof WayPoint) {
				found = ((WayPoint) wayPoint).getCreateTime() == createTime;
			}
			if (!found) {
				i++;
			}
		}
		return (found) ? i : -1;
	}

	protected void trackUploaded(long[] createdIDs) {
		// Set before the points are removed, so the next flush sends only waypoints.
		trackIgota = true;
		wayPointsUploaded(createdIDs);
	}

	/**
	 * Removes the given waypoints from both buffers by equals. The track holds WayPoints, so they
	 * are compared in their model form.
	 */
	protected void wayPointsUploaded(WayPointList wayPointList) {
		synchronized (igotzekoTrack) {
			// Walks backwards so that a removal does not shift entries not yet checked.
			for (int i = igotzekoTrack.getWayPoints().size() - 1; i >= 0; i--) {
				if (wayPointList.getWaypoints().contains(igotzekoTrack.getWayPoints().get(i).toWaypointModel()))
					igotzekoTrack.getWayPoints().remove(i);
			}
		}
		synchronized (BaseTrackUploader.this.wayPointList) {
			BaseTrackUploader.this.wayPointList.getWaypoints().removeAll(wayPointList.getWaypoints());
		}
	}

	protected void trackUploaded(WayPointList list) {
		trackIgota = true;
		wayPointsUploaded(list);
	}
}
