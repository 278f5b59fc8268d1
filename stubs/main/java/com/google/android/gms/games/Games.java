// Stand-in for Play Games' Games: the Play Games service is not rebuilt here. It keeps the
// unlocked achievements and each leaderboard's best score; the screens' intents carry them.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();

    public static final class Achievements {
        private static final TreeSet<String> unlocked = new TreeSet<String>();

        public static void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS")
                    .putStringArrayListExtra("unlocked", new ArrayList<String>(unlocked));
        }
    }

    public static final class Leaderboards {
        private static final TreeMap<String, Long> best = new TreeMap<String, Long>();

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            // Keeps the largest score for each board, unlike Play Games, where a board can rank
            // smaller scores as better.
            best.merge(leaderboardId, score, Math::max);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
            for (Map.Entry<String, Long> entry : best.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            return intent;
        }
    }
}
