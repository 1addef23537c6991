package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

/**
 * Part of the Play Games stand-in (see Games).
 */
public class PlayersClient {
	public Task<String> getCurrentPlayerId() {
		return new Task<String>(RealTimeMultiplayerClient.PLAYER_ID, true);
	}
}
