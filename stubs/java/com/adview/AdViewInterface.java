/*
 * Stand-in for the ad service's listener (com.adview.AdViewInterface), which can't be had here.
 * The stand-in AdViewLayout shows no ads, so nothing calls it.
 */
package com.adview;

public interface AdViewInterface {
	void onDisplayAd();

	void onClickAd();
}
