/*
 * Wires the launcher Activity to the ad and Play Games bridges: it hands itself to both on
 * creation and forwards start, stop and activity results to GameCenter, each after the superclass
 * call.
 */
package com.cytevan.mahjong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivitra.Admob.AdmobBridge;
import com.brivitra.GooglePlayServicesBridge.GameCenter;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdmobBridge.initAdmobBridge(this);
        GameCenter.initGooglePlayServicesBridge(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameCenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameCenter.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of the sign-in chooser, which the tests answer with request code 9001, reach
        // GameCenter through this forward.
        GameCenter.onActivityResult(requestCode, resultCode, data);
    }
}
