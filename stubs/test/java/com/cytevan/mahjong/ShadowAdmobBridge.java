// Stand-in for the game's native library, the host of the bridges, which is not written here:
// a Robolectric shadow serving AdmobBridge's native callbacks, logging each event it receives.
package com.cytevan.mahjong;

import android.util.Log;

import com.brivitra.Admob.AdmobBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdmobBridge.class)
public class ShadowAdmobBridge {
    static final String TAG = "MahjongNative";

    @Implementation
    protected static void onAdClosed() {
        Log.i(TAG, "onAdClosed");
    }

    @Implementation
    protected static void onAdFailedToLoad(int errorCode) {
        Log.i(TAG, "onAdFailedToLoad " + errorCode);
    }

    @Implementation
    protected static void onAdLeftApplication() {
        Log.i(TAG, "onAdLeftApplication");
    }

    @Implementation
    protected static void onAdLoaded() {
        Log.i(TAG, "onAdLoaded");
    }

    @Implementation
    protected static void onAdOpened() {
        Log.i(TAG, "onAdOpened");
    }
}
