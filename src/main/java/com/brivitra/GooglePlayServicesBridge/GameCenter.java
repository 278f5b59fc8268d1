/*
 * Wraps one shared GoogleApiClient for Play Games sign-in, achievements and leaderboards.
 * initGooglePlayServicesBridge builds the client with the static callback objects below. onStart
 * and login connect it, and onStop disconnects it. When a connection fails, the listener launches
 * the resolution flow under RC_SIGN_IN; its result must come back through onActivityResult, which
 * reconnects on RESULT_OK. The achievement and leaderboard screens open only while connected and
 * otherwise start a sign-in, while posting unlocks or scores is just logged and skipped when not
 * connected. The login flag records the latest callback outcome, but isSignedIn asks the client
 * directly.
 */
package com.brivitra.GooglePlayServicesBridge;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.lang.ref.WeakReference;

public class GameCenter {
    private static String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";

    private static final int RC_UNUSED = 5001;
    private static final String TAG = "GooglePlayServicesBridge";
    private static final int RC_SIGN_IN = 9001;

    // Intent request codes
    private static final int RC_RESOLVE = 5000;

    private static GoogleApiClient mGoogleApiClient;

    private static WeakReference<Activity> s_activity;

    private static boolean login = false;

    private static GoogleApiClient.ConnectionCallbacks s_connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {

        @Override
        public void onConnectionSuspended(int i) {
            // After a suspension the client reconnects at once without waiting for the next
            // onStart.
            mGoogleApiClient.connect();
        }

        @Override
        public void onConnected(Bundle bundle) {
            login = true;
            Log.d(TAG, "GAMECENTER-JAVA: onSignInSucceeded");
        }
    };

    private static GoogleApiClient.OnConnectionFailedListener s_connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            login = false;
            Log.d(TAG, "GAMECENTER-JAVA: onSignInFailed " + connectionResult.toString());
            try {
                // Opens the sign-in or resolution UI for the stored activity; that activity must
                // forward its result to onActivityResult, or the client never reconnects after the
                // user resolves it.
                connectionResult.startResolutionForResult(s_activity.get(), RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    };

    public static void initGooglePlayServicesBridge(Activity activity) {
        Log.d(TAG, "GAMECENTER-JAVA: initGooglePlayServicesBridge()");
        s_activity = new WeakReference<Activity>(activity);
        // Calling this again builds a new client over the old one; the old client is not
        // disconnected here.
        mGoogleApiClient = new GoogleApiClient.Builder(s_activity.get())
                .addConnectionCallbacks(s_connectionCallbacks)
                .addOnConnectionFailedListener(s_connectionFailedListener)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
    }

    /**
     * Returns null until initGooglePlayServicesBridge has run.
     */
    public static GoogleApiClient getGoogleApiClient() {
        if (mGoogleApiClient != null) {
            return mGoogleApiClient;
        }
        return null;
    }

    public static void onStart() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        } else {
            Log.w(TAG, "Abort! cannot get shared mHelper!");
        }
    }

    public static void onStop() {
        if (mGoogleApiClient != null) {
            // Disconnects only a connected client, so calling onStop twice or before connecting
            // does nothing.
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        } else {
            Log.w(TAG, "Abort! cannot get shared mHelper!");
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other codes, such as RC_UNUSED from the achievement and leaderboard screens,
        // are ignored.
        if (requestCode == RC_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                // Assumes the client was initialised; getGoogleApiClient returns null otherwise.
                getGoogleApiClient().connect();
            } else {
                Log.w(TAG, " FAIL REQUEST_CODE " + requestCode + " RESULT_CODE " + resultCode);
            }
        }
    }

    public static void login() {
        Log.d(TAG, "GAMECENTER-JAVA: onGameCenterLogin");

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        } else {
            Log.w(TAG, "Abort! cannot get shared mHelper!");
        }
    }

    public static void logout() {
        Log.d(TAG, "GAMECENTER-JAVA: onGameCenterLogout");
    }

    public static boolean isSignedIn() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    // ------------------------------------------------------
    // Achivment
    // ------------------------------------------------------
    public static void achievementsShow() {
        Log.d(TAG, "GAMECENTER-JAVA: onGameCenterAchievementsShow");
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                // The screen's result comes back under RC_UNUSED, which onActivityResult does not
                // act on.
                s_activity.get().startActivityForResult(
                        Games.Achievements.getAchievementsIntent(mGoogleApiClient),
                        RC_UNUSED);
            } else {
                // Starts only the connection; the screen is not opened afterwards, so the caller
                // must request it again once signed in.
                login();
            }
        } else {
            Log.w(TAG, "Abort! cannot get shared mHelper!");
        }
    }

    public static void postAchivment(String ach, int percentComplete) {
        Log.d(TAG, "GAMECENTER-JAVA: onGameCenterPostAchivment( " + ach + " )");
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                Log.w(TAG, "UNLOCK ACHIVMENT " + ach);
                // The achievement is unlocked outright, whatever percentComplete holds.
                Games.Achievements.unlock(mGoogleApiClient, ach);
            } else {
                Log.w(TAG, "IS NOT CONNECTED!");
            }
        } else {
            Log.w(TAG, "Abort! cannot get shared mHelper!");
        }
    }

    public static void clearAllAchievements() {
        Log.d(TAG, "GAMECENTER-JAVA: clearAllAchievements");
    }

    // ------------------------------------------------------
    // Leaderboard
    // ------------------------------------------------------
    public static void leaderboardsShow() {
        Log.d(TAG, "GAMECENTER-JAVA: leaderboardsShow");
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                s_activity.get().startActivityForResult(
                        Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient),
                        RC_UNUSED);
            } else {
                login();
            }
        } else {
            Log.w(TAG, "Abort! cannot get shared mHelper!");
        }
    }

    public static void postScore(String leaderboardId, int score) {
        Log.d(TAG, "GAMECENTER-JAVA: onGameCenterPostScore( " + score + " )");
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                Log.w(TAG, "SUBMIT SCORE " + score);
                // The int score is widened to the long that submitScore takes, so a score of 1500
                // is sent as 1500L to the given leaderboard id.
                Games.Leaderboards.submitScore(mGoogleApiClient, leaderboardId, score);
            } else {
                Log.w(TAG, "IS NOT CONNECTED!");
            }
        } else {
            Log.w(TAG, "Abort! cannot get shared mHelper!");
        }
    }

    public static void clearAllScores() {
        Log.d(TAG, "GAMECENTER-JAVA: clearAllScores");
    }
}
