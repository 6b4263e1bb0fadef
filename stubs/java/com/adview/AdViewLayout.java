/*
 * Stand-in for the ad service's banner view (com.adview.AdViewLayout), which can't be had here.
 * It is an empty layout: it fetches and shows no ads, and only keeps the listener it is given.
 */
package com.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdViewLayout extends RelativeLayout {
	private AdViewInterface adViewInterface;

	public AdViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdViewInterface(AdViewInterface adViewInterface) {
		this.adViewInterface = adViewInterface;
	}
}
