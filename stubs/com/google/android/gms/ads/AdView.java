/*
 * loadAd, pause, resume and destroy do nothing, so no ad is ever fetched or shown, unlike the real
 * view, which loads and displays ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google's ad view (the ad service is not served by any registry here): an empty
 * view that accepts a request and the life-cycle calls, and shows no ad.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
