package com.syvirex.gamead;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The exit splash: it shows one full-screen ad as soon as it has loaded, and finishes when the ad is
 * closed or fails to load.
 */
public class AdSplash extends Activity {
	/**
	 * Kept in a field so onAdLoaded can show the same ad.
	 */
	private InterstitialAd mAdInterstitial = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdInterstitial = new InterstitialAd(this);
		// The rule of playads' own interstitial: AD_FULL, or the banner unit ID when it is empty.
		mAdInterstitial.setAdUnitId(playads.AD_FULL.length() > 0 ? playads.AD_FULL : playads.adUnitID);
		// Set before loadAd so the load result is not missed. A failed load and a closed ad both
		// finish the splash.
		mAdInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				finish();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				finish();
			}

			@Override
			public void onAdLoaded() {
				mAdInterstitial.show();
			}
		});
		mAdInterstitial.loadAd(new AdRequest.Builder().build());
	}
}
