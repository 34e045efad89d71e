/*
 * Stand-in for the ad SDK's banner view (com.google.ads.AdView), which is not served here.
 * It is an empty view of a banner's size (50 dp high): it shows no ad and contacts no ad service.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	/**
	 * Ignores adSize and adUnitId, which the SDK's view uses for its size and ad unit.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = Math.round(50 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	/** Takes the request and loads nothing. */
	public void loadAd(AdRequest request) {
	}
}
