/*
 * Stand-in for the ad SDK's banner sizes (com.google.ads.AdSize): only the banner the app asks for.
 */
package com.google.ads;

public class AdSize {

	/**
	 * Holds no width or height here, unlike the SDK's 320x50 BANNER.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
