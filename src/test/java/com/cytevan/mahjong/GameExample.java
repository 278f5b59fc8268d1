/*
 * Drives the real launch path under Robolectric and prints what the bridges report, without
 * asserting anything; MainActivityTest reuses its launch, signIn and idle helpers.
 */
package com.cytevan.mahjong;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brivitra.Admob.AdmobBridge;
import com.brivitra.GooglePlayServicesBridge.GameCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Runs the app as Android and the game would: launches the manifest's launcher Activity, signs
 * the player in, and makes the calls the native game makes into both bridges.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher from the manifest through the package manager, so a manifest that
        // names another Activity launches that one instead of MainActivity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and visible; the idle after it lets posted work, such
        // as the stub client's connect attempt, run before the caller looks at the Activity.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, intent).setup();
        idle();
        return controller;
    }

    /** Adds a Google account on the sign-in screen that opened and returns RESULT_OK to it. */
    static void signIn(Activity activity) {
        // Needs a screen started for result and not yet taken, such as the chooser opened at
        // launch; the account must exist before the result arrives, since the stub client connects
        // only when a com.google account is present.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
        shadowOf(activity).receiveResult(
                shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
    }

    static void idle() {
        // Advances the main looper's clock by one second and runs what falls due, which covers the
        // stub interstitial's 1000 ms delay before an empty ad unit fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<? extends Activity> game = launch();
        signIn(game.get());
        System.out.println("Signed in: " + GameCenter.isSignedIn());

        AdmobBridge.cacheInterstitial("menu", "ca-app-pub-test");
        // With an empty ad unit the stub fails this load with code 1 once an idle passes its 1000
        // ms delay.
        AdmobBridge.cacheInterstitial("level", "");
        idle();
        AdmobBridge.showInterstitial("menu");
        idle();

        GameCenter.postScore("best_time", 420);
        GameCenter.postScore("high_score", 15800);
        GameCenter.postAchivment("first_win", 100);
        GameCenter.postAchivment("dragon_pair", 100);
        GameCenter.achievementsShow();
        System.out.println("Achievements screen: " + shadowOf(game.get()).getNextStartedActivity().getExtras());
        GameCenter.leaderboardsShow();
        System.out.println("Leaderboards screen: " + shadowOf(game.get()).getNextStartedActivity().getExtras());
        game.stop();
    }
}
