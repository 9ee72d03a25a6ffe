// Stand-in for Google Play Games' leaderboards and achievements: the service can't be had here.
// Submitted scores and achievements are kept in memory; each screen is an Intent naming what it shows.
package com.google.android.gms.games;

import java.util.HashMap;
import java.util.Map;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
	public static final AchievementsApi Achievements = new AchievementsApi();

	private Games() {
	}

	public static final class LeaderboardsApi {
		/** Best score submitted to each leaderboard id. */
		public final Map<String, Long> scores = new HashMap<String, Long>();

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Long best = scores.get(leaderboardId);
			if (best == null || score > best) scores.put(leaderboardId, score);
		}

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard", leaderboardId);
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}
	}

	public static final class AchievementsApi {
		/** Achievements unlocked, with the steps of incremental ones. */
		public final Map<String, Integer> steps = new HashMap<String, Integer>();

		public void unlock(GoogleApiClient client, String achievementId) {
			if (!steps.containsKey(achievementId)) steps.put(achievementId, 1);
		}

		public void increment(GoogleApiClient client, String achievementId, int numSteps) {
			Integer n = steps.get(achievementId);
			steps.put(achievementId, (n == null ? 0 : n) + numSteps);
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}
	}
}
