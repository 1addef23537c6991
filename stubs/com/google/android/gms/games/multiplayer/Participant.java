package com.google.android.gms.games.multiplayer;

/**
 * Part of the real-time multiplayer stand-in (see games.RealTimeMultiplayerClient): a player in a
 * room, whose participant id is the player's id.
 */
public class Participant {
	private final String id;
	private final String displayName;

	public Participant(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public String getParticipantId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}
}
