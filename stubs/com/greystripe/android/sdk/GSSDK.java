package com.greystripe.android.sdk;

import android.content.Context;

/**
 * Stand-in for the Greystripe ad SDK, which no registry here serves: it holds the calls the game
 * makes and shows no ad.
 */
public class GSSDK {

	public static GSSDK initialize(Context context, String appId) {
		return new GSSDK();
	}

	public void setOrientation(int orientation) {
	}

	public void displayAd(Context context) {
	}
}
