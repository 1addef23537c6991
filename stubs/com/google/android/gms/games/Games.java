package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Stand-in for Google Play Games, a service not served here. Its clients keep what they are
 * given, open their screens as plain intents, and complete their tasks at once.
 */
public class Games {
	public static final String EXTRA_PLAYER_IDS = "players";

	public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
		return new AchievementsClient();
	}

	public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
		return new LeaderboardsClient();
	}

	public static RealTimeMultiplayerClient getRealTimeMultiplayerClient(Activity activity, GoogleSignInAccount account) {
		return new RealTimeMultiplayerClient();
	}

	public static InvitationsClient getInvitationsClient(Activity activity, GoogleSignInAccount account) {
		return new InvitationsClient();
	}

	public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account) {
		return new PlayersClient();
	}
}
