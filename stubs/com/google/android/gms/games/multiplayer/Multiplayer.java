package com.google.android.gms.games.multiplayer;

/**
 * Part of the real-time multiplayer stand-in (see games.RealTimeMultiplayerClient).
 */
public interface Multiplayer {
	String EXTRA_INVITATION = "invitation";
}
