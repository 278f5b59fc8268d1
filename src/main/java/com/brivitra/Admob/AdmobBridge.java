/*
 * Manages interstitial ads from the Google Mobile Ads library, keyed by a name the caller chooses,
 * and passes their lifecycle events on to native code. initAdmobBridge must run first with a
 * Context that is an Activity, because it stores that context and creates the ad map.
 * cacheInterstitial creates and loads an ad for a unit id. showInterstitial shows it once it has
 * loaded, and reCacheInterstitial requests a fresh ad for a name already stored. Every ad
 * operation and every listener callback is posted to the activity's UI thread before it touches
 * the map or calls native code.
 */
package com.brivitra.Admob;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AdmobBridge {
	private static final String TAG = "Admob";

	private static Context s_context;
	private static WeakReference<Activity> s_activity;

	/**
	 * Maps each name to its ad; caching a name again replaces the earlier ad in the map.
	 */
	private static HashMap<String, InterstitialAd> interstitialAd;

	/**
	 * Stays empty until a show succeeds, so a close before any show reloads nothing, because ""
	 * has no map entry.
	 */
	private static String lastName = "";

	public static void initAdmobBridge(Context context) {
		Log.v(TAG, "initAdmobBridge() is called...");

		s_context = context;
		// The cast throws ClassCastException unless the context passed in is an Activity.
		s_activity = new WeakReference<Activity>((Activity) context);

		interstitialAd = new HashMap<String, InterstitialAd>();
	}

	public static void cacheInterstitial(final String name, final String id) {
		Log.v(TAG, "cacheInterstitial(\"" + name + "\") is called...");

		// The weak reference must still hold the activity; get() returns null once it has been
		// collected.
		s_activity.get().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InterstitialAd mInterstitialAd = new InterstitialAd(s_context);
				mInterstitialAd.setAdUnitId(id);

				AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

				// Register the listener
				mInterstitialAd.setAdListener(adListener(name));

				// Try to retrieve a new interstitial
				mInterstitialAd.loadAd(adRequestBuilder.build());

				interstitialAd.put(name, mInterstitialAd);
			}
		});
	}

	public static void showInterstitial(final String name) {
		Log.v(TAG, "showInterstitial(\"" + name + "\") is called...");

		s_activity.get().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InterstitialAd mInterstitialAd = interstitialAd.get(name);
				// Skips an unknown name or an ad still loading, so lastName changes only when an
				// ad is really shown.
				if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
					lastName = name;
				}
			}
		});
	}

	public static void reCacheInterstitial(final String name) {
		Log.v(TAG, "reCacheInterstitial(\"" + name + "\") is called...");

		s_activity.get().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InterstitialAd mInterstitialAd = interstitialAd.get(name);
				if (mInterstitialAd != null) {
					AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

					// Try to retrieve a new interstitial
					mInterstitialAd.loadAd(adRequestBuilder.build());

					interstitialAd.put(name, mInterstitialAd);
				}
			}
		});
	}

	/**
	 * These native methods must be bound in a loaded native library before any ad event arrives,
	 * or the call throws UnsatisfiedLinkError.
	 */
	private static native void onAdClosed();

	private static native void onAdFailedToLoad(int errorCode);

	private static native void onAdLeftApplication();

	private static native void onAdLoaded();

	private static native void onAdOpened();

	/**
	 * Each interstitial gets its own listener, so a failed load reloads the ad that failed; an ad
	 * that closes is the one last shown, lastName.
	 */
	private static AdListener adListener(final String name) {
		return new AdListener() {

			@Override
			public void onAdClosed() {
				Log.i(TAG, "onAdClosed");
				s_activity.get().runOnUiThread(new Runnable() {
					public void run() {
						// Reloads the ad that just closed so the next show under that name has
						// fresh content.
						reCacheInterstitial(lastName);
						AdmobBridge.onAdClosed();
					}
				});
			}

			@Override
			public void onAdFailedToLoad(final int error) {
				Log.i(TAG, "onAdFailedToLoad");
				s_activity.get().runOnUiThread(new Runnable() {
					public void run() {
						// A failed load is retried at once under the same name, and the error code
						// is passed on to native code.
						reCacheInterstitial(name);
						AdmobBridge.onAdFailedToLoad(error);
					}
				});
			}

			@Override
			public void onAdLeftApplication() {
				Log.i(TAG, "onAdLeftApplication");
				s_activity.get().runOnUiThread(new Runnable() {
					public void run() {
						AdmobBridge.onAdLeftApplication();
					}
				});
			}

			@Override
			public void onAdLoaded() {
				Log.i(TAG, "onAdLoaded");
				s_activity.get().runOnUiThread(new Runnable() {
					public void run() {
						AdmobBridge.onAdLoaded();
					}
				});
			}

			@Override
			public void onAdOpened() {
				Log.i(TAG, "onAdOpened");
				s_activity.get().runOnUiThread(new Runnable() {
					public void run() {
						AdmobBridge.onAdOpened();
					}
				});
			}

		};
	}
}
