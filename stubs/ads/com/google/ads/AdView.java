/*
 * Stand-in for the ad SDK's banner view (com.google.ads.AdView), which is not served here.
 * It is an empty view: it shows no ad and contacts no ad service.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/** Takes the request and loads nothing. */
	public void loadAd(AdRequest request) {
	}
}
