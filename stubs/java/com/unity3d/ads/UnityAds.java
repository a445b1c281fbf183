// Stand-in for the Unity Ads SDK (an ad service): no network and no ad screen. A loaded placement
// can be shown once; every callback is posted to the main looper, as the real SDK answers later.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY, INVALID_ARGUMENT, ALREADY_SHOWING, INTERNAL_ERROR }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static final Set<IUnityAdsListener> listeners = new CopyOnWriteArraySet<>();
    private static final Set<String> loadedPlacements = new HashSet<>();
    private static boolean initialized;

    private UnityAds() {
    }

    public static void addListener(IUnityAdsListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void initialize(Context context, String gameId, boolean testMode, boolean enablePerPlacementLoad) {
        initialized = true;
    }

    /** Loads an ad for the placement: the load listener and every IUnityAdsListener hear of it. */
    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED,
                            "Unity Ads is not initialized");
                    return;
                }
                loadedPlacements.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
                for (IUnityAdsListener l : listeners) {
                    l.onUnityAdsReady(placementId);
                }
            }
        });
    }

    /**
     * Shows the placement's loaded ad, which is watched to the end at once (start, then complete
     * with COMPLETED); without a loaded ad the show fails with NOT_READY.
     */
    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!loadedPlacements.remove(placementId)) {
                    listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY,
                            "Placement " + placementId + " is not ready");
                    for (IUnityAdsListener l : listeners) {
                        l.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
                    }
                    return;
                }
                listener.onUnityAdsShowStart(placementId);
                for (IUnityAdsListener l : listeners) {
                    l.onUnityAdsStart(placementId);
                }
                listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
                for (IUnityAdsListener l : listeners) {
                    l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            }
        });
    }
}
