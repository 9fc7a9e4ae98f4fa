/*
 * The builder drops the test-device id; the real builder keeps it so that device gets test ads.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad service (not served by any registry here): a request with nothing in
 * it, as the stand-in AdView fetches no ad.
 */
public class AdRequest {

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
