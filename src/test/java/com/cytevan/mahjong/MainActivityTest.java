/*
 * Checks each job of the launcher Activity and the two bridges against the stubbed Play services
 * and ads: sign-in through the account chooser, achievements, leaderboards and interstitial ads.
 * Native ad callbacks are read back from ShadowAdmobBridge's log, and Play Games screens from the
 * intents the Activity starts for result.
 */
package com.cytevan.mahjong;

import static com.cytevan.mahjong.GameExample.idle;
import static com.cytevan.mahjong.GameExample.launch;
import static com.cytevan.mahjong.GameExample.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brivitra.Admob.AdmobBridge;
import com.brivitra.GooglePlayServicesBridge.GameCenter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String AD_UNIT = "ca-app-pub-test";

    /**
     * Lists the native ad callbacks in the order ShadowAdmobBridge logged them, for example
     * onAdFailedToLoad 1 for a failed load.
     */
    private static List<String> nativeEvents() {
        return ShadowLog.getLogsForTag(ShadowAdmobBridge.TAG).stream().map(item -> item.msg)
                .collect(Collectors.toList());
    }

    /**
     * Reads a private static field by reflection; get(null) works only because the field is
     * static.
     */
    private static Object privateStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Takes the next screen the Activity started for result and checks its request code: in these
     * tests 9001 is the sign-in chooser and 5001 the achievements and leaderboards screens.
     */
    private static Intent nextScreen(Activity activity, int requestCode) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    // Job 1: the launcher Activity hands itself to both bridges and forwards its lifecycle.
    @Test
    public void launcherActivityDrivesBothBridges() throws Exception {
        ActivityController<? extends Activity> game = launch();
        assertEquals(MainActivity.class, game.get().getClass());
        signIn(game.get());
        assertTrue(GameCenter.isSignedIn());
        game.stop();
        // Stopping through the controller reaches GameCenter.onStop through MainActivity, which
        // the test expects to sign the player out.
        assertFalse(GameCenter.isSignedIn());
    }

    // Job 2: a signed-out player gets the sign-in screen, and its RESULT_OK connects.
    @Test
    public void signInScreenOpensAndItsResultConnects() throws Exception {
        Activity activity = launch().get();
        assertFalse(GameCenter.isSignedIn());
        Intent chooser = nextScreen(activity, 9001);
        // RESULT_OK without a Google account on the device still leaves the player signed out,
        // since the stub client connects only when one exists.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        idle();
        assertFalse(GameCenter.isSignedIn());
        signIn(activity);
        assertTrue(GameCenter.isSignedIn());
        GameCenter.logout();
        assertTrue(GameCenter.isSignedIn());
        GameCenter.onStop();
        ((GoogleApiClient.ConnectionCallbacks) privateStatic(GameCenter.class, "s_connectionCallbacks"))
                .onConnectionSuspended(1);
        idle();
        assertTrue(GameCenter.isSignedIn());
    }

    @Test
    public void cancelledSignInIsOnlyLogged() throws Exception {
        Activity activity = launch().get();
        shadowOf(activity).receiveResult(nextScreen(activity, 9001), Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(GameCenter.isSignedIn());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("GooglePlayServicesBridge");
        // RESULT_CANCELED is 0, so the last bridge log line reads RESULT_CODE 0.
        assertEquals(" FAIL REQUEST_CODE 9001 RESULT_CODE 0", log.get(log.size() - 1).msg);
    }

    // Job 3: achievements are unlocked and shown once signed in.
    @Test
    public void achievementsUnlockAndShowWhenSignedIn() throws Exception {
        Activity activity = launch().get();
        signIn(activity);
        GameCenter.postAchivment("first_win", 100);
        // The screen shown next is expected to still list first_win after clearAllAchievements.
        GameCenter.clearAllAchievements();
        GameCenter.achievementsShow();
        assertTrue(nextScreen(activity, 5001).getStringArrayListExtra("unlocked").contains("first_win"));
    }

    // Job 4: scores are submitted and shown once signed in.
    @Test
    public void leaderboardsTakeScoresAndShowWhenSignedIn() throws Exception {
        Activity activity = launch().get();
        signIn(activity);
        GameCenter.postScore("high_score", 15800);
        GameCenter.clearAllScores();
        GameCenter.leaderboardsShow();
        assertEquals(15800L, nextScreen(activity, 5001).getLongExtra("high_score", 0));
    }

    @Test
    public void signedOutPostsAreDroppedAndScreensStartSignIn() throws Exception {
        Activity activity = launch().get();
        // Consumes the chooser opened at launch, so the next check sees only the one that
        // achievementsShow starts.
        nextScreen(activity, 9001);
        GameCenter.postAchivment("dropped_achievement", 100);
        GameCenter.postScore("dropped_board", 1);
        GameCenter.achievementsShow();
        idle();
        nextScreen(activity, 9001);
        GameCenter.leaderboardsShow();
        idle();
        // signIn answers the chooser that leaderboardsShow started, which was left unconsumed.
        signIn(activity);
        GameCenter.achievementsShow();
        assertFalse(nextScreen(activity, 5001).getStringArrayListExtra("unlocked").contains("dropped_achievement"));
        GameCenter.leaderboardsShow();
        assertFalse(nextScreen(activity, 5001).hasExtra("dropped_board"));
    }

    // Job 5: an interstitial is loaded, shown, and reloaded after it closes or on request.
    @Test
    public void interstitialLoadsShowsAndReloads() throws Exception {
        launch();
        AdmobBridge.cacheInterstitial("menu", AD_UNIT);
        idle();
        AdmobBridge.showInterstitial("menu");
        idle();
        AdmobBridge.reCacheInterstitial("menu");
        idle();
        // Trace: cacheInterstitial loads menu, show opens and closes it, the close reloads it, and
        // reCacheInterstitial loads it again, hence two onAdLoaded at the end.
        assertEquals(Arrays.asList("onAdLoaded", "onAdOpened", "onAdClosed", "onAdLoaded", "onAdLoaded"),
                nativeEvents());
    }

    @Test
    public void showDoesNothingForUnknownLoadingOrReplacedAds() throws Exception {
        launch();
        // Trace: the unknown name logs nothing; level's load is still only posted when shown, so
        // the test expects show to do nothing; idle loads it; the empty unit then fails after 1000
        // ms; the failure reloads it, the show in between finds it not loaded, and the next idle
        // runs the second failure.
        AdmobBridge.showInterstitial("unknown");
        AdmobBridge.cacheInterstitial("level", AD_UNIT);
        AdmobBridge.showInterstitial("level");
        idle();
        AdmobBridge.cacheInterstitial("level", "");
        idle();
        AdmobBridge.showInterstitial("level");
        idle();
        assertEquals(Arrays.asList("onAdLoaded", "onAdFailedToLoad 1", "onAdFailedToLoad 1"), nativeEvents());
    }

    // Job 6: ad events from any thread reach the game on the UI thread; a failed load carries its
    // code and reloads the ad that failed.
    @Test
    public void adEventsReachTheGameOnTheUiThread() throws Exception {
        launch();
        AdmobBridge.cacheInterstitial("menu", AD_UNIT);
        idle();
        AdmobBridge.showInterstitial("menu");
        AdmobBridge.cacheInterstitial("level", "");
        Method adListener = AdmobBridge.class.getDeclaredMethod("adListener", String.class);
        adListener.setAccessible(true);
        // Fetches the listener the bridge builds for menu through its private adListener(String)
        // and fires onAdLeftApplication from a new thread.
        Thread adThread = new Thread(((AdListener) adListener.invoke(null, "menu"))::onAdLeftApplication);
        adThread.start();
        adThread.join();
        // Before idle the test expects nothing new: the show's callbacks and the other thread's
        // event wait on the main looper.
        assertEquals(Arrays.asList("onAdLoaded"), nativeEvents());
        idle();
        // Order on idle: open and close from show, the other thread's event, the reload the close
        // posted, and level's failure at 1000 ms.
        assertEquals(Arrays.asList("onAdLoaded", "onAdOpened", "onAdClosed", "onAdLeftApplication",
                "onAdLoaded", "onAdFailedToLoad 1"), nativeEvents());
    }
}
