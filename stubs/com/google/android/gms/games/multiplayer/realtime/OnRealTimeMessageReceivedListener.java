package com.google.android.gms.games.multiplayer.realtime;

/**
 * Part of the real-time multiplayer stand-in (see games.RealTimeMultiplayerClient).
 */
public interface OnRealTimeMessageReceivedListener {
	void onRealTimeMessageReceived(RealTimeMessage message);
}
