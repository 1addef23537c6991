package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the Play Games stand-in (see Games): keeps the scores submitted, by leaderboard.
 */
public class LeaderboardsClient {
	public static final Map<String, Long> scores = new HashMap<String, Long>();

	public Task<Intent> getLeaderboardIntent(String leaderboardId) {
		return new Task<Intent>(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard", leaderboardId), true);
	}

	public Task<Intent> getAllLeaderboardsIntent() {
		return new Task<Intent>(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"), true);
	}

	/**
	 * Keeps each leaderboard's last score, even a worse one, unlike Play Games.
	 */
	public void submitScore(String leaderboardId, long score) {
		scores.put(leaderboardId, score);
	}
}
