/*
 * Wraps the Unity Ads SDK around one interstitial placement. The constructor registers a listener,
 * initializes the SDK and requests a first load. showInterstitialAd asks Konfigurazioa whether a
 * show is allowed. When a shown ad completes, the show listener records it through Konfigurazioa
 * and loads the next ad, so each completed show is followed by a reload.
 */
package com.jaldedex.livetracking.android.ui;

import android.app.Activity;

import com.jaldedex.livetracking.Konfigurazioa;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class AdManager {

    /**
     * The game ID and test flag are passed to UnityAds.initialize, and surfacingId names the
     * placement that is both loaded and shown.
     */
    private String unityGameID = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = false;
    private String surfacingId = "Interstitial_Android";

    /**
     * Set to true by both the ready callback and the loaded callback.
     */
    private boolean adReady;
    private Activity context;

    /**
     * The listener is registered before initialize, then a first load is requested so an ad can be
     * ready before showInterstitialAd is called.
     */
    public AdManager(Activity context) {
        this.context = context;
        UnityAds.addListener(new UnityAdsListener());
        UnityAds.initialize(context.getApplicationContext(), unityGameID, testMode, true);
        loadAd();
    }

    private void loadAd() {
        UnityAds.load(surfacingId, new UnityAdLoadListener());
    }

    /**
     * Nothing is shown when Konfigurazioa refuses. A failed show starts no reload, because only
     * completion calls loadAd.
     */
    public void showInterstitialAd(){
        if (Konfigurazioa.canShowInterstitial(context)) {
            UnityAds.show(context, surfacingId, new UnityAdShowListener());
        }
    }

    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String surfacingId) {
            adReady = true;
        }

        @Override
        public void onUnityAdsStart(String surfacingId) {

        }

        @Override
        public void onUnityAdsFinish(String surfacingId, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }

    private class UnityAdLoadListener implements IUnityAdsLoadListener {

        @Override
        public void onUnityAdsAdLoaded(String s) {
            adReady = true;
        }

        @Override
        public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {

        }
    }

    public class UnityAdShowListener implements IUnityAdsShowListener {

        @Override
        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {

        }

        @Override
        public void onUnityAdsShowStart(String s) {

        }

        @Override
        public void onUnityAdsShowClick(String s) {

        }

        /**
         * A completion in any state counts as a shown interstitial for the Konfigurazioa gate.
         * Loading again prepares the placement for the next call.
         */
        @Override
        public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            Konfigurazioa.saveInterstitialAdShown(context);
            loadAd();
        }
    }
}
